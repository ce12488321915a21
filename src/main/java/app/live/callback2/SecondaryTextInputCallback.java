/*
 * When the replay fragment is waiting for an image, opens a share dialog that shows the image at
 * the given path, with the fragment as its listener.
 */
package app.live.callback2;

import app.livechat.LiveReplayFragment;

import app.chat.join.ImageWatcher;
import app.dialog3.ImageShareDialog;

public class SecondaryTextInputCallback implements ImageWatcher.ResultListener {
    public final LiveReplayFragment owner;

    public SecondaryTextInputCallback(LiveReplayFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onImagePath(String fpath) {
        if (owner.waitingForImage) {
            String tag = LiveReplayFragment.TAG;
            owner.shareDialog = new ImageShareDialog(owner.getActivity());
            owner.shareDialog.listener = owner;
            owner.shareDialog.showImage(fpath);
            // Clearing the flag makes later paths ignored until the fragment sets waitingForImage
            // again.
            owner.waitingForImage = false;
        }
    }
}
