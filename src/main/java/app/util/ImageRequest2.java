package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.beldetia.common.http.HttpMsg;

import java.util.HashMap;

/**
 * Fetches an image through the app's HTTP layer and hands the decoded bitmap to its listener, or
 * null when the load or the decode failed. A width and height above 0 shrink the bitmap by powers
 * of two while it stays at least that large.
 */
public class ImageRequest2 extends HttpMsg {
    public final int width;
    public final int height;
    public final ItemListener resultListener;

    public ImageRequest2(String url, int width, int height, ItemListener resultListener) {
        super(url);
        this.width = width;
        this.height = height;
        this.resultListener = resultListener;
        this.method = Method.GET;
        this.responseType = ResponseType.BINARY;
        this.callback = new Callback() {
            @Override
            public void onBytesResponse(int responseCode, HashMap<String, String> headers, int contentLength, byte[] data, int flag) {
                ImageRequest2.this.resultListener.onItemLoaded(ImageRequest2.this.decode(data));
            }

            @Override
            public void onError(Exception e) {
                ImageRequest2.this.resultListener.onItemLoaded(null);
            }
        };
    }

    public Bitmap decode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
