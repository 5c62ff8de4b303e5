/*
 * Opens the user's web page from the profile screen. If weiboUrl is still empty, for example
 * before the profile has loaded, it shows a short toast; otherwise it starts UserWeiboActivity
 * with the URL as the intent's data.
 */
package com.brivonex.mobile.recommend.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.recommend.R;

final class WeiboClickListener implements View.OnClickListener {
	final SystemUserInfoActivity activity;

	WeiboClickListener(SystemUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (CollectionUtils.isEmpty(activity.weiboUrl))
			Toast.makeText(activity, R.string.lable_empty_weibo_url, Toast.LENGTH_SHORT).show();
		else {
			Intent intent = new Intent(activity, UserWeiboActivity.class);
			intent.setData(Uri.parse(activity.weiboUrl));
			activity.startActivity(intent);
		}
	}
}
