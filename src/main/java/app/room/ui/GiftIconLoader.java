/*
 * Image-load callback for a user card. It wraps the loaded ServiceConfig in a ConfigDrawable,
 * shows it in the card's svgaView and starts playback. A failed load is ignored and leaves
 * svgaView as it was.
 */
package app.room.ui;

import androidx.annotation.NonNull;

import app.anchor.UserCardDialog;
import media.loader2.ConfigDrawable;
import media.loader2.ImageLoader2;
import media.loader2.ServiceConfig;

public class GiftIconLoader implements ImageLoader2.LoadCallback {

    public final UserCardDialog host;

    public GiftIconLoader(UserCardDialog host) {
        this.host = host;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onLoaded(@NonNull ServiceConfig drawable) {
        ConfigDrawable drawable1 = new ConfigDrawable(drawable);
        host.svgaView.setImageDrawable(drawable1);
        // play() comes after setImageDrawable so that playback runs on the newly set drawable.
        host.svgaView.play();
    }
}
