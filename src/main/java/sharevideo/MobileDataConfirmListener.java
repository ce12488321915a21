package sharevideo;

import android.graphics.Bitmap;

import network.MobileDataDialog;
import pages.VideoShareFragment;
import video.VideoData;

/** Goes on with a video share once the user accepts using mobile data. */
public class MobileDataConfirmListener implements MobileDataDialog.Listener {
    public final VideoShareFragment fragment;
    public final MobileDataDialog dialog;
    public final VideoData video;
    public final Bitmap cover;
    public final int channel;

    public MobileDataConfirmListener(VideoShareFragment fragment, MobileDataDialog dialog, VideoData video, Bitmap cover, int channel) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.video = video;
        this.cover = cover;
        this.channel = channel;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        fragment.shareVideo(video, cover);
    }
}
