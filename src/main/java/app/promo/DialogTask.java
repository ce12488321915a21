/*
 * Decides how the recharge screen opens and hands the result to a Listener. start() picks one of
 * three paths. If the provider type is 9, a web page from the provider URL is opened. If the task
 * is ready, or the key matches the current user token, the VIP level fragment is built at once.
 * Otherwise a StatusRequest is sent, and TaskResultListener resumes the task when it replies.
 * Listener.setLoading is set to true before each path and to false when a fragment is delivered.
 * release() drops the handler, the activity and the intent. After that, TaskResultListener ignores
 * late replies because the activity is null.
 */
package app.promo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.chat.util.ChatUtils;

import com.beldetia.common.http.HttpManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.live.chat.RechargeActivity;
import app.live.chat.RechargeBaseFragment;
import app.live.chat.VipLevelFragment;

import net.StatusRequest;

import app.service.provider.ProviderFacade;

import app.session.UserManager;

import app.text.StringUtils2;

import app.util.AppUtils;

import app.share.LiveWebFragment;

public class DialogTask implements RechargeActivity.Callback {
    /**
     * Compared with the current user token in start(). When they match, the status request is
     * skipped.
     */
    public String key;
    public Activity activity;
    public boolean showDialog;
    public String extra;
    public Intent intent;
    public Listener listener;
    public int level;
    public RechargeBaseFragment dialogView;
    public int type;
    /**
     * When true, start() goes straight to the dialog without checking the token or the network.
     */
    public boolean ready;
    public String source;
    public boolean loading = false;
    /**
     * Bound to the main looper and passed into the fragment. handleMessage adds nothing to the
     * default behaviour, so only posted runnables do work.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /** Whether a user is signed in, which the recharge pages need before they open. */
    public static boolean verifyToken() {
        return !TextUtils.isEmpty(UserManager.instance.getToken());
    }

    public DialogTask(Activity activity, Listener listener,
                      boolean showDialog, Intent intent) {
        this.listener = listener;
        this.intent = intent;
        this.showDialog = showDialog;
        this.activity = activity;
    }

    public static boolean isEnabled() {
        // Reads an integer setting whose default is 1. The feature counts as enabled only when the
        // value is exactly 1, and a disabled result is logged.
        String first = ChatUtils.decoderE.decode(new byte[0], new byte[0]);
        String second = ChatUtils.decoderE.decode(new byte[0], new byte[0]);
        boolean result = StringUtils2.getInt(first, second, 1) == 1;
        if (!result) {
            AppUtils.logInfo(ChatUtils.decoderE.decode(new byte[0], new byte[0]) + result);
        }
        return result;
    }

    /**
     * Must run on the main thread, since it creates a fragment. The fragment is built from this
     * task's type, level, source, key and extra fields, which callers must set before calling
     * start().
     */
    public final void startDialog() {
        if (listener != null) {
            listener.setLoading(true);
        }

        // With no listener, or a listener that reports itself active, the fragment is marked as
        // showing the user's own profile.
        boolean isSelfProfile = (listener == null || listener.isActive());
        dialogView = new VipLevelFragment(activity, showDialog,
                handler, type, level, source, key, extra);
        ((VipLevelFragment) dialogView).listener = this;
        ((VipLevelFragment) dialogView).isSelfProfile = isSelfProfile;
        byte[] bs = {};
        byte[] mask = {-72, 30};
        int i = 0;
        int maskIndex = 0;
        // A fixed 92-byte XOR pass with a two-byte mask builds a message that is only logged.
        while (i < 92) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            bs[i] ^= mask[maskIndex];
            i++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        AppUtils.logInfo(new String(bs, charset));
        // The fragment is still built when there is no listener, but it is then never shown.
        if (listener != null) {
            listener.onDialog(dialogView);
            listener.setLoading(false);
        }
    }

    public void release() {
        if (handler != null) {
            // Pending messages are removed before the handler is dropped, so none of them runs
            // against a released task. A startDialog call made after release passes a null handler
            // to the fragment.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (activity != null) {
            activity = null;
        }

        if (intent != null) {
            intent = null;
        }
    }

    public void start() {
        if (listener != null) {
            listener.setLoading(true);
        }
        // Provider type 9 replaces the dialog with a web page loaded from the provider URL. The
        // source field is copied into the page type.
        if (ProviderFacade.getTypeCode() == 9) {
            String url = ProviderFacade.provider.getUrl();
            if (listener != null) {
                listener.setLoading(false);
                LiveWebFragment liveFragment = LiveWebFragment.newInstance(
                        true, url, false, "", false, 0, null);
                liveFragment.pageType = source;
                listener.onResult(liveFragment);
            }
        } else {
            // The ready path returns early so the status request below is never sent.
            if (ready) {
                if (listener != null) {
                    startDialog();
                }
                return;
            }

            // When the key matches but there is no listener, the status request is still sent, and
            // its reply also finds no listener to notify.
            boolean tokenValid = TextUtils.equals(UserManager.instance.getToken(), key);
            if (listener != null && tokenValid) {
                startDialog();
            } else {
                // The reply comes back through TaskResultListener, which either opens a web page
                // or calls startDialog.
                StatusRequest request = new StatusRequest(new TaskResultListener(this));
                HttpManager.getInstance().send(request);
            }
        }
    }

    /**
     * Implemented by the screen that hosts the result. onResult receives the web page and onDialog
     * receives the native fragment.
     */
    public interface Listener {
        void onResult(LiveWebFragment liveFragment);

        void onDialog(RechargeBaseFragment fragment);

        boolean isActive();

        void setLoading(boolean isLoading);
    }
}
