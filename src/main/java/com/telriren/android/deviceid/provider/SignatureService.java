package com.telriren.android.deviceid.provider;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the vendor service that hands out an id scoped to a package and its signature.
 */
public interface SignatureService extends IInterface {

    String getScopedId(String packageName, String signatureHash, String type) throws RemoteException;

    abstract class Stub extends Binder implements SignatureService {
        static final String DESCRIPTOR = SignatureService.class.getName();
        static final int TRANSACTION_getScopedId = 1;

        public static SignatureService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof SignatureService) {
                return (SignatureService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements SignatureService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getScopedId(String packageName, String signatureHash, String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(signatureHash);
                    data.writeString(type);
                    remote.transact(TRANSACTION_getScopedId, data, reply, 0);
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
