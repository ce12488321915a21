/*
 * Receives the result of an image load and stores it on the puzzle entry view as its normal
 * animation; on error nothing is set, so any earlier value stays.
 */
package app.ui12;

import androidx.annotation.NonNull;

import media.loader2.ConfigDrawable;
import media.loader2.ImageLoader2;
import media.loader2.ServiceConfig;

import app.aiplayer.ui.PuzzleEntryView;

public class SecondaryResultCallback implements ImageLoader2.LoadCallback {

    public final PuzzleEntryView target;

    public SecondaryResultCallback(PuzzleEntryView view) {
        this.target = view;
    }

    @Override
    public void onLoaded(@NonNull ServiceConfig imageHolder) {
        target.normalAnimation = new ConfigDrawable(imageHolder);
    }

    @Override
    public void onError() {
    }
}
