/*
 * Declares callbacks to hide or enable controls and attach a media player and an anchor view.
 */
package app.video.view;

import android.view.View;
import android.widget.MediaController;

public interface VideoControlCallback {
    void hide();
    void setEnabled(boolean enabled);
    void attachControls(MediaController.MediaPlayerControl player);
    void attachAnchor(View anchor);
}
