/*
 * Declares a Binder interface with three string queries, plus a stub base class and a client proxy
 * nested inside it. The proxy turns each query into a Parcel transaction. It writes an interface
 * token, built by the XOR loops and then decode, followed by the single string argument. It sends
 * this over the held IBinder with a per-method code of 2, 3 or 4, then reads any remote exception
 * before the reply string. Both Parcels are obtained per call and recycled in a finally block, so
 * they are released even when transact or readException throws.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.nio.charset.StandardCharsets;

public interface IRemoteService extends IInterface {
    /**
     * The proxy sends this call with transaction code 2, writing the argument as the only string
     * after the interface token.
     */
    String queryStatus(String orderNo) throws RemoteException;

    /**
     * The proxy sends this call with transaction code 3.
     */
    String queryVersion(String deviceSn) throws RemoteException;

    /**
     * The proxy sends this call with transaction code 4.
     */
    String queryToken(String deviceSn) throws RemoteException;

    /**
     * In this body it holds DEFAULT_CODE and a static decode helper and nests the proxy; it stays
     * abstract because it leaves the interface methods unimplemented.
     */
    abstract class RemoteServiceStub extends Binder implements IRemoteService {

        /**
         * A blank static final, so it must be assigned exactly once, which the static initializer
         * below does.
         */
        public static final int DEFAULT_CODE;


        static {
            DEFAULT_CODE = 0;
            byte[] data = {};
            byte[] key = {-3, 25};
            // Repeating-key XOR: keyPos wraps to 0 after the last key byte, so byte pos is XORed
            // with key[pos % key.length]; with a 2-byte key, bytes 0, 2 and 4 use key[0] and bytes
            // 1, 3 and 5 use key[1].
            for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
                if (keyPos >= key.length)
                    keyPos = 0;
                data[pos] ^= key[keyPos];
            }
            decode(new String(data, StandardCharsets.UTF_8), 84);
        }

        // Turns two characters per byte into bytes, then undoes a chained XOR mask.
        public static String decode(String encoded, int seed) {
            try {
                // Each output byte consumes two input characters, so an odd trailing character is
                // ignored; a 7-character input yields 3 bytes.
                int length = encoded.length() / 2;
                char[] chars = encoded.toCharArray();
                byte[] out = new byte[length];
                for (int idx = 0; idx < length; idx++) {
                    int charPos = idx * 2;
                    byte[] highAlphabet = {};
                    byte[] highKey = {68, -76};
                    for (int pos = 0, keyPos = 0; pos < 16; pos++, keyPos++) {
                        if (keyPos >= 2)
                            keyPos = 0;
                        highAlphabet[pos] ^= highKey[keyPos];
                    }
                    // The character's index in a 16-character alphabet gives a nibble value from 0
                    // to 15, shifted into the high four bits; a character not in the alphabet
                    // gives -1, which shifts to a negative int.
                    int high = new String(highAlphabet, StandardCharsets.UTF_8).indexOf(chars[charPos]) << 4;
                    byte[] lowAlphabet = {};
                    byte[] lowKey = {23, 74};
                    for (int pos = 0, keyPos = 0; pos < 16; pos++, keyPos++) {
                        if (keyPos >= 2)
                            keyPos = 0;
                        lowAlphabet[pos] ^= lowKey[keyPos];
                    }
                    String low = new String(lowAlphabet, StandardCharsets.UTF_8);
                    charPos++;
                    // The second character's index in a separate alphabet fills the low nibble;
                    // high index 3 and low index 10 give 0x30 | 0x0A = 0x3A.
                    out[idx] = (byte) (low.indexOf(chars[charPos]) | high);
                }
                byte mask = (byte) (seed ^ 0x3b);
                // Only the first byte gets this fixed XOR; it then seeds the chain below.
                out[0] ^= 0x1c;
                byte prev = out[0];
                // Chained unmasking: each byte is XORed with the already-unmasked previous byte
                // and the mask, so bytes must be processed in order; prev 0x41, stored 0x10 and
                // mask 0x05 give 0x41 ^ 0x10 ^ 0x05 = 0x54.
                for (int idx = 1; idx < length; idx++) {
                    out[idx] = (byte) (prev ^ out[idx] ^ mask);
                    prev = out[idx];
                }
                byte[] charsetName = {};
                byte[] charsetKey = {11, -54};
                for (int pos = 0, keyPos = 0; pos < 5; pos++, keyPos++) {
                    if (keyPos >= 2)
                        keyPos = 0;
                    charsetName[pos] ^= charsetKey[keyPos];
                }
                // The charset name is itself unmasked from five bytes before being passed to the
                // String constructor.
                return new String(out, new String(charsetName, StandardCharsets.UTF_8));
            } catch (Exception e) {
                // Any failure, such as an unknown charset name or an index error, is printed and
                // turned into an empty result instead of being thrown.
                e.printStackTrace();
                return "";
            }
        }

        /**
         * Client side: wraps an IBinder and turns each interface call into a transact on it.
         */
        public static class RemoteServiceProxy implements IRemoteService {

            /**
             * Public and mutable; asBinder hands it back as is.
             */
            public IBinder remote;

            public RemoteServiceProxy(IBinder b) {
                this.remote = b;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            // Turns two characters per byte into bytes, then undoes a chained XOR mask.
            public static String decode(String encoded, int seed) {
                try {
                    // Same steps as RemoteServiceStub.decode, but with its own key bytes and
                    // constants, so results depend on which class's decode is called.
                    int length = encoded.length() / 2;
                    char[] chars = encoded.toCharArray();
                    byte[] out = new byte[length];
                    for (int idx = 0; idx < length; idx++) {
                        int charPos = idx * 2;
                        byte[] highAlphabet = {};
                        byte[] highKey = {98, -112};
                        for (int pos = 0, keyPos = 0; pos < 16; pos++, keyPos++) {
                            if (keyPos >= 2)
                                keyPos = 0;
                            highAlphabet[pos] ^= highKey[keyPos];
                        }
                        int high = new String(highAlphabet, StandardCharsets.UTF_8).indexOf(chars[charPos]) << 4;
                        byte[] lowAlphabet = {};
                        byte[] lowKey = {-54, 81};
                        for (int pos = 0, keyPos = 0; pos < 16; pos++, keyPos++) {
                            if (keyPos >= 2)
                                keyPos = 0;
                            lowAlphabet[pos] ^= lowKey[keyPos];
                        }
                        String low = new String(lowAlphabet, StandardCharsets.UTF_8);
                        charPos++;
                        out[idx] = (byte) (high | low.indexOf(chars[charPos]));
                    }
                    byte mask = (byte) (seed ^ 0xe);
                    out[0] ^= 0x50;
                    byte prev = out[0];
                    for (int idx = 1; idx < length; idx++) {
                        out[idx] = (byte) (prev ^ out[idx] ^ mask);
                        prev = out[idx];
                    }
                    byte[] charsetName = {};
                    byte[] charsetKey = {-33, -40};
                    for (int pos = 0, keyPos = 0; pos < 5; pos++, keyPos++) {
                        if (keyPos >= 2)
                            keyPos = 0;
                        charsetName[pos] ^= charsetKey[keyPos];
                    }
                    return new String(out, new String(charsetName, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public String queryStatus(String orderNo) throws RemoteException {
                // Pooled Parcels must be recycled once each; the finally block does this for both
                // on every path.
                Parcel req = Parcel.obtain();
                Parcel resp = Parcel.obtain();
                String res = "";
                try {
                    byte[] data = {};
                    byte[] key = {38, -70};
                    for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
                        if (keyPos >= key.length)
                            keyPos = 0;
                        data[pos] ^= key[keyPos];
                    }
                    // The token goes first so the receiving side can check it before it reads the
                    // argument.
                    req.writeInterfaceToken(decode(new String(data, StandardCharsets.UTF_8), 126));
                    req.writeString(orderNo);
                    // Code 2 selects this method on the receiving side; flags 0 make a blocking
                    // two-way call that fills resp.
                    boolean status = remote.transact(2, req, resp, 0);

                    if(!status) {
                        int defaultCode = RemoteServiceStub.DEFAULT_CODE;
                    }

                    // The reply starts with an exception header, so this must come before
                    // readString; it rethrows a remote exception here.
                    resp.readException();
                    res = resp.readString();
                } finally {
                    resp.recycle();
                    req.recycle();
                }

                return res;
            }

            @Override
            public String queryVersion(String deviceSn) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel resp = Parcel.obtain();
                String res = "";
                try {
                    byte[] data = {};
                    byte[] key = {49, -4};
                    for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
                        if (keyPos >= key.length)
                            keyPos = 0;
                        data[pos] ^= key[keyPos];
                    }
                    // Same sequence as queryStatus, with a different seed for the token.
                    req.writeInterfaceToken(decode(new String(data, StandardCharsets.UTF_8), 47));
                    req.writeString(deviceSn);
                    // Code 3 selects this method on the receiving side.
                    boolean status = remote.transact(3, req, resp, 0);

                    if(!status) {
                        int defaultCode = RemoteServiceStub.DEFAULT_CODE;
                    }

                    resp.readException();
                    res = resp.readString();
                } finally {
                    resp.recycle();
                    req.recycle();
                }

                return res;
            }

            @Override
            public String queryToken(String deviceSn) throws RemoteException {
                Parcel req = Parcel.obtain();
                Parcel resp = Parcel.obtain();
                String res = "";
                try {
                    byte[] data = {};
                    byte[] key = {113, -120};
                    for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
                        if (keyPos >= key.length)
                            keyPos = 0;
                        data[pos] ^= key[keyPos];
                    }
                    req.writeInterfaceToken(decode(new String(data, StandardCharsets.UTF_8), 102));
                    req.writeString(deviceSn);
                    // Code 4 selects this method, following the same sequence as queryStatus.
                    boolean status = remote.transact(4, req, resp, 0);

                    if(!status) {
                        int defaultCode = RemoteServiceStub.DEFAULT_CODE;
                    }

                    resp.readException();
                    res = resp.readString();
                } finally {
                    resp.recycle();
                    req.recycle();
                }

                return res;
            }

        }

    }

}
