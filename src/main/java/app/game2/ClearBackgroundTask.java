/*
 * Stops a dialog's frame animation and resets its cover image to a fixed drawable. It is a
 * Runnable, so the work can be posted to run later.
 */
package app.game2;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.beldetia.game.CommonRedPacketDialog;
import com.plusme.live.R;

public class ClearBackgroundTask implements Runnable {
    public final CommonRedPacketDialog dialog;

    public ClearBackgroundTask(CommonRedPacketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        AnimationDrawable frameAnimation = dialog.frameAnimation;
        if (frameAnimation != null) {
            frameAnimation.stop();
            // Clearing the field after the stop call lets a later run skip this branch.
            dialog.frameAnimation = null;
        }
        ImageView coverImage = dialog.coverImage;
        if (coverImage != null) {
            // Removing the background first drops whatever drawable was shown there before the
            // fixed image resource is set.
            coverImage.setBackground(null);
            dialog.coverImage.setImageResource(R.drawable.buj);
        }
    }
}
