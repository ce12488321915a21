/*
 * Tears down the join banner once its exit animation stops. The container is hidden and emptied,
 * then the presenter's join queue is told that the current entry is done. End and cancel run the
 * same steps, so a cancelled animation still releases the queue.
 */
package app.join.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;

import com.galvatix.video.chat.presenter.join.JoinPresenter;

import app.chat.join.JoinQueue;

// View 隐藏动画播放
public class HideViewListener extends AnimatorListenerAdapter {
    public final JoinPresenter presenter;

    public HideViewListener(JoinPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 隐藏
        FrameLayout container = presenter.bannerContainer;
        if (container != null) {
            container.setVisibility(View.GONE);
            // Removing the children after GONE leaves an empty container ready for the next
            // banner.
            presenter.bannerContainer.removeAllViews();
        }
        // 完结
        JoinQueue joinQueue = presenter.joinQueue;
        if (joinQueue != null) {
            // This runs even when the container is null, so the queue advances whether or not a
            // view was shown.
            joinQueue.finishCurrent();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // 隐藏
        FrameLayout container = presenter.bannerContainer;
        if (container != null) {
            container.setVisibility(View.GONE);
            presenter.bannerContainer.removeAllViews();
        }
        // 完结
        JoinQueue joinQueue = presenter.joinQueue;
        if (joinQueue != null) {
            joinQueue.finishCurrent();
        }
    }
}
