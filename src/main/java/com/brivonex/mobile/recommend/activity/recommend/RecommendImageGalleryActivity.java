/*
 * Shows a swipeable full-screen gallery of one picture list, opened at the index passed in the
 * intent. The dish list and the user list are read from the serialized ApiResult extra, and the
 * type extra picks which list feeds the adapter and the total count. onDestroy recycles the image
 * of each TouchImageView held in loadedViews and then empties that list.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import android.os.Bundle;
import android.widget.TextView;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.TouchGallery;
import com.brivonex.mobile.ui.view.TouchImageView;
import com.brivonex.mobile.ui.view.adapter.FieldMappingAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendImageGalleryActivity extends BaseActivity {
	private TouchGallery	gallery;
	private int					imageType	= 0;
	private int					startIndex	= 0;

	private ApiResult			picsData;

	int							totalCount	= 0;
	private List				disPics, personsPics;
	TextView					indexView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_images_gallery);

		indexView = (TextView) findViewById(R.id.image_index);
		startIndex = getIntent().getIntExtra("index", 0);
		imageType = getIntent().getIntExtra("type", 0);
		picsData = (ApiResult) getIntent().getSerializableExtra("datas");
		if (picsData != null) {
			// Both lists are read from the same result under separate keys. If the extra is
			// missing, both stay null and the count below becomes 0.
			disPics = picsData.getList("data|mspics");
			personsPics = picsData.getList("data|rwpics");
		}

		// 2333 selects the dish pictures, anything else the user pictures
		if (imageType == 2333) {
			totalCount = CollectionUtils.isEmpty(disPics) ? 0 : disPics.size();
		} else {
			totalCount = CollectionUtils.isEmpty(personsPics) ? 0
					: personsPics.size();
		}
		// The index is zero-based but shown one-based, so start index 0 of 5 pictures reads "1/5".
		indexView.setText((startIndex + 1) + "/" + totalCount);
		gallery = (TouchGallery) findViewById(R.id.system_guide_gallery);

		// The same type test as above chooses the list, so the adapter and totalCount always
		// describe the same pictures.
		FieldMappingAdapter adapter = new FieldMappingAdapter(this,
				imageType == 2333 ? disPics : personsPics,
				new GalleryItemFactory(this));
		gallery.setOnItemSelectedListener(new GalleryPageListener(this));
		gallery.setAdapter(adapter);
		// The start index is applied only after the adapter is set, so it refers to items that are
		// already bound.
		gallery.setCurrentIndex(startIndex);
	}

	List	loadedViews	= new ArrayList();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The views are only recycled when loadedViews holds some. Clearing it afterwards drops
		// the references to the recycled views.
		if (!CollectionUtils.isEmpty(loadedViews)) {
			Iterator iterator = loadedViews.iterator();
			while (iterator.hasNext()) {
				TouchImageView iv = (TouchImageView) iterator.next();
				RecommendViews.recycleImage(iv);
			}
			loadedViews.clear();
		}
	}

}
