/*
 * Applies responses on the place detail screen. Request 0 carries the place record and fills many
 * views: name, distance, price, category, phone and address rows, favourite state and star rating.
 * It also fills related pictures, the question list and the famous and talent sections, each shown
 * only when its data is present. Requests 1245 and 1246 confirm adding or removing a favourite,
 * update the icon, show a toast and flag favourites as changed. Every success then clears the
 * loading flag.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import android.view.View;
import android.widget.LinearLayout;

import com.brivonex.mobile.base.loader.ViewTaskManager;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.adapter.FieldMappingAdapter;

import java.util.List;

final class RecommendItemLoadCallback extends ViewTaskManager {

    RecommendItemLoadCallback(RecommendItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult ar, int id) {
        if (id == 0) {
            // Stored on the activity; everything below reads from it.
            activity.poiData = ar.getDataMap("data");

            activity.phoneText = activity.poiData.getString("telephone");
            // Held locally only to decide whether the map row shows; the row text is read from
            // poiData again.
            final String address = activity.poiData.getString("poiAddress");

            activity.poiName.setText(activity.poiData.getString("poiName"));

            RecommendViews.setDistanceText(activity.distance, activity.poiData.getDouble("distance"));
            RecommendViews.setAvgText(activity.avgPrice, activity.poiData.getString("poiAvgPrice"));

            String subtypeId = activity.poiData.getString("categoryCode");
            // Category codes are turned into names through the shared filter configuration.
            activity.subtypeName.setText(AppConfig.getFilter().getCategoryName(subtypeId));

            // The phone row and its divider are only made visible here, never hidden, so they stay
            // visible once shown. buildPhoneDialog is only called with a non-empty number.
            if (!CollectionUtils.isEmpty(activity.phoneText)) {
                activity.buildPhoneDialog(activity.phoneText);

                activity.findViewById(R.id.recommender_go_phone).setVisibility(View.VISIBLE);
                // buildPhoneDialog prepares the dialog that the cancel and dismiss listeners
                // close.
                activity.findViewById(R.id.recommender_go_phone_line).setVisibility(View.VISIBLE);
            }

            // Like the phone row, the map row and its divider are only ever made visible here.
            if (!CollectionUtils.isEmpty(address)) {
                activity.findViewById(R.id.recommender_go_map).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.recommender_go_map_line).setVisibility(View.VISIBLE);
                activity.poiAddress.setText(activity.poiData.getString("poiAddress"));
            }

            // The favourite state and icon follow whether isFav is Y.
            activity.favorited = activity.poiData.isEqual("isFav", "Y");
            activity.favView.setImageResource(activity.favorited ? R.drawable.system_btn_fav_s : R.drawable.system_btn_fav);

            float poiVval = activity.poiData.getFloat("poiVval");
            // poiDval is read but not used for the rating
            activity.poiData.getFloat("poiDval");
            RecommendViews.setStarRating(activity.indexLayout, poiVval);

            List urls = activity.poiData.getList("relatePics");
            // The pictures row and its divider appear only when relatePics has entries, and are
            // not hidden by a later empty response.
            if (!CollectionUtils.isEmpty(urls)) {
                activity.findViewById(R.id.recommender_go_images_line).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.recommender_go_images).setVisibility(View.VISIBLE);
                RecommendViews.showPoiItems(context, activity.imagesLayout, urls);
            }

            List vusers = null;
            List dusers = null;
            List questions = null;

            // All five lists are read in one try block, so any exception abandons the reads after
            // it. Failing at vusers leaves the local lists null, treated as empty below, while
            // famousList and talentList keep their previous activity values.
            try {
                vusers = (List) activity.poiData.getValue("vusers");
                dusers = (List) activity.poiData.getValue("dusers");

                activity.famousList = (List) activity.poiData.getValue("vusersWithNoComment");
                activity.talentList = (List) activity.poiData.getValue("dusersWithNoComment");

                questions = (List) activity.poiData.getValue("questions");
            }
            catch (Exception ex){}

            if (!CollectionUtils.isEmpty(questions)) {
                activity.questionsLayout.setVisibility(View.VISIBLE);

                // Fields map by position: nickname to the asker view and questionContent to the
                // content view. questionBinder then replaces the asker text for anonymous
                // questions.
                FieldMappingAdapter adapter = new FieldMappingAdapter(
                        context, questions, R.layout.list_item_recommend_quesiton,
                        new String[]{"nickname", "questionContent"},
                        new int[]{R.id.question_asker, R.id.question_content}
                );

                adapter.setViewBinder(activity.questionBinder);
                adapter.setImageLoader(activity.imageLoader);

                activity.questionsList.setAdapter(adapter);

                // The more link and its divider show only when the questions form a full page per
                // RecommendViews.isFullPage.
                if (RecommendViews.isFullPage(questions)) {
                    activity.findViewById(R.id.recommend_question_more_line).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.recommend_question_more).setVisibility(View.VISIBLE);
                }
            }

            LinearLayout famousMoreLay = (LinearLayout) activity.findViewById(R.id.recommend_famous_more_lay);
            // Only the first famous user is shown in full.
            if (!CollectionUtils.isEmpty(vusers)) {
                DataMap item = (DataMap) vusers.get(0);
                RecommendViews.loadImage(activity.famousImage, "img", item.getString("userPhotoUrl"), 0);

                if (!CollectionUtils.isEmpty(item.getString("weiboPicUrl"))) {
                    // Without a picture url, the content image view is left untouched.
                    RecommendViews.loadImage(activity.famousContentImage, "img", item.getString("weiboPicUrl"), -2);
                }

                RecommendViews.setVerifiedIcon(activity.famousImageLevel, item.getString("userType"));
                // The count comes from totalVUser, not the size of vusers.
                activity.famousCounts.setText("(" + activity.poiData.getInt("totalVUser") + ")");
                activity.famousName.setText(item.getString("userNick"));
                if (!CollectionUtils.isEmpty(item.getString("authInfo"))) {
                    activity.famousJob.setText("( " + item.getString("authInfo") + " )");
                    activity.famousJob.setVisibility(View.VISIBLE);
                }
                else {
                    activity.famousJob.setVisibility(View.GONE);
                }
                activity.famousContent.setText(item.getString("content"));

                famousMoreLay.setVisibility(View.VISIBLE);
            } else {
                famousMoreLay.setVisibility(View.GONE);
            }

            // The whole famous section hides only when there is neither a commented user nor one
            // without a comment.
            if (CollectionUtils.isEmpty(vusers) && CollectionUtils.isEmpty(activity.famousList)) {
                activity.famousLayout.setVisibility(View.GONE);
            }
            else {
                activity.famousLayout.setVisibility(View.VISIBLE);
            }

            // Users without a comment appear as a row of head images under their label.
            if (!CollectionUtils.isEmpty(activity.famousList)) {
                activity.findViewById(R.id.recommand_poiusers_label).setVisibility(View.VISIBLE);
                RecommendViews.showUserHeads(context, activity.famousMoreLayout,
                        activity.famousList, "userPhotoUrl", "userType", 0);
            }

            LinearLayout talentMoreLay = (LinearLayout) activity.findViewById(R.id.recommend_talent_more_lay);
            // The talent section mirrors the famous one without the job line and content picture,
            // with totalDUser as its count.
            if (!CollectionUtils.isEmpty(dusers)) {
                DataMap item = (DataMap) dusers.get(0);
                RecommendViews.loadImage(activity.talentImage, "img", item.getString("userPhotoUrl"), 0);

                RecommendViews.setVerifiedIcon(activity.talentImageLevel, item.getString("userType"));
                activity.talentCounts.setText("(" + activity.poiData.getInt("totalDUser") + ")");
                activity.talentName.setText(item.getString("userNick"));
                activity.talentContent.setText(item.getString("content"));

                talentMoreLay.setVisibility(View.VISIBLE);
            } else {
                talentMoreLay.setVisibility(View.GONE);
            }

            if (CollectionUtils.isEmpty(dusers) && CollectionUtils.isEmpty(activity.talentList)) {
                activity.talentLayout.setVisibility(View.GONE);
            }
            else {
                activity.talentLayout.setVisibility(View.VISIBLE);
            }

            if (!CollectionUtils.isEmpty(activity.talentList)) {
                activity.findViewById(R.id.recommand_poi_ta_users_label).setVisibility(View.VISIBLE);
                RecommendViews.showUserHeads(context, activity.talentMoreLayout,
                        activity.talentList, "userPhotoUrl", "userType", 0);
            }
        }
        else if (id == 1245 || id == 1246) {
            // Request 1245 sets the favourite and 1246 clears it; the toast text and icon follow.
            activity.favorited = id == 1245;
            activity.toastView.setText(activity.favorited ? R.string.label_add_favs : R.string.label_del_favs);
            activity.favView.setImageResource(activity.favorited ? R.drawable.system_btn_fav_s : R.drawable.system_btn_fav);
            activity.toast.show();

            // Raised after either change, add or remove.
            AppConfig.setFavsChanged(true);
        }

        // Reset for every successful id, including ids handled by neither branch.
        activity.loading = false;
    }

    private final RecommendItemActivity activity;
}
