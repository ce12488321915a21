/*
 * Loads one avatar URL and reports the result to the owning AvatarCollage as a 1001 message on its
 * main-thread handler. A loaded bitmap is sent as it is. A failed load or an empty URL sends the
 * bundled bzb drawable instead, so those cases still count toward the collage total.
 */
package app.ads.query;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.core3.AppManager;

import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

public class AvatarLoadTask implements Runnable {

    public final String url;
    /**
     * Receives the messages; its handler counts them against totalCount.
     */
    public final AvatarCollage owner;

    public AvatarLoadTask(AvatarCollage proxy, String logoUrl) {
        owner = proxy;
        url = logoUrl;
    }


    @Override
    public void run() {
        // An empty URL skips ImageUtils entirely and reports the fallback at once, on the thread
        // running this task.
        if (!TextUtils.isEmpty(url)) {
            ImageUtils.l(url,
                    -1, -1,
                    new ImageUtils.ImageLoadListener() {
                        @Override
                        public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Notify the handler
                            Message message = Message.obtain();
                            message.what = 1001;
                            message.obj = loadedImage;
                            owner.handler.sendMessage(message);
                        }

                        @Override
                        public void onLoadFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
                            // Notify the handler with the default avatar
                            Message message = Message.obtain();
                            message.what = 1001;
                            message.obj = BitmapFactory.decodeResource(AppManager.getAppContext().getResources(), R.drawable.bzb);
                            owner.handler.sendMessage(message);
                        }
                    });
        } else {
            // Notify the handler with the default avatar
            Message message = Message.obtain();
            message.what = 1001;
            message.obj = BitmapFactory.decodeResource(AppManager.getAppContext().getResources(), R.drawable.bzb);
            owner.handler.sendMessage(message);
        }
    }
}
