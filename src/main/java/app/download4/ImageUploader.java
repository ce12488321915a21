/*
 * Scales a bitmap down when both edges exceed 720 pixels, JPEG-compresses it through UploadHelper
 * and hands one of three request types to the shared HttpManager, each with a callback object that
 * is given this uploader. uploadImage also sends a 200-pixel thumbnail, the text content and the
 * current user. uploadBitmap sends the bitmap and its bytes. uploadBitmapAt sends only the bytes
 * plus a slot index. Every path logs the original size first, and scaleBitmap logs sizes before
 * and after scaling. uploadImage and uploadBitmapAt call onFinished right after submitting or
 * failing, so it marks the hand-off rather than a server reply.
 */
package app.download4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import app.session.UploadHelper;
import app.session.UserManager;
import app.session.UserProfile;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.resource.LMBitmapHelper;

import app.connection.FileLogger;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;

public class ImageUploader {

    public static final String TAG;

    static {
        byte[] data = {};
        TAG = xorDecode(data, new byte[]{-107, 13}, data.length);
    }

    public Context mContext;
    public UploadListener mListener = null;

    public ImageUploader(@NonNull Context context, @NonNull UploadListener mListener) {
        this.mContext = context;
        this.mListener = mListener;
    }

    public void uploadImage(final Bitmap bitmap, String content) {
        Bitmap bitmapToSend = bitmap;
        // The thumbnail is made from the unscaled bitmap and outside the try block, so a failure
        // here is not handled by the catch below.
        Bitmap thumbanil = LMBitmapHelper.createThumbnail(bitmap, 200);
        try {
            FileLogger.logEvent(TAG,  xorDecode(new byte[]{}, new byte[]{-65, -15}, 31) + bitmap.getWidth()
                   + xorDecode(new byte[]{}, new byte[]{-84, 56}, 11) + bitmap.getHeight());

            // Both edges must exceed 720, so a 1920x600 image is sent at full size because its
            // short side is already under the limit.
            if (bitmap.getWidth() > 720 && bitmap.getHeight() > 720) {
                bitmapToSend = scaleBitmap(bitmap);
            }

            UserProfile user = UserManager.INSTANCE.getCurrentUser();

            UploadHelper.TextUploadRequest request = new UploadHelper.TextUploadRequest(false, content, user, bitmapToSend, thumbanil, UploadHelper.compressJpeg(bitmapToSend), new ImageUploadCallback(this));
            HttpManager.getInstance().execute(request);

        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from logging, scaling, compression or submission land here and are
            // printed and logged. The method then still falls through to onFinished.
            TextBuilder.appendExceptionLog(new StringBuilder(), xorDecode(new byte[]{}, new byte[]{48, -26}, 35), e, TAG);
        }

        if (mListener != null) {
            mListener.onFinished();
        }
    }

    public void uploadBitmap(final Bitmap bitmap) {
        try {
            FileLogger.logEvent(TAG,  xorDecode(new byte[]{}, new byte[]{-22, -71}, 25) + bitmap.getWidth()
                    + xorDecode(new byte[]{}, new byte[]{30, -21}, 11) + bitmap.getHeight());

            Bitmap bitmapToSave = bitmap;
            if (bitmap.getWidth() > 720 && bitmap.getHeight() > 720) {
                bitmapToSave = scaleBitmap(bitmap);
            }

            // Unlike the other two upload methods, this one never calls mListener.onFinished.
            UploadHelper.DetailRequest request = new UploadHelper.DetailRequest(true, bitmapToSave, UploadHelper.compressJpeg(bitmapToSave), new BitmapUploadCallback(this));
            HttpManager.getInstance().execute(request);
        } catch (Exception e) {
            e.printStackTrace();
            TextBuilder.appendExceptionLog(new StringBuilder(), xorDecode(new byte[]{}, new byte[]{4, -53}, 29), e, TAG);
        }
    }

    public void uploadBitmapAt(final Bitmap bitmap, int index) {
        try {
            FileLogger.logEvent(TAG, CryptoTables.stringTable.decode(new byte[]{}, new byte[]{113, 68}) + bitmap.getWidth()
                    + CryptoTables.stringTable.decode(new byte[]{}, new byte[]{}) + bitmap.getHeight()
                    + CryptoTables.stringTable.decode(new byte[]{}, new byte[]{}) + index);

            Bitmap bitmapToSave = bitmap;
            if (bitmap.getWidth() > 720 && bitmap.getHeight() > 720) {
                bitmapToSave = scaleBitmap(bitmap);
            }

            UploadHelper.UserInfoRequest request = new UploadHelper.UserInfoRequest(true, UploadHelper.compressJpeg(bitmapToSave), index, false, new IndexedUploadCallback(this));
            HttpManager.getInstance().execute(request);

        } catch (Exception e) {
            e.printStackTrace();
            TextBuilder.appendExceptionLog(new StringBuilder(), xorDecode(new byte[]{}, new byte[]{5, 46}, 29), e, TAG);
        }

        if (mListener != null) {
            mListener.onFinished();
        }
    }

    /**
     * Scales so the shorter edge becomes 720 and keeps the aspect ratio. It returns the input
     * unchanged when the short edge is 720 or less. Example: 1080x1920 gives a scale of 720/1080 ≈
     * 0.667 and a 720x1280 result. The callers already require both edges above 720, so from them
     * the branch is always taken.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap) {
        // if bitmap is too large, scale it
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int minEdge = Math.min(width, height);
        if (minEdge > 720) {
            float scale = 720 / (float) minEdge;
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scale, scale);
            bitmap = LMBitmapHelper.createBitmap(bitmap, width, height, scaleMatrix, true);
        }
        FileLogger.logEvent(TAG, CryptoTables.stringTable.decode(new byte[]{}, new byte[]{}) + width + CryptoTables.stringTable.decode(new byte[]{}, new byte[]{}) + height);
        FileLogger.logEvent(TAG, CryptoTables.stringTable.decode(new byte[]{}, new byte[]{}) + bitmap.getWidth() + CryptoTables.stringTable.decode(new byte[]{}, new byte[]{}) + bitmap.getHeight());
        return bitmap;
    }

    // XOR-decodes the first count bytes of data in place with the repeating key
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // The key index wraps to 0 on reaching key.length, so a two-byte key alternates. With
        // count 5 the key bytes used are 0, 1, 0, 1, 0. The whole array is then decoded as UTF-8.
        int keyIndex = 0;
        for (int i = 0; i < count; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Only onFinished is called from this class; onProgress is never invoked here.
     */
    public static interface UploadListener {
        public void onFinished();

        public void onProgress(int image_index, Object process);
    }
}
