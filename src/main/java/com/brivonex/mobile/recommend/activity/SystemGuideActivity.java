/*
 * Shows four full-screen guide images in a swipeable gallery and opens SystemInitActivity when the
 * guide is finished. onCreate decodes each image into an ImageView and passes the list to the
 * gallery through FieldMappingAdapter and GuidePageViewFactory, with GuideSelectListener attached.
 * The GUIDE_INDEX flag is set and the cache saved in onCreate, so the flag is stored whether or
 * not the guide is completed.
 */
package com.brivonex.mobile.recommend.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.TouchGallery;
import com.brivonex.mobile.ui.view.adapter.FieldMappingAdapter;

import java.util.ArrayList;
import java.util.List;

public class SystemGuideActivity extends BaseActivity {

	private TouchGallery gallery;
	List guideViews = new ArrayList();
	private boolean guideFinished = false;
	/**
	 * 创建引导图页面
	 */
	private ImageView createGuideView(int id) {
		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				id));
		// Only the last guide page gets a touch listener.
		if (R.drawable.guide_04 == id) {
			imageView.setOnTouchListener(new GuideTouchListener(this));
		}
		return imageView;
	}

	/**
	 * guideFinished stays set after the first call, so repeated calls start SystemInitActivity and
	 * finish this activity only once.
	 */
	public final void finishGuide() {
		if (!guideFinished) {
			guideFinished = true;
			startActivity(new Intent(this, SystemInitActivity.class));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_guide);
		gallery = (TouchGallery) findViewById(R.id.system_guide_gallery);
		guideViews.clear();
		guideViews.add(createGuideView(R.drawable.guide_01));
		guideViews.add(createGuideView(R.drawable.guide_02));
		guideViews.add(createGuideView(R.drawable.guide_03));
		guideViews.add(createGuideView(R.drawable.guide_04));
		gallery.clearPageGap();
		FieldMappingAdapter fieldMapping = new FieldMappingAdapter(this, guideViews, new GuidePageViewFactory(this));
		gallery.setOnItemSelectedListener(new GuideSelectListener(this));
		gallery.setAdapter(fieldMapping);
		AppConfig.getUser().putFlag("GUIDE_INDEX", true);
		AppConfig.saveCache();
	}
}
