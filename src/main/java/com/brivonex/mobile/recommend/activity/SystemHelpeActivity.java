/*
 * Help screen that shows the installed version name and offers two actions: a check for the latest
 * app version and a clear of stored data. Both actions run through the base activity's helper with
 * the same HelpDataCallback. That callback gets one progress dialog registered under 0 for the
 * version check and clearDialog registered under 123. When a message with a nonzero what arrives,
 * appendHandleMessage dismisses clearDialog and shows the clear-message alert.
 */
package com.brivonex.mobile.recommend.activity;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.base.loader.LoadingHost;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.home.AppUpdateChecker;
import com.brivonex.mobile.recommend.location.RequestFactory;
import com.brivonex.mobile.recommend.location.ServiceAction;
import com.brivonex.mobile.ui.view.RecommendViews;

public class SystemHelpeActivity extends BaseActivity {
	
	private Dialog clearDialog;
	private TextView versionText;
	AppUpdateChecker updateChecker;
	private LoadingHost callback = new HelpDataCallback(this);

	private String getVersionName() {
		String version = "";
		try {
			PackageManager pkgManager = getPackageManager();
			// If the package lookup throws, the initial value is returned, and the version line is
			// shown without a version name.
			PackageInfo pkgInfo = pkgManager.getPackageInfo(getPackageName(), 0);
			version = pkgInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivonex.mobile.base.activity.BaseActivity#appendHandleMessage(android.os.Message)
	 */
	@Override
	protected void appendHandleMessage(Message msg) {
		super.appendHandleMessage(msg);
		// Any nonzero what is handled this way, not one particular code.
		if (msg.what != 0) {
			clearDialog.dismiss();
			showMessageAlert(R.string.label_help_clear_message);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivonex.mobile.base.activity.BaseActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.help_checkup) {
			// The early returns make each click start exactly one of the two tasks.
			helper.execute(RequestFactory.createRequest(ServiceAction.ACTION_LATEST_APP_VERSION),callback);
			return;
		}
		if (v.getId() == R.id.help_clear) {
			helper.execute(new ClearStorageTask(this),callback);
			return;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_help);
		versionText = (TextView) findViewById(R.id.helpe_version);
		updateChecker = new AppUpdateChecker(this,false);
		versionText.setText(getString(R.string.label_help_version_info, getVersionName()));
		// Kept in a field so appendHandleMessage can dismiss the same dialog that is registered
		// with the callback under 123.
		clearDialog = RecommendViews.createProgressDialog(this, R.string.label_help_clear_loading);
		callback.setView(0, RecommendViews.createProgressDialog(this, R.string.label_help_version_loading));
		callback.setView(123, clearDialog);
	}
	
}
