/*
 * Applies a guard-level config that came in a chat message, on the main thread: the room info
 * gets its level and times, the service its new level, and the session tracker a milestone.
 */
package config;

import android.content.Context;

import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.live.callback2.GiftConfig;
import app.session.LiveApi;
import app.util.SessionTracker;

public class ConfigUpdateRunnable implements Runnable {
    public final AppServiceImpl service;
    public final GiftConfig config;

    public ConfigUpdateRunnable(AppServiceImpl service, GiftConfig config) {
        this.service = service;
        this.config = config;
    }

    @Override
    public void run() {
        LiveApi.updateRoomInfo(config.level, config.startTime, config.duration, config.endTime, "", null);
        service.updateLevel(config.level);
        Context applicationContext = AppManager.application.getApplicationContext();
        SessionTracker.getInstance(applicationContext).logMilestone(config.level);
    }
}
