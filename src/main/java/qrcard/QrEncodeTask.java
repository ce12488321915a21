/*
 * Renders a string as a square QR bitmap on a worker thread. Status 2 with null is reported for
 * empty content or a WriterException, and status 1 with the bitmap otherwise. ZXing's QRCodeWriter
 * builds a size×size BitMatrix, which is copied into an ARGB_8888 bitmap with true as black and
 * false as white.
 */
package qrcard;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import app.media2.ResultCallback;

import com.beldetia.common.resource.LMBitmapHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

public class QrEncodeTask implements Runnable {

    public final String content;
    public final ResultCallback callback;
    /**
     * This is the pixel width and height of the output, taken from faceImage's width by
     * QrCardView.
     */
    public final int size;

    public QrEncodeTask(String content, ResultCallback callback, int size) {
        this.content = content;
        this.callback = callback;
        this.size = size;
    }

    @Override
    public void run() {

        try {
            if (TextUtils.isEmpty(content)) {
                // The callback runs on this worker thread, not on the main thread.
                callback.onResult(2, null);
                return;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            byte[] bs = {};
            byte[] key = {91, -110};
            for (int i = 0; i < bs.length; i++) {
                bs[i] ^= key[i % key.length];
            }
            // Passed to ZXing as the character set used to encode content.
            hints.put(EncodeHintType.CHARACTER_SET, new String(bs, StandardCharsets.UTF_8));

            QRCodeWriter writer = new QRCodeWriter();

            // Asking for a size×size matrix makes every index below valid for x and y in
            // 0..size-1.
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints);

            int[] pixels = new int[size * size];

            // Pixels are stored row by row at size*y + x to match setPixels with stride size. For
            // example, with size 100, the point (3,2) goes to index 203.
            for (int y = 0; y < size; y++) {

                //This for loop generates pixels for our bitmap
                for (int x = 0; x < size; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[size * y + x] = Color.BLACK;
                    } else {
                        pixels[size * y + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = LMBitmapHelper.j(Bitmap.Config.ARGB_8888, size, size);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            callback.onResult(1, bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            //error
            callback.onResult(2, null);
        }
    }
}
