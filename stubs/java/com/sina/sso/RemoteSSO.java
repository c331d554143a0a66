// Stand-in for the Weibo SSO service interface (not served): the AIDL interface the app binds to,
// with the usual generated Stub/Proxy that reads the Weibo client's package and activity names.
package com.sina.sso;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteSSO extends IInterface {
	String getPackageName() throws RemoteException;

	String getActivityName() throws RemoteException;

	abstract class Stub extends android.os.Binder implements RemoteSSO {
		static final String DESCRIPTOR = "com.sina.sso.RemoteSSO";
		static final int TRANSACTION_getPackageName = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_getActivityName = IBinder.FIRST_CALL_TRANSACTION + 1;

		public static RemoteSSO asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof RemoteSSO)
				return (RemoteSSO) local;
			return new Proxy(obj);
		}

		static class Proxy implements RemoteSSO {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			public String getPackageName() throws RemoteException {
				return call(TRANSACTION_getPackageName);
			}

			public String getActivityName() throws RemoteException {
				return call(TRANSACTION_getActivityName);
			}

			private String call(int code) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(code, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
