/*
 * Animation listener that makes a BaseFragmentConfig's contentView visible when the animation ends
 * and does nothing on start or repeat; HideAfterAnimation does the reverse.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;

import app.share.BaseFragmentConfig;

/**
 * 动画结束后显示界面
 *
 */
public class ShowAfterAnimation implements Animation.AnimationListener
{
    public final BaseFragmentConfig owner;

    /**
     * @param owner 所属Fragment
     */
    public ShowAfterAnimation(BaseFragmentConfig owner)
    {
        this.owner = owner;
    }

    /**
     * 动画开始时回调。
     *
     * @param animation 动画对象
     */
    @Override
    public void onAnimationStart(Animation animation)
    {
    }
    
    /**
     * 动画结束时回调。
     *
     * @param animation 动画对象
     */
    @Override
    public void onAnimationEnd(Animation animation)
    {
        // The view changes only after the animation finishes, so while it runs the view keeps its
        // earlier visibility.
        owner.contentView.setVisibility(View.VISIBLE);
    }

    /**
     * 动画重复时回调。
     *
     * @param animation 动画对象
     */
    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
