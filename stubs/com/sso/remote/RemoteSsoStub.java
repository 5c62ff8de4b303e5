/*
 * Stand-in for the Weibo client's remote SSO service stub, which can't be had here: a Binder that
 * carries a RemoteSso; asInterface gives back the RemoteSso of a binder made in this process (no
 * cross-process transport here), or null for any other binder.
 */
package com.sso.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class RemoteSsoStub extends Binder implements RemoteSso {
	private static final String DESCRIPTOR = "com.sso.remote.RemoteSso";

	public RemoteSsoStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static RemoteSso asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		return local instanceof RemoteSso ? (RemoteSso) local : null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
