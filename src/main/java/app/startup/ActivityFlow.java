/*
 * Holds a startup task until a valid SignatureEntry arrives from EntryRepository, then posts it to
 * the main thread. attach stores a Runnable in pending and registers this object as a listener.
 * onStateChanged waits for a valid entry, posts the pending task and then unregisters through
 * clearPending. attach, onStateChanged and clearPending all hold this instance's lock, so a task
 * set by attach is posted at most once. launch clears any waiting task before queuing a background
 * job. runInterceptors passes the activity's intent along a fixed chain of handlers and then
 * decides whether to finish the activity.
 */
package app.startup;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.beldetia.common.apisex.SignatureEntry;
import com.beldetia.common.apisex.EntryRepository;
import com.beldetia.common.apisex.StateListener;

import app.chat.listener.MenuBuilder;

import app.deeplink.IntentRouterActivity;
import app.deeplink.DeepLinkHandler;
import app.deeplink.PushInterceptor;

import app.home2.HomePageRequester;

import app.async.MainHandler;

import app.async.AsyncExecutors;

import app.connection.FileLogger;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

public class ActivityFlow implements StateListener {
    /**
     * Marker type with no methods; StartupTask only checks whether one was supplied before setting
     * SplashActivity.initDone.
     */
    public interface Callback2 {

    }

    @Nullable
    public final MenuBuilder interceptors;

    /**
     * The task waiting for a valid entry; null means nothing is waiting. It is read and written
     * only while this instance's lock is held.
     */
    public Runnable pending;

    public ActivityFlow() {
        interceptors = new MenuBuilder();
        // Order matters: runInterceptors stops at the first handler that claims the intent, so
        // IntentRouterActivity is asked before DeepLinkHandler.
        interceptors.items.add(new IntentRouterActivity());
        interceptors.items.add(new DeepLinkHandler());
    }

    /**
     * Static entry point used by ResumeAction and ResumeDispatch. owner is null when the activity
     * is not a LifecycleOwner. A second attach before a valid entry arrives replaces the earlier
     * task, so only the latest one runs.
     */
    public static void attach(ActivityFlow flow, LifecycleOwner owner, Runnable task) {
        synchronized (flow) {
            byte[] bs = {};
            byte[] key = {-115, 20};
            int keyIndex = 0;
            int index = 0;
            // 异或解码日志内容
            while (index < 10) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(bs, charset);
            byte[] bs2 = {};
            byte[] key2 = {-86, -32};
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < 52) {
                if (keyIndex2 >= 2) {
                    keyIndex2 = 0;
                }
                bs2[index2] ^= key2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            FileLogger.logEvent(tag, new String(bs2, charset2));
            // pending is set before observe is called, so a state delivered during registration
            // already finds the task in place; the lock is reentrant for the same thread.
            flow.pending = task;
            EntryRepository.Holder.INSTANCE.observe(owner, flow);
        }
    }

    @Override
    public void onStateChanged(SignatureEntry entry, int stateCode) {
        // Invalid entries return without unregistering, so the listener keeps waiting for a later,
        // valid one.
        if (!entry.isValid()) return;

        // Holding the lock makes posting and clearing one step with respect to attach, so a new
        // task cannot be wiped out between the post and the clear.
        synchronized (ActivityFlow.this) {
            if (pending != null) {
                byte[] bs = {};
                byte[] key = {-86, -13};
                int keyIndex = 0;
                int index = 0;
                while (index < 10) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    bs[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String tag = new String(bs, charset);
                byte[] bs2 = {};
                byte[] key2 = {74, 31};
                int index2 = 0;
                int keyIndex2 = 0;
                while (index2 < 53) {
                    if (keyIndex2 >= 2) {
                        keyIndex2 = 0;
                    }
                    bs2[index2] ^= key2[keyIndex2];
                    index2++;
                    keyIndex2++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                FileLogger.logEvent(tag, new String(bs2, charset2));
                // The task runs later on the main thread, not inside this callback.
                MainHandler.post(pending);
            }
            // Runs even when nothing was pending, so the first valid entry always ends the
            // registration.
            clearPending();
        }
    }

    /**
     * The synchronized method uses the same monitor as the synchronized(flow) and
     * synchronized(ActivityFlow.this) blocks, and it can be called from inside them because the
     * lock is reentrant.
     */
    public final synchronized void clearPending() {
        pending = null;
        EntryRepository.Holder.INSTANCE.cache.removeListener(this);
    }

    public void launch(Activity activity, @Nullable HomePageRequester mySessionState, @Nullable Callback2 releaseState) {
        // Drops any task still waiting from an earlier attach and detaches the listener before
        // queuing the new job on AsyncExecutors.
        clearPending();
        androidx.media3.exoplayer.source.o_2 task = new androidx.media3.exoplayer.source.o_2(this, releaseState, activity, mySessionState, 2);
        Handler handler = MainHandler.getHandler();
        AsyncExecutors.execute2(task);
    }

    public final void runInterceptors(Activity activity) {
        if (interceptors != null) {
            // Starts as true, so the activity is finished when no handler claims the intent. When
            // one does claim it, that handler's shouldIntercept decides instead; for example, a
            // claim by DeepLinkHandler followed by false from shouldIntercept leaves the activity
            // open.
            boolean requestFinish = true;
            Iterator iterator = interceptors.items.iterator();
            while (iterator.hasNext()) {
                PushInterceptor handler = (PushInterceptor) iterator.next();
                if (handler.intercept(activity, activity.getIntent())) {
                    requestFinish = handler.shouldIntercept(activity);
                    break;
                }
            }
            if (requestFinish) activity.finish();
        }
    }


}
