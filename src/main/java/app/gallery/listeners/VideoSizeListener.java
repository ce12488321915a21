/*
 * Responds to player size changes by resizing the owning fragment's video layout and then
 * re-attaching the video holder to the control bar.
 */
package app.gallery.listeners;

import app.media.VideoPlayerFragment;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {

    public final VideoPlayerFragment owner;

    public VideoSizeListener(VideoPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        String tag = VideoPlayerFragment.urlPrefix;

        // Only width and height matter; the sample-aspect-ratio arguments are not used.
        owner.adjustVideoLayout(width, height);
        owner.videoHolder.setParentView(owner.controlBar);
    }
}
