package app.listeners;

import app.share.VideoPlayerFragment;

/**
 * 评论输入框获取焦点
 *
 */
public class CancelClickListener implements Runnable{
    public final VideoPlayerFragment owner;

    /**
     * @param owner 视频播放界面
     */
    public CancelClickListener(VideoPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.commentInput.requestFocus();
    }
}
