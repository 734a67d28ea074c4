/*
 * Binder interface with a single call, onDestroy, for a callback object that is passed to
 * IRemoteService.registerCallback. Stub unpacks an incoming transaction and calls the
 * implementation, while Proxy packs the call and sends it through transact. The descriptor and
 * transaction code must match on both sides.
 */
package com.samsung.android.service.beltevan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {
    void onDestroy() throws RemoteException;

    public static abstract class Stub extends Binder implements
            IRemoteServiceCallback {
        /**
         * Token written by the proxy and checked by the Stub before onDestroy is dispatched.
         */
        private static final String DESCRIPTOR =
                "com.samsung.android.service.beltevan.IRemoteServiceCallback";

        /**
         * The only call code, equal to Binder's first user transaction code.
         */
        static final int TRANSACTION_onDestroy = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IRemoteServiceCallback interface,
         * generating a proxy class if needed.
         */
        public static IRemoteServiceCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A callback in the same process is used directly. A binder from another process is
            // wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRemoteServiceCallback))) {
                return ((IRemoteServiceCallback) iin);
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
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onDestroy: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onDestroy();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRemoteServiceCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                // The proxy reads the outer DESCRIPTOR directly, the same value Stub checks.
                return DESCRIPTOR;
            }

            @Override
            public void onDestroy() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onDestroy, _data, _reply, 0);
                    // Rethrows any exception the callback side recorded. Parcels are recycled
                    // either way.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
