/*
 * Opens the help screen from the home screen's help button and checks its version label, the
 * update check and the clearing of stored files. The update check is judged by what it shows: an
 * upgrade offer, a latest-version message when the version code is not newer, or a toast while the
 * latest dialog is still a progress dialog when the server answers 503. Clearing must show its
 * progress dialog, close it, report that it is done and delete files from both the cache and the
 * image directory.
 */
package com.brivonex.mobile.recommend.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.home.AppUpdateTest;
import com.brivonex.mobile.session.AppConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 23: the help screen's version, update check and clearing of stored data. */
public class HelpTest extends AppTestBase {

	/**
	 * The help activity is built from the intent the home screen started, so it receives whatever
	 * extras home puts there.
	 */
	static SystemHelpeActivity openFromHome() {
		SystemHomeActivity home = Robolectric.buildActivity(SystemHomeActivity.class).setup().get();
		home.findViewById(R.id.system_btn_help).performClick();
		return Robolectric.buildActivity(SystemHelpeActivity.class, nextStarted(home)).setup().get();
	}

	/**
	 * Finds a shown progress dialog by its message, so the version-check dialog and the clearing
	 * one can be told apart; null when none matches.
	 */
	static ProgressDialog shownProgress(String message) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && message.equals(shadowOf((ProgressDialog) d).getMessage().toString())) {
				return (ProgressDialog) d;
			}
		}
		return null;
	}

	@Test
	public void showsVersionOffersUpdateAndClearsStoredData() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SystemHelpeActivity help = openFromHome();
		assertEquals("当前版本：1.0", ((TextView) help.findViewById(R.id.helpe_version)).getText().toString());

		help.findViewById(R.id.help_checkup).performClick();
		// The check completes later, so the test waits for an alert; by then the version progress
		// dialog must exist and be closed.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(help.getString(R.string.lable_system_upgrade), shadowOf(update).getTitle().toString());
		assertEquals("新版本", shadowOf(update).getMessage().toString());
		assertEquals(help.getString(R.string.dialog_upgrade), update.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertFalse(shownProgress(help.getString(R.string.label_help_version_loading)).isShowing());

		// A stored picture and a downloaded package, where the app keeps them.
		File picture = new File(AppConfig.getCacheDir(), "p.img");
		File image = new File(AppConfig.getImageDir(), "i.img");
		assertTrue(picture.createNewFile() && image.createNewFile());
		// Clearing shows its progress dialog at once and closes it when done, after which the
		// latest alert carries the done message.
		help.findViewById(R.id.help_clear).performClick();
		idleFor(100);
		ProgressDialog clearing = shownProgress(help.getString(R.string.label_help_clear_loading));
		assertTrue(clearing.isShowing());
		waitUntil(() -> !clearing.isShowing());
		idleFor(100);
		assertEquals(help.getString(R.string.label_help_clear_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(picture.exists());
		assertFalse(image.exists());
	}

	@Test
	public void versionNotNewerGivesTheLatestVersionAlert() throws Exception {
		SystemHelpeActivity help = openFromHome();
		DataMap version = new DataMap();
		// versionNo equals the installed versionCode, so checkVersion, called directly without a
		// request, treats the version as not newer.
		version.put("versionNo", help.getPackageManager().getPackageInfo(help.getPackageName(), 0).versionCode);
		version.put("downloadUrl", "http://127.0.0.1/api/recommend.apk");
		help.updateChecker.checkVersion(version);
		assertEquals(help.getString(R.string.lable_version_lastest), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void failedCheckShowsTheError() throws Exception {
		HttpServer down = failingServer();
		try {
			SystemHelpeActivity help = openFromHome();
			idleFor(300);
			// AppConfig's context is swapped only after the screen has loaded, so just the check
			// button's request goes to the server that answers 503.
			setStatic(AppConfig.class, "context", settings(url(down), false));
			help.findViewById(R.id.help_checkup).performClick();
			// After the failure the toast shows the network message and the version progress
			// dialog is closed, but the latest dialog is still a ProgressDialog, so no upgrade or
			// latest-version alert followed.
			waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("您的网络好像不可用哟！", ShadowToast.getTextOfLatestToast());
			assertFalse(shownProgress(help.getString(R.string.label_help_version_loading)).isShowing());
			assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		} finally {
			down.stop(0);
		}
	}
}
