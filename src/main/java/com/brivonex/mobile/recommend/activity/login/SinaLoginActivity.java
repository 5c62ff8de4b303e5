/*
 * Shows an account-entry login screen and decides where the back key leads, based on whether the
 * screen was opened because a session was lost. SinaLoginCallback reads accountInput and
 * sessionLost after a successful login to store the typed name and to pick the same two exits.
 */
package com.brivonex.mobile.recommend.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.base.loader.LoadingHost;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.SystemInitActivity;

public class SinaLoginActivity extends BaseActivity {

	EditText accountInput;
	boolean sessionLost = true;

	private LoadingHost loginCallback = new SinaLoginCallback(this);

	public void onClick(View v) {
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_sina);
		accountInput = (EditText) findViewById(R.id.sina_login_account);
		Intent intent = getIntent();
		// A missing extra reads as false, so the field's initial true only lasts until onCreate
		// runs.
		sessionLost = intent.getBooleanExtra("INTENT_SESSION_LOST", false);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean passToSuper = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			passToSuper = false;
			// A lost session restarts the init screen and flags the loss again; otherwise the
			// caller gets RESULT_OK.
			if (sessionLost) {
				Intent intent = new Intent(this, SystemInitActivity.class);
				intent.putExtra("INTENT_SESSION_LOST", true);
				startActivity(intent);
				finish();
			} else {
				setResult(RESULT_OK);
				finish();
			}
		}
		// Back is consumed here and returns false without reaching super; every other key goes to
		// the superclass.
		return passToSuper ? super.onKeyDown(keyCode, event) : passToSuper;
	}
}
