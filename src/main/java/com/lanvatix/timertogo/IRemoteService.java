/*
 * Defines the binder interface between the screens and BoxingService, with Stub as the receiving
 * side and Proxy as the sending side. A call on Proxy writes the interface token and its arguments
 * into a Parcel and sends them with a transaction code. Stub.onTransact then checks the token,
 * reads the arguments in the same order and calls the service's method; only isTimerRunning sends
 * a value back. asInterface decides which side a caller gets: the service object itself in the
 * same process, a Proxy otherwise. Arguments must be written and read in exactly the same order on
 * both sides, because Parcel fields carry no names.
 */
package com.lanvatix.timertogo;

/**
 * Interface of BoxingService: the screens drive the timer and register for its updates through it.
 */
public interface IRemoteService extends android.os.IInterface {
	/**
	 * Receiving side, implemented by BoxingService. The caller's interface token must equal
	 * DESCRIPTOR, or enforceInterface throws.
	 */
	public static abstract class Stub extends android.os.Binder implements com.lanvatix.timertogo.IRemoteService {
		private static final java.lang.String DESCRIPTOR = "com.lanvatix.timertogo.IRemoteService";
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		/**
		 * Returns null for a null binder, so a caller must check the result before using it.
		 */
		public static com.lanvatix.timertogo.IRemoteService asInterface(android.os.IBinder obj) {
			if ((obj==null)) {
				return null;
			}
			// Within one process the local object is returned directly and calls skip parceling.
			android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof com.lanvatix.timertogo.IRemoteService))) {
				return ((com.lanvatix.timertogo.IRemoteService)iin);
			}
			return new com.lanvatix.timertogo.IRemoteService.Stub.Proxy(obj);
		}
		public android.os.IBinder asBinder() {
			return this;
		}
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// This range test relies on registerCallback having the lowest code and resetTimer the
			// highest. A method added after resetTimer must move this bound too, or its calls go
			// to Binder's default handling instead of the switch.
			if (code < TRANSACTION_registerCallback || code > TRANSACTION_resetTimer) {
				return super.onTransact(code, data, reply, flags);
			}
			// Checks the token that Proxy.data writes first, so it must run before any argument is
			// read.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_registerCallback:
				this.registerCallback(com.lanvatix.timertogo.IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_unregisterCallback:
				this.unregisterCallback(com.lanvatix.timertogo.IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_isTimerRunning: {
				boolean _result = this.isTimerRunning();
				reply.writeNoException();
				// The boolean travels as an int after the no-exception marker: 1 for true, 0 for
				// false. Proxy.call reads it back.
				reply.writeInt(((_result)?(1):(0)));
				return true;
			}
			case TRANSACTION_toggleTimer:
				this.toggleTimer();
				break;
			case TRANSACTION_setTimer:
				// A leading int says whether a RoundTimer follows. 0 means the argument is null.
				this.setTimer((0!=data.readInt()) ? com.lanvatix.timertogo.RoundTimer.CREATOR.createFromParcel(data) : null);
				break;
			case TRANSACTION_setWorkTime:
				this.setWorkTime(data.readLong());
				break;
			case TRANSACTION_muteTimer:
				this.muteTimer();
				break;
			case TRANSACTION_unmuteTimer:
				this.unmuteTimer();
				break;
			case TRANSACTION_resetTimer:
				this.resetTimer();
				break;
			}
			// Every other code replies with only the no-exception marker, so Proxy.call finds no
			// data left and returns 0.
			reply.writeNoException();
			return true;
		}
		/**
		 * Used when the binder belongs to another process. Each method builds a Parcel with
		 * data(), adds its arguments and hands it to call.
		 */
		private static class Proxy implements com.lanvatix.timertogo.IRemoteService {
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
			/**
			 * Starts a call's data with the interface token that onTransact checks.
			 */
			private android.os.Parcel data() {
				android.os.Parcel _data = android.os.Parcel.obtain();
				_data.writeInterfaceToken(DESCRIPTOR);
				return _data;
			}
			/**
			 * Sends one call and recycles its data; returns the int that the reply carries, or 0 when it
			 * carries nothing.
			 */
			private int call(int code, android.os.Parcel _data) throws android.os.RemoteException {
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					// Flag 0 makes the call synchronous: transact waits until the other side has
					// filled _reply.
					mRemote.transact(code, _data, _reply, 0);
					// Rethrows on this side any exception that the receiving side wrote into the
					// reply.
					_reply.readException();
					return (_reply.dataAvail()>0) ? _reply.readInt() : 0;
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			public void registerCallback(com.lanvatix.timertogo.IRemoteServiceCallback cb) throws android.os.RemoteException {
				android.os.Parcel _data = data();
				// A null callback is sent as a null binder.
				_data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
				call(Stub.TRANSACTION_registerCallback, _data);
			}
			public void unregisterCallback(com.lanvatix.timertogo.IRemoteServiceCallback cb) throws android.os.RemoteException {
				android.os.Parcel _data = data();
				_data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
				call(Stub.TRANSACTION_unregisterCallback, _data);
			}
			public boolean isTimerRunning() throws android.os.RemoteException {
				// Turns the int from the reply back into a boolean; any nonzero value counts as
				// running.
				return (0!=call(Stub.TRANSACTION_isTimerRunning, data()));
			}
			public void toggleTimer() throws android.os.RemoteException {
				call(Stub.TRANSACTION_toggleTimer, data());
			}
			public void setTimer(com.lanvatix.timertogo.RoundTimer timer) throws android.os.RemoteException {
				android.os.Parcel _data = data();
				// Uses the same 1/0 marker that onTransact reads before the timer fields.
				if ((timer!=null)) {
					_data.writeInt(1);
					timer.writeToParcel(_data, 0);
				}
				else {
					_data.writeInt(0);
				}
				call(Stub.TRANSACTION_setTimer, _data);
			}
			public void setWorkTime(long time) throws android.os.RemoteException {
				android.os.Parcel _data = data();
				_data.writeLong(time);
				call(Stub.TRANSACTION_setWorkTime, _data);
			}
			public void muteTimer() throws android.os.RemoteException {
				call(Stub.TRANSACTION_muteTimer, data());
			}
			public void unmuteTimer() throws android.os.RemoteException {
				call(Stub.TRANSACTION_unmuteTimer, data());
			}
			public void resetTimer() throws android.os.RemoteException {
				call(Stub.TRANSACTION_resetTimer, data());
			}
		}
		/**
		 * Proxy and onTransact share these codes, so both sides must agree on them.
		 */
		static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_isTimerRunning = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_toggleTimer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_setTimer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_setWorkTime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_muteTimer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_unmuteTimer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_resetTimer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
	}

	public void registerCallback(IRemoteServiceCallback cb) throws android.os.RemoteException;
	public void unregisterCallback(IRemoteServiceCallback cb) throws android.os.RemoteException;
	public boolean isTimerRunning() throws android.os.RemoteException;
	public void toggleTimer() throws android.os.RemoteException;
	/**
	 * setTimer accepts null. A null timer is sent as a 0 marker with no fields, and the service
	 * receives it as null.
	 */
	public void setTimer(RoundTimer timer) throws android.os.RemoteException;
	public void setWorkTime(long time) throws android.os.RemoteException;
	public void muteTimer() throws android.os.RemoteException;
	public void unmuteTimer() throws android.os.RemoteException;
	public void resetTimer() throws android.os.RemoteException;
}
