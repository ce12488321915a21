/*
 * Holds one ranked PK match: its pkId, roomId and sessionId, the NortaLioState that listeners
 * observe, and the CountdownTimer that NortaLioController.start creates. Timer ticks and expiry move
 * the state through NortaLioCountdownListener, and updateState stops the timer when a transition
 * from state 1 succeeds.
 */
package app.syverio;

import android.os.Handler;
import android.os.Looper;

import app.util.CountdownTimer;

import java.nio.charset.StandardCharsets;

public class NortaLioSession {
    public static final String TAG = NortaLioSession.class.getSimpleName();
    /**
     * Built once in the static block by XOR-ing byte i with key[i % 2] and decoding as UTF-8. It
     * is sent with every GameInfoRequest.
     */
    public static final String xorText;
    public CountdownTimer countDownTimer;
    public FinishListener finishListener;
    /**
     * Read by NortaLioCountdownListener, which casts it to UpNortaLioListener.
     */
    public ThresholdListener tickListener;
    public int threshold = 0;
    public Handler handler = new Handler(Looper.getMainLooper());
    public final NortaLioState state = new NortaLioState();

    public String pkId;

    public String roomId;

    public String sessionId;

    public NortaLioSession(String str, String str2, String str3) {
        this.pkId = str;
        this.roomId = str2;
        this.sessionId = str3;
    }

    public int getState() {
        return state.getCombinedState();
    }

    /**
     * Detaches the listener before cancelling and then clears the field, so later calls do
     * nothing.
     */
    public final void cancelTimer() {
        if(countDownTimer != null) {
            countDownTimer.listener = null;
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The timer is cancelled only when a transition whose expected state is 1 succeeds. A failed
     * compare leaves the timer running.
     */
    public void updateState(int expected, int newValue, int detail) {
        if (state.compareAndSetState(expected, newValue, detail)) {
            if (expected == 1) {
                cancelTimer();
            }
        }
    }

    public static interface FinishListener {
    }

    public static interface ThresholdListener {
    }

    /** Hears the end of the host's ranked PK: its result, and whether the opponent left it. */
    public static interface TickListener extends ThresholdListener {
        void showPkResult(com.app.immsg.bean.RendaBexUserData data, boolean opponentLeft);
    }

    static {
        byte[] arr = {67, -36, 83, -59, 91, -49, 75, -64, 92, -50};
        byte[] key = {50, -87};
        int kIdx = 0;
        int kLen = key.length;
        int arrLen = arr.length;
        for (int i = 0; i < arrLen; i++) {
            if (kIdx >= kLen) {
                kIdx = 0;
            }
            arr[i] ^= key[kIdx];
            ++kIdx;
        }
        xorText = new String(arr, StandardCharsets.UTF_8);
    }
}
