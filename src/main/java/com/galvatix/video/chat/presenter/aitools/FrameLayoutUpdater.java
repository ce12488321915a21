/*
 * A Runnable that AIPlayerPresenter posts to the main thread when the first valid frame arrives.
 * It picks a target rectangle from the layout controller's page index and writes it into the
 * floating view's ConstraintLayout params for player type 2. It then posts a second runnable so
 * that the saved position and the rectangle callback are read after layout. Last, it reports the
 * frame and the mirroring state to the listener. It reads and writes the presenter's fields
 * directly and touches views, so it runs only on the main thread.
 */
package com.galvatix.video.chat.presenter.aitools;

import android.graphics.Rect;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.query.Logger2;
import app.live.callback2.AIPlayerCallback;
import app.media.frame.VideoFrame2;
import app.util3.ScreenUtils;

/**
* 尝试更新播放器布局
*/
public class FrameLayoutUpdater implements Runnable {
    public final AIPlayerPresenter presenter;
    public final VideoFrame2 frame;

    public FrameLayoutUpdater(AIPlayerPresenter p, VideoFrame2 f) {
        this.presenter = p;
        this.frame = f;
    }

    @Override
    public void run() {
        // The player may have been released or stopped between the post and this run; in that case
        // nothing is laid out or reported.
        if (presenter.player == null) {
            return;
        }
        if (!presenter.playing) {
            return;
        }
        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) presenter.floatView.getLayoutParams();
        int page = presenter.layoutController.getPageIndex();
        // Pages 0 and 1 pin the view to the parent's right edge, with -1 clearing the left
        // constraint, and take the window rectangle from Logger2 with false or true.
        if (page == 0) {
            presenter.floatRect = Logger2.getWindowRect(false);
            params.leftToLeft = -1;
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        } else if (page == 1) {
            params.leftToLeft = -1;
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            presenter.floatRect = Logger2.getWindowRect(true);
        } else {
            // Other pages pin the view to the left edge, clear the right constraint and compute
            // the rectangle by hand.
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.rightToRight = -1;
            int margin = Logger2.getRightMargin();
            int occupied = margin + Logger2.getWindowWidth();
            // With a screen width of 1080, a margin of 30 and a window width of 270, occupied is
            // 300, left is 780 and right is 1050.
            int left = ScreenUtils.getScreenWidth() - occupied;
            int right = left + Logger2.getWindowWidth();
            int top = Logger2.getTopOffset(false) - ScreenUtils.dpToPixelsRounded(10.0F);
            // The height follows a 16:9 portrait ratio, so a width of 270 gives a bottom of top
            // plus 480.
            int bottom = top + Logger2.getWindowWidth() * 16 / 9;
            presenter.floatRect = new Rect(left, top, right, bottom);
        }

        // Only type 2 gets resized and shown; every type still reaches the frame callback below.
        if (presenter.floatView != null && presenter.playerType == 2) {
            params.width = presenter.floatRect.width();
            params.height = presenter.floatRect.height();
            params.topMargin = presenter.floatRect.top;

            presenter.floatView.setVisibility(View.VISIBLE);
            presenter.floatView.setLayoutParams(params);
            // 用 Handler 发送到队列尾部
            presenter.mainHandler.post(new Runnable() {
                // Queued behind the layout pass that setLayoutParams requests, so getX and getY
                // return the new position; release later restores these saved values.
                @Override
                public void run() {
                    // 更新保存的位置
                    presenter.savedX = presenter.floatView.getX();
                    presenter.savedY = presenter.floatView.getY();
                    IAIPlayerPresenter.PlayerListener callback = presenter.listener;
                    if (callback != null) {
                        Rect rect = presenter.floatRect;
                        int x = rect.left;
                        int y = rect.top;
                        int targetWidth = rect.width();
                        int targetHeight = presenter.floatRect.height();
                        AIPlayerCallback playerCallback = (AIPlayerCallback) callback;
                        // The rectangle computed above is reported, not the view's measured
                        // bounds.
                        playerCallback.owner.onPlayerRectChanged(x, y, targetWidth, targetHeight);
                    }
                }
            });
        }

        // Runs once per first frame for every player type, giving the owner the first decoded
        // frame.
        IAIPlayerPresenter.PlayerListener callback = presenter.listener;
        if (callback != null) {
            VideoFrame2 outFrame = frame;
            int type = presenter.playerType;
            AIPlayerCallback playerCallback = (AIPlayerCallback) callback;
            playerCallback.owner.onPlayerFrame(outFrame, type);
            // Type 1 inverts mirrored on every run, so true becomes false on the first playback
            // and true again after a release and a new start; other types report the value
            // unchanged.
            if (presenter.playerType != 1) {
                boolean newValue = presenter.mirrored;
                ((AIPlayerCallback) presenter.listener).owner.onMirrorChanged(newValue);
            } else {
                presenter.mirrored = !presenter.mirrored;
                ((AIPlayerCallback) presenter.listener).owner.onMirrorChanged(presenter.mirrored);
            }
        }
    }
}
