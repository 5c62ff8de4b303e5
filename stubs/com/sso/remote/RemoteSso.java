/*
 * Stand-in for the Weibo client's remote SSO service interface, which can't be had here: it names
 * the package and activity that do the single sign-on.
 */
package com.sso.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteSso extends IInterface {
	String getPackageName() throws RemoteException;

	String getActivityName() throws RemoteException;
}
