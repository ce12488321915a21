/*
 * Feeds image-load results back to the chat fragment: success passes the loaded bitmap to
 * setBitmap, and failure logs a decoded message with the fail reason, then calls setBitmap with
 * null.
 */
package app.live.callback2;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.live.utils.classload.ImageUtils;

import app.ads.query.RefreshLayoutHelper;
import app.livechat.ChatFragment;
import app.live.ui2.UiUtils;

import java.nio.charset.StandardCharsets;

public class ImageLoadListener implements ImageUtils.LoadListener {

    public final ChatFragment owner;

    public ImageLoadListener(ChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
        // A null failReason is logged as an empty string, and setBitmap(null) follows the log in
        // either case.
        UiUtils.sendLogText(new StringBuilder().append(decode(new byte[]{}, new byte[]{23, 47}, 39)), failReason != null ? failReason.toString() : "");
        owner.setBitmap(null);
    }

    @Override
    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
        owner.setBitmap(loadedImage);
    }

    // XOR-decodes the first count bytes of data in place with the repeating key
    private static String decode(byte[] data, byte[] key, int count) {
        int keyIndex = 0;
        for (int index = 0; index < count; index++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
