package app.room.ui;

import androidx.annotation.NonNull;

import app.anchor.UserCardDialog;
import media.loader2.EntityDrawable;
import media.loader2.ImageLoader2;
import media.loader2.ServiceConfig;

public class GiftIconLoader implements ImageLoader2.Callback {

    public final UserCardDialog host;

    public GiftIconLoader(UserCardDialog host) {
        this.host = host;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onLoaded(@NonNull ServiceConfig drawable) {
        EntityDrawable drawable1 = new EntityDrawable(drawable);
        host.svgaView.setImageDrawable(drawable1);
        host.svgaView.play();
    }
}
