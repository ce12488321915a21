package app.listeners;

import android.view.animation.Animation;

import app.share.PhotoPickFragment;

/**
 * 动画结束后开始下一段动画
 */
public class StartAnimationOnEnd implements Animation.AnimationListener
{
    public final PhotoPickFragment owner;

    /**
     * 构造对象
     *
     * @param owner 所属Fragment
     */
    public StartAnimationOnEnd(PhotoPickFragment owner)
    {
        this.owner = owner;
    }

    /**
     * 动画结束后，开始离开动画
     *
     * @param animation 结束的动画
     */
    @Override
    public void onAnimationEnd(Animation animation)
    {
        owner.avatarView.startAnimation(owner.leaveAnim);
    }

    /**
     * 动画开始
     *
     * @param animation 动画对象
     */
    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    /**
     * 动画重复
     *
     * @param animation 动画对象
     */
    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
