/*
 * Binder interface with one one-way call, timeChanged, which passes a DisplayedTimer to a callback
 * that may live in another process. On the sending side, Proxy writes the interface token, a 1 or
 * 0 flag for null, and then the timer's fields. On the receiving side, Stub.onTransact checks the
 * token, reads the flag, rebuilds the timer through DisplayedTimer.CREATOR and calls the
 * implementation's timeChanged. asInterface returns the local object directly when the binder
 * lives in the same process, and wraps it in a Proxy otherwise.
 */
package com.lanvatix.timertogo;

/**
 * Interface for the Callback to update the time.
 */
public interface IRemoteServiceCallback extends android.os.IInterface {
	public static abstract class Stub extends android.os.Binder implements com.lanvatix.timertogo.IRemoteServiceCallback {
		private static final java.lang.String DESCRIPTOR = "com.lanvatix.timertogo.IRemoteServiceCallback";
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		public static com.lanvatix.timertogo.IRemoteServiceCallback asInterface(android.os.IBinder obj) {
			if ((obj==null)) {
				return null;
			}
			// Non-null only when the binder is a local object registered under DESCRIPTOR, so
			// in-process calls skip parceling.
			android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof com.lanvatix.timertogo.IRemoteServiceCallback))) {
				return ((com.lanvatix.timertogo.IRemoteServiceCallback)iin);
			}
			return new com.lanvatix.timertogo.IRemoteServiceCallback.Stub.Proxy(obj);
		}
		public android.os.IBinder asBinder() {
			return this;
		}
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_timeChanged: {
				// Rejects a parcel whose interface token does not match DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				com.lanvatix.timertogo.DisplayedTimer _arg0;
				// The leading int is the null flag written by Proxy.timeChanged: 0 delivers null
				// to the callback.
				if ((0!=data.readInt())) {
					_arg0 = com.lanvatix.timertogo.DisplayedTimer.CREATOR.createFromParcel(data);
				}
				else {
					_arg0 = null;
				}
				this.timeChanged(_arg0);
				if ((_arg0!=null)) {
					reply.writeInt(1);
					_arg0.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}

				else {
					reply.writeInt(0);
				}
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}
		private static class Proxy implements com.lanvatix.timertogo.IRemoteServiceCallback {
			private android.os.IBinder mRemote;
			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}
			public android.os.IBinder asBinder() {
				return mRemote;
			}
			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			public void timeChanged(com.lanvatix.timertogo.DisplayedTimer time) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((time!=null)) {
						_data.writeInt(1);
						time.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					// FLAG_ONEWAY makes transact return without waiting for the callee, which is
					// why no reply parcel is passed.
					mRemote.transact(Stub.TRANSACTION_timeChanged, _data, null, android.os.IBinder.FLAG_ONEWAY);
				}
				finally {
					// Returns the parcel to the pool even when transact throws.
					_data.recycle();
				}
			}
		}
		/**
		 * Transaction codes start at FIRST_CALL_TRANSACTION; Proxy and onTransact must agree on
		 * this value.
		 */
		static final int TRANSACTION_timeChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	}
	
	/**
	 * Generic interface method
	 */
	public void timeChanged(DisplayedTimer time) throws android.os.RemoteException;
}
