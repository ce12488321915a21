/*
 * Defines a binder interface whose single call returns a token string, with an abstract Binder
 * stub and a client proxy that marshals that call. The proxy's getToken takes two pooled Parcels
 * and writes an interface token produced by its own decodeString. It then sends
 * TRANSACTION_getToken through the held IBinder, reads any remote exception and then the string
 * reply, and recycles both parcels in finally. The stub owns the transaction code and the VERSION
 * constant. Stub and proxy each carry their own decodeString, with the same algorithm but
 * different constants.
 */
package app.ipc2;

import java.nio.charset.StandardCharsets;

public interface TokenService extends android.os.IInterface {
    public String getToken() throws android.os.RemoteException;

    /**
     * Abstract service-side base: it extends Binder and declares TokenService but implements
     * neither getToken nor asBinder, so a concrete subclass must supply both.
     */
    abstract static class TokenServiceStub extends android.os.Binder implements TokenService {

        /**
         * Decodes a hex string whose bytes are chained by XOR with the given key.
         */
        public static String decodeString(String encoded, int key) {
            // Each output byte comes from two input characters. The first character's index in a
            // 16-character alphabet gives the high nibble (shifted left by 4), and the second
            // character's index in another alphabet gives the low nibble.
            int base = 0x10;
            int shiftAmount = 4;

            try {
                // Integer division drops an odd trailing character, so a 7-character input yields
                // 3 bytes.
                int decodedLength = encoded.length() / 2;
                char[] charArray = encoded.toCharArray();
                byte[] decoded = new byte[decodedLength];

                for (int i = 0; i < decodedLength; i++) {
                    int charIndex = i * 2;
                    byte[] hexData = {};
                    byte[] hexKey = {-43, 0x4A};
                    int keyIndex = 0;
                    int dataIndex = 0;
                    while (dataIndex < base) {
                        if (keyIndex >= hexKey.length) keyIndex = 0;
                        hexData[dataIndex] ^= hexKey[keyIndex];
                        dataIndex++;
                        keyIndex++;
                    }
                    String hexChars = new String(hexData, StandardCharsets.UTF_8);
                    // indexOf returns -1 for a character outside the alphabet, and -1 shifted left
                    // by 4 is -16, which sets every bit above the low nibble.
                    int firstNibble = hexChars.indexOf(charArray[charIndex]) << shiftAmount;

                    byte[] monarchData = {};
                    byte[] monarchKey = {(byte) 0xA8, (byte) 0x98};
                    int monarchDataIndex = 0;
                    int monarchKeyIndex = 0;
                    while (monarchDataIndex < base) {
                        if (monarchKeyIndex >= monarchKey.length) monarchKeyIndex = 0;
                        monarchData[monarchDataIndex] ^= monarchKey[monarchKeyIndex];
                        monarchDataIndex++;
                        monarchKeyIndex++;
                    }
                    String decryptionMonarch = new String(monarchData, StandardCharsets.UTF_8);
                    charIndex++;
                    // The second character of the pair supplies the low nibble, which is ORed into
                    // the shifted high nibble and narrowed to one byte.
                    decoded[i] = (byte) (firstNibble | decryptionMonarch.indexOf(charArray[charIndex]));
                }

                // This undoes a running XOR chain. Byte 0 is XORed with 0x69, and each later byte
                // is XORed with the already-restored previous byte and keyByte. For key 72,
                // keyByte is 0x48^0x6f = 0x27, so raw bytes 0x10, 0x00 become 0x79 and then
                // 0x79^0x00^0x27 = 0x5e.
                byte keyByte = (byte) (key ^ 0x6f);
                // An input shorter than two characters leaves decoded empty, so this index throws
                // and the catch below returns an empty string.
                decoded[0] ^= 0x69;
                byte previous = decoded[0];
                for (int i = 1; i < decodedLength; i++) {
                    decoded[i] = (byte) (previous ^ decoded[i] ^ keyByte);
                    previous = decoded[i];
                }

                byte[] charsetData = {};
                byte[] charsetKey = {-44, -27};
                int charsetDataIndex = 0;
                int charsetKeyIndex = 0;
                while (charsetDataIndex < 5) {
                    if (charsetKeyIndex >= charsetKey.length) charsetKeyIndex = 0;
                    charsetData[charsetDataIndex] ^= charsetKey[charsetKeyIndex];
                    charsetDataIndex++;
                    charsetKeyIndex++;
                }
                return new String(decoded, new String(charsetData, StandardCharsets.UTF_8));
            } catch (final Exception exception) {
                // Any exception during decoding, including an unknown charset name, is printed and
                // turned into an empty string. Callers therefore get no exception and must treat
                // "" as failure.
                exception.printStackTrace();
                return "";
            }
        }

        /**
         * Blank final assigned 0 in the static block; the proxy's getToken reads it after a
         * transact that returns false.
         */
        public static final int VERSION;

        // Decodes an obfuscated string once at class load; the result is not kept.
        static {
            VERSION = 0;
            byte[] data = {};
            byte[] key = {1, 90};
            int dataIndex = 0;
            int keyIndex = 0;
            while (dataIndex < data.length) {
                if (keyIndex >= key.length) keyIndex = 0;
                data[dataIndex] ^= key[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            // decodeString catches its own exceptions, so this call does not propagate one out of
            // class initialisation.
            decodeString(new String(data, StandardCharsets.UTF_8), 72);
        }

        /**
         * Client-side implementation that forwards getToken to the IBinder it wraps; being a
         * static nested class, it needs no stub instance.
         */
        public static class TokenServiceProxy implements TokenService {

            /**
             * Decodes a hex string whose bytes are chained by XOR with the given key.
             */
            public static String decodeString(String encoded, int key) {
                int base = 0x10;
                int shiftAmount = 4;

                try {
                    // As in the stub's copy, each pair of characters becomes one byte and a
                    // trailing odd character is dropped.
                    int decodedLength = encoded.length() / 2;
                    char[] charArray = encoded.toCharArray();
                    byte[] decoded = new byte[decodedLength];

                    for (int i = 0; i < decodedLength; i++) {
                        int charIndex = i * 2;
                        byte[] hexData = {};
                        byte[] hexKey = {-78, -13};
                        int keyIndex = 0;
                        int dataIndex = 0;
                        while (dataIndex < base) {
                            if (keyIndex >= hexKey.length) keyIndex = 0;
                            hexData[dataIndex] ^= hexKey[keyIndex];
                            dataIndex++;
                            keyIndex++;
                        }
                        String hexChars = new String(hexData, StandardCharsets.UTF_8);
                        int firstNibble = hexChars.indexOf(charArray[charIndex]) << shiftAmount;

                        byte[] monarchData = {};
                        byte[] monarchKey = {-32, -30};
                        int monarchDataIndex = 0;
                        int monarchKeyIndex = 0;
                        while (monarchDataIndex < base) {
                            if (monarchKeyIndex >= monarchKey.length) monarchKeyIndex = 0;
                            monarchData[monarchDataIndex] ^= monarchKey[monarchKeyIndex];
                            monarchDataIndex++;
                            monarchKeyIndex++;
                        }
                        String decryptionMonarch = new String(monarchData, StandardCharsets.UTF_8);
                        charIndex++;
                        decoded[i] = (byte) (firstNibble | decryptionMonarch.indexOf(charArray[charIndex]));
                    }

                    // Same chain as the stub's version with different constants: byte 0 is XORed
                    // with 0x1b, and keyByte is key^0x31. With key 88, as getToken passes, keyByte
                    // is 0x58^0x31 = 0x69. So raw bytes 0x00, 0x01 become 0x1b and then
                    // 0x1b^0x01^0x69 = 0x73.
                    byte keyByte = (byte) (key ^ 0x31);
                    decoded[0] ^= 0x1b;
                    byte previous = decoded[0];
                    for (int i = 1; i < decodedLength; i++) {
                        decoded[i] = (byte) (previous ^ decoded[i] ^ keyByte);
                        previous = decoded[i];
                    }

                    byte[] charsetData = {};
                    byte[] charsetKey = {18, -2};
                    int charsetDataIndex = 0;
                    int charsetKeyIndex = 0;
                    while (charsetDataIndex < 5) {
                        if (charsetKeyIndex >= charsetKey.length) charsetKeyIndex = 0;
                        charsetData[charsetDataIndex] ^= charsetKey[charsetKeyIndex];
                        charsetDataIndex++;
                        charsetKeyIndex++;
                    }
                    return new String(decoded, new String(charsetData, StandardCharsets.UTF_8));
                } catch (final Exception exception) {
                    exception.printStackTrace();
                    return "";
                }
            }

            /**
             * Public and reassignable; asBinder and getToken both use whatever IBinder it holds at
             * call time.
             */
            public android.os.IBinder remote;

            public TokenServiceProxy(android.os.IBinder remote) {
                this.remote = remote;
            }


            /**
             * Returns the wrapped remote binder, not a local object, as IInterface requires of a
             * proxy.
             */
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public String getToken() throws android.os.RemoteException {
                // Both parcels come from the platform pool and are recycled in finally, so they go
                // back even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    byte[] descriptorData = {};
                    byte[] descriptorKey = {118, -96};
                    int dataIndex = 0;
                    int keyIndex = 0;
                    while (dataIndex < descriptorData.length) {
                        if (keyIndex >= descriptorKey.length) keyIndex = 0;
                        descriptorData[dataIndex] ^= descriptorKey[keyIndex];
                        dataIndex++;
                        keyIndex++;
                    }
                    // Binder receivers conventionally compare this token with their descriptor
                    // before reading arguments. It is recomputed on every call through
                    // decodeString with key 88.
                    _data.writeInterfaceToken(decodeString(new String(descriptorData, StandardCharsets.UTF_8), 88));
                    // Flag 0 makes this a blocking two-way call that waits for _reply to be
                    // filled.
                    boolean _status = remote.transact(TRANSACTION_getToken, _data, _reply, 0);
                    if (!_status) {
                        int version = TokenServiceStub.VERSION;
                    }
                    // readException rethrows locally any exception the remote side wrote ahead of
                    // its result, so it must run before readString.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }

        /**
         * The interface's only transaction code, equal to FIRST_CALL_TRANSACTION; getToken sends
         * it.
         */
        static final int TRANSACTION_getToken = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
    }

}
