/*
 * Sends a zeroed status report through the live room's ChatPresenter. This happens only when
 * liveType is 2 and both callInfo and vcallHintManager are set. The activity's counters, flags and
 * callback values fill the remaining slots, in the same argument order that EmptyStatsReporter and
 * PlaybackStatsListener use.
 */
package app.main;

import app.livechat.AbstractLiveChatFragment;
import app.livechat.ChatPresenter;

/**
 * 上报直播状态，实现 Runnable
 */
public class StatsReporter implements Runnable {
    public final LiveRoomActivity screen;

    public StatsReporter(LiveRoomActivity screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // liveType must be exactly 2; any other value sends nothing. EmptyStatsReporter does not
        // check liveType at all.
        if ((screen.liveType == 2) && (screen.callInfo != null && screen.vcallHintManager != null)) {
            // uiState is 1 only when the room fragment exists and its drawer is open.
            int uiState = 0;
            AbstractLiveChatFragment room = screen.roomFragment;
            if(room != null) {
                uiState = room.isDrawerOpen() ? 1 : 0;
            }


            ChatPresenter presenter = screen.callInfo;
            // There is no traffic sample here, so the six leading counters and unReadCount are
            // sent as zero.
            long eventName = 0;
            long sequenceNo = 0;
            long mid = 0;
            long fromDate = 0;
            long toDate = 0;
            long fromDay = 0;
            boolean hasShown = screen.hasShown;
            int heartInterval = screen.heartInterval;
            int retryCount = screen.retryCount;
            int dialogTintColor = screen.dialogTintColor;
            int connectType = screen.connectState;
            int bufferInterval = screen.bufferInterval;
            int cacheSize = screen.cacheSize;
            int errorCode = screen.retryCount2;
            long unReadCount = 0;
            int userId = screen.errorCode;
            // Both user-list slots get empty strings here, whereas EmptyStatsReporter sends "[]".
            String userName2 = "";
            String filePath = "";
            // When callback is null, the slots fall back to 1 here, 1 for link state, an empty
            // title, 9 for height and 1 for viewer count.
            int avatarUrl = (screen.callback == null) ? 1 : screen.callback.getFrameRate();
            LiveRoomActivity liveRoom = screen;

            boolean serviceAvailable2 = liveRoom.isLoading;

            int linkStatus = (liveRoom.callback == null)
                    ? 1
                    : liveRoom.callback.getLinkState();

            String destUserId = (screen.callback == null)
                    ? ""
                    : screen.callback.getRoomTitle();

            int imageWidth = 0;
            int imageHeight = 0;

            int quality = (screen.callback == null)
                    ? 9
                    : screen.callback.getHeight();

            // Linking state, talk id and filter data are fixed to false and empty strings
            // regardless of the callback, so this report never shows an active link.
            boolean isLinking = false;
            String talkId = "";
            String filterInfoData = "";

            int viewCount =(screen.callback == null)
                    ? 1
                    : screen.callback.getViewerCount();
            // hintText is read at call time and sent as the last argument.
            presenter.report(eventName, sequenceNo, mid, fromDate, toDate, fromDay, hasShown, heartInterval, retryCount, dialogTintColor, connectType,
                    bufferInterval, cacheSize, errorCode, unReadCount, userId, userName2, filePath, avatarUrl,
                    serviceAvailable2, linkStatus, destUserId, imageWidth, imageHeight, quality, isLinking,
                    talkId, filterInfoData, uiState, viewCount, screen.hintText);
        }
    }
}
