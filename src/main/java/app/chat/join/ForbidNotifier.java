/*
 * Keeps a lazily created single instance that schedules a global forbid message on the main thread
 * after a delay in seconds. Each new request cancels the one still pending, so only the latest
 * call fires. When it fires, the message is built for the current user and posted on the app-wide
 * message bus.
 */
package app.chat.join;

import android.os.Handler;
import android.os.Looper;

import app.event.MessageBus;
import app.res.ResourceProvider;
import app.session.UserManager;

import com.app.immsg.msg.GlobalForbidMsgContent;
import com.plusme.live.R;

public class ForbidNotifier {
    public static ForbidNotifier forbidNotifier;
    public Runnable pendingTask;
    public Handler handler;

    /**
     * Creates the instance on first use. Later calls return the same object and its main-thread
     * handler.
     */
    public static ForbidNotifier getInstance() {
        if (forbidNotifier == null) {
            forbidNotifier = new ForbidNotifier();
        }
        return forbidNotifier;
    }

    public ForbidNotifier() {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * The delay is in seconds: an argument of 5 posts the task after 5000 ms.
     */
    public void showForbidDelayed(int i) {
        // The earlier task is removed first, so repeated calls restart the countdown rather than
        // queueing several messages.
        if (this.pendingTask != null) {
            this.handler.removeCallbacks(this.pendingTask);
        }
        this.pendingTask = new Runnable() {
            @Override
            public void run() {
                // Carries the current user's uid and nickname from UserManager, plus a localized
                // string resource as its text.
                GlobalForbidMsgContent globalForbidMsgContent = new GlobalForbidMsgContent(0, ResourceProvider.getInstance().getString(R.string.cvk), UserManager.instance.getUid(), UserManager.instance.getAccount().nickname, "", 0);
                MessageBus.getInstance().post(globalForbidMsgContent);
            }
        };
        this.handler.postDelayed(this.pendingTask, (long) (i * 1000));
    }
}
