package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.share.VideoListFragment;

/**
 * 消费所有touch事件
 *
 */
public class ConsumingTouchListener implements View.OnTouchListener
{
    public final VideoListFragment owner;

    /**
     * @param owner 视频列表Fragment
     */
    public ConsumingTouchListener(VideoListFragment owner)
    {
        this.owner = owner;
    }

    /**
     * touch event
     *
     * @param v 触摸的view
     * @param event touch event
     * @return true：事件已经处理
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }
}
