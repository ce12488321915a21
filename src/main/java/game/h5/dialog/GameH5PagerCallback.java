/*
 * Receives page events from LiveWebFragment for a GameH5PagerDialog and does nothing with any of
 * them. Messages, start, progress, end and error all return at once, and the dialog is held in a
 * final field.
 */
package game.h5.dialog;

import com.galvatix.video.chat.gamecenter.GameH5PagerDialog;

import app.share.LiveWebFragment;

/**
 * 游戏H5页面回调类，收到的回调均不做处理
 */
public class GameH5PagerCallback implements LiveWebFragment.PageCallback {
    public final GameH5PagerDialog dialog;

    /**
     * 构造函数
     *
     * @param dialog 相关的H5页面对话框
     */
    public GameH5PagerCallback(GameH5PagerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onMessage(String json) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onError(String message) {
    }
}
