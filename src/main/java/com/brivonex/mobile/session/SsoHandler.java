package com.brivonex.mobile.session;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.weibo.sdk.android.b;
import com.weibo.sdk.android.c;

/**
 * 微博SSO登录。
 * <p/>
 * 先绑定微博客户端的远程SSO服务，由其给出的SSO页面授权；没有该服务或授权未启动时改用SDK的网页授权。
 */
public class SsoHandler
{
	private static final String REMOTE_SSO_ACTION = "com.sina.weibo.remotessoservice";

	/**
	 * Package and activity of Weibo's SSO page, set by RemoteServiceConnection from the remote
	 * service.
	 */
	static String ssoPackageName;
	static String ssoActivityName;

	final Activity context;
	c listener;
	private final b weibo;
	private final RemoteServiceConnection connection;
	private int requestCode;

	public SsoHandler(Activity activity, b weibo)
	{
		this.context = activity;
		this.weibo = weibo;
		this.connection = new RemoteServiceConnection(this);
	}

	/**
	 * Starts a sign-in whose result goes to listener; requestCode is the one the SSO page answers
	 * under in handleActivityResult.
	 */
	public void login(c listener, int requestCode)
	{
		this.listener = listener;
		this.requestCode = requestCode;
		if (!bindRemoteSso())
		{
			authorizeOnWeb(this);
		}
	}

	/**
	 * Binds the remote SSO service only where one is installed; false when there is none or the
	 * bind fails.
	 */
	private boolean bindRemoteSso()
	{
		Intent intent = new Intent(REMOTE_SSO_ACTION);
		ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
		if (info == null || info.serviceInfo == null)
		{
			return false;
		}
		intent.setPackage(info.serviceInfo.packageName);
		return context.getApplicationContext().bindService(intent, connection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * Falls back to the SDK's web authorisation.
	 */
	static void authorizeOnWeb(SsoHandler handler)
	{
		handler.weibo.a(handler.context, handler.listener);
	}

	/**
	 * Opens Weibo's SSO page for a result; false when it cannot be started.
	 */
	boolean tryAuthorize(Activity activity, String appKey, String[] permissions, c listener)
	{
		this.listener = listener;
		Intent intent = new Intent();
		intent.setClassName(ssoPackageName, ssoActivityName);
		intent.putExtra("appKey", appKey);
		intent.putExtra("redirectUri", b.redirectUrl);
		if (permissions.length > 0)
		{
			intent.putExtra("scope", TextUtils.join(",", permissions));
		}
		try
		{
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e)
		{
			return false;
		}
		return true;
	}

	/**
	 * Turns the SSO page's result into the listener's a(Bundle) (signed in) or a() (cancelled or
	 * failed), once. Results under other request codes are not the SSO page's and are left alone.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != this.requestCode || listener == null)
		{
			return;
		}
		c listener = this.listener;
		this.listener = null;
		if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null
				&& data.getStringExtra("error") == null)
		{
			listener.a(data.getExtras());
		}
		else
		{
			listener.a();
		}
	}
}
