/*
 * Animation listener that hides a BaseFragmentConfig's contentView when the animation ends and
 * does nothing on start or repeat. It mirrors ShowAfterAnimation, which sets the same view
 * VISIBLE.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;

import app.share.BaseFragmentConfig;

/**
 * 动画结束后隐藏界面
 *
 */
public class HideAfterAnimation implements Animation.AnimationListener
{
    public final BaseFragmentConfig owner;

    /**
     * @param owner 所属Fragment
     */
    public HideAfterAnimation(BaseFragmentConfig owner)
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
        // GONE rather than INVISIBLE, so the hidden view also gives up its space in the layout.
        owner.contentView.setVisibility(View.GONE);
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
