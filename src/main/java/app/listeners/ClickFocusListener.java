/*
 * Click handler for LivePrepareFragment's title input: it closes the emoji panel, moves focus to
 * titleInput, opens the keyboard and resets the tag hint.
 */
package app.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share.LivePrepareFragment;

/**
 * 编辑框Focus click事件
 *
 */
public class ClickFocusListener implements View.OnClickListener
{
    public final LivePrepareFragment owner;

    /**
     * 实例化Constructor function
     * @param owner 开通直播界面
     */
    public ClickFocusListener(LivePrepareFragment owner)
    {
        this.owner = owner;
    }

    /**
     * click event处理
     *
     * @param v 当前点击的view
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        owner.hideEmojiPanel();
        owner.titleInput.requestFocus();
        owner.showKeyboard();

        LivePrepareFragment.resetTagHint(owner);

        // The click is reported to Sensors Data auto-tracking last, after all UI changes have been
        // made.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
