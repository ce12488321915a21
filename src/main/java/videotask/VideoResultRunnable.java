package videotask;

import video.VideoFragment;

/**
 * Gives a video request's answer to its page, on the page's handler.
 */
public final class VideoResultRunnable implements Runnable {
    public final VideoFragment fragment;
    public final int status;
    public final Object result;
    public final int kind;

    public VideoResultRunnable(VideoFragment fragment, int status, Object result, int kind) {
        this.fragment = fragment;
        this.status = status;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.onVideoResult(status, result);
    }
}
