/*
 * Binder IPC contract for a remote service whose calls pass byte arrays, strings, a map and
 * boolean flags. Callers turn an IBinder into a BankService with Stub.asInterface, which yields a
 * Proxy when the binder is remote. The Proxy packs each call's arguments into a Parcel behind the
 * interface descriptor, sends it with that method's transaction code and unpacks the reply. On the
 * serving side, a Stub subclass implements the methods, and onTransact unpacks the same layout,
 * calls the implementation and writes the result back. The descriptor, the codes and the order of
 * values in each Parcel must match on both ends.
 */
package cn.gov.gallador.tsm.client.mobile.android.bank.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Every method declares RemoteException because a call through a Proxy can fail in transport, for
 * example when the remote process has died.
 */
public interface BankService extends IInterface {

    String getVersion() throws RemoteException;

    byte[] encrypt(byte[] data) throws RemoteException;

    byte[] encryptWithKey(byte[] data, String keyVersion) throws RemoteException;

    byte[] decrypt(byte[] data) throws RemoteException;

    boolean isInstalled(String instanceId) throws RemoteException;

    String getDeviceId() throws RemoteException;

    String queryInfo(String type) throws RemoteException;

    Map requestData(String instanceId, String reqData) throws RemoteException;

    boolean isReady() throws RemoteException;

    boolean isInitialized() throws RemoteException;

    public static abstract class Stub extends Binder implements BankService {

        /**
         * Written as the interface token by every Proxy call, checked by enforceInterface in every
         * Stub case, and returned for INTERFACE_TRANSACTION. It differs from this Java interface's
         * name; what matters is that both ends use this exact string.
         */
        private static final String DESCRIPTOR = "cn.gov.gallador.tsm.client.mobile.android.bank.service.IServiceForBank";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and are not declared in numeric order:
         * encrypt is +0, getVersion +8 and getDeviceId +9. A remote service built from the same
         * contract must use identical numbers, or a call reaches a different method or none.
         */
        static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_encrypt = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_decrypt = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_queryInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isReady = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isInitialized = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_requestData = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_encryptWithKey = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_isInstalled = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getDeviceId = IBinder.FIRST_CALL_TRANSACTION + 9;

        /**
         * Cast an IBinder object into an IServiceForBank interface, generating
         * a proxy if needed.
         */
        public static BankService asInterface(IBinder binder) {
            // A null binder gives null rather than a proxy, so callers must check the result.
            if ((binder == null)) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder lives in this process and
            // was registered under DESCRIPTOR. Methods are then called directly, with no Parcel
            // round trip.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof BankService) {
                return (BankService) iInterface;
            }
            // Otherwise the binder is wrapped in a new Proxy, one per asInterface call.
            return new Proxy(binder);
        }

        /**
         * Runs on the serving side for each incoming call. It picks the method by code, reads the
         * arguments in the order the Proxy wrote them, calls this object's implementation, then
         * writes the no-exception marker followed by the result.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Standard framework query for which interface the binder implements; it is
                // answered with DESCRIPTOR and no interface check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getVersion:
                    // enforceInterface throws a SecurityException unless the caller's token equals
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String version = this.getVersion();
                    // The marker must precede the result, because the Proxy calls readException
                    // before reading any value.
                    reply.writeNoException();
                    reply.writeString(version);
                    return true;
                case TRANSACTION_encrypt:
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray reads the length-prefixed array written by writeByteArray; a
                    // null array sent by the caller arrives as null.
                    byte[] encryptData = this.encrypt(data.createByteArray());
                    reply.writeNoException();
                    reply.writeByteArray(encryptData);
                    return true;
                case TRANSACTION_decrypt:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] decryptData = this.decrypt(data.createByteArray());
                    reply.writeNoException();
                    reply.writeByteArray(decryptData);
                    return true;
                case TRANSACTION_requestData:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first string read is
                    // instanceId and the second is reqData, matching the Proxy's write order.
                    Map requestData = this.requestData(data.readString(), data.readString());
                    reply.writeNoException();
                    // writeMap writes each key and value with writeValue, so an entry of a type
                    // Parcel cannot write makes writing the reply throw.
                    reply.writeMap(requestData);
                    return true;
                case TRANSACTION_queryInfo:
                    data.enforceInterface(DESCRIPTOR);
                    String queryInfo = this.queryInfo(data.readString());
                    reply.writeNoException();
                    reply.writeString(queryInfo);
                    return true;
                case TRANSACTION_encryptWithKey:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] encryptWithKey = this.encryptWithKey(data.createByteArray(), data.readString());
                    reply.writeNoException();
                    reply.writeByteArray(encryptWithKey);
                    return true;
                case TRANSACTION_isReady:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isReady();
                    reply.writeNoException();
                    // Booleans travel as ints, true as 1 and false as 0; the Proxy treats any
                    // nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_isInitialized:
                    data.enforceInterface(DESCRIPTOR);
                    boolean isInitialized = this.isInitialized();
                    reply.writeNoException();
                    reply.writeInt(isInitialized ? 1 : 0);
                    return true;
                case TRANSACTION_isInstalled:
                    data.enforceInterface(DESCRIPTOR);
                    boolean isInstalled = this.isInstalled(data.readString());
                    reply.writeNoException();
                    reply.writeInt(isInstalled ? 1 : 0);
                    return true;
                case TRANSACTION_getDeviceId:
                    data.enforceInterface(DESCRIPTOR);
                    String deviceId = this.getDeviceId();
                    reply.writeNoException();
                    reply.writeString(deviceId);
                    return true;
            }
            // Codes not handled above fall through to Binder's default handling, which returns
            // false for codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side of the contract. Each method obtains two pooled Parcels, writes DESCRIPTOR
         * and then the arguments, and transacts. It rethrows any exception the serving side
         * recorded, reads the result, and recycles both Parcels in finally, even when transact
         * throws.
         */
        public static final class Proxy implements BankService {

            /**
             * The binder every call is sent through, returned unchanged by asBinder.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call, so transact returns only after the remote
                    // onTransact has written the reply.
                    remote.transact(TRANSACTION_getVersion, _data, _reply, 0);
                    // Throws the exception recorded by the serving side, if any, before the result
                    // is read. After writeNoException it just steps past the marker.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both Parcels go back to the pool; the result was already read into a local,
                    // so it stays valid.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] encrypt(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(data);
                    remote.transact(TRANSACTION_encrypt, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] encryptWithKey(byte[] data, String keyVersion) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(data);
                    // keyVersion must follow the array, because the Stub reads the array first;
                    // swapping these writes would misalign the reads.
                    _data.writeString(keyVersion);
                    remote.transact(TRANSACTION_encryptWithKey, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] decrypt(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(data);
                    remote.transact(TRANSACTION_decrypt, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String queryInfo(String type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    remote.transact(TRANSACTION_queryInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isInstalled(String instanceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(instanceId);
                    remote.transact(TRANSACTION_isInstalled, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int reads as true, matching the 1 or 0 the Stub writes.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getDeviceId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDeviceId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Map requestData(String instanceId, String reqData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Map _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(instanceId);
                    _data.writeString(reqData);
                    remote.transact(TRANSACTION_requestData, _data, _reply, 0);
                    _reply.readException();
                    // readHashMap needs a ClassLoader to rebuild values written by class name,
                    // such as Parcelables. The Proxy's own loader is used, so those classes must
                    // be visible to it.
                    _result = _reply.readHashMap(Proxy.class.getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    // Calls without arguments send only the interface token.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isReady, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isInitialized() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isInitialized, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }

    }
}
