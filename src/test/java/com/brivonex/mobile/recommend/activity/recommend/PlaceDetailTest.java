/*
 * Tests for the place detail. It shows the place's fields, recommender cards, heads and questions.
 * It offers a phone dialog and a favourite toggle that signs the user in first, and it passes the
 * place's id, name and type to each screen it opens. openDetail is shared by PicturesTest and
 * MoreRecommendersTest.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.map.MapShowActivity;
import com.brivonex.mobile.recommend.activity.question.AskQuestionActivity;
import com.brivonex.mobile.recommend.activity.question.QuestionIndexActivity;
import com.brivonex.mobile.recommend.activity.question.QuestionListActivity;
import com.brivonex.mobile.session.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the place detail opened from a row of the place list. */
public class PlaceDetailTest extends AppTestBase {

	/** The detail of the first place in the near-me list, loaded. */
	public static RecommendItemActivity openDetail() {
		RecommendListActivity list = PlaceListTest.openNearMe();
		// Position 1, not 0, holds the first place.
		list.listView.performItemClick(null, 1, 1);
		RecommendItemActivity detail = Robolectric.buildActivity(RecommendItemActivity.class, nextStarted(list)).setup().get();
		// Waiting for loading to clear makes the fields readable at once.
		waitUntil(() -> !detail.loading);
		return detail;
	}

	/** Taps the view and returns the screen it started, checking its class. */
	static Intent tap(RecommendItemActivity d, int id, Class<?> screen) {
		// tap fails the assert if the click starts nothing, because next would be null.
		d.findViewById(id).performClick();
		Intent next = nextStarted(d);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void showsThePlaceCallsFavouritesAndOpensItsScreens() {
		RecommendItemActivity d = openDetail();
		String poiId = d.getIntent().getStringExtra("poiId");
		String name = d.poiName.getText().toString();
		// the place as the list that handed it out showed it
		assertEquals("茶餐厅0", name);
		assertEquals("北京书城中心城店0", d.poiAddress.getText().toString());
		assertEquals("川菜", d.subtypeName.getText().toString());
		assertEquals(5, d.indexLayout.getChildCount());
		assertEquals("名人0", d.famousName.getText().toString());
		// The count is shown in parentheses.
		assertEquals("(3)", d.famousCounts.getText().toString());
		assertEquals("达人0", d.talentName.getText().toString());
		assertEquals(View.VISIBLE, d.famousImageLevel.getVisibility());
		// The recommenders without a comment show as a row of heads under each card.
		assertEquals(View.VISIBLE, d.findViewById(R.id.recommand_poiusers_label).getVisibility());
		assertEquals(3, d.famousMoreLayout.getChildCount());
		assertEquals(View.VISIBLE, d.findViewById(R.id.recommand_poi_ta_users_label).getVisibility());
		assertEquals(3, d.talentMoreLayout.getChildCount());
		assertEquals(15, d.questionsList.getChildCount());
		assertEquals("相关问题0", ((TextView) d.questionsList.getChildAt(0).findViewById(R.id.question_content)).getText().toString());
		d.questionsList.getChildAt(0).performClick();
		assertEquals(QuestionIndexActivity.class.getName(), nextStarted(d).getComponent().getClassName());
		// the row rebound to a shielded question opens nothing
		DataMap shielded = new DataMap();
		shielded.putString("isShield", "true");
		// The screen's own binder is used, so the same row-binding code the screen runs is rebound
		// with the shielded flag.
		d.questionBinder.bindView(d.questionsList.getChildAt(0), shielded, 0);
		d.questionsList.getChildAt(0).performClick();
		assertEquals(null, nextStarted(d));

		d.findViewById(R.id.recommender_go_phone).performClick();
		Dialog phone = ShadowDialog.getLatestDialog();
		assertTrue(phone.isShowing());
		assertEquals("0755-00000000", ((TextView) phone.findViewById(R.id.dialog_phone)).getText().toString());
		phone.findViewById(R.id.dialog_phone_btn).performClick();
		Intent dial = nextStarted(d);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL with "tel:" plus the number opens the dialer and does not place the call.
		assertEquals("tel:0755-00000000", dial.getDataString());

		assertFalse(AppConfig.getUser().isLoggedIn());
		// Signed out, the first tap signs in and then adds the place, shown by the add toast. The
		// second tap removes it, shown by the delete toast.
		d.findViewById(R.id.system_btn_fav).performClick();
		waitUntil(() -> d.favorited);
		assertTrue(AppConfig.getUser().isLoggedIn());
		assertEquals(d.getString(R.string.label_add_favs), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		d.findViewById(R.id.system_btn_fav).performClick();
		waitUntil(() -> !d.favorited);
		assertEquals(d.getString(R.string.label_del_favs), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

		// Share, pictures and questions all get the same three extras. Only the screen started
		// differs by id.
		for (int id : new int[] { R.id.recommend_share, R.id.recommender_go_images, R.id.recommend_question_more }) {
			Class<?> screen = id == R.id.recommend_share ? RecommendShareActivity.class
					: id == R.id.recommend_question_more ? QuestionListActivity.class : RecommendImageActivity.class;
			Intent next = tap(d, id, screen);
			assertEquals(poiId, next.getStringExtra("poiId"));
			assertEquals(name, next.getStringExtra("name"));
			assertEquals("川菜", next.getStringExtra("psubtypeName"));
		}
		Intent ask = tap(d, R.id.recommend_ask, AskQuestionActivity.class);
		assertEquals(poiId, ask.getStringExtra("poiId"));
		assertEquals(name, ask.getStringExtra("name"));
		Intent map = tap(d, R.id.recommender_go_map, MapShowActivity.class);
		// The coordinates travel as float extras and are compared within 1e-6.
		assertEquals(22.543099f, map.getFloatExtra("latitude", 0), 1e-6);
		assertEquals(114.057868f, map.getFloatExtra("longitude", 0), 1e-6);
		assertEquals(name, map.getStringExtra("name"));
		Intent more = tap(d, R.id.recommend_talent_more_lay, RecommendItemMoreActivity.class);
		assertEquals(poiId, more.getStringExtra("poiId"));
		// The talent list is opened with type "TA", the famous list with "CE".
		assertEquals("TA", more.getStringExtra("vType"));
		assertEquals("CE", tap(d, R.id.recommend_famous_more_lay, RecommendItemMoreActivity.class).getStringExtra("vType"));
		// A card opens the list of its recommenders on the picture tab.
		Intent card = tap(d, R.id.recommender_famus_layout, RecommendItemMoreActivity.class);
		assertEquals("CE", card.getStringExtra("vType"));
		// The default passed is true, so a missing extra fails here. false asks for the picture
		// tab.
		assertFalse(card.getBooleanExtra("isAll", true));
		assertEquals("TA", tap(d, R.id.recommender_talent_layout, RecommendItemMoreActivity.class).getStringExtra("vType"));
	}

	@Test
	public void twoPhoneNumbersGetARowEachThatDialsIt() {
		RecommendItemActivity d = Robolectric.buildActivity(RecommendItemActivity.class, new Intent().putExtra("poiId", "7")).setup().get();
		waitUntil(() -> !d.loading);
		// Two numbers separated by a space give one row each. The second has no area code, and the
		// dialled URI shows it takes "0755-" from the first: "tel:0755-22222222".
		d.buildPhoneDialog("0755-11111111 22222222");
		d.findViewById(R.id.recommender_go_phone).performClick();
		Dialog phone = ShadowDialog.getLatestDialog();
		// The single-number view is hidden when there are two numbers.
		assertEquals(View.GONE, phone.findViewById(R.id.dialog_phone).getVisibility());
		assertEquals("0755-11111111", ((TextView) phone.findViewById(R.id.dialog_phone1_label)).getText().toString());
		phone.findViewById(R.id.dialog_phone2_btn).performClick();
		assertEquals("tel:0755-22222222", nextStarted(d).getDataString());
		// Dialling one of the rows also closes the dialog.
		assertFalse(phone.isShowing());
	}
}
