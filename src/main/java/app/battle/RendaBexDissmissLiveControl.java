package app.battle;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds whether the live room must finish once the PK that ends it is over; the room checks the
 * flag before it starts a new live and clears it when it closes.
 */
public class RendaBexDissmissLiveControl {
    public static final String logPrefix = "RendaBexDissmissLiveControl";
    public static final RendaBexDissmissLiveControl instance = new RendaBexDissmissLiveControl();
    public static volatile boolean pendingFinish;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
