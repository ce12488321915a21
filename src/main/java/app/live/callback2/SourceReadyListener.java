/*
 * Image result listener that acts only while the host has a share pending. It then creates an
 * image share dialog for the host's activity, with the host as its listener, shows the image path,
 * and clears the flag so later paths are ignored.
 */
package app.live.callback2;

import app.chat.join.ImageWatcher;
import app.livechat.LiveChatFragment2;
import app.dialog3.ImageShareDialog;

public class SourceReadyListener implements ImageWatcher.ResultListener {
    public final LiveChatFragment2 host;

    public SourceReadyListener(LiveChatFragment2 host) {
        this.host = host;
    }

    @Override
    public void onImagePath(String path) {
        if (host.pendingShare) {
            host.imageShareDialog = new ImageShareDialog(host.getActivity());
            host.imageShareDialog.listener = host;
            host.imageShareDialog.showImage(path);
            host.pendingShare = false;
        }
    }
}
