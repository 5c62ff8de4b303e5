/*
 * Handles the image data response for RecommendImageActivity: it stores the whole result, splits
 * out the "data|mspics" and "data|rwpics" lists, and fills the place grid from the first list.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import com.brivonex.mobile.base.loader.ViewTaskManager;
import com.brivonex.mobile.data.result.ApiResult;

final class ImageDataCallback extends ViewTaskManager {
	
	final RecommendImageActivity activity;
	
	ImageDataCallback(RecommendImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSuccess(ApiResult result,int requestCode) {
		activity.responseData = result;
		activity.disList = result.getList("data|mspics");
		activity.personsList = result.getList("data|rwpics");
		/*
		 * 显示地点图片
		 */
		activity.populateGrid(activity.disLayout, activity.disList, 2333);
	}
}
