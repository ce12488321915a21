/*
 * Runnable posted after an image load fails that hides the holder's corner background, skipping
 * holders whose layout has none.
 */
package app.ui13;

import android.view.View;

public class HideImageTask implements Runnable {

    @Override
    public void run() {
        if (outer.holder.cornerBackground != null) {
            outer.holder.cornerBackground.setVisibility(View.GONE);
        }
    }

    public final ImageLoadCallback outer;

    public HideImageTask(ImageLoadCallback by) {
        this.outer = by;
    }
}
