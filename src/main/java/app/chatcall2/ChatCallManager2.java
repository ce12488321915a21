/*
 * Owns the floating call view session and its accept manager, and tears them down when the call
 * ends. createLayoutParams sizes the floating view across the full width below a top inset.
 * endCall dismisses the view, releases the accept manager and clears the session state, while
 * release only dismisses the view. Both teardown paths reset the floatingShown flag on the shared
 * chat.call.ChatCallManager2 instance.
 */
package app.chatcall2;

import android.app.Activity;
import android.widget.FrameLayout;

import app.floating.FloatingCallback;
import app.floating.FloatingMagnetManager;
import app.util3.ScreenUtils;

import com.misatec.manager.accept.IAcceptManager;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class ChatCallManager2 {


    public FloatingCallback callSession;

    public IAcceptManager acceptManager;
    // The floating call view's mute state, handed to the accept manager when the call is declined
    public boolean muted;
    public AppState sessionState;
    public WeakReference<Activity> activityRef = null;

    public boolean busy = false;

    /**
     * Width -1 is MATCH_PARENT, height -2 is WRAP_CONTENT, and gravity 49 is Gravity.TOP |
     * CENTER_HORIZONTAL (48 | 1).
     */
    public final FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = 49;
        boolean heightUnknown = ScreenUtils.getNavBarHeight() == 0;
        // When getNavBarHeight reports 0 the top margin falls back to 30; otherwise it equals that
        // height, so for example 72 gives a top margin of 72.
        int statusBarHeight = heightUnknown ? 30 : ScreenUtils.getNavBarHeight();
        params.setMargins(params.leftMargin, statusBarHeight, params.rightMargin, params.bottomMargin);
        return params;
    }

    public final void decodeMessage(String message) {
        // XOR-decode the obfuscated string; the result is discarded
        byte[] textBytes = {};
        byte[] textKey = {-88, -29};
        int length = textBytes.length;
        int keyLength = textKey.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            textBytes[i] ^= textKey[k];
            i++;
            k++;
        }
        new String(textBytes, StandardCharsets.UTF_8);
    }

    public final void release() {
        if (this.callSession != null) {
            ((FloatingMagnetManager) this.callSession).dismiss();
            ((FloatingMagnetManager) this.callSession).clearListener(null);
            this.callSession = null;
        }
        // This flag is cleared even when no session exists, and the accept manager is left
        // untouched here.
        chat.call.ChatCallManager2.getInstance().floatingShown = false;
    }

    public int endCall() {
        // With no session, endCall returns -1 at once and leaves the accept manager and the shared
        // flag as they are; otherwise it returns 0.
        if (this.callSession == null) {
            return -1;
        }
        AppState state = this.sessionState;
        if (state != null) {
            Objects.requireNonNull(state);
        }

        if (this.callSession != null) {
            ((FloatingMagnetManager) this.callSession).dismiss();
            ((FloatingMagnetManager) this.callSession).clearListener(null);
            this.callSession = null;
        }

        if (this.acceptManager != null) {
            this.acceptManager.release();
            this.acceptManager = null;
        }

        this.sessionState = null;
        chat.call.ChatCallManager2.getInstance().floatingShown = false;
        return 0;
    }
}
