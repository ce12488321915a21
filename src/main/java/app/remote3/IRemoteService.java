/*
 * Binder interface with four calls: a service name, a version, an enabled flag and a token. Proxy2
 * is the client side. Each of its calls obtains two Parcels, writes an interface token, sends a
 * transaction with its own code, rethrows any remote exception, reads the reply and recycles both
 * parcels. Each token string is built in two steps: an XOR of a byte array against a repeating
 * two-byte key, then value(...), which turns pairs of characters into bytes and undoes a chained
 * XOR. RemoteServiceStub holds VERSION and a decode routine that follows the same scheme with its
 * own constants.
 */
package app.remote3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public interface IRemoteService extends IInterface {

    String getServiceName() throws RemoteException;

    String getVersion() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    String getToken() throws RemoteException;

    /**
     * Abstract Binder base; any concrete subclass must supply the four interface calls.
     */
    abstract class RemoteServiceStub extends Binder implements IRemoteService {
        /**
         * Assigned 0 in the static initializer before decode runs. It keeps that value even if
         * decode fails, because decode catches its own exceptions and returns an empty string.
         */
        public static final int VERSION;

        static {
            VERSION = 0;
            byte[] encoded = {};
            byte[] key = {-122, -80};
            int length = encoded.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            // k steps 0, 1, 0, 1 over the two-byte key, so even positions are XORed with the first
            // key byte and odd positions with the second.
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Seed 13 gives decode a mask of 13 ^ 0x41 = 76.
            decode(new String(encoded, charset), 13);
        }

        /**
         * Reverses a two-step encoding. First, each pair of input characters becomes one byte: the
         * first character gives the high four bits and the second the low four, each by its
         * position in a 16-character alphabet built from XORed bytes. Second, the chained XOR over
         * the bytes is undone. Input of odd length loses its last character. Any exception,
         * including empty input reaching out[0], gives an empty string.
         */
        public static String decode(String encrypt, int seed) {
            try {
                int len = encrypt.length() / 2;
                char[] chars = encrypt.toCharArray();
                byte[] out = new byte[len];
                for (int i = 0; i < len; i++) {
                    int charIndex = i * 2;
                    byte[] highDigits = {};
                    byte[] highKey = {107, 2};
                    int highKeyIndex = 0;
                    int highPos = 0;
                    // The alphabet is rebuilt with the same cycling XOR on each pass of the outer
                    // loop, and this loop runs over exactly 16 positions.
                    while (highPos < 16) {
                        if (highKeyIndex >= 2) {
                            highKeyIndex = 0;
                        }
                        highDigits[highPos] ^= highKey[highKeyIndex];
                        highPos++;
                        highKeyIndex++;
                    }
                    Charset highCharset = StandardCharsets.UTF_8;
                    // indexOf gives the character's position in the alphabet, and shifting left by
                    // 4 moves it into the high nibble: position 10 gives 160. A character not in
                    // the alphabet gives -1, which shifts to -16.
                    int high = new String(highDigits, highCharset).indexOf(chars[charIndex]) << 4;
                    byte[] lowDigits = {};
                    byte[] lowKey = {119, -37};
                    int lowPos = 0;
                    int lowKeyIndex = 0;
                    while (lowPos < 16) {
                        if (lowKeyIndex >= 2) {
                            lowKeyIndex = 0;
                        }
                        lowDigits[lowPos] ^= lowKey[lowKeyIndex];
                        lowPos++;
                        lowKeyIndex++;
                    }
                    Charset lowCharset = StandardCharsets.UTF_8;
                    String lowAlphabet = new String(lowDigits, lowCharset);
                    charIndex++;
                    // OR joins the two nibbles: positions 10 and 3 give 160 | 3 = 163, stored as
                    // the byte -93. A low character not in its alphabet gives -1, and -1 ORed with
                    // any value stays -1, so that byte becomes -1.
                    out[i] = (byte) (lowAlphabet.indexOf(chars[charIndex]) | high);
                }
                byte mask = (byte) (seed ^ 0x41);
                // Only a fixed 0x20 is removed from the first byte. Every later byte is XORed with
                // the previous decoded byte and the mask, so the bytes must be decoded strictly
                // left to right.
                out[0] ^= 0x20;
                byte previous = out[0];
                for (int i = 1; i < len; i++) {
                    // Example with mask 76 (0x4C), previous 0x10 and stored 0x30: 0x10 ^ 0x30 ^
                    // 0x4C = 0x6C, and 0x6C then becomes the previous byte for the next step.
                    out[i] = (byte) (previous ^ out[i] ^ mask);
                    previous = out[i];
                }
                byte[] charsetName = {};
                byte[] charsetKey = {-11, 6};
                int namePos = 0;
                int nameKeyIndex = 0;
                while (namePos < 5) {
                    if (nameKeyIndex >= 2) {
                        nameKeyIndex = 0;
                    }
                    charsetName[namePos] ^= charsetKey[nameKeyIndex];
                    namePos++;
                    nameKeyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The charset name comes from five XORed bytes and is looked up by name. An
                // unknown name throws UnsupportedEncodingException, which the catch turns into an
                // empty string.
                String encoding = new String(charsetName, charset);
                return new String(out, encoding);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * Client-side implementation that forwards each interface call as a transaction on the
         * wrapped binder.
         */
        public static class Proxy2 implements IRemoteService {

            /**
             * Follows the same pair-to-byte and chained-XOR scheme as decode. It differs only in
             * its constants: other alphabet keys, 0x77 removed from the first byte, and a mask of
             * seed ^ 0x50.
             */
            public static String value(String encrypt, int seed) {
                try {
                    int len = encrypt.length() / 2;
                    char[] chars = encrypt.toCharArray();
                    byte[] out = new byte[len];
                    for (int i = 0; i < len; i++) {
                        int charIndex = i * 2;
                        byte[] highDigits = {};
                        byte[] highKey = {-120, 12};
                        int highPos = 0;
                        int highKeyIndex = 0;
                        while (highPos < 16) {
                            if (highKeyIndex >= 2) {
                                highKeyIndex = 0;
                            }
                            highDigits[highPos] ^= highKey[highKeyIndex];
                            highPos++;
                            highKeyIndex++;
                        }
                        Charset highCharset = StandardCharsets.UTF_8;
                        int high = new String(highDigits, highCharset).indexOf(chars[charIndex]) << 4;
                        byte[] lowDigits = {};
                        byte[] lowKey = {-30, 126};
                        int lowPos = 0;
                        int lowKeyIndex = 0;
                        while (lowPos < 16) {
                            if (lowKeyIndex >= 2) {
                                lowKeyIndex = 0;
                            }
                            lowDigits[lowPos] ^= lowKey[lowKeyIndex];
                            lowPos++;
                            lowKeyIndex++;
                        }
                        Charset lowCharset = StandardCharsets.UTF_8;
                        String lowAlphabet = new String(lowDigits, lowCharset);
                        charIndex++;
                        out[i] = (byte) (high | lowAlphabet.indexOf(chars[charIndex]));
                    }
                    // The seeds used by the calls below give masks of 102 ^ 0x50 = 54, 116 ^ 0x50
                    // = 36 and 120 ^ 0x50 = 40.
                    final byte mask = (byte) (seed ^ 0x50);
                    out[0] ^= 0x77;
                    byte previous = out[0];
                    for (int i = 1; i < len; i++) {
                        out[i] = (byte) (previous ^ out[i] ^ mask);
                        previous = out[i];
                    }
                    byte[] charsetName = {};
                    byte[] charsetKey = {-57, 24};
                    int namePos = 0;
                    int nameKeyIndex = 0;
                    while (namePos < 5) {
                        if (nameKeyIndex >= 2) {
                            nameKeyIndex = 0;
                        }
                        charsetName[namePos] ^= charsetKey[nameKeyIndex];
                        namePos++;
                        nameKeyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String encoding = new String(charsetName, charset);
                    return new String(out, encoding);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            /**
             * Binder that every transaction is sent through; asBinder returns this same object.
             */
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Uses transaction code 4 and builds its interface token through value with seed 102.
             * The reply is read as a string.
             */
            @Override
            public String getServiceName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    byte[] encoded = {};
                    byte[] key = {-71, 87};
                    int length = encoded.length;
                    int keyLength = key.length;
                    int i = 0;
                    int k = 0;
                    while (i < length) {
                        if (k >= keyLength) {
                            k = 0;
                        }
                        encoded[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    data.writeInterfaceToken(value(new String(encoded, charset), 102));
                    // Flags 0 make this a normal two-way call that blocks until the remote side
                    // has written its reply.
                    if (!remote.transact(4, data, reply, 0)) {
                        int version = RemoteServiceStub.VERSION;
                    }
                    // readException throws if the remote side wrote an exception into the reply,
                    // so the string is read only from a successful reply.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Same sequence as getServiceName, but with transaction code 5 and seed 116.
             */
            @Override
            public String getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    byte[] encoded = {};
                    byte[] key = {-23, 111};
                    int length = encoded.length;
                    int keyLength = key.length;
                    int i = 0;
                    int k = 0;
                    while (i < length) {
                        if (k >= keyLength) {
                            k = 0;
                        }
                        encoded[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    data.writeInterfaceToken(value(new String(encoded, charset), 116));
                    if (!remote.transact(5, data, reply, 0)) {
                        int version = RemoteServiceStub.VERSION;
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Uses transaction code 1 and seed 120. Any nonzero int in the reply maps to true, and
             * 0 maps to false.
             */
            @Override
            public boolean isEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    byte[] encoded = {
                            101, 28, 102, 28, 102, 73, 98, 74, 98, 28,
                            103, 78, 103, 27, 98, 16, 98, 73, 102, 76,
                            102, 27, 98, 28, 96, 74, 101, 30, 103, 73,
                            100, 24, 100, 29, 100, 29, 100, 78, 103, 26,
                            103, 17, 103, 78, 103, 75, 102, 78, 102, 73,
                            102, 77
                    };
                    // The array above is XORed in place with 84 and 40 taken in turn, then read as
                    // UTF-8 before it goes through value.
                    byte[] key = {84, 40};
                    int length = encoded.length;
                    int keyLength = key.length;
                    int i = 0;
                    int k = 0;
                    while (i < length) {
                        if (k >= keyLength) {
                            k = 0;
                        }
                        encoded[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    data.writeInterfaceToken(value(new String(encoded, charset), 120));
                    if (!remote.transact(1, data, reply, 0)) {
                        int version = RemoteServiceStub.VERSION;
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Uses transaction code 3 and seed 116, as getVersion does, but with its own XOR key
             * for the token bytes.
             */
            @Override
            public String getToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    byte[] encoded = {};
                    byte[] key = {89, 57};
                    int length = encoded.length;
                    int keyLength = key.length;
                    int i = 0;
                    int k = 0;
                    while (i < length) {
                        if (k >= keyLength) {
                            k = 0;
                        }
                        encoded[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    data.writeInterfaceToken(value(new String(encoded, charset), 116));
                    if (!remote.transact(3, data, reply, 0)) {
                        int version = RemoteServiceStub.VERSION;
                    }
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
