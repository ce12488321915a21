/*
 * Schedules a one-time popup for a game item in a live room, shown only if the room and user still
 * allow it when the delay ends. scheduleShow checks the host, the room and the game's marked flag,
 * then posts showRunnable on a main-looper handler. When it fires, showRunnable checks everything
 * again, builds or reuses a DialogHolder, and attaches click and dismiss listeners. Clicking the
 * popup builds two animator sets over textView and starts one of them. AnimEndListener reports the
 * other set's end back to the room. The delay comes from config and is read once, when the class
 * loads.
 */
package app.dialog2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import app.text.StringUtils2;
import app.core3.AppManager;
import app.dialog15.AnimatorEndListener;
import app.gift.guide.BonusFilter;
import app.live.callback2.BindingListener;
import app.main.GameItem;
import app.media2.ResultCallback;
import app.session.UserManager;
import app.support2.Preferences;
import app.util.DeviceChecks;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

import java.nio.charset.StandardCharsets;

import netapi.request.DialogHolder;
import netapi.request.StatusRequest;

public class TipBubbleController {

    /**
     * Delay in seconds for existing users; scheduleShow multiplies it by 1000 to get milliseconds.
     */
    public static final int delaySeconds;

    static {
        // touches DeviceChecks before the delay is read
        String deviceText = DeviceChecks.firstText;
        // Both config lookup keys are XOR-encoded and decoded at class init, and 300 is passed as
        // the fallback.
        delaySeconds = StringUtils2.getInt(decode(new byte[]{-86, -72, -77, -126, -79, -82, -95, -81}, new byte[]{-60, -35}), decode(new byte[]{80, 21, 90, 22, 89, 13, 105, 12, 95, 31, 65, 37, 81, 15, 95, 30, 83, 37, 82, 31, 90, 27, 79, 37, 66, 19, 91, 31}, new byte[]{54, 122}), 300);
    }

    public Context context;
    public GameItem target;
    public AnimatorSet showAnimator;
    public AnimatorSet hideAnimator;
    /**
     * Set by requestTipConfig so that each controller instance sends at most one request.
     */
    public boolean requested = false;
    /**
     * Set to true just before the popup shows and never reset here, so each instance shows the
     * popup at most once.
     */
    public boolean showing = false;

    public final Runnable showRunnable = new Runnable() {

        @Override
        public void run() {
            // The room state may have changed during the delay, so every condition is checked
            // again here. In limited mode only users with level 0 or below pass. A marked game
            // blocks the popup.
            if (!showing && host != null && !((BindingListener) host).room.closed && ((BindingListener) host).room.isReady() && !(((BindingListener) host).room.isOverlayShown()
                ||
                ((BindingListener) host).room.dialogProxy != null &&
                ((BindingListener) host).room.dialogProxy.isShowing()) && (!((BindingListener) host).room.isLimitedMode() || UserManager.instance.getCurrentUser().levelValue <= 0) && !Preferences.getInstance(AppManager.application).isGameMarked(target.gameId)) {

                // Copied into a local so the null check and isShowing act on the same reference.
                BonusFilter dialogDispatcher1 = activeDialog;
                // If another dialog is on screen, this attempt is dropped without being
                // rescheduled, and showing stays false.
                if (dialogDispatcher1 != null && dialogDispatcher1.isShowing()) {
                    return;
                }

                // Set before show(), so a second post of this runnable returns at the first check.
                showing = true;

                // The holder is reused while it is still alive; the dismiss listener clears it so
                // the next show builds a new one.
                if (popup == null) {
                    popup = new DialogHolder(context, target, host);
                }
                popup.dialogType = 0;
                popup.clickListener = new LevelUpDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                        // With no textView, a click does nothing.
                        if (textView != null) {
                            ObjectAnimator oa5 = ObjectAnimator.ofFloat(textView, View.SCALE_X, 1.0f, 0.0f);
                            ObjectAnimator oa6 = ObjectAnimator.ofFloat(textView, View.SCALE_Y, 1.0f, 0.0f);
                            ObjectAnimator oa7 = ObjectAnimator.ofFloat(textView, View.ALPHA, 1.0f, 0.0f);

                            ObjectAnimator oa8 = ObjectAnimator.ofFloat(textView, View.SCALE_X, 0.0f, 1.0f);
                            ObjectAnimator oa9 = ObjectAnimator.ofFloat(textView, View.SCALE_Y, 0.0f, 1.0f);
                            ObjectAnimator oa10 = ObjectAnimator.ofFloat(textView, View.ALPHA, 0.0f, 1.0f);
                            ObjectAnimator oa11 = ObjectAnimator.ofFloat(textView, decode(new byte[]{5, 94, 3, 80, 3, 88, 24, 95}, new byte[]{119, 49}), -90.0f, 0.0f);

                            // Both sets are rebuilt on every click and each runs for 250 ms. This
                            // set shrinks and fades textView to zero, and the other grows it back
                            // while moving an encoded property from -90 to 0.
                            showAnimator = new AnimatorSet();
                            showAnimator.setDuration(250L);
                            showAnimator.playTogether(oa5, oa6, oa7);

                            hideAnimator = new AnimatorSet();
                            hideAnimator.setDuration(250L);
                            hideAnimator.playTogether(oa8, oa9, oa10, oa11);

                            showAnimator.addListener(new AnimatorEndListener(TipBubbleController.this));
                            showAnimator.start();

                            // Only the listener is attached here; this handler never starts
                            // hideAnimator.
                            hideAnimator.addListener(new AnimEndListener(TipBubbleController.this));
                        }
                    }
                };

                popup.dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        popup = null;
                    }
                };

                popup.show();
            }
        }
    };

    public DialogHolder popup;
    public TipBubbleController.HostCallback host;
    public BonusFilter activeDialog;
    public LMTextView textView;
    public Handler handler = new Handler(Looper.getMainLooper());

    public TipBubbleController(Context context, GameItem target, TipBubbleController.HostCallback host) {
        this.host = host;
        this.context = context;
        this.target = target;
    }

    /**
     * A new user gets the one-minute delay, and only a new user is eligible for requestTipConfig.
     */
    public final boolean isShortDelay() {
        return UserManager.instance.getCurrentUser().isNewUser();
    }

    public void scheduleShow() {
        if (host == null || ((BindingListener) host).room.closed || Preferences.getInstance(AppManager.application).isGameMarked(target.gameId)) {
            return;
        }

        // Nothing is scheduled when the item's gameKey equals the current user's token.
        if (target != null && TextUtils.equals(target.gameKey, UserManager.instance.getToken())) {
            return;
        }

        // A new user waits 60000 ms. Otherwise, with the default of 300 the wait is 300000 ms.
        // Each call posts another callback; earlier posts are not removed.
        int delay = isShortDelay() ? 1 * 60000 : delaySeconds * 1000;
        handler.postDelayed(showRunnable, delay);
    }

    public final void requestTipConfig() {
        // Sent only for a new user with at most one login, and only once per instance. The
        // response callback ignores the result.
        if (isShortDelay() && UserManager.instance.getCurrentUser().loginTimes <= 1 && !requested) {
            requested = true;
            StatusRequest req = new StatusRequest(new ResultCallback() {

                @Override
                public void onResult(int resultCode, Object obj) {
                }
            });
            HttpManager.getInstance().execute(req);
        }
    }

    // XORs the bytes with the repeating key and reads them as UTF-8
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            // The key repeats: the index wraps to 0 when it reaches the key length.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Declares no methods; the code casts host to BindingListener to reach its room.
     */
    public interface HostCallback {
    }
}
