/*
 * Runs as a posted task. The fragment's commentInput must exist by the time it runs.
 */
package app.listeners;

import app.share.VideoPlayerFragment;

/**
 * 评论输入框获取焦点
 *
 */
public class FocusRequester implements Runnable{
    public final VideoPlayerFragment owner;

    /**
     * @param owner 视频播放界面
     */
    public FocusRequester(VideoPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.commentInput.requestFocus();
    }
}
