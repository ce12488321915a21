/*
 * Collects animation jobs that are waiting on a resource download, keyed by cache key, and fires
 * their listeners on the main thread when that download reports back. Callers add jobs to
 * pendingTasks while holding lock. A HandlerNotifier built around the handler turns each download
 * event into message 201 (start) or 202 (failure), carrying the key. The handler passes that key
 * to notifyJobStart or notifyJobFailed, which take the whole list out of the map and call each
 * job's listener. The object registers itself on the AnimationManager's lifecycle so that
 * undelivered messages are dropped on destroy.
 */
package com.beldetia.animation.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.download2.DownloadEntry;
import app.download2.EventListener;

import async.job.Job;

import com.beldetia.animation.AnimationManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class AnimationResDownloadManager implements DefaultLifecycleObserver {
    /**
     * Guards pendingTasks; the notify methods hold it only while removing a list, so listeners run
     * without the lock held.
     */
    public final Object lock = new Object();
    public final AnimationManager context;
    /**
     * Maps a cache key to every job waiting on its download; the key's list is removed whole by
     * the first start or failure message, so each queued job is notified at most once.
     */
    public final HashMap<String, ArrayList<Job>> pendingTasks = new HashMap<>();
    @SuppressLint("HandlerLeak")

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // 201 and 202 are the two codes HandlerNotifier sends; any other code is ignored.
            switch (message.what) {
                case 201:
                    AnimationResDownloadManager.this.notifyJobStart((String) message.obj);
                    break;
                case 202:
                    AnimationResDownloadManager.this.notifyJobFailed((String) message.obj);
                    break;
            }
        }
    };

    public AnimationResDownloadManager(@NonNull AnimationManager animationManager) {
        this.context = animationManager;
        this.context.lifecycle.addObserver(this);

    }

    private void notifyJobStart(String cacheKey) {
        ArrayList<Job> jobs;
        synchronized (lock) {
            // A later event for a key that was already handled finds no entry and does nothing.
            if (!pendingTasks.containsKey(cacheKey)) {
                return;
            }
            jobs = pendingTasks.remove(cacheKey);
        }
        if (jobs == null || jobs.isEmpty()) return;
        for (Job job : jobs) {
            if (job != null && job.listener != null) {
                job.listener.onStart(job);
            }
        }
    }

    private void notifyJobFailed(String cacheKey) {
        ArrayList<Job> jobs;
        synchronized (lock) {
            if (!pendingTasks.containsKey(cacheKey)) {
                return;
            }

            jobs = pendingTasks.remove(cacheKey);
        }

        if (jobs == null || jobs.isEmpty()) {
            return;
        }

        for (Job job : jobs) {
            if (job != null && job.listener != null) {
                job.listener.onError(job);
            }
        }

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Dropping queued 201/202 messages keeps job listeners from firing after the owner is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }


    public static class HandlerNotifier implements EventListener {
        public final WeakReference<Handler> handlerRef;

        public HandlerNotifier(Handler handler) {
            // Held weakly, so a notifier kept by the downloader does not keep the handler alive;
            // events that arrive after the handler is collected are dropped.
            this.handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onEvent(DownloadEntry download) {
            if (download == null || TextUtils.isEmpty(download.title)) {
                return;
            }
            // The title is used as the map key, so it must equal the name the job was queued under
            // for any listener to fire.
            String key = download.title;
            Handler mainHandler = handlerRef.get();
            if (mainHandler == null) return;

            // canResume is tested first, so an entry that is both resumable and finished counts as
            // a start; an entry that is neither sends no message.
            if (download.canResume()) {
                mainHandler.sendMessage(mainHandler.obtainMessage(201, key));
            } else if (download.isFinished()) {
                mainHandler.sendMessage(mainHandler.obtainMessage(202, key));
            }
        }
    }

}
