/*
 * Opens a share dialog for the given image path, with the fragment as listener, but only while the
 * fragment is waiting for an image.
 */
package app.live.callback2;

import app.livechat.LiveRoomFragment3;

import app.chat.join.ImageWatcher;
import app.dialog3.ImageShareDialog;

public class TextInputCallback implements ImageWatcher.ResultListener {
    public final LiveRoomFragment3 owner;

    public TextInputCallback(LiveRoomFragment3 fragment) {
        owner = fragment;
    }

    @Override
    public void onImagePath(String fpath) {
        if (owner.waitingForImage) {
            String tag = LiveRoomFragment3.TAG4;
            owner.shareDialog = new ImageShareDialog(owner.getActivity());
            owner.shareDialog.listener = owner;
            owner.shareDialog.showImage(fpath);
            // Reset after one image, so each wait shows at most one dialog.
            owner.waitingForImage = false;
        }
    }
}
