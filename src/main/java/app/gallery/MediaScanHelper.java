/*
 * Media scanner client plus a static helper that maps an image's EXIF orientation to a rotation in
 * degrees. The scanner field is never assigned in this class, yet onScanCompleted disconnects it,
 * so it must be set before any scan completes. The static block builds two strings and discards
 * them.
 */
package app.gallery;

import android.content.Context;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {
    public Context context;
    public MediaScannerConnection scanner;
    public static final int DEFAULT_ROTATION = 0;

    static {
        new String(decodeByteArray(new byte[]{}, new byte[]{(byte) 62, (byte) 26}), StandardCharsets.UTF_8);
        new String(decodeByteArray(new byte[]{}, new byte[]{(byte) -49, (byte) 120}), StandardCharsets.UTF_8);
    }

    public MediaScanHelper(Context context) {
        this.context = context;
    }

    @Override
    public void onMediaScannerConnected() {}

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scanner.disconnect();
    }

    /**
     * Returns 0, 90, 180 or 270. Example: an orientation of ORIENTATION_ROTATE_90 gives 90. A
     * missing attribute reads as ORIENTATION_NORMAL and an unreadable file gives 0, and both count
     * as unrotated.
     */
    public static int getExifRotation(String imagePath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imagePath);
        } catch (IOException e) {
            // An unreadable file is reported as not rotated below.
        }
        if (exif == null)
            return 0;
        int orientation =
                exif.getAttributeInt(new String(decodeByteArray(new byte[]{}, new byte[]{(byte) -114, (byte) -93}), StandardCharsets.UTF_8),
                        ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            // Flipped and transposed orientations also land here and report 0.
            default:
                return DEFAULT_ROTATION;
        }
    }

    // XOR-decodes the array in place with a repeating key.
    public static byte[] decodeByteArray(byte[] cipherText, byte[] key) {
        int cipherTextLength = cipherText.length;
        int keyLength = key.length;
        int keyIndex = 0;
        // keyIndex advances with i and wraps to 0 at the key length, so a 2-byte key alternates
        // its two bytes.
        for (int i = 0; i < cipherTextLength; i++, keyIndex++) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            cipherText[i] = (byte) (cipherText[i] ^ key[keyIndex]);
        }
        return cipherText;
    }
}
