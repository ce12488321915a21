/*
 * Handles a tap on a topic video tile: it opens the live room for the video, passing the player's
 * current capture and the adapter's topic type, then reports the click when the adapter has topic
 * info, and finally gives the view to the Sensors click tracker.
 */
package com.beldetia.user.topic.adapter;

import android.view.View;

import app.home2.HomePageRequester;
import app.live.room.LiveRoomFragment;
import app.main.GameItem;
import app.reporting.ReportHelper;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VideoItemClickListener implements View.OnClickListener{

    public final TopicVideoHorizontalScrollAdapter adapter;
    public final GameItem videoInfo;
    public final TopicVideoHorizontalScrollAdapter.TopicVideoViewHolder holder;

    public VideoItemClickListener(TopicVideoHorizontalScrollAdapter adapter, GameItem videoInfo, TopicVideoHorizontalScrollAdapter.TopicVideoViewHolder holder){
        this.adapter = adapter;
        this.videoInfo = videoInfo;
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The capture is taken from the player view at tap time and handed to the live room with
        // the video and a new HomePageRequester.
        LiveRoomFragment.startLiveRoom(adapter.context, videoInfo, new HomePageRequester(), holder.playerView.getCapture(), adapter.topicType);

        // No usage report is sent when the adapter has no topic info; the live room still opens.
        if (null != adapter.topicInfo) {
            int channel;
            int refer = 0;
            int action = 0;
            // Topic type 62 reports channel 4, action 403 and refer 0; any other type reports
            // channel 2, action 206 and refer 201.
            if (adapter.topicType == 62) {
                channel = 4;
                action = 403;
            } else {
                channel = 2;
                action = 206;
                refer = 201;
            }

            ReportHelper.reportUsage(channel, action, adapter.topicInfo.topicId
                    , videoInfo.gameId, refer, 0
                    , videoInfo.gameKey);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
