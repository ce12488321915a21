/*
 * Drives RecordFragment's record-button animation through its lifecycle. While the animation runs,
 * controls are locked and isMuted is set. When it ends, the controls come back and recording
 * starts or resumes, unless a cancel was flagged. Cancel and end talk to each other through a
 * Boolean tag under R.id.dst on beautyButton: onAnimationCancel stores TRUE, and Android then
 * calls onAnimationEnd, which consumes the tag by resetting it to FALSE instead of recording.
 */
package app.listeners;

import android.animation.Animator;
import android.view.View;

import com.plusme.live.R;

import app.share.RecordFragment;

/**
 * 按钮动画效果
 *
 */
public class AnimatorStateListener implements Animator.AnimatorListener
{
    public final RecordFragment owner;

    /**
     * @param owner 视频录制界面
     */
    public AnimatorStateListener(RecordFragment owner)
    {
        this.owner = owner;
    }

    /**
     * 动画开始时回调
     *
     * @param animation 动画类
     */
    @Override
    public void onAnimationStart(Animator animation)
    {
        owner.fadeTopOverlay(false);
        owner.confirmButton.setClickable(false);
        owner.beautyButton.setEnabled(false);
        owner.isMuted = true;
    }

    /**
     * 动画执行完成时回调
     *
     * @param animation 动画类
     */
    @Override
    public void onAnimationEnd(Animator animation)
    {
        owner.beautyButton.setEnabled(true);
        owner.timerView.setAppText("");
        owner.timerView.setVisibility(View.GONE);

        owner.swipeAnimator = null;
        owner.isMuted = false;

        // 动画被取消时不开始录制
        Object tag = owner.beautyButton.getTag(R.id.dst);
        // tag == Boolean.TRUE compares references, so only the Boolean.TRUE instance stored by
        // onAnimationCancel matches; a missing tag or FALSE falls through to recording.
        if (tag != null && tag instanceof Boolean && tag == Boolean.TRUE)
        {
            owner.beautyButton.setTag(R.id.dst, Boolean.FALSE);
        }
        else
        {
            // isHolding is set before either call; isLocked then picks resume over a fresh start.
            owner.isHolding = true;
            if (owner.isLocked)
            {
                owner.resumeRecording();
            }
            else
            {
                owner.startRecording();
            }
        }
    }

    /**
     * 动画取消时回调
     *
     * @param animation 动画类
     */
    @Override
    public void onAnimationCancel(Animator animation)
    {
        owner.updateConfirmButton();
        owner.fadeTopOverlay(true);
        owner.beautyButton.setTag(R.id.dst, Boolean.TRUE);
    }

    /**
     * 动画重复时回调
     *
     * @param animation 动画类
     */
    @Override
    public void onAnimationRepeat(Animator animation)
    {
    }
}
