/*
 * Reads an on/off switch for cover compression and re-encodes images. compressImage decodes the
 * file at the first Uri's path, scales it through LMBitmapHelper with 720, and writes JPEG at
 * quality 100 to the second Uri's path, creating the file if needed. Any exception yields false,
 * and the output stream is flushed and closed in finally whatever the outcome.
 */
package app.crop2;

import android.graphics.Bitmap;
import android.net.Uri;

import com.beldetia.common.resource.LMBitmapHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.text.StringUtils2;

public class ImageCompressor {

    private static final String AB_GROUP = "login_ab";

    private static final String COVER_COMPRESS_KEY = "cover_compress";

    public static boolean isCoverCompressEnabled() {
        return StringUtils2.getBoolean(AB_GROUP, COVER_COMPRESS_KEY, false);
    }

    /** Scales the image at {@code uri} to 720 and writes it as JPEG to {@code uri2}. */
    public static boolean compressImage(Uri uri, Uri uri2) {
        FileOutputStream fileOutputStream = null;
        Bitmap bitmapScaleImage = null;
        Bitmap bitmapDecodeFile = null;
        try {
            // Only Uri.getPath is used, so the Uri must point at a local file path; a null path
            // throws here and the method returns false.
            bitmapDecodeFile = LMBitmapHelper.decodeFile(new File(uri.getPath()).getPath());
            bitmapScaleImage = LMBitmapHelper.scaleBitmap(bitmapDecodeFile, 720);
            File file = new File(uri2.getPath());
            // An existing file is kept, but opening the stream truncates it before writing.
            if (!file.exists()) {
                file.createNewFile();
            }
            fileOutputStream = new FileOutputStream(file);
            // Bitmap.compress can return false without throwing, and that value is returned as is.
            boolean compressed = bitmapScaleImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            return compressed;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs after the return value is chosen; a failure while flushing or closing is logged
            // and does not change the result.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmapScaleImage != null) {
                bitmapScaleImage.isRecycled();
            }
            if (bitmapDecodeFile != null) {
                bitmapDecodeFile.isRecycled();
            }
        }
    }
}
