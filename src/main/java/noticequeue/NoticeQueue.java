package noticequeue;

import android.os.Handler;

import com.app.immsg.msg.NotificationCommonMsgContent;

import java.util.LinkedList;

/**
 * Hands queued notices to the listener one at a time on the handler's thread, each a fixed time
 * after the one before, so that a burst of notices is not shown all at once.
 */
public class NoticeQueue {

    public interface Listener {
        void onNotice(NotificationCommonMsgContent content);
    }

    public static final long INTERVAL_MS = 3000L;

    public final Handler handler;
    public final LinkedList<NotificationCommonMsgContent> pending = new LinkedList<>();
    public Listener listener;
    public boolean busy;

    public final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    public NoticeQueue(Handler handler) {
        this.handler = handler;
    }

    public void enqueue(NotificationCommonMsgContent content) {
        if (content == null) {
            return;
        }
        synchronized (pending) {
            pending.add(content);
            if (busy) {
                return;
            }
            busy = true;
        }
        handler.post(nextTask);
    }

    public final void showNext() {
        NotificationCommonMsgContent content;
        synchronized (pending) {
            content = pending.poll();
            if (content == null) {
                busy = false;
                return;
            }
        }
        if (listener != null) {
            listener.onNotice(content);
        }
        handler.postDelayed(nextTask, INTERVAL_MS);
    }
}
