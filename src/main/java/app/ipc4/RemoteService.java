/*
 * Binder interface for four remote queries: an enabled flag, a device id, an app name and a
 * session id. Proxy2 is the client side. Each method obtains two Parcels and writes an interface
 * token decoded by Proxy2.decodeDescriptor. It then calls transact with a fixed code and reads the
 * reply after readException(). Stub's static decodeDescriptor uses the same decoding scheme with
 * different tables and constants.
 */
package app.ipc4;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.nio.charset.StandardCharsets;

/**
 * 远程服务接口
 */
public interface RemoteService extends IInterface {
    /**
     * Sent as transaction code 1 and read back as an int.
     */
    boolean isEnabled() throws RemoteException;
    /**
     * Sent as transaction code 4.
     */
    String getDeviceId() throws RemoteException;
    /**
     * Sent as transaction code 3.
     */
    String getAppName() throws RemoteException;
    /**
     * Sent as transaction code 5.
     */
    String getSessionId() throws RemoteException;
    /**
     * Abstract Binder base that Proxy2 is nested in; only the static members below are defined
     * here.
     */
    abstract class Stub extends Binder implements RemoteService {
        /**
         * Blank final assigned once in the static initializer.
         */
        public static final int RESULT_OK;

        static {
            RESULT_OK = 0;
            // Each byte is XORed with the two-byte mask repeating from its start, and the result
            // is decoded as UTF-8 before it is passed to decodeDescriptor.
            byte[] encoded = {};
            byte[] mask = {11, 30};
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                encoded[i] ^= mask[j];
            }
            decodeDescriptor(new String(encoded, StandardCharsets.UTF_8), 47);
        }

        /**
         * Turns each pair of characters into one byte by looking both up in 16-character tables,
         * then undoes a chained XOR and builds the string with a charset whose name is also
         * XOR-decoded. Any exception prints a stack trace and returns an empty string.
         */
        public static String decodeDescriptor(String encoded,int key){
            try {
                // Two characters make one byte, so an odd final character is ignored.
                int len = encoded.length() / 2;
                char[] chars = encoded.toCharArray();
                byte[] bytes = new byte[len];
                for (int i = 0; i < len; i++) {
                    // The table is XORed with the repeating two-byte mask over 16 positions.
                    byte[] hiTable = {};
                    byte[] hiMask = {83, 109};
                    for (int j = 0, k = 0; j < 16; j++, k++) {
                        if (k >= hiMask.length) {
                            k = 0;
                        }
                        hiTable[j] ^= hiMask[k];
                    }
                    // indexOf gives a position from 0 to 15, which the shift turns into the high
                    // nibble. For example, a match at index 10 gives 160. A character that is not
                    // found gives -1, and after the shift and OR the byte becomes 0xF0 or higher.
                    int hi = new String(hiTable, StandardCharsets.UTF_8).indexOf(chars[i * 2]) << 4;
                    byte[] loTable = {};
                    byte[] loMask = {32, -68};
                    for (int j = 0, k = 0; j < 16; j++, k++) {
                        if (k >= loMask.length) {
                            k = 0;
                        }
                        loTable[j] ^= loMask[k];
                    }
                    // The second character's position in its own table supplies the low nibble.
                    int lo = new String(loTable, StandardCharsets.UTF_8).indexOf(chars[i * 2 + 1]);
                    bytes[i] = (byte) (hi | lo);
                }
                // 链式异或还原
                byte prev = bytes[0] ^= 3;
                // Each byte is XORed with the byte decoded just before it and with key ^ 125. With
                // key 47 that constant is 82. An empty input makes bytes[0] throw before this
                // point, and the catch turns that into an empty result.
                for (int i = 1; i < len; i++) {
                    bytes[i] = (byte) (prev ^ bytes[i] ^ (key ^ 125));
                    prev = bytes[i];
                }

                // Five bytes XORed with the repeating mask give the charset name passed to the
                // String constructor. An unknown name throws and ends in the empty-string return.
                byte[] charsetName = {};
                byte[] charsetMask = {-78, -81};
                for (int j = 0, k = 0; j < 5; j++, k++) {
                    if (k >= charsetMask.length) {
                        k = 0;
                    }
                    charsetName[j] ^= charsetMask[k];
                }
                return new String(bytes, new String(charsetName, StandardCharsets.UTF_8));
            }catch (Exception e){
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Client-side proxy that writes the request into a Parcel and sends it through the wrapped
         * IBinder.
         */
        public static class Proxy2 implements RemoteService {
            /**
             * Binder all transactions go to; asBinder returns it unchanged.
             */
            public IBinder remote;

            public Proxy2(IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return remote;
            }

            /**
             * Within Proxy2 this method hides Stub's version, so every proxy method here decodes
             * with these tables. The first byte is XORed with 0x27 and each later byte with its
             * predecessor and key ^ 97.
             */
            public static String decodeDescriptor(String encoded, int key){
                try {
                    int len = encoded.length() / 2;
                    char[] chars = encoded.toCharArray();
                    byte[] bytes = new byte[len];
                    for (int i = 0; i < len; i++) {
                        byte[] hiTable = {};
                        byte[] hiMask = {13, 98};
                        for (int j = 0, k = 0; j < 16; j++, k++) {
                            if (k >= hiMask.length) {
                                k = 0;
                            }
                            hiTable[j] ^= hiMask[k];
                        }
                        int hi = new String(hiTable, StandardCharsets.UTF_8).indexOf(chars[i * 2]) << 4;
                        byte[] loTable = {};
                        byte[] loMask = {49, 112};
                        for (int j = 0, k = 0; j < 16; j++, k++) {
                            if (k >= loMask.length) {
                                k = 0;
                            }
                            loTable[j] ^= loMask[k];
                        }
                        int lo = new String(loTable, StandardCharsets.UTF_8).indexOf(chars[i * 2 + 1]);
                        bytes[i] = (byte) (hi | lo);
                    }
                    // 链式异或还原
                    byte prev = bytes[0] ^= 0x27;
                    for (int i = 1; i < len; i++) {
                        bytes[i] = (byte) (prev ^ bytes[i] ^ (key ^ 97));
                        prev = bytes[i];
                    }

                    byte[] charsetName = {};
                    byte[] charsetMask = {89, 69};
                    for (int j = 0, k = 0; j < 5; j++, k++) {
                        if (k >= charsetMask.length) {
                            k = 0;
                        }
                        charsetName[j] ^= charsetMask[k];
                    }
                    return new String(bytes, new String(charsetName, StandardCharsets.UTF_8));
                }catch (Exception e){
                    e.printStackTrace();
                }
                return "";
            }
            @Override
            public String getDeviceId() throws RemoteException
            {
                // Both Parcels come from the platform pool and are recycled in the finally block
                // whether the call returns or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    byte[] token = {};
                    byte[] tokenMask = {-118, 58};
                    for (int i = 0, j = 0; i < token.length; i++, j++) {
                        if (j >= tokenMask.length) {
                            j = 0;
                        }
                        token[i] ^= tokenMask[j];
                    }
                    // The decoded descriptor is written first, as the interface token the
                    // receiving side checks. Key 60 gives a chain constant of 60 ^ 97 = 93.
                    _data.writeInterfaceToken(decodeDescriptor(new String(token, StandardCharsets.UTF_8), 60));
                    // Flag 0 makes this a synchronous call that fills _reply before returning.
                    boolean _status = remote.transact(4, _data, _reply, 0);
                    if (!_status) {
                        // 调用失败时只读取 Stub 的状态字段
                        int result = Stub.RESULT_OK;
                    }
                    // Rethrows any exception the remote side wrote into the reply before the
                    // result is read.
                    _reply.readException();
                    return _reply.readString();
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSessionId() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    byte[] token = {};
                    byte[] tokenMask = {99, 86};
                    for (int i = 0, j = 0; i < token.length; i++, j++) {
                        if (j >= tokenMask.length) {
                            j = 0;
                        }
                        token[i] ^= tokenMask[j];
                    }
                    // Key 84 gives a chain constant of 84 ^ 97 = 53.
                    _data.writeInterfaceToken(decodeDescriptor(new String(token, StandardCharsets.UTF_8), 84));
                    boolean _status = remote.transact(5, _data, _reply, 0);
                    if (!_status) {
                        // 调用失败时只读取 Stub 的状态字段
                        int result = Stub.RESULT_OK;
                    }
                    _reply.readException();
                    return _reply.readString();
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isEnabled() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The literal is XORed with the repeating mask {24, 35} to form the encoded
                    // string passed to decodeDescriptor with key 95, which gives 95 ^ 97 = 62.
                    byte[] token = {
                            44, 23, 43, 17, 43, 64, 47, 71, 47, 18,
                            42, 64, 43, 27, 43, 27, 46, 16, 47, 71,
                            42, 19, 42, 64, 47, 18, 44, 16, 41, 27,
                            43, 65, 43, 70, 42, 17, 43, 20, 43, 21,
                            43, 21, 43, 22, 42, 23, 42, 65, 42, 71,
                            43, 22, 40, 16, 43, 16, 43, 16, 45, 23,
                            45, 26, 43, 16, 41, 16, 43, 16, 41, 65,
                            41, 21, 43, 16, 43, 21, 41, 65, 41, 26,
                            42, 23, 42, 69, 42, 26, 42, 66, 43, 26,
                            43, 64, 43, 27
                    };
                    byte[] tokenMask = {24, 35};
                    for (int i = 0, j = 0; i < token.length; i++, j++) {
                        if (j >= tokenMask.length) {
                            j = 0;
                        }
                        token[i] ^= tokenMask[j];
                    }
                    _data.writeInterfaceToken(decodeDescriptor(new String(token, StandardCharsets.UTF_8), 95));
                    boolean _status = remote.transact(1, _data, _reply, 0);
                    if (!_status) {
                        // 调用失败时只读取 Stub 的状态字段
                        int result = Stub.RESULT_OK;
                    }

                    _reply.readException();
                    // The boolean is carried as an int, and any nonzero value reads as true.
                    return _reply.readInt() != 0;
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public String getAppName() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    byte[] token = {};
                    byte[] tokenMask = {109, 2};
                    for (int i = 0, j = 0; i < token.length; i++, j++) {
                        if (j >= tokenMask.length) {
                            j = 0;
                        }
                        token[i] ^= tokenMask[j];
                    }
                    // Key 66 gives a chain constant of 66 ^ 97 = 35.
                    _data.writeInterfaceToken(decodeDescriptor(new String(token, StandardCharsets.UTF_8), 66));
                    boolean _status = remote.transact(3, _data, _reply, 0);
                    if (!_status) {
                        // 调用失败时只读取 Stub 的状态字段
                        int result = Stub.RESULT_OK;
                    }
                    _reply.readException();
                    return _reply.readString();
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

    }
}
