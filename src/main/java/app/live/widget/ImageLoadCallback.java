/*
 * Receives the result of an ImageLoader2 request for a ProfileHeaderView, wraps the loaded
 * ServiceConfig in a ConfigDrawable, puts it on the host's nobilityAnimView and starts it.
 */
package app.live.widget;

import androidx.annotation.NonNull;

import media.loader2.ConfigDrawable;
import media.loader2.ImageLoader2;
import media.loader2.ServiceConfig;

public class ImageLoadCallback implements ImageLoader2.LoadCallback {
    public final ProfileHeaderView host;

    public ImageLoadCallback(ProfileHeaderView host) {
        this.host = host;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onLoaded(@NonNull ServiceConfig serviceConfig) {
        ConfigDrawable drawable = new ConfigDrawable(serviceConfig);
        host.nobilityAnimView.setImageDrawable(drawable);
        host.nobilityAnimView.start();
    }
}
