/*
 * Opens a place's detail through PlaceDetailTest.openDetail, taps share, and builds the share
 * screen from the started intent, checking that it shows the place's name. An empty text brings up
 * an alert and keeps the screen open; typed text is posted and the screen finishes with RESULT_OK.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.recommend.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 13: sharing a place, from its detail, signed in on the way. */
public class ShareTest extends AppTestBase {

	@Test
	public void emptyTextIsRefusedAndTextIsPosted() {
		RecommendItemActivity detail = PlaceDetailTest.openDetail();
		detail.findViewById(R.id.recommend_share).performClick();
		// The share intent is not started synchronously by the click, so the test polls for it.
		waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		RecommendShareActivity share = Robolectric.buildActivity(RecommendShareActivity.class, nextStarted(detail)).setup().get();
		assertEquals(detail.poiName.getText().toString(), ((TextView) share.findViewById(R.id.recommend_poiname)).getText().toString());

		share.findViewById(R.id.system_btn_share).performClick();
		assertEquals(share.getString(R.string.lable_question_append_hini), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The refusal leaves the screen open.
		assertFalse(share.isFinishing());

		((EditText) share.findViewById(R.id.recommend_tranf_edit)).setText("好吃");
		share.findViewById(R.id.system_btn_share).performClick();
		// Finishing follows the post's reply, so it is polled.
		waitUntil(share::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
	}
}
