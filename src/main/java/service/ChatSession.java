package service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sobot.chat.utils.ZhiChiConfig;

import app.timer2.SessionTimeoutTask;

import java.util.Timer;

/**
 * Keeps the customer-service session with a human agent going after the chat page has switched to
 * one. Its SessionTimeoutTask counts the seconds without a reply each second; once they pass 1800
 * the session ends and the service stops.
 */
public class ChatSession extends Service {
    public final ZhiChiConfig zhiChiConfig = new ZhiChiConfig();
    public Timer timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new SessionTimeoutTask(this), 1000L, 1000L);
        }
        return START_NOT_STICKY;
    }

    public void onTimeout() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
