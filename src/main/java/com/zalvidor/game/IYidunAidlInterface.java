/*
 * Binder IPC contract laid out the way AIDL generates it: an interface with four calls, a Stub
 * that the serving side subclasses, and a Proxy the calling side uses. A call on the Proxy writes
 * the descriptor token and the arguments into a Parcel and transacts with a fixed code. On the
 * other side Stub.onTransact checks the token, reads the arguments back in the same order, runs
 * the implementation and writes the status and any result. The codes, the token and the argument
 * order must match on both sides, or calls fail or read the wrong values.
 */
package com.zalvidor.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IYidunAidlInterface extends IInterface {
    public void setGuid(long guid) throws RemoteException;

    public String getData() throws RemoteException;

    public void setRoleInfo(String roleId, String serverId, String accountId, String roleName, String roleLev) throws RemoteException;

    public void setHTPImpIoctl(int code, int param) throws RemoteException;

    /**
     * Subclassed by the serving side, which supplies the four interface methods; this class only
     * dispatches incoming transactions to them.
     */
    public static abstract class Stub extends Binder implements IYidunAidlInterface {
        /**
         * Written first in every request and checked by enforceInterface on receipt; a mismatch
         * makes enforceInterface throw SecurityException.
         */
        private static final String DESCRIPTOR = "com.zalvidor.game.IYidunAidlInterface";
        /**
         * Codes 1 to 4 start at Binder's first call code; both peers must be built with the same
         * values, since a code is all that selects the method.
         */
        static final int TRANSACTION_getData = 2;
        static final int TRANSACTION_setGuid = 1;
        static final int TRANSACTION_setHTPImpIoctl = 4;
        static final int TRANSACTION_setRoleInfo = 3;

        /**
         * Client-side wrapper around a remote binder that turns each method call into one transact
         * round trip.
         */
        private static class Proxy implements IYidunAidlInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void setGuid(long guid) throws RemoteException {
                // Both parcels come from the shared pool; the finally block recycles them even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(guid);
                    this.mRemote.transact(TRANSACTION_setGuid, _data, _reply, 0);
                    // Rethrows an exception the serving side recorded in the reply, so remote
                    // failures surface here instead of being silently dropped.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getData, _data, _reply, 0);
                    _reply.readException();
                    // Reads the string that onTransact wrote after the no-exception marker; it can
                    // be null if the implementation returned null.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setRoleInfo(String roleId, String serverId, String accountId, String roleName, String roleLev) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // This write order must mirror the five reads in onTransact, because parcels
                    // hold values by position, not by name.
                    _data.writeString(roleId);
                    _data.writeString(serverId);
                    _data.writeString(accountId);
                    _data.writeString(roleName);
                    _data.writeString(roleLev);
                    this.mRemote.transact(TRANSACTION_setRoleInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setHTPImpIoctl(int code, int param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeInt(param);
                    this.mRemote.transact(TRANSACTION_setHTPImpIoctl, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface in asInterface can
            // find it for callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. When the binder belongs to this process, the local Stub is
         * returned and calls run directly with no parceling; otherwise the binder is wrapped in a
         * new Proxy.
         */
        public static IYidunAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IYidunAidlInterface)) {
                return new Proxy(obj);
            }
            return (IYidunAidlInterface) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each handled code checks the token, reads arguments, calls the implementation, writes
         * the no-exception marker and then any result, and returns true. INTERFACE_TRANSACTION
         * answers a descriptor query without a token check, and unknown codes go to Binder's
         * default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String _result;
            switch (code) {
                case TRANSACTION_setGuid:
                    data.enforceInterface(DESCRIPTOR);
                    setGuid(data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getData:
                    data.enforceInterface(DESCRIPTOR);
                    _result = getData();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case TRANSACTION_setRoleInfo:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the five reads consume the
                    // strings in the order the Proxy wrote them.
                    setRoleInfo(data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setHTPImpIoctl:
                    data.enforceInterface(DESCRIPTOR);
                    // The first readInt is code and the second is param, matching the Proxy's
                    // write order.
                    setHTPImpIoctl(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
