/*
 * Handles the reply to a login request for SinaLoginActivity. A reply whose data holds a non-blank
 * wwId and sessionId is stored on the shared UserAccount with the typed account name. The activity
 * then either opens the home screen (lost session) or returns RESULT_OK with INTENT_LOGIN set. Any
 * other reply shows the login error alert.
 */
package com.brivonex.mobile.recommend.activity.login;

import android.app.Activity;
import android.content.Intent;

import com.brivonex.mobile.base.loader.ViewTaskManager;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.data.result.error.ErrorResponse;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.SystemHomeActivity;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.session.UserAccount;

final class SinaLoginCallback extends ViewTaskManager {

	final SinaLoginActivity activity;

	SinaLoginCallback(SinaLoginActivity a) {
		activity = a;
	}

	@Override
	public final void onError(ApiResult result, ErrorResponse response, int requestCode) {
		// A null response or error code 404 falls to ViewTaskManager's default handling; any other
		// error shows the login-specific alert.
		if (response == null || response.getErrorCode() == 404) {
			super.onError(result, response, requestCode);
		} else {
			activity.showMessageAlert(R.string.error_sina_login);
		}
	}

	@Override
	public final void onSuccess(ApiResult result, int requestCode) {
		DataMap info = result.getData();
		// A reply with no data ends here silently, with no alert and the screen left open.
		if (info != null) {
			String userId = info.getString("wwId");
			String sId = info.getString("sessionId");

			if (!CollectionUtils.isBlank(userId) && !CollectionUtils.isBlank(sId)) {
				UserAccount user = AppConfig.getUser();
				user.setState(info);
				user.setWeiboName(activity.accountInput.getText().toString());
				// The account is written back to AppConfig before either exit, so both paths leave
				// with the new session stored.
				AppConfig.setUser(user);

				if (activity.sessionLost) {
					Intent intent = new Intent(activity, SystemHomeActivity.class);
					activity.startActivity(intent);
					activity.finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("INTENT_LOGIN", true);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
			} else {
				activity.showMessageAlert(R.string.error_sina_login);
			}
		}
	}
}
