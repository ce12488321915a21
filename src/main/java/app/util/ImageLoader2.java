/*
 * Loads an image at a given size and delivers it to an ImageUtils.ImageCallback. It uses the
 * ImageUtils loader when CommonsSDK.enabled is true, and otherwise an ImageRequest2 run through
 * HttpManager.
 */
package app.util;

import android.text.TextUtils;

import app.chat.listener.ItemFilterCallback;
import app.share3.ForwardingImageSaveListener;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;

public class ImageLoader2 {

    public static void loadImage(final String url, final int width, final int height, final ImageUtils.ImageCallback callback) {
        // Without a callback there is nowhere to deliver a result, so the method returns at once.
        if(callback == null) return;

        // An empty url is reported to the callback with a null image.
        if (TextUtils.isEmpty(url)) {
            callback.onImageLoaded(url, null);
        }

        if (CommonsSDK.enabled) {
            // The forwarding listener passes the result through to the caller's callback.
            ImageUtils.loadImage(url, width, height, new ForwardingImageSaveListener(callback));
            return;
        }

        // ItemFilterCallback is given both the callback and the url.
        ImageRequest2 req = new ImageRequest2(url, width, height, new ItemFilterCallback(callback, url));
        HttpManager.getInstance().execute(req);
    }
}
