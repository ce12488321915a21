package com.galvatix.video.chat.youtube.uplive;

import app.anchor2.AnchorListRequest;
import app.async.MainHandler;
import app.media2.ResultCallback;

/**
 * Takes the category list the manager asks for when it is made, and hands it to the manager on
 * the main thread.
 */
public class DecoderHolder implements ResultCallback {
    public final YouTubeVideoManager manager;

    public DecoderHolder(YouTubeVideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code != 1 || !(data instanceof AnchorListRequest.AnchorListResult)) {
            return;
        }
        final AnchorListRequest.AnchorListResult result = (AnchorListRequest.AnchorListResult) data;
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result.anchors != null) {
                    manager.categories = result.anchors;
                }
                for (YouTubeVideoManager.YouTubeVideoListener listener : manager.listeners) {
                    listener.onReset();
                }
            }
        });
    }
}
