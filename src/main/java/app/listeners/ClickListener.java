/*
 * Click listener for VideoListFragment views; apart from a null check on owner, its only effect is
 * reporting the click to Sensors Data.
 */
package app.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share.VideoListFragment;

import java.util.Objects;

/**
 * 视频列表点击事件
 * 
 */
public class ClickListener implements View.OnClickListener
{
    public final VideoListFragment owner;

    /**
     * @param owner 视频列表
     */
    public ClickListener(VideoListFragment owner)
    {
        this.owner = owner;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v)
    {
        // Throws NullPointerException when owner is null, so in that case the click is not
        // tracked.
        Objects.requireNonNull(owner);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
