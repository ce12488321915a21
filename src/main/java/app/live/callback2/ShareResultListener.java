/*
 * When an image path arrives and a share is pending, opens a new image share dialog on the host's
 * activity with the host as its listener and shows the image.
 */
package app.live.callback2;

import app.chat.join.ImageWatcher;
import app.livechat.LiveRoomFragment4;
import app.dialog3.ImageShareDialog;

public class ShareResultListener implements ImageWatcher.ResultListener {
    public final LiveRoomFragment4 host;

    public ShareResultListener(LiveRoomFragment4 host) {
        this.host = host;
    }

    @Override
    public void onImagePath(String path) {
        if (host.pendingShare) {
            String str = LiveRoomFragment4.logTag;

            host.shareDialog = new ImageShareDialog(host.getActivity());
            host.shareDialog.listener = host;
            host.shareDialog.showImage(path);
            // Clearing the flag makes later paths be ignored until the host sets it again.
            host.pendingShare = false;
        }
    }
}
