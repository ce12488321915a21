/*
 * Registers the video feed activity as the callback of its view pager adapter; it overrides no
 * callback methods of its own.
 */
package app.dynamic.ui;

import app.dynamic.VideoFeedActivity;

import com.beldetia.follow.adapter.VideoViewpager2Adapter;

public class VideoAdapterCallback implements VideoViewpager2Adapter.AdapterCallback {
    public final VideoFeedActivity owner;

    public VideoAdapterCallback(VideoFeedActivity owner) {
        this.owner = owner;
    }
}
