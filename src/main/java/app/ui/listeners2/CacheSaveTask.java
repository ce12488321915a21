/*
 * Runnable that passes a GiftConfig's level and timing to the room-info call, then records the
 * level in the app service and in the session tracker.
 */
package app.ui.listeners2;

import android.content.Context;

import app.core3.AppManager;
import app.home2.ChatLauncher;
import app.live.callback2.GiftConfig;
import app.session.LiveApi;
import app.util.SessionTracker;

public class CacheSaveTask implements Runnable {
    public final ChatLauncher host;
    public final GiftConfig info;

    public CacheSaveTask(ChatLauncher host, GiftConfig refreshInfo) {
        this.host = host;
        this.info = refreshInfo;
    }

    @Override
    public void run() {
        // Sends level, start time, duration and end time from the config, with an empty string and
        // null as the last two arguments.
        LiveApi.updateRoomInfo(this.info.level,this.info.startTime,this.info.duration, this.info.endTime, "", null);

        AppManager.service.updateLevel(this.info.level);
        Context applicationContext = AppManager.application.getApplicationContext();
        // The tracker is looked up with the application context rather than the host, and is given
        // only the level.
        SessionTracker.getInstance(applicationContext).logMilestone(this.info.level);
    }
}
