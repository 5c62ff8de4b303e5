/*
 * Shake-to-discover screen. A shake starts either from an accelerometer reading above the
 * threshold on any axis or from a tap on the shake button; it plays a sound, vibrates, sends a
 * shake request and slides in the result panel in its loading state. The shaking flag blocks
 * further starts until ShakeRequestCallback stores and binds the result, or until the activity
 * pauses or resumes. While resultShown is set, back only hides the panel.
 */
package com.brivonex.mobile.recommend.activity.shake;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.base.loader.LoadingHost;
import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.recommend.RecommendItemActivity;
import com.brivonex.mobile.recommend.location.RequestFactory;
import com.brivonex.mobile.recommend.location.ServiceAction;

public class ShakeActivity extends BaseActivity implements SensorEventListener {

	private Button shakeButton;
	ImageView shakeFigure;

	SensorManager sensorManager = null;
	/**
	 * Set when a shake starts and cleared by ShakeRequestCallback on success, in onPause and in
	 * onResume, so a burst of sensor readings during one shake sends only one request.
	 */
	boolean shaking = false;
	
	private Animation shakeAnimation;
	private MediaPlayer mediaPlayer;
	private Vibrator vibrator;
	
	private TextView tipsTextView;

	/**
	 * Per-axis acceleration limit in m/s². Gravity alone is about 9.8, so a resting device stays
	 * below it.
	 */
	private float threshold = 13.0f;
	
	ShakeResultPanel resultPanel;
	boolean resultShown;
	DataMap shakeResult;
	private LoadingHost requestCallback = new ShakeRequestCallback(this);

	public final void startShake() {
		if (shaking == false) {
			this.shaking = true;
			if (mediaPlayer == null) {
				mediaPlayer = MediaPlayer.create(this, R.raw.shake);
			} else if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				try {
					mediaPlayer.prepare();
				} catch (Exception e) {
					Log.e("reShake", "mp.prepare()", e);
				}
			}
			mediaPlayer.start();
			try {
				// Vibrates at once for 300 ms, and repeat index -1 plays the pattern once. Any
				// exception, such as a missing vibrator service, is swallowed so the shake still
				// goes on.
				long[] pattern = { 0, 300 }; // OFF/ON/OFF/ON...
				vibrator.vibrate(pattern, -1);
			} catch (Exception e) {
			}
			HttpRequestConfig request = RequestFactory
					.createRequest(ServiceAction.ACTION_GET_SHAKE);
			request.putParam("mtype", "");
			// This task id must match the case in ShakeRequestCallback.onSuccess, or the result is
			// dropped.
			helper.execute(request, requestCallback, 67804);
			resultPanel.show();
		}
	}

	/**
	 * 拦截系统返回按钮和后退按钮，当结果面板显示的时候只隐藏面板，否则交由父类处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reshake_btn:
			MobclickAgent.onEvent(this,"shake_again");
			startShake();
			return;
		case R.id.recommend_list_layout:
			Intent intent = new Intent(this, RecommendItemActivity.class);
			intent.putExtra("poiId", shakeResult.getString("poiId"));
			startActivity(intent);
			return;
		case R.id.system_btn_back:
		case R.id.back_btn:
			if (resultShown) {
				if (resultShown) {
					resultPanel.hide();
					// Clearing resultShown lets ShakeClickListener, which ignores taps while a
					// result is shown, start shakes again.
					resultShown = !resultShown;
				}
			} else {
				super.onClick(v);
			}
			return;
		default:
			return;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_shake_main);

		LinearLayout shakeLayout = (LinearLayout) findViewById(R.id.user_shake);
		shakeButton = (Button) shakeLayout.findViewById(R.id.shake_btn);
		shakeButton.setOnClickListener(new ShakeClickListener(this));
		shakeButton.setOnTouchListener(new ShakeTouchListener(this));
		shakeFigure = (ImageView) shakeLayout.findViewById(R.id.shake_fig);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// 加载动画
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		// CycleInterpolator(2) makes the shake animation swing back and forth through two full
		// cycles over its duration.
		shakeAnimation.setInterpolator(new CycleInterpolator(2f));
		shakeButton.startAnimation(shakeAnimation);
		resultPanel = new ShakeResultPanel(this,
				findViewById(R.id.user_shake_poi));
		
		MobclickAgent.onEvent(this,"shake");
		
	}

	/**
	 * On Destroy, release the Media Player
	 */
	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * 捕捉返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (resultShown && keyCode == KeyEvent.KEYCODE_BACK) {
			if (resultShown) {
				resultPanel.hide();
				resultShown = !resultShown;
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops sensor callbacks in the background. Resetting shaking lets the next start through
		// even if a request is still pending.
		sensorManager.unregisterListener(this);
		shaking = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		shaking = false;
	}

	@Override
	public void onSensorChanged(SensorEvent e) {
		int sensorType = e.sensor.getType();
		float[] values = e.values;

		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// Any single axis past the threshold counts. For example, x = 4, y = 14.2, z = 9.8
			// triggers because |14.2| > 13, while a resting phone with z near 9.8 does not.
			if ((Math.abs(values[0]) > threshold)
					|| (Math.abs(values[1]) > threshold)
					|| (Math.abs(values[2]) > threshold)) {
				startShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor s, int accuracy) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The tip is placed once, on the first focus change, because layout has run by then, so
		// getTop returns the real offset rather than 0.
		if (tipsTextView == null) {
			tipsTextView = (TextView) findViewById(R.id.yaoyiyao_tips_tv);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipsTextView.getLayoutParams();
			// Half of shake_layout's top offset: a top of 400 px gives a 200 px margin.
			params.topMargin = findViewById(R.id.shake_layout).getTop() / 2;
			tipsTextView.setLayoutParams(params);
		}
		super.onWindowFocusChanged(hasFocus);		
	}
}
