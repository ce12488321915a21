/*
 * Declares a Binder interface with four remote calls and a client-side proxy that turns each call
 * into a Parcel transaction. Each proxy method follows the same steps. It obtains a request Parcel
 * and a reply Parcel, writes an interface token produced by decodeToken, and writes any string
 * argument. It then calls transact on the held IBinder with that method's code, lets readException
 * rethrow a remote failure, and reads the typed result. decodeString and decodeToken share one
 * scheme: hex character pairs become bytes, then a chained XOR keyed by a seed.
 */
package app.aidl.service;

import java.nio.charset.StandardCharsets;

public interface ServiceInterface extends android.os.IInterface
{
    public String fetchInfo() throws android.os.RemoteException;
    public String fetchInfoFor(String input) throws android.os.RemoteException;

    public boolean isEnabled() throws android.os.RemoteException;

    public String queryString(String input) throws android.os.RemoteException;

    /**
     * Binder base that holds the transaction codes and the nested proxy; it is abstract, so a
     * concrete service must supply the four methods.
     */
    public abstract static class Stub extends android.os.Binder implements ServiceInterface {
        /**
         * Transaction codes are not sequential (1, 4, 3, 5) and code 2 is not used here; the
         * caller and the receiving side must agree on each number per method.
         */
        private static final int TRANSACTION_fetchInfo = 1;

        private static final int TRANSACTION_fetchInfoFor = 4;

        private static final int TRANSACTION_isEnabled = 3;

        private static final int TRANSACTION_queryString = 5;

        public static final int DESCRIPTOR_CODE;

        static {
            DESCRIPTOR_CODE = 0;
            // Runs once when the class loads and discards the result; decodeString catches its own
            // exceptions and only prints them, so a failure here cannot stop class initialization.
            decodeString(xor(new byte[]{}, new byte[]{45, -95}), 42);
        }

        // XOR-decodes the first count bytes of data with a repeating key into a UTF-8 string.
        private static String xor(byte[] data, byte[] key, int count) {
            // The key index wraps to 0, so the key repeats: with a 2-byte key, data bytes 0, 1, 2,
            // 3 use key bytes 0, 1, 0, 1.
            for (int i = 0, k = 0; i < count; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                // The array is changed in place, so the caller's array holds the decoded bytes
                // afterwards.
                data[i] ^= key[k];
            }
            return new String(data, StandardCharsets.UTF_8);
        }

        private static String xor(byte[] data, byte[] key) {
            return xor(data, key, data.length);
        }

        /**
         * Each pair of characters is looked up in two 16-character alphabets to form a high and
         * low nibble, and a trailing odd character is ignored. Then out[0] is XORed with 0x54 and
         * every later byte with the previous decoded byte and seed ^ 0x47. For seed 42, mask =
         * 0x2A ^ 0x47 = 0x6D; if out[0] ends as 0x10 and raw out[1] is 0x05, out[1] becomes 0x10 ^
         * 0x05 ^ 0x6D = 0x78.
         */
        public static String decodeString(String value, int seed) {
            try {
                int length = value.length() / 2;
                char[] chars = value.toCharArray();
                byte[] out = new byte[length];
                for (int i = 0; i < length; i++) {
                    int pos = i * 2;
                    int high = xor(new byte[]{}, new byte[]{67, -74}, 16).indexOf(chars[pos]) << 4;
                    String lowDigits = xor(new byte[]{}, new byte[]{101, 91}, 16);
                    pos++;
                    // A character missing from an alphabet makes indexOf return -1, which sets the
                    // high bits instead of throwing: a bad low digit gives 0xFF, and a bad high
                    // digit gives 0xF0 OR the low nibble.
                    out[i] = (byte) (high | lowDigits.indexOf(chars[pos]));
                }
                byte mask = (byte) (seed ^ 0x47);
                // With an empty or one-character input, length is 0, so this index throws and the
                // catch returns "".
                out[0] ^= 0x54;
                byte last = out[0];
                for (int i = 1; i < length; i++) {
                    // Each byte depends on the already-decoded previous byte, so decoding must run
                    // left to right.
                    out[i] = (byte) (last ^ out[i] ^ mask);
                    last = out[i];
                }
                String charsetName = xor(new byte[]{}, new byte[]{92, 117}, 5);
                // A charset name that the runtime does not know throws
                // UnsupportedEncodingException, which also ends in "".
                return new String(out, charsetName);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        public static class Proxy2 implements ServiceInterface {
            public android.os.IBinder remote;

            public Proxy2(android.os.IBinder obj) {
                remote = obj;
            }

            public android.os.IBinder asBinder() {
                return remote;
            }

            public String fetchInfo() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                String result;
                try {
                    // The interface token goes first so the receiver can check it before reading
                    // any arguments.
                    data.writeInterfaceToken(decodeToken(xor(new byte[]{}, new byte[]{124, -36}), 86));
                    // Flags 0 makes a synchronous call that waits for the reply Parcel to be
                    // filled.
                    boolean ok = remote.transact(TRANSACTION_fetchInfo, data, reply, 0);
                    if (!ok) {
                        int unused = DESCRIPTOR_CODE;
                    }
                    // Must run before reading the result, so an exception the remote side wrote
                    // into the reply is rethrown here instead of being misread as data.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
            @Override public boolean isEnabled() throws android.os.RemoteException
            {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    byte[] token = {
                        -59, -67, -63, -75, -63, -69, -59, -70, -60, -67,
                        -63, -17, -64, -75, -59, -66, -59, -24, -63, -72,
                        -64, -70, -64, -17, -63, -24, -63, -65, -63, -75,
                        -63, -76, -64, -66, -64, -65, -64, -66, -63, -67,
                        -64, -17, -63, -24, -63, -65, -59, -21, -57, -66,
                        -63, -76, -61, -72, -64, -70, -64, -17, -63, -24,
                        -63, -65, -63, -75, -63, -76, -61, -76, -61, -66,
                        -64, -24, -64, -72, -64, -66, -64, -67, -63, -66,
                        -63, -69, -63, -65
                    };
                    data.writeInterfaceToken(decodeToken(xor(token, new byte[]{-15, -115}), 92));
                    boolean ok = remote.transact(TRANSACTION_isEnabled, data, reply, 0);
                    if (!ok) {
                        int unused = DESCRIPTOR_CODE;
                    }
                    reply.readException();
                    // The boolean travels as an int, and any nonzero value means true.
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
            @Override public String fetchInfoFor(String input) throws android.os.RemoteException
            {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(decodeToken(xor(new byte[]{}, new byte[]{-83, 48}), 80));
                    // The argument is written after the token; the reader must consume fields in
                    // this same order.
                    data.writeString(input);
                    boolean ok = remote.transact(TRANSACTION_fetchInfoFor, data, reply, 0);
                    if (!ok) {
                        int unused = DESCRIPTOR_CODE;
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override public String queryString(String content) throws android.os.RemoteException
            {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(decodeToken(xor(new byte[]{}, new byte[]{88, 96}), 49));
                    data.writeString(content);
                    boolean ok = remote.transact(TRANSACTION_queryString, data, reply, 0);
                    if (!ok) {
                        int unused = DESCRIPTOR_CODE;
                    }
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Same decoding as decodeString, but with different alphabets, a first-byte constant
             * of 0x23 and mask seed ^ 0x58; for seed 86, the mask is 0x56 ^ 0x58 = 0x0E.
             */
            public static String decodeToken(String value, int seed) {
                try {
                    int length = value.length() / 2;
                    char[] chars = value.toCharArray();
                    byte[] out = new byte[length];
                    for (int i = 0; i < length; i++) {
                        int pos = i * 2;
                        int high = xor(new byte[]{}, new byte[]{-74, -40}, 16).indexOf(chars[pos]) << 4;
                        String lowDigits = xor(new byte[]{}, new byte[]{92, -15}, 16);
                        pos++;
                        out[i] = (byte) (high | lowDigits.indexOf(chars[pos]));
                    }
                    byte mask = (byte) (seed ^ 0x58);
                    out[0] ^= 0x23;
                    byte last = out[0];
                    for (int i = 1; i < length; i++) {
                        out[i] = (byte) (last ^ out[i] ^ mask);
                        last = out[i];
                    }
                    String charsetName = xor(new byte[]{}, new byte[]{-128, 42}, 5);
                    return new String(out, charsetName);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }
    }
}
