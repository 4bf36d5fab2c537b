/*
 * Binder interface with a single call, getData, which returns a string from another process. Stub
 * is the service side: it decodes incoming transactions and calls the implementation. asInterface
 * gives a client either that local object, when it is in the same process, or a Proxy that
 * marshals the call into a Parcel and sends it through the binder.
 */
package com.zalvidor.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISTAidlInterface extends IInterface {
    public String getData() throws RemoteException;

    public static abstract class Stub extends Binder implements ISTAidlInterface {
        /**
         * The proxy writes this token and the stub checks it, so both sides must use the same
         * string.
         */
        private static final String DESCRIPTOR = "com.zalvidor.game.ISTAidlInterface";
        /**
         * Transaction code for getData; the proxy and onTransact must agree on it.
         */
        static final int TRANSACTION_getData = 1;

        private static class Proxy implements ISTAidlInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getData, _data, _reply, 0);
                    // Rethrows on this side any exception the service wrote into the reply, before
                    // the string is read.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    // Both parcels are returned to the pool even if transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISTAidlInterface asInterface(IBinder obj) {
            // A null binder gives a null interface rather than a proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISTAidlInterface) {
                return (ISTAidlInterface) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getData:
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getData();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                // Answers a client's query about which interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
