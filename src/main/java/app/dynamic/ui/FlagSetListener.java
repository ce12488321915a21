/*
 * Copies the keyboard visibility reported by the height watcher into the video feed activity's
 * commentAttached flag and ignores the height.
 */
package app.dynamic.ui;

import app.dynamic.VideoFeedActivity;

import app.dynamic.report.KeyboardHeightWatcher;

public class FlagSetListener implements KeyboardHeightWatcher.KeyboardHeightCallback {
    public final VideoFeedActivity owner;

    public FlagSetListener(VideoFeedActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onKeyboardChanged(boolean onoff, int height) {
        this.owner.commentAttached = onoff;
    }
}
