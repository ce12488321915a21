package app.player;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.beldetia.view.floating.FloatingMagnetView;

import java.lang.ref.WeakReference;

import app.chat.tip.RoomStatsReporter;
import app.floating.FloatingCallback;
import app.floating.FloatingMagnetManager;
import app.live.LiveStreamEngine;
import app.main.GameItem;
import app.util.ActivityStack;
import app.util3.ScreenUtils;

/**
 * Keeps a live room playing in a floating window after its page is left. The room page hands
 * over its engine (bindLiveSdk), its room (init) and its stats reporter (liveSession) and sets
 * starting when the user allows the floating window; startLive then shows the window over the
 * current activity and stopLive takes it down. A room entered again from the window reuses the
 * reporter (launchedRoom).
 */
public class LivePkRoomController {
    public static final String TAG = "LivePkRoomController";

    public static volatile LivePkRoomController instance;

    public static LivePkRoomController getInstance() {
        if (instance == null) {
            synchronized (LivePkRoomController.class) {
                if (instance == null) {
                    instance = new LivePkRoomController();
                }
            }
        }
        return instance;
    }

    public WeakReference<Activity> activityRef;
    public FloatingCallback floatingWindow;
    public LiveStreamEngine liveSdk;
    public String sessionKey;
    public GameItem roomInfo;
    public RoomStatsReporter liveSession;
    public boolean starting;
    public boolean started;
    public boolean launchedRoom;
    public boolean entering;
    public boolean settingChanged;

    public void logEvent(String message) {
        Log.d(TAG, message);
    }

    public void bindLiveSdk(LiveStreamEngine sdk) {
        this.liveSdk = sdk;
    }

    public void bindLiveSdk(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void init(GameItem roomInfo) {
        this.roomInfo = roomInfo;
    }

    /** Entering a room page while the window runs hands the running session to that page. */
    public void setEntering(boolean entering) {
        this.entering = entering;
        this.launchedRoom = entering && started;
    }

    public void setSettingChanged(boolean changed) {
        this.settingChanged = changed;
    }

    /** Returns 0 once the window shows, -1 when nothing may or can be shown. */
    public int startLive(boolean fromRoomPage) {
        if (!starting || liveSdk == null || !liveSdk.isWorking()) {
            return -1;
        }
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null) {
            activity = ActivityStack.getInstance().getTopActivity();
        }
        if (activity == null || activity.isFinishing()) {
            return -1;
        }
        logEvent("startLive fromRoomPage=" + fromRoomPage + " " + activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ScreenUtils.dpToPixelsRounded(96.0F), ScreenUtils.dpToPixelsRounded(136.0F));
        params.gravity = Gravity.TOP | Gravity.END;
        params.topMargin = ScreenUtils.dpToPixelsRounded(80.0F);
        FloatingMagnetManager manager = floatingWindow instanceof FloatingMagnetManager
                ? (FloatingMagnetManager) floatingWindow : new FloatingMagnetManager();
        manager.show(activity, new FloatingMagnetView(activity), params, true, true);
        floatingWindow = manager;
        activityRef = new WeakReference<>(activity);
        liveSdk.setAllPlayerMute(false);
        started = true;
        return 0;
    }

    /** Takes the window down; releaseAll also drops the engine, the room and the session. */
    public void stopLive(boolean releaseAll) {
        logEvent("stopLive releaseAll=" + releaseAll);
        if (floatingWindow instanceof FloatingMagnetManager) {
            ((FloatingMagnetManager) floatingWindow).dismiss();
        }
        floatingWindow = null;
        started = false;
        launchedRoom = false;
        if (releaseAll) {
            if (liveSdk != null) {
                liveSdk.release();
            }
            liveSdk = null;
            sessionKey = null;
            roomInfo = null;
            liveSession = null;
            starting = false;
            if (activityRef != null) {
                activityRef.clear();
                activityRef = null;
            }
        }
    }
}
