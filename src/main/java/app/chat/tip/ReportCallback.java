/*
 * Handles the outcome of the HTTP upload started by RoomStatsReporter.uploadStats, holding the
 * reporter and the arguments needed to repeat that call. A success marks the settings data valid,
 * posts it on the EventDispatcher and sets reporter.reported, after which uploadStats returns
 * without sending. Any other result schedules a DelayedCallbackTask on the reporter's main-looper
 * handler, and that task calls uploadStats again with the same tag, kind and subkind. Nothing here
 * limits the number of retries; the chain ends on a success or when uploadStats returns early.
 */
package app.chat.tip;

import app.crypto.XorCodec;
import events.EventDispatcher;
import app.main.GameItem;
import app.media2.ResultCallback;
import app.request17.SettingsRequest;
import app.session.UserManager;
import app.util3.HandlerThreads;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.util.ReportTask2;
import app.util.ReportTask4;
import app.util.StatsReporter;

public class ReportCallback implements ResultCallback {

    public final RoomStatsReporter reporter;
    public final String requestTag;
    public final int kindCode;
    public final int subKind;

    public ReportCallback(RoomStatsReporter reporter, String rqTag, int kind, int subKind) {
        this.reporter = reporter;
        this.requestTag = rqTag;
        this.kindCode = kind;
        this.subKind = subKind;
    }

    @Override
    public void onResult(int code, Object result) {
        byte[] prefixBytes = {};
        XorCodec codec = CryptoTables.tableL;
        AppUtils.logInfo(codec.decode(prefixBytes, new byte[]{}) + UserManager.instance.getToken()
                + codec.decode(new byte[]{}, new byte[]{}) + this.reporter.room.gameId
                + codec.decode(new byte[]{}, new byte[]{}) + code
                + codec.decode(new byte[]{}, new byte[]{})
                + result);

        if (code == 1 && result instanceof SettingsRequest.SettingsData) {
            SettingsRequest.SettingsData data = (SettingsRequest.SettingsData) result;
            data.valid = true;
            EventDispatcher.getDefault().post(data);
            RoomStatsReporter owner = this.reporter;
            owner.reported = true;
            GameItem game = owner.room;
            // The extra reports go only for free-type rooms whose gameKey differs from the current
            // user's token; a null room skips them, and the short-circuit keeps gameKey from being
            // read then.
            if (game != null && game.isFreeType() && !this.reporter.room.gameKey.equals(UserManager.instance.getToken())) {
                GameItem current = this.reporter.room;
                String label = current.displayName;
                String subtitle = current.subtitle;
                codec.decode(new byte[]{},
                        new byte[]{});
                String tag = StatsReporter.tag;
                // Both tasks run on the secondary handler thread with the room's name and
                // subtitle; ReportTask2 also gets the room id, cover URL and a fixed 1.
                HandlerThreads.postSecondary(new ReportTask4(label, subtitle));
                GameItem latest = this.reporter.room;
                String gameId = latest.gameId;
                String coverUrl = latest.coverUrl;
                String displayName = latest.displayName;
                String latestSubtitle = latest.subtitle;
                String statName = codec.decode(new byte[]{}, new byte[]{});
                HandlerThreads.postSecondary(new ReportTask2(statName, displayName, latestSubtitle, gameId, coverUrl, 1));
            }
        } else {
            // Retry the upload after five seconds
            this.reporter.mainHandler.postDelayed(new DelayedCallbackTask(this), 5000L);
        }
    }
}
