/*
 * Loads the default drawable into the holder's avatar on the main thread after an image load
 * fails.
 */
package app.follow3;

import com.plusme.live.R;

public class PlaceholderRunnable implements Runnable {
    public final ImageLoadCallback outer;

    public PlaceholderRunnable(ImageLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        ((FollowCard.CardHolder)(outer.holder)).avatar.loadResource(R.drawable.byy);
    }
}
