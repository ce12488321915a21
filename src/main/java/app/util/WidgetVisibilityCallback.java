/*
 * Handles the second image load for a notification. On the main thread it sets slot 1 of the flag
 * array shared with RemoteImageCallback. It then shows the bitmap with rounded corners, or hides
 * the view when there is no bitmap. The notification is shown only when slot 0 is already set, so
 * this listener waits for the first image, while the other listener shows the notification
 * regardless.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

import app.ads.query.RefreshLayoutHelper;
import app.async.MainHandler;
import app.checkin2.CheckInData;
import app.ui8.PushNotifier;

public class WidgetVisibilityCallback implements ImageUtils.ImageLoadListener {
    /**
     * This class writes index 1 and reads index 0, which RemoteImageCallback sets.
     */
    public final boolean[] flags;
    public final RemoteViews views;
    public final Context context;
    public final CheckInData options;

    public WidgetVisibilityCallback(boolean[] flags, RemoteViews views, Context context, CheckInData options) {
        this.flags = flags;
        this.views = views;
        this.context = context;
        this.options = options;
    }

    /**
     * The start of loading hides the image view (8 is View.GONE) instead of waiting for the
     * bitmap.
     */
    @Override
    public void onLoadingStarted(final String uri, final View view,
                                 final RefreshLayoutHelper info) {
        MainHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                flags[1] = true;
                views.setViewVisibility(R.id.ikt, 8);
                // If the first image has not finished yet, nothing is shown here, and
                // RemoteImageCallback's own show call covers that case.
                if (flags[0] && flags[1]) {
                    RemoteViewUpdater.showNotification(context, views, options.total);
                }
            }

        });
    }

    @Override
    public void onLoadingComplete(final String uri, final View view, final Bitmap bitmap) {
        // A null bitmap is handled the same way as the start of loading: the view is hidden.
        if (bitmap != null) {
            MainHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flags[1] = true;
                    // The bitmap is given rounded corners, unlike the circle crop used for the
                    // first image.
                    views.setImageViewBitmap(R.id.ikt, PushNotifier.toRoundedRect(bitmap));
                    if (flags[0] && flags[1]) {
                        RemoteViewUpdater.showNotification(context, views, options.total);
                    }
                }
            });
        } else {
            MainHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flags[1] = true;
                    views.setViewVisibility(R.id.ikt, 8);
                    if (flags[0] && flags[1]) {
                        RemoteViewUpdater.showNotification(context, views, options.total);
                    }

                }
            });
        }
    }
}
