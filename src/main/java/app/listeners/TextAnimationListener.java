/*
 * Shows each integer value of a ValueAnimator in RecordFragment's timerView and plays R.anim.dj
 * only when the shown number changes. A null or zero value leaves the view untouched.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.plusme.live.R;

import app.share.RecordFragment;

/**
 * 视频录制时间显示效果
 *
 */
public class TextAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
    public final RecordFragment owner;

    /**
     * 构造
     *
     * @param owner 视频录制界面
     */
    public TextAnimationListener(RecordFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        Integer value = (Integer) animation.getAnimatedValue();
        // A value of 0 is never displayed; AnimatorStateListener's onAnimationEnd later clears and
        // hides timerView.
        if (value == null || value == 0)
        {
            return;
        }

        String strSec = value.toString();
        // 只在显示的数字变化时播放动画
        if (!TextUtils.equals(owner.timerView.getText().toString(), strSec))
        {
            Animation hyperSpaceJump =
                AnimationUtils.loadAnimation(owner.attachedActivity, R.anim.dj);
            owner.timerView.setAppText(strSec);
            owner.timerView.setVisibility(View.VISIBLE);
            owner.timerView.startAnimation(hyperSpaceJump);
        }
    }
}
