/*
 * Defines a Binder interface with three calls that each return a string, along with the client
 * proxy that carries them across processes. For each call, Proxy2 writes an interface token
 * produced by decodeDescriptor and then the key if the call takes one. It sends the parcel with
 * transact under a fixed code, rethrows any remote exception and reads back one string. Stub holds
 * a flag constant and decodeString, which, like decodeDescriptor, turns a two-characters-per-byte
 * string into bytes and then into text. Parcels are obtained for each call and recycled before it
 * returns.
 */
package app.ipc3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.nio.charset.StandardCharsets;

public interface ITokenService extends IInterface {
    /**
     * Sent as transaction code 3, with the key as the only argument after the token.
     */
    String queryWithKey(String key) throws RemoteException;

    /**
     * Sent as transaction code 1 with no argument after the token.
     */
    String fetchDefault() throws RemoteException;

    /**
     * Sent as transaction code 2, with the key as the only argument after the token.
     */
    String fetchValueFor(String key) throws RemoteException;

    abstract class Stub extends Binder implements ITokenService {
        /**
         * Set to 0 in the static initializer and read only in the proxies' branches for a false
         * transact result.
         */
        public static final int DEFAULT_FLAGS;

        static {
            DEFAULT_FLAGS = 0;
            byte[] tt = {};
            byte[] xor = new byte[]{0x1a, 0x29};
            for (int i = 0, j = 0; i < tt.length; i++,j++) {
                if(j >= xor.length) j = 0;
                tt[i] ^= xor[j];
            }
            String cc = new String(tt, StandardCharsets.UTF_8);
            // The class initializer calls decodeString with salt 107 and keeps no result.
            decodeString(cc, 107);
        }

        /**
         * Turns every two input characters into one byte, so a trailing odd character is dropped;
         * for example, length 7 gives 3 bytes.
         */
        public static String decodeString(String input, int salt) {
            try {
                byte b;
                int decodeCount = input.length() / 2;
                char[] arr = input.toCharArray();
                byte[] res = new byte[decodeCount];
                for (int i = 0; i < decodeCount; i++) {
                    // Two input characters form one byte: high nibble, then low nibble.
                    byte[] tt3 = {};
                    byte[] xorKey = new byte[]{ (byte)0xc6, (byte)0x99 };
                    for (int k = 0, l = 0; k < 16; k++, l++) {
                        if(l >= xorKey.length) l = 0;
                        tt3[k] ^= xorKey[l];
                    }
                    String ct = new String(tt3, StandardCharsets.UTF_8);
                    // A character's position in the 16-character alphabet is its nibble, so
                    // positions 5 and 10 give 0x50 | 0x0A = 0x5A. A character that is not found
                    // gives -1, which sets every bit of the byte.
                    byte b1 = (byte) (ct.indexOf(arr[i * 2]) << 4);

                    byte[] tt2 = {};
                    byte[] xorKey1 = new byte[]{ (byte)0x9b, (byte)0xba };
                    for (int k = 0, l = 0; k < 16; k++, l++) {
                        if(l >= xorKey1.length) l = 0;
                        tt2[k] ^= xorKey1[l];
                    }
                    String ct2 = new String(tt2, StandardCharsets.UTF_8);
                    byte b2 = (byte) (ct2.indexOf(arr[i * 2 + 1]));
                    res[i] = (byte) (b1 | b2);
                }
                // Each byte is chained with the previous decoded byte and the salt.
                byte pass = (byte) (salt ^ 0x2a);
                // The first byte only gets the fixed XOR. From then on, each raw byte is XORed
                // with the previous decoded byte and with pass, which for salt 107 is 0x6B ^ 0x2A
                // = 0x41.
                res[0] = (byte) (res[0] ^ 0x22);

                b = res[0];

                for (int i = 1; i < decodeCount; i++) {
                    // Uses the decoded predecessor, so bytes must be handled in order, and one
                    // wrong byte corrupts every byte after it.
                    res[i] = (byte) (b  ^ res[i] ^ pass);
                    b = res[i];
                }

                byte[] tt4 = {};
                byte[] xorKey2 = new byte[]{ (byte)0xe8, (byte)0xfd };
                for (int k = 0, l = 0; k < 5; k++, l++) {
                    if(l >= xorKey2.length) l = 0;
                    tt4[k] ^= xorKey2[l];
                }
                String er = new String(tt4, StandardCharsets.UTF_8);
                // The charset is named by a decoded string; an unsupported name throws, and the
                // catch then leads to an empty result.
                return (new String(res, er));
            } catch (Exception e) {
                // Any failure, including input under two characters where res[0] does not exist,
                // is printed, and an empty string is returned.
                e.printStackTrace();
            }
            return "";
        }

        public static class Proxy2 implements ITokenService {

            /**
             * The binder that every call is sent through; asBinder also returns it.
             */
            public IBinder mRemote;

            /**
             * Uses the same scheme as decodeString with its own alphabets and constants: the first
             * byte is XORed with 0x31 and pass is salt ^ 0x02.
             */
            public static String decodeDescriptor(String input, int salt) {
                try {
                    byte b;
                    int decodeCount = input.length() / 2;
                    char[] arr = input.toCharArray();
                    byte[] res = new byte[decodeCount];
                    for (int i = 0; i < decodeCount; i++) {
                        // Two input characters form one byte: high nibble, then low nibble.
                        byte[] tt3 = {};
                        byte[] xorKey = new byte[]{ (byte)0x52, (byte)0xc4 };
                        for (int k = 0, l = 0; k < 16; k++, l++) {
                            if(l >= xorKey.length) l = 0;
                            tt3[k] ^= xorKey[l];
                        }
                        String ct = new String(tt3, StandardCharsets.UTF_8);
                        byte b1 = (byte) (ct.indexOf(arr[i * 2]) << 4);

                        byte[] tt2 = {};
                        byte[] xorKey1 = new byte[]{ (byte)0x49, (byte)0x09 };
                        for (int k = 0, l = 0; k < 16; k++, l++) {
                            if(l >= xorKey1.length) l = 0;
                            tt2[k] ^= xorKey1[l];
                        }
                        String ct2 = new String(tt2, StandardCharsets.UTF_8);
                        byte b2 = (byte) (ct2.indexOf(arr[i * 2 + 1]));
                        res[i] = (byte) (b1 | b2);
                    }
                    // Each byte is chained with the previous decoded byte and the salt.
                    byte pass = (byte) (salt ^ 0x02);
                    // The proxy methods' salts give these pass values: 0x71 gives 0x73, 0x78 gives
                    // 0x7A and 0x5E gives 0x5C.
                    res[0] = (byte) (res[0] ^ 0x31);

                    b = res[0];

                    for (int i = 1; i < decodeCount; i++) {
                        res[i] = (byte) (b  ^ res[i] ^ pass);
                        b = res[i];
                    }

                    byte[] tt4 = {};
                    byte[] xorKey2 = new byte[]{ (byte)0x11, (byte)0x8c };
                    for (int k = 0, l = 0; k < 5; k++, l++) {
                        if(l >= xorKey2.length) l = 0;
                        tt4[k] ^= xorKey2[l];
                    }
                    String er = new String(tt4, StandardCharsets.UTF_8);
                    return (new String(res, er));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public String fetchDefault() throws RemoteException {
                // Parcels come from a pool and must each be recycled once, which the finally block
                // does even when transact throws.
                Parcel data2 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    byte[] tt5 = new byte[]{};
                    byte[] xorKey3 = new byte[]{(byte) 0x79, (byte) 0xAE};
                    for (int i = 0, j = 0; i < tt5.length; i++, j++) {
                        if (j >= xorKey3.length) j = 0;
                        tt5[i] ^= xorKey3[j];
                    }
                    String er3 = new String(tt5, StandardCharsets.UTF_8);

                    // Each method decodes its own token with its own salt, so the descriptor is
                    // computed again on every call.
                    data2.writeInterfaceToken(decodeDescriptor(er3, 0x71));
                    if (!mRemote.transact(1, data2, reply, 0)) {
                        int flags = Stub.DEFAULT_FLAGS;
                    }
                    // readException reads the reply's status header and rethrows a remote failure,
                    // so it must come before readString.
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    // Reply and request are both recycled whether or not the call succeeded.
                    reply.recycle();
                    data2.recycle();
                }
                return _result;
            }

            @Override
            public String fetchValueFor(String key) throws RemoteException {
                Parcel data2 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    byte[] tt6 = new byte[]{};
                    byte[] xorKey6 = new byte[]{(byte) 0x26, (byte) 0x16};
                    for (int i = 0, j = 0; i < tt6.length; i++, j++) {
                        if (j >= xorKey6.length) j = 0;
                        tt6[i] ^= xorKey6[j];
                    }
                    String er6 = new String(tt6, StandardCharsets.UTF_8);

                    // The write order is token, then key, and the receiving side has to read them
                    // in the same order.
                    data2.writeInterfaceToken(decodeDescriptor(er6, 0x78));

                    data2.writeString(key);
                    // Code 2 selects this call on the receiving side.
                    if (!mRemote.transact(2, data2, reply, 0)) {
                        int flags = Stub.DEFAULT_FLAGS;
                    }
                    reply.readException();
                    // The string is read after the status header has been consumed.
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data2.recycle();
                }
                return _result;

            }

            @Override
            public String queryWithKey(String key) throws RemoteException {
                Parcel data2 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    byte[] tt6 = {};
                    byte[] xorKey6 = new byte[]{ 0x64, (byte) 0xfb };
                    for (int i = 0, j = 0; i < tt6.length; i++,j++) {
                        if(j >= xorKey6.length) j = 0;
                        tt6[i] ^= xorKey6[j];
                    }
                    String er6 = new String(tt6, StandardCharsets.UTF_8);

                    // Same layout as fetchValueFor, but with salt 0x5E and code 3.
                    data2.writeInterfaceToken(decodeDescriptor(er6, 0x5e));

                    data2.writeString(key);
                    if (!mRemote.transact(3, data2, reply, 0)) {
                        int flags = Stub.DEFAULT_FLAGS;
                    }
                    reply.readException();
                    // Returns the single string the remote side wrote after its status.
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data2.recycle();
                }
                return _result;
            }


            /**
             * The binder is stored unchecked; with a null binder, every call throws
             * NullPointerException at transact.
             */
            public Proxy2(IBinder remote) {
                mRemote = remote;
            }


            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
