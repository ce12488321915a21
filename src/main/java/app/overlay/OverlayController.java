/*
 * Tears down an animation overlay and reports the outcome. The container constructor leaves state
 * at STATE_UNKNOWN; the command-handler constructor sets STATE_ALWAYS. dismiss cancels a pending
 * dismissTask. In STATE_UNKNOWN it resets the first SurfaceView's z-order, reports through the
 * command handler and pauses UnityBridge2. It then empties and hides the container. When a
 * listener is set, it calls the adapter's finish and start callbacks with the session.
 */
package app.overlay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.nio.charset.StandardCharsets;

import animation.overlay.AnimationRequest;

import app.model13.ResultData;
import app.animation.player.AnimationData;
import player.AnimationListener;
import app.animation.player.PlayResult;
import app.request14.JsCommandHandler;
import app.unity.bridge.UnityBridge2;
import app.util.AppUtils;

public class OverlayController {
    public static final String logTag = xorDecode(new byte[]{}, new byte[]{110, -17});
    /**
     * STATE_UNKNOWN is the default, and only the command-handler constructor switches to
     * STATE_ALWAYS, which skips the UnityBridge2 steps in dismiss.
     */
    public int state = STATE_UNKNOWN;
    public static final int STATE_ALWAYS = 1;
    public static final int STATE_UNKNOWN = 2;
    public Activity activity;
    public OverlayListener overlayListener = null;
    public ViewGroup evaluator;
    public JsCommandHandler controller;
    public AnimationRequest session = null;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Lets a dismissal be queued on handler; dismiss removes any queued copy so an explicit
     * dismissal is not followed by a second one.
     */
    public final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public OverlayController(Activity activity, ViewGroup playerContainer) {
        this.activity = activity;
        this.evaluator = playerContainer;
    }

    public OverlayController(Activity activity, JsCommandHandler controller) {
        state = STATE_ALWAYS;
        this.controller = controller;
        this.activity = activity;
    }

    public final void dismiss() {
        AppUtils.logWithTag(logTag, xorDecode(new byte[]{}, new byte[]{-115, -28}));
        handler.removeCallbacks(dismissTask);
        if (state == STATE_UNKNOWN) {
            // Only a SurfaceView as the player's first child gets its z-order reset; any other
            // child type is left as is.
            if (UnityBridge2.getInstance().player != null && UnityBridge2.getInstance().player.getChildAt(0) instanceof SurfaceView) {
                SurfaceView unityPlayer = (SurfaceView) UnityBridge2.getInstance().player.getChildAt(0);
                if (unityPlayer != null) unityPlayer.setZOrderOnTop(false);
            }
            // controller is cleared after reportOpen so a repeated dismiss does not report again.
            if (controller != null) {
                controller.reportOpen();
                controller = null;
            }
            UnityBridge2.getInstance().onWindowFocusChanged(false);
            UnityBridge2.getInstance().onActivityPaused(activity);
        }
        // The container is emptied and hidden in either mode, whenever it is set.
        if (evaluator != null) {
            evaluator.removeAllViews();
            evaluator.setVisibility(View.GONE);
        }
        // overlayListener must be an OverlayAdapterListener because it is cast without a check,
        // and session must be non-null because its state is read directly.
        if (overlayListener != null) {
            AnimationData data = session;
            OverlayAdapterListener adapterListener = (OverlayAdapterListener) overlayListener;
            ResultData result = data.state;
            // A missing result counts as -1, so only a status of exactly 50 clears the adapter's
            // animating flag.
            int resultCode = result == null ? -1 : result.status;
            if (resultCode == 50) {
                adapterListener.adapter.animating = false;
            }
            AnimationListener finishCallback = adapterListener.adapter.finishCallback;
            if (finishCallback != null) {
                finishCallback.onComplete(data, new PlayResult());
                // Clearing it makes the finish callback fire at most once across repeated
                // dismissals.
                adapterListener.adapter.finishCallback = null;
            }
            // The start callback is never cleared here, so it fires on every dismissal that has a
            // listener.
            AnimationListener startCallback = adapterListener.adapter.startCallback;
            if (startCallback != null) {
                startCallback.onComplete(data, new PlayResult());
            }
        }
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public interface OverlayListener {
    }

}
