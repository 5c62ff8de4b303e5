/*
 * Launch screen: when the user's GUIDE_INDEX flag is set, it shows the splash layout and posts
 * LaunchHomeRunnable after 2000 ms; otherwise it opens the guide screen and finishes at once.
 */
package com.brivonex.mobile.recommend.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.session.AppConfig;

public class SystemInitActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppConfig.getUser().getBoolean("GUIDE_INDEX")) {
			setContentView(R.layout.system_init);
			handler.postDelayed(new LaunchHomeRunnable(this), 2000);
		} else {
			startActivity(new Intent(this, SystemGuideActivity.class));
			finish();
		}
	}
}
