/*
 * Presses Back on the home screen and answers the confirm dialog twice. Cancel must leave the
 * activity running and a file in the image directory in place. OK must finish the activity and
 * then delete that file.
 */
package com.brivonex.mobile.recommend.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.session.AppConfig;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 25: Back on home asks; OK clears stored data and finishes, Cancel stays. */
public class ExitTest extends AppTestBase {

	static AlertDialog pressBack(SystemHomeActivity home) {
		// Only the key-down goes to the activity; the latest AlertDialog is the confirm dialog it
		// opened.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The key comes up on the dialog, which now has the focus.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return dialog;
	}

	@Test
	public void backAsksThenCancelStaysAndOkClearsAndFinishes() throws Exception {
		SystemHomeActivity home = Robolectric.buildActivity(SystemHomeActivity.class).setup().get();
		File cached = new File(AppConfig.getImageDir(), "cached.jpg");
		assertTrue(cached.createNewFile());

		pressBack(home).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The idle gives any clearing work time to run, so the file still existing shows that
		// Cancel deleted nothing.
		idleFor(300);
		assertFalse(home.isFinishing());
		assertTrue(cached.exists());

		pressBack(home).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);
		assertTrue(home.isFinishing());
		// The file is removed only after the finish, so the test polls for it.
		waitUntil(() -> !cached.exists());
	}
}
