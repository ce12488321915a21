/*
 * Continues a DialogTask after its status request replies. On the main thread it gives up if the
 * task's activity has been released or is finishing. A successful reply with a non-empty message
 * opens that message as a web page for the task's listener. Any other reply, including a failure,
 * falls back to the task's native dialog.
 */
package app.promo;

import android.text.TextUtils;

import app.async.MainHandler;

import callback.ResultCallback;

import java.util.Objects;

import net.StatusRequest;

import app.share.LiveWebFragment;

public class TaskResultListener implements ResultCallback {
    public final DialogTask owner;

    public TaskResultListener(DialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final int code, final Object data) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The activity field is null after DialogTask.release(), so replies that arrive
                // after release are dropped here.
                if (owner.activity == null || owner.activity.isFinishing() || owner.activity.isDestroyed()) {
                    return;
                }

                String message = "";
                // The message is taken only from a successful StatusResult. Every other reply
                // leaves it empty.
                if (code == 1 && data instanceof StatusRequest.StatusResult
                        && ((StatusRequest.StatusResult) data).success) {
                    message = ((StatusRequest.StatusResult) data).message;
                }

                Objects.requireNonNull(owner);
                if (!TextUtils.isEmpty(message)) {
                    if (owner.listener != null) {
                        owner.listener.setLoading(false);
                        // The message is passed in the argument position that DialogTask.start
                        // uses for the page URL.
                        LiveWebFragment fragment = LiveWebFragment.newInstance(
                                true, message, false, "", false, 0, null);
                        fragment.pageType = owner.source;
                        owner.listener.onResult(fragment);
                    }
                } else {
                    if (owner.listener != null) {
                        // Loading is set again before startDialog, which clears it once the
                        // fragment has been handed to the listener.
                        owner.listener.setLoading(true);
                        owner.startDialog();
                    }
                }
            }
        });
    }
}
