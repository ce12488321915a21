package app.chatcall2;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.misatec.manager.accept.AcceptManager;

import java.lang.ref.WeakReference;

import app.floating.FloatingCallback;
import app.floating.FloatingMagnetManager;
import app.media2.ResultCallback;
import app.net.request7.CallContentRequest;
import app.util3.ScreenUtils;

import com.beldetia.common.http.HttpManager;

/**
 * The floating window of a call: the incoming-call view (floatView) and the running call's
 * bubble (callSession), shown over the activity the user is on.
 */
public class CallFloatWindow {
    public static final String TAG = "CallFloatWindow";

    public WeakReference<Activity> activityRef;
    public FloatingCallback floatView;
    public FloatingCallback callSession;
    public AcceptManager acceptManager;
    public ResultCallback listener;
    public boolean busy;
    // The incoming-call view's mute state, handed to the accept manager when the call is declined
    public boolean muted;

    public void trace(String message) {
        Log.d(TAG, message);
    }

    public void decodeMessage(String message) {
        trace(message);
    }

    /** Where the window sits: the top end corner, below the status bar. */
    public FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.END;
        params.topMargin = ScreenUtils.dpToPixelsRounded(80.0F);
        params.setMarginEnd(ScreenUtils.dpToPixelsRounded(12.0F));
        return params;
    }

    /** Takes the incoming-call view down and forgets its accept state. */
    public void reset() {
        if (floatView instanceof FloatingMagnetManager) {
            ((FloatingMagnetManager) floatView).dismiss();
        }
        floatView = null;
        acceptManager = null;
    }

    /** Takes the call card down; the incoming-call view stays. */
    public void release() {
        if (callSession instanceof FloatingMagnetManager) {
            ((FloatingMagnetManager) callSession).dismiss();
            ((FloatingMagnetManager) callSession).clearListener(null);
        }
        callSession = null;
        chat.call.ChatCallManager2.getInstance().floatingShown = false;
    }

    /**
     * Ends the call shown here: the bubble and the incoming-call view go, the accept state is released,
     * and the latest call is fetched again for the listener, so a call that came while the window showed is handled.
     */
    public void endCall() {
        if (callSession instanceof FloatingMagnetManager) {
            ((FloatingMagnetManager) callSession).dismiss();
            ((FloatingMagnetManager) callSession).clearListener(null);
        }
        callSession = null;
        if (acceptManager != null) {
            acceptManager.release();
        }
        reset();
        chat.call.ChatCallManager2.getInstance().floatingShown = false;
        if (listener != null) {
            chat.call.ChatCallManager2.getInstance().processing.set(true);
            HttpManager.getInstance().execute(new CallContentRequest(listener));
        }
    }
}
