/*
 * Binder interface for controlling the service from another process: hide or show its UI, set a
 * background image by file path, stop it, and register or unregister a callback. Stub is the
 * receiving side. onTransact checks the interface token, unpacks the arguments, calls the
 * implementation and writes the reply. Proxy is the sending side, packing the same calls into
 * parcels and sending them with transact. Both sides must agree on DESCRIPTOR and on each
 * transaction code, or calls reach the wrong method or fail the token check. Each proxy call waits
 * for the reply and rethrows any exception the remote side recorded.
 */
package com.samsung.android.service.beltevan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {
    void requestHideUi() throws RemoteException;

    void requestShowUi() throws RemoteException;

    void requestSetBackgroundImage(String str) throws RemoteException;

    void requestStopService() throws RemoteException;

    /**
     * Returns the implementation's result. A null callback is sent as a null binder and arrives on
     * the receiving side as null.
     */
    boolean registerCallback(IRemoteServiceCallback iRemoteServiceCallback) throws RemoteException;

    boolean unregisterCallback(IRemoteServiceCallback iRemoteServiceCallback) throws RemoteException;

    public static abstract class Stub extends Binder implements
            IRemoteService {
        /**
         * Interface token that every proxy call writes first and every Stub case checks with
         * enforceInterface. It is also the answer to INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR
                = "com.samsung.android.service.beltevan.IRemoteService";

        /**
         * Codes start at 1, Binder's first user transaction code, and each must be unique. The
         * proxy and stub use these same constants.
         */
        static final int TRANSACTION_registerCallback = 1;
        static final int TRANSACTION_unregisterCallback = 2;
        static final int TRANSACTION_requestHideUi = 3;
        static final int TRANSACTION_requestShowUi = 4;
        static final int TRANSACTION_requestStopService = 5;
        static final int TRANSACTION_requestSetBackgroundImage = 6;

        public Stub() {
            // Registers this object as the local implementation, so queryLocalInterface returns it
            // and asInterface skips the proxy within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IRemoteService interface,
         * generating a proxy class if needed.
         */
        public static IRemoteService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Within the same process the binder is the Stub itself and is returned directly.
            // Across processes every call goes through a new Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRemoteService))) {
                return ((IRemoteService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // The descriptor query is answered without an interface token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IRemoteServiceCallback _arg0;
                    // Turns the received binder back into a callback interface. The result is a
                    // Proxy when the binder comes from another process, and null when a null
                    // binder was sent.
                    _arg0 = IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.registerCallback(_arg0);
                    reply.writeNoException();
                    // Boolean results travel as int 1 or 0.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IRemoteServiceCallback _arg0;
                    _arg0 = IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_requestHideUi: {
                    data.enforceInterface(DESCRIPTOR);
                    this.requestHideUi();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestShowUi: {
                    data.enforceInterface(DESCRIPTOR);
                    this.requestShowUi();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestStopService: {
                    data.enforceInterface(DESCRIPTOR);
                    this.requestStopService();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestSetBackgroundImage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.requestSetBackgroundImage(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRemoteService {
            /**
             * Binder that every call of this proxy is sent to.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of the interface. Returns the same token the proxy writes.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public boolean registerCallback(
                    IRemoteServiceCallback iRemoteServiceCallback)
                    throws RemoteException {
                // Both parcels come from Parcel's pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeStrongBinder(((iRemoteServiceCallback != null) ?
                            (iRemoteServiceCallback.asBinder()) :
                            (null)));
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    // Rethrows an exception the Stub side wrote into the reply. Only after that is
                    // the int result read.
                    _reply.readException();
                    // Any nonzero int reads as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean unregisterCallback(
                    IRemoteServiceCallback iRemoteServiceCallback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeStrongBinder(
                            ((iRemoteServiceCallback != null) ?
                                    (iRemoteServiceCallback.asBinder()) :
                                    (null)));
                    mRemote.transact(
                            Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void requestHideUi() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    mRemote.transact(
                            Stub.TRANSACTION_requestHideUi, _data, _reply, 0);
                    // Throws if the remote side recorded an exception. There is no return value to
                    // read.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestShowUi() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    mRemote.transact(
                            Stub.TRANSACTION_requestShowUi, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestStopService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    mRemote.transact(
                            Stub.TRANSACTION_requestStopService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestSetBackgroundImage(String filePath)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The path is written right after the token, in the order the Stub case reads
                    // it. A null path arrives as null.
                    _data.writeString(filePath);
                    mRemote.transact(
                            Stub.TRANSACTION_requestSetBackgroundImage, _data, _reply, 0);
                    // Same pattern as the other void calls: only an exception can come back.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
