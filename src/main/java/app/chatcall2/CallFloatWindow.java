package app.chatcall2;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.misatec.manager.accept.AcceptManager;

import java.lang.ref.WeakReference;

import app.dialog15.DebugFlags;
import app.floating.FloatingCallback;
import app.floating.FloatingMagnetManager;
import app.util3.ScreenUtils;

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
    public DebugFlags listener;
    public boolean busy;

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

    /** Ends the call shown here: the bubble and the incoming-call view go, the accept state is released. */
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
    }
}
