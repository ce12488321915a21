/*
 * Copies streams into files and builds paths inside app-private directories. Failures are logged
 * through Logger2 or turned into a false result, null or an empty string instead of being thrown.
 */
package app.remote;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * Passed as the getDir mode; 0 is Context.MODE_PRIVATE.
     */
    public static final int DEFAULT_FLAGS;

    static {

        DEFAULT_FLAGS = 0;

        decodeBytes(new byte[]{(byte) 0x79, (byte) 0x40, (byte) 0x53, (byte) 0x4c, (byte) 0x6a, (byte) 0x5d, (byte) 0x56, (byte) 0x45}, new byte[]{(byte) 0x3f, (byte) 0x29});
    }

    // XOR-decodes data in place with the repeating key
    private static String decodeBytes(byte[] data, byte[] key) {

        // The key index restarts at 0 each time it reaches the key length, so a two-byte key
        // alternates over the data; the caller's array is overwritten.
        int i = 0;
        int j = 0;

        while (i < data.length) {

            if (j >= key.length) {
                j = 0;
            }

            data[i] ^= key[j];
            i++;
            j++;
        }

        return new String(data, StandardCharsets.UTF_8);
    }

    public static boolean copyStream(InputStream inputStream, File file) {

        try {

            // An existing file is deleted first; if deletion fails, FileOutputStream truncates the
            // file anyway.
            if (file.exists()) {

                file.delete();
            }

            FileOutputStream outputStream = new FileOutputStream(file);

            try {

                // Copies in 4096-byte chunks until read returns -1, and a read of 0 just loops
                // again. The input stream is never closed here, so the caller keeps ownership of
                // it.
                byte[] data = new byte[4096];

                while (true) {

                    int length = inputStream.read(data);

                    if (length < 0) {

                        break;
                    }

                    outputStream.write(data, 0, length);

                }

                return true;

            } finally {

                // Runs even after a write error: it flushes, asks the file system to sync the
                // descriptor (ignoring only that step's failure), then closes. An IOException from
                // flush or close still reaches the outer catch and yields false.
                outputStream.flush();

                try {

                    outputStream.getFD().sync();
                } catch (IOException ignored) {
                }

                outputStream.close();

            }

        } catch (IOException e) {

            Logger2.log(new StringBuilder(decodeBytes(new byte[]{(byte) 0xd6, (byte) 0x5f, (byte) 0xfc, (byte) 0x53, (byte) 0xc5, (byte) 0x42, (byte) 0xf9, (byte) 0x5a, (byte) 0xaa, (byte) 0x16, (byte) 0xf3, (byte) 0x59, (byte) 0xe0, (byte) 0x4f, (byte) 0xc4, (byte) 0x59, (byte) 0xd6, (byte) 0x5f, (byte) 0xfc, (byte) 0x53, (byte) 0xbd, (byte) 0x8, (byte) 0xb0, (byte) 0x7f, (byte) 0xdf, (byte) 0x73, (byte) 0xe8, (byte) 0x55, (byte) 0xf5, (byte) 0x46, (byte) 0xe4, (byte) 0x5f, (byte) 0xff, (byte) 0x58, (byte) 0xb0, (byte) 0xb, (byte) 0xb0}, new byte[]{(byte) 0x90, (byte) 0x36})).append(e.getMessage()).toString());

        }

        return false;
    }

    public static String getPrivateFilePath(Context context, String dirname) {

        try {

            // A null context gives null. Otherwise the path is the absolute path of a named
            // private directory, which getDir creates if it is absent, then the separator, dirname
            // and a decoded suffix.
            return context != null ? new StringBuilder(context.getApplicationContext().getDir(decodeBytes(new byte[]{(byte) 0x28, (byte) 0xc0, (byte) 0x38, (byte) 0xf2, (byte) 0x28, (byte) 0xc1, (byte) 0x24, (byte) 0xd8, (byte) 0x2f, (byte) 0xf2, (byte) 0x28, (byte) 0xc2, (byte) 0x25, (byte) 0xcb, (byte) 0x22, (byte) 0xca}, new byte[]{(byte) 0x4b, (byte) 0xad}), DEFAULT_FLAGS).getAbsolutePath()).append(File.separator).append(dirname).append(decodeBytes(new byte[]{(byte) 0x87, (byte) 0xf, (byte) 0xb5, (byte) 0x1f, (byte) 0x87, (byte) 0xf, (byte) 0xb4, (byte) 0x3, (byte) 0xad, (byte) 0x8, (byte) 0xf6, (byte) 0x6, (byte) 0xab, (byte) 0x3, (byte) 0xb6}, new byte[]{(byte) 0xd8, (byte) 0x6c})).toString() : null;

        } catch (Exception e) {

            // Any exception, such as one from getDir, gives an empty string rather than null.
            return "";

        }
    }

    public static String getBackupFilePath(Context context, String str) {

        try {

            // Built the same way as getPrivateFilePath with a different directory and suffix: null
            // for a null context, an empty string on any exception.
            return (context != null ? (new StringBuilder((context.getApplicationContext()).getDir(decodeBytes(new byte[]{(byte) 0xac, (byte) 0xa8, (byte) 0xbd, (byte) 0xa2, (byte) 0xac, (byte) 0xa9}, new byte[]{(byte) 0xde, (byte) 0xcd}), DEFAULT_FLAGS).getAbsolutePath())).append(File.separator).append(str).append(decodeBytes(new byte[]{(byte) 0x16, (byte) 0x6a, (byte) 0x26, (byte) 0x67, (byte) 0x3f, (byte) 0x6c, (byte) 0x3b, (byte) 0x7d, (byte) 0x2c, (byte) 0x6d, (byte) 0x67, (byte) 0x7e, (byte) 0x28, (byte) 0x7f}, new byte[]{(byte) 0x49, (byte) 0x9})).toString() : null);
        } catch (Exception e) {
            return "";
        }
    }
}
