/*
 * A click listener whose branch is chosen by a type code; four shared instances cover codes 0 to
 * 3. Each branch reads a static style or log-tag value and then reports the click to the Sensors
 * Data auto-track helper. Every code therefore ends in the same tracking call.
 */
package app.chat.message2;

import android.view.View;

import app.live.room.LiveRoomFragment;
import app.share.ContributionFragment;

import com.galvatix.video.chat.msgcontent.ChatMessageListController;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class GuideClickListener implements View.OnClickListener {

    /**
     * Holds no state besides type, so the same instance can be set on many views.
     */
    public static final GuideClickListener guideClickFirst = new GuideClickListener(0);
    public static final GuideClickListener guideClickSecond = new GuideClickListener(1);
    public static final GuideClickListener textClickFirst = new GuideClickListener(2);
    public static final GuideClickListener textClickSecond = new GuideClickListener(3);

    public final int type;

    public GuideClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        // Codes 0 and 1 read the guide holder's default style and code 2 reads the contribution
        // fragment's log tag; any other code, 3 included, takes the default branch and reads the
        // live room tag.
        switch (type) {
            case 0:
                int firstStyle = ChatMessageListController.GuideMessageViewHolder.DEFAULT_STYLE;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                break;
            case 1:
                int secondStyle = ChatMessageListController.GuideMessageViewHolder.DEFAULT_STYLE;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                break;
            case 2:
                String contributionTag = ContributionFragment.logTag;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                break;
            default:
                String liveRoomTag = LiveRoomFragment.logTag;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                break;
        }
    }
}
