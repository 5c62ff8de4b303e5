/*
 * Callback for the bound SSO service: on connect it copies the service's package and activity
 * names into SsoHandler's static fields and asks the owner to authorize, falling back to web
 * authorization when that returns false or when the service disconnects.
 */
package com.brivonex.mobile.session;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.sso.remote.RemoteSso;
import com.sso.remote.RemoteSsoStub;

/**
 * 远程SSO服务连接。
 * <p/>
 * 连接成功后读取远程服务信息并尝试授权，授权未启动或连接断开时交由 SsoHandler 处理。
 */
final class RemoteServiceConnection implements ServiceConnection
{
	final SsoHandler owner;

	RemoteServiceConnection(SsoHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onServiceConnected(ComponentName componentname,
										 IBinder ibinder)
	{
		RemoteSso remoteSso = RemoteSsoStub.asInterface(ibinder);
		try
		{
			SsoHandler.ssoPackageName = remoteSso.getPackageName();
			SsoHandler.ssoActivityName = remoteSso.getActivityName();
			if (owner.tryAuthorize(owner.context,
					com.weibo.sdk.android.b.b, new String[0],
					owner.listener))
			{
				return;
			}
			SsoHandler.authorizeOnWeb(owner);
		} catch (RemoteException remoteexception)
		{
			remoteexception.printStackTrace();
			// A RemoteException while reading the names is only logged, with no web fallback.
			return;
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentname)
	{
		SsoHandler.authorizeOnWeb(owner);
	}
}
