/*
 * Declares a binder interface with three remote queries (a version string, an enabled flag and a
 * device identifier), a Stub base class and a Proxy2 client that sends each query over an IBinder.
 * Each Proxy2 call follows the same path. It obtains two Parcels and writes an interface token,
 * built by XOR-ing a byte array with a two-byte repeating key and passing the result through
 * decodeDescriptor. It then transacts with a fixed code, reads the exception status and then the
 * result. Stub.decode and Proxy2.decodeDescriptor share one scheme: they turn character pairs into
 * bytes, unchain those bytes with a seed-derived mask and build a String using a charset name
 * decoded the same XOR way.
 */
package app.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.nio.charset.StandardCharsets;

public interface IRemoteService extends IInterface {

    String getVersion() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    String getDeviceId() throws RemoteException;

    /**
     * Holds the shared CODE_NONE value and the decode helper; its static initializer runs once, at
     * the latest when a Proxy2 method first reads Stub.CODE_NONE.
     */
    abstract class Stub extends Binder implements IRemoteService {

        /**
         * A blank final assigned in the static block is not a compile-time constant, so reading it
         * from Proxy2 forces Stub's static initializer to run.
         */
        public static final int CODE_NONE;

        static {
            CODE_NONE = 0;
            byte[] encoded = {};
            byte[] key = {85, -60};
            // Repeating-key XOR: k cycles 0, 1, 0, 1, so byte i is XOR-ed with key[i % 2].
            for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                encoded[i] ^= key[k];
            }
            // Runs decode once at class load with seed 104; decode catches every Exception itself,
            // so nothing it throws can make class initialization fail.
            decode(new String(encoded, StandardCharsets.UTF_8), 104);
        }

        /**
         * Reads input as pairs of characters: the first character's index in one 16-character
         * alphabet gives the high nibble and the second character's index in another gives the low
         * nibble. For example, indexes 3 and 10 give byte 0x3A. Any exception is printed and the
         * method returns an empty string.
         */
        public static String decode(String input, int seed) {
            try {
                // An odd trailing character is ignored; for example, a length of 7 yields 3 bytes.
                int len = input.length() / 2;
                char[] chars = input.toCharArray();
                byte[] bytes = new byte[len];
                for (int i = 0; i < len; i++) {
                    int j = i * 2;
                    byte[] highAlphabet = {};
                    byte[] highKey = {66, 86};
                    for (int n = 0, k = 0; n < 16; n++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        highAlphabet[n] ^= highKey[k];
                    }
                    // indexOf gives the nibble value and the shift by 4 places it in bits 4 to 7.
                    int high = new String(highAlphabet, StandardCharsets.UTF_8).indexOf(chars[j]) << 4;
                    byte[] lowAlphabet = {};
                    byte[] lowKey = {48, 85};
                    for (int n = 0, k = 0; n < 16; n++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        lowAlphabet[n] ^= lowKey[k];
                    }
                    String low = new String(lowAlphabet, StandardCharsets.UTF_8);
                    j++;
                    // j now points at the pair's second character, whose index fills bits 0 to 3.
                    bytes[i] = (byte) (low.indexOf(chars[j]) | high);
                }
                // Each byte is chained with the previous decoded byte and the seed
                byte mask = (byte) (seed ^ 0xd);
                // The first byte has no predecessor, so it only gets a fixed XOR. Empty input
                // makes this index throw, which the catch turns into an empty string. For seed 104
                // the mask is 0x68 ^ 0x0D = 0x65.
                bytes[0] ^= 0x35;
                byte previous = bytes[0];
                // Each byte depends on the already decoded previous byte, so this must run in
                // index order; with len 1 the loop does not run.
                for (int i = 1; i < len; i++) {
                    bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
                    previous = bytes[i];
                }
                byte[] charsetName = {};
                byte[] charsetKey = {-27, 75};
                // The five-byte charset name is decoded with the same two-byte repeating XOR.
                for (int n = 0, k = 0; n < 5; n++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    charsetName[n] ^= charsetKey[k];
                }
                // An unknown charset name makes this constructor throw, and the catch then returns
                // an empty string.
                return new String(bytes, new String(charsetName, StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * Wraps a remote IBinder and maps each call to a single transact with its own code: 1 for
         * isEnabled, 3 for getVersion and 4 for getDeviceId.
         */
        public static class Proxy2 implements IRemoteService {

            /**
             * Set once by the constructor and returned as-is by asBinder.
             */
            public IBinder remote;

            /**
             * Uses the same pair-to-nibble and chaining scheme as Stub.decode, but with its own
             * alphabet keys, a first-byte constant of 0x18 and a mask of seed ^ 0x5d. Callers pass
             * seeds 60, 96 and 88.
             */
            public static String decodeDescriptor(String input, int seed) {
                try {
                    int len = input.length() / 2;
                    char[] chars = input.toCharArray();
                    byte[] bytes = new byte[len];
                    for (int i = 0; i < len; i++) {
                        int j = i * 2;
                        byte[] highAlphabet = {};
                        byte[] highKey = {4, -20};
                        for (int n = 0, k = 0; n < 16; n++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            highAlphabet[n] ^= highKey[k];
                        }
                        int high = new String(highAlphabet, StandardCharsets.UTF_8).indexOf(chars[j]) << 4;
                        byte[] lowAlphabet = {};
                        byte[] lowKey = {-97, 95};
                        for (int n = 0, k = 0; n < 16; n++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            lowAlphabet[n] ^= lowKey[k];
                        }
                        String low = new String(lowAlphabet, StandardCharsets.UTF_8);
                        j++;
                        bytes[i] = (byte) (low.indexOf(chars[j]) | high);
                    }
                    // Each byte is chained with the previous decoded byte and the seed
                    byte mask = (byte) (seed ^ 0x5d);
                    bytes[0] ^= 0x18;
                    byte previous = bytes[0];
                    for (int i = 1; i < len; i++) {
                        bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
                        previous = bytes[i];
                    }
                    byte[] charsetName = {};
                    byte[] charsetKey = {-10, -59};
                    for (int n = 0, k = 0; n < 5; n++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        charsetName[n] ^= charsetKey[k];
                    }
                    return new String(bytes, new String(charsetName, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getVersion() throws RemoteException {
                // Both parcels come from the pool and are returned in finally, reply first, even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    byte[] descriptor = {};
                    byte[] key = {-23, 23};
                    for (int i = 0, k = 0; i < descriptor.length; i++, k++) {
                        if (k >= key.length) {
                            k = 0;
                        }
                        descriptor[i] ^= key[k];
                    }
                    // The token goes at the head of the request, where the receiving side of a
                    // standard AIDL stub checks it before reading arguments.
                    _data.writeInterfaceToken(decodeDescriptor(new String(descriptor, StandardCharsets.UTF_8), 60));
                    // When transact returns false, this branch only reads Stub.CODE_NONE into a
                    // local, and execution still goes on to read the reply.
                    if (!this.remote.transact(3, _data, _reply, 0)) {
                        int code = Stub.CODE_NONE;
                    }
                    // Rethrows any exception the remote side wrote into the reply; the payload
                    // follows that status.
                    _reply.readException();
                    return _reply.readString();

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Unlike the other two calls, this token starts from a non-empty array, is
                    // XOR-ed with key {89, -10} and is then decoded with seed 96, giving mask 0x60
                    // ^ 0x5d = 0x3d.
                    byte[] descriptor = {110, -108, 106, -57, 106, -112, 110, -109, 110, -60, 106, -60, 106, -63, 107, -108, 107, -58, 106, -108, 106, -58, 110, -63, 110, -58, 107, -107, 107, -105, 106, -49, 107, -50, 107, -64, 107, -58, 111, -57, 108, -105, 104, -58, 107, -105, 104, -110, 104, -108, 106, -50, 106, -110, 107, -57, 106, -50, 106, -57, 107, -105};
                    byte[] key = {89, -10};
                    for (int i = 0, k = 0; i < descriptor.length; i++, k++) {
                        if (k >= key.length) {
                            k = 0;
                        }
                        descriptor[i] ^= key[k];
                    }
                    _data.writeInterfaceToken(decodeDescriptor(new String(descriptor, StandardCharsets.UTF_8), 96));
                    if (!this.remote.transact(1, _data, _reply, 0)) {
                        int code = Stub.CODE_NONE;
                    }
                    _reply.readException();
                    // The flag arrives as an int, and any non-zero value reads as true.
                    return 0 != _reply.readInt();

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getDeviceId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    byte[] descriptor = {};
                    byte[] key = {-99, -58};
                    for (int i = 0, k = 0; i < descriptor.length; i++, k++) {
                        if (k >= key.length) {
                            k = 0;
                        }
                        descriptor[i] ^= key[k];
                    }
                    // With seed 88 the decodeDescriptor mask is 0x58 ^ 0x5d = 0x05.
                    _data.writeInterfaceToken(decodeDescriptor(new String(descriptor, StandardCharsets.UTF_8), 88));
                    if (!this.remote.transact(4, _data, _reply, 0)) {
                        int code = Stub.CODE_NONE;
                    }
                    _reply.readException();
                    return _reply.readString();

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
