/*
 * Receives the result of an image load and stores it on the puzzle entry view as its small
 * animation; a failed load leaves that field unchanged.
 */
package app.ui12;

import androidx.annotation.NonNull;

import media.loader2.ConfigDrawable;
import media.loader2.ImageLoader2;
import media.loader2.ServiceConfig;

import app.aiplayer.ui.PuzzleEntryView;

public class PrimaryResultCallback implements ImageLoader2.LoadCallback {

    public final PuzzleEntryView target;

    public PrimaryResultCallback(PuzzleEntryView view) {
        this.target = view;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onLoaded(@NonNull ServiceConfig imageHolder) {
        target.smallAnimation = new ConfigDrawable(imageHolder);
    }
}
