package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.share.LivePrepareFragment;

/**
 * 编辑框Focus touch事件
 *
 */
public class TouchFocusListener implements View.OnTouchListener
{
    public final LivePrepareFragment owner;

    /**
     * 实例化Constructor function
     * @param owner 开通直播界面
     */
    public TouchFocusListener(LivePrepareFragment owner)
    {
        this.owner = owner;
    }

    /**
     * touch event处理
     *
     * @param v 当前触摸的view
     * @param event 当前的touch event
     * @return false，事件继续向下传递
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        owner.hideEmojiPanel();
        LivePrepareFragment.resetTagHint(owner);
        return false;
    }
}
