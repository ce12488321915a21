/*
 * Sends one status report through the live room's ChatPresenter, using zeroed traffic counters,
 * empty JSON user lists and a payload supplied by the caller; the activity's current flags,
 * counters and callback values fill the other slots. Nothing is sent unless both callInfo and
 * vcallHintManager are set. The argument order matches the one built by StatsReporter and
 * PlaybackStatsListener.onDetailedQuality, so every slot must stay aligned with
 * ChatPresenter.report.
 */
package app.main;

import app.livechat.ChatPresenter;

import org.json.JSONArray;

public class EmptyStatsReporter implements Runnable {
    public final LiveRoomActivity screen;
    public final String payload;

    public EmptyStatsReporter(LiveRoomActivity screen, String payload) {
        this.screen = screen;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Both fields are required: callInfo supplies the presenter that is called below, so a
        // null in either one ends the run without a report.
        if (screen.callInfo == null || screen.vcallHintManager == null) {
            return;
        }
        // Both list strings come from the same empty JSONArray, so each one is "[]". StatsReporter
        // passes empty strings in these slots instead.
        JSONArray onlineUsers = new JSONArray();
        String linkInfoJson = onlineUsers.toString();
        String allUser = onlineUsers.toString();

        int uiState;
        // uiState is 1 only when the room fragment exists and its drawer is open; in every other
        // case it is 0.
        if(screen.roomFragment == null) {
            uiState = 0;
        } else {
            uiState = screen.roomFragment.isDrawerOpen() ? 1 : 0;
        }

        LiveRoomActivity target = screen;
        ChatPresenter presenter = target.callInfo;
        // The six leading numeric slots and unReadCount are zero because there is no traffic
        // sample here. onDetailedQuality fills the same slots from its arguments.
        long eventName = 0;
        long sequenceNo = 0;
        long mid = 0;
        long fromDate = 0;
        long toDate = 0;
        long someData = 0;
        boolean hasShown = target.hasShown;
        int heartInterval = target.heartInterval;
        int retryCount = target.retryCount;
        int dialogTintColor = target.dialogTintColor;
        int connectType = target.connectState;
        int bufferInterval = target.bufferInterval;
        int cacheSize = target.cacheSize;
        int errorCode = target.retryCount2;
        long unReadCount = 0;
        int userId = target.errorCode;
        String userName2 = linkInfoJson;
        String filePath = allUser;
        // When callback is null, each slot gets a fixed fallback: 1 here, 1 for link state, an
        // empty title, 9 for height and 1 for viewer count.
        int avatarUrl = target.callback == null ? 1 : target.callback.getFrameRate();
        boolean serviceAvailable2 = target.isLoading;

        int linkStatus = target.callback == null ? 1 : target.callback.getLinkState();
        String destUserId = target.callback == null ? "" : target.callback.getRoomTitle();
        int imageWidth = 0;
        int imageHeight = 0;

        int quality = target.callback == null ? 9 : target.callback.getHeight();

        LiveRoomActivity.RoomCallback2 callback = target.callback;
        // isLinking is true only when a callback exists, it reports recording and the activity's
        // isLinked flag is set.
        boolean isLinking = callback != null && callback.isRecording() && target.isLinked;
        String objectId = target.beamMode == null ? "" : target.beamMode.id;
        int viewCount = target.callback == null ? 1 : target.callback.getViewerCount();
        // payload goes into the slot where onDetailedQuality passes an empty string.
        presenter.report(eventName, sequenceNo, mid, fromDate, toDate, someData, hasShown, heartInterval, retryCount, dialogTintColor, connectType,
                bufferInterval, cacheSize, errorCode, unReadCount, userId, userName2, filePath, avatarUrl,
                serviceAvailable2, linkStatus, destUserId, imageWidth, imageHeight, quality, isLinking,
                objectId, payload, uiState, viewCount, target.hintText);
    }
}
