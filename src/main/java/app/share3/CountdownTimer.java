/*
 * Holds counting state (count, limit, interval, running) together with a main-thread Handler and a
 * Runnable. Each time the Runnable runs, it increments count, clears running and, when a listener
 * is set, passes a SystemMsgContent built from a string resource to that listener cast to
 * ScanBridge. No method here posts the Runnable. setLimit stores the limit and then resets the
 * counters. stop removes every pending callback and message from the handler, resets the counters
 * and drops the listener.
 */
package app.share3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import app.livechat.ScanBridge;
import app.res.ResourceProvider;

import com.app.immsg.msg.SystemMsgContent;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class CountdownTimer {

    /** 用时计数 */
    public int count = 0;
    /** 设置 限制时长 */
    public int limit;
    /** listener */
    public Listener listener;
    // 是否激活
    public boolean running = false;
    // 主线程handler
    public Handler handler = new Handler(Looper.getMainLooper()){
        // Bound to the main looper, so anything posted to it runs on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public int interval = 1;

    public Runnable ticker = new Runnable() {

        @Override
        public void run() {
            count++;
            running = false;
            if (listener != null) {
                ResourceProvider resources = ResourceProvider.getInstance();
                String string = resources.getString(R.string.dsm);
                SystemMsgContent msgContent = new SystemMsgContent(string);
                ((ScanBridge) listener).onOwnerJoin(msgContent);
            }
        }
    };

    /**
     * Only the listener is stored; enabled and mask are ignored.
     */
    public CountdownTimer(boolean enabled, String mask, @Nullable Listener listener) {
        this.listener = listener;
    }

    /**
     * Restores count, running and interval, but leaves limit and listener untouched.
     */
    public final void reset() {
        this.count = 0;
        this.running = false;
        this.interval = 1;
    }

    public static class Range2 {
        public int MIN;
        public int MAX;
        /** The mode the listener may change; it starts from the value given. */
        public int start;
        /**
         * MIN takes the seconds argument and start takes min, exactly as assigned here.
         */
        public Range2(int seconds, int min, int max) {
            this.MIN = seconds;this.MAX = max;
            this.start = min;
        }
    }

    public interface Listener {

    }

    /** 设置 限制时长 */
    public void setLimit(int limit) {
        byte[] tagBytes = {};
        byte[] tagKey = {110, 71};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        new String(tagBytes, StandardCharsets.UTF_8);
        byte[] messageBytes = {};
        byte[] messageKey = {82, -16};
        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
            if (k >= messageKey.length) {
                k = 0;
            }
            messageBytes[i] ^= messageKey[k];
        }
        new String(messageBytes, StandardCharsets.UTF_8);
        // 设置限制时长
        this.limit = limit;
        // 初始化计时
        reset();
    }

    /** 停止 */
    public void stop() {
        // 移除计时器
        if (handler!=null) handler.removeCallbacksAndMessages(null);
        running = false;
        // 初始化计时
        reset();
        // The listener is cleared after the handler is emptied, so a later run of ticker skips the
        // callback.
        listener = null;
        byte[] tagBytes = {};
        byte[] tagKey = {12, 16};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        new String(tagBytes, StandardCharsets.UTF_8);
        byte[] messageBytes = {};
        byte[] messageKey = {32, -70};
        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
            if (k >= messageKey.length) {
                k = 0;
            }
            messageBytes[i] ^= messageKey[k];
        }
        new String(messageBytes, StandardCharsets.UTF_8);
    }


}
