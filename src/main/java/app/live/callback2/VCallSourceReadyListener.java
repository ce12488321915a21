/*
 * Image result listener for LiveRoomFragment that acts only while a share is pending. It builds a
 * share dialog on the host's activity, with the host as its listener, shows the path, and clears
 * the flag so that later paths do nothing.
 */
package app.live.callback2;

import app.chat.join.ImageWatcher;
import app.livechat.LiveRoomFragment;
import app.dialog3.ImageShareDialog;

public class VCallSourceReadyListener implements ImageWatcher.ResultListener {
    public final LiveRoomFragment host;

    public VCallSourceReadyListener(LiveRoomFragment host) {
        this.host = host;
    }

    @Override
    public void onImagePath(String path) {
        if (host.pendingShare) {
            host.shareDialog = new ImageShareDialog(host.getActivity());
            host.shareDialog.listener = host;
            host.shareDialog.showImage(path);
            host.pendingShare = false;
        }
    }
}
