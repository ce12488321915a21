package notice;

import android.os.Handler;
import android.os.Looper;

import com.app.immsg.msg.NotificationCommonMsgContent;

import de.greenrobot.event.EventBus;
import noticequeue.NoticeQueue;

/**
 * Shows the common notices that arrive outside the live room: they wait in a queue and are posted
 * one by one on the main thread to the event bus, where the current page shows them.
 */
public class NoticeManager {

    public static volatile NoticeManager instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public NoticeQueue queue;
    public final NoticeQueue.Listener listener = new NoticeQueue.Listener() {
        @Override
        public void onNotice(NotificationCommonMsgContent content) {
            EventBus.getDefault().post(content);
        }
    };
}
