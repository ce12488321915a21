/*
 * Plays a resource animation from its cached file, or reports a failure and queues a download for
 * it. resolveUrl maps the request's cacheKey to a local path. If that file has content, startLoad
 * arms a timeout on the manager's main handler and plays it through playWithAdapter, which picks
 * the first registered resource adapter whose canHandle accepts the path; subclasses go to
 * doPlayResource instead. If the file is missing and the key is non-empty, startLoad adds a Job to
 * the AnimationResDownloadManager's pendingTasks and starts the download; a later start message
 * calls the job's listener. playInternal and playWithDefaults first claim the dispatcher's single
 * task slot, while playWithOptions marks a PlayTask as running.
 */
package com.beldetia.animation.resource;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import app.animation.player.AnimationData;
import app.animation.player.AnimationListener2;
import app.animation.player.AnimationPlayer;
import app.animation.player.PlayResult;
import app.animation6.AnimationOptions;
import app.animation6.DelegatingListener;
import app.animation6.ForwardingListener;
import app.animation6.ResourceRequest;
import app.animation6.ResultConsumer;
import app.animation6.ResultRunnable;
import app.animation6.TaskCallback;
import app.animation6.TrackingListener;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.download2.CacheManager;
import app.downloader.ResourceDownloader;
import app.log3.LogHelper;

import async.job.Job;
import async.job.JobListener;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.IAnimationPlayAdapter;
import com.beldetia.animation.dispatcher.AnimationDispatcher;
import com.beldetia.animation.dispatcher.AnimationTaskState;
import com.beldetia.animation.download.AnimationResDownloadManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class LMResourceAnimationPlayer implements IResourceAnimationPlayAdapter {
    public static final String TAG;
    /**
     * The pending timeout of the latest cached load. startLoad posts it, and the first delivered
     * result cancels and clears it; one field serves every load on this instance.
     */
    public Runnable timeoutTask;
    public final AnimationListener2 callback;

    static {
        // TAG is built by XOR-ing a byte array with a repeating two-byte key; the same pattern
        // builds the log and error strings further down.
        byte[] data = {};
        byte[] key = {-116, 17};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }


    public LMResourceAnimationPlayer(AnimationOptions builder) {
        // Only the builder's listener is kept; apart from that, the instance holds no state until
        // a load sets timeoutTask.
        callback = builder.listener;
    }

    /**
     * Returns null for a null or empty cacheKey. Otherwise it asks the CacheManager singleton for
     * the cached path of that key, with false as the third argument. The path it returns may still
     * name a missing or empty file, which startLoad checks.
     */
    public String resolveUrl(@NonNull ResourceRequest options) {
        String key = options.cacheKey;
        String path = null;
        if (!TextUtils.isEmpty(key)) {
            CacheManager cacheManager = CacheManager.Holder.INSTANCE;
            byte[] data = {};
            byte[] xorKey = {23, 36};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= xorKey.length) {
                    j = 0;
                }
                data[i] ^= xorKey[j];
            }
            path = cacheManager.resolveCachedPath(key, new String(data, StandardCharsets.UTF_8), false);
        }
        return path;
    }

    /**
     * Playback hook for subclasses; does nothing here.
     */
    public void doPlayResource(@NonNull ResourceRequest options, @NonNull AnimationListener2 callback) {


    }

    @Override
    public void playResource(@NonNull ResourceRequest options, @NonNull AnimationListener2 callback) {
        // Forwards to the hook, which is empty in this class, so calling playResource on a plain
        // instance plays nothing; playWithAdapter is the path that searches for another adapter.
        doPlayResource(options, callback);
    }

    @Override
    public boolean canHandle(String resource) {
        // Returns false, so a plain instance is never chosen during an adapter search in
        // playWithAdapter.
        return false;
    }

    /**
     * Plays the cached resource with a timeout, or reports the failure and
     * queues a download of the resource when it is not cached yet.
     */
    public final void startLoad(@NonNull AnimationManager manager,
                                @NonNull ResourceRequest options,
                                Consumer<PlayResult> resultHandler,
                                @NonNull AnimationListener2 internalCallback,
                                @NonNull JobListener externalCallback) {

        // The key feeds the log line, the cache lookup in resolveUrl and, when nothing is cached,
        // the name of the download job.
        String resourceKey = options.cacheKey;
        XorCodec codec = DebugFlags.codec;
        LogHelper.logDebug(TAG, codec.decode(new byte[]{}, new byte[]{}) + resourceKey, true);
        final String localPath = resolveUrl(options);
        // A path that cannot be resolved, or that names a missing or empty file, goes to the
        // failure branch. internalCallback gets onError with -2 here. Because this branch does not
        // return, it then also gets onFinish with 3000 or 3001 below.
        if (TextUtils.isEmpty(localPath)
                || !CacheManager.Holder.INSTANCE.isFileNonEmpty(localPath)) {
            internalCallback.onError(options, new PlayResult(-2));
        } else {
            // Also passed to the timeout task; onFinish below delivers a result only when it is
            // the call that flips the flag from false to true.
            AtomicBoolean callbackInvoked = new AtomicBoolean();
            timeoutTask = new ResultRunnable(this, callbackInvoked, resultHandler, internalCallback, options);

            // The delay is retryCount times 30000 ms, with 0 treated as 1. For example, retryCount
            // 2 gives 60000 ms and retryCount 0 gives 30000 ms.
            manager.mainHandler.postDelayed(timeoutTask,
                    (options.retryCount != 0 ? options.retryCount : 1) * 30000);


            playWithAdapter(manager, options, new AnimationListener2() {

                @Override
                public void onFinish(@NonNull AnimationData playOptions, @NonNull PlayResult result) {
                    if (!callbackInvoked.compareAndSet(false, true)) {
                        // a result after the first one (or after the timeout) is only logged
                        byte[] tagData = {};
                        byte[] tagKey = {-100, 13};
                        for (int i = 0, j = 0; i < tagData.length; i++, j++) {
                            if (j >= tagKey.length) {
                                j = 0;
                            }
                            tagData[i] ^= tagKey[j];
                        }
                        String tag = new String(tagData, StandardCharsets.UTF_8);
                        String err;
                        if (DebugFlags.localPaths) {
                            byte[] data = {};
                            byte[] key = {-25, 117};
                            for (int i = 0, j = 0; i < 29; i++, j++) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                data[i] ^= key[j];
                            }
                            err = new String(data, StandardCharsets.UTF_8);
                        } else {
                            byte[] data = {};
                            byte[] key = {79, -109};
                            for (int i = 0, j = 0; i < 29; i++, j++) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                data[i] ^= key[j];
                            }
                            err = Log.getStackTraceString(new RuntimeException(new String(data, StandardCharsets.UTF_8)));
                        }
                        LogHelper.logMessageWithTrace(tag, err, true);
                    } else {
                        // The timeout is cancelled before the result is delivered, so it cannot
                        // run after a real result; resultHandler is fed before internalCallback.
                        manager.mainHandler.removeCallbacks(timeoutTask);
                        timeoutTask = null;
                        resultHandler.accept(result);
                        internalCallback.onFinish(playOptions, result);
                    }
                }

                @Override
                public void onError(@NonNull AnimationData playOptions, @NonNull PlayResult result) {
                    // Errors neither set the flag nor cancel timeoutTask, so the timeout stays
                    // posted after an error.
                    internalCallback.onError(playOptions, result);
                }
            });
            // Returns so that a cached resource never reaches the result-code and download code
            // below.
            return;
        }

        // An empty key can only arrive here uncached, since resolveUrl returns null for it; that
        // case gets 3000 and no download. A non-empty key that is not cached gets 3001 and a
        // download.
        if (TextUtils.isEmpty(resourceKey)) {
            LogHelper.logDebug(TAG, codec.decode(new byte[]{}, new byte[]{}), true);
            PlayResult result = new PlayResult(3000);
            resultHandler.accept(result);
            internalCallback.onFinish(options, result);
        } else {
            PlayResult result = new PlayResult(3001);
            resultHandler.accept(result);
            internalCallback.onFinish(options, result);

            LogHelper.logDebug(TAG, codec.decode(new byte[]{}, new byte[]{}) + resourceKey, true);

            AnimationResDownloadManager dm = manager.downloadManager;
            Job.JobBuilder jobBuilder = new Job.JobBuilder();
            jobBuilder.name = resourceKey;
            jobBuilder.retries = 3;
            if (TextUtils.isEmpty(resourceKey)) {
                byte[] data = {};
                byte[] key = {-24, -57};
                for (int i = 0, j = 0; i < 19; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                throw new IllegalArgumentException(new String(data, StandardCharsets.UTF_8));
            }
            Job job = new Job(jobBuilder);
            String jobName = job.name;
            // This listener is what AnimationResDownloadManager calls, with onStart or onError,
            // when the download's message arrives.
            job.listener = new DelegatingListener(this, externalCallback);
            // the job waits here until the download reports back through the handler
            synchronized (dm.lock) {
                // Jobs for the same key share one list, so a single download event notifies all of
                // them at once.
                ArrayList<Job> jobs = dm.pendingTasks.get(jobName);
                if (jobs == null) {
                    jobs = new ArrayList<>();
                    dm.pendingTasks.put(jobName, jobs);
                }
                jobs.add(job);
            }
            // Called right after the job is queued, long before the download ends; the JobListener
            // that playInternal passes in does nothing here.
            externalCallback.onFinish(job);

            Objects.requireNonNull(dm.context.callbacks);
            // The notifier turns download events into the manager's 201/202 messages and holds the
            // handler only weakly.
            AnimationResDownloadManager.HandlerNotifier notifier =
                    new AnimationResDownloadManager.HandlerNotifier(dm.handler);
            ResourceDownloader downloader = ResourceDownloader.Holder.INSTANCE;
            byte[] typeData = {};
            byte[] typeKey = {-101, 32};
            for (int i = 0, j = 0; i < 8; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                typeData[i] ^= typeKey[j];
            }
            String type = new String(typeData, StandardCharsets.UTF_8);
            byte[] extraData = {-76};
            byte[] extraKey = {-121, -78};
            for (int i = 0, j = 0; i < 1; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                extraData[i] ^= extraKey[j];
            }
            // The queued job is reached only if the entry this download reports has a title equal
            // to jobName, because the notifier uses the title as the map key.
            downloader.download(jobName, type, notifier, new String(extraData, StandardCharsets.UTF_8));
        }
    }

    /**
     * Registers the player with the dispatcher and starts loading the resource;
     * once a queued download starts, playback goes through the adapters.
     */
    public final void playInternal(@NonNull AnimationManager manager,
                                   @NonNull ResourceRequest options,
                                   @NonNull AnimationPlayer player,
                                   @NonNull AnimationListener2 callback,
                                   @NonNull JobListener jobListener,
                                   boolean isJobExecution) {

        AnimationDispatcher dispatcher = manager.dispatcher;
        // Under the dispatcher lock only one player may hold the task slot. A call made while a
        // task is already set throws AssertionError instead of replacing it.
        synchronized (dispatcher.lock) {
            AnimationTaskState taskState = AnimationTaskState.RUNNING;
            Objects.requireNonNull(player);
            if (dispatcher.task != null) {
                byte[] data = {};
                byte[] key = {105, 13};
                for (int i = 0, j = 0; i < 31; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                throw new AssertionError(new String(data, StandardCharsets.UTF_8));
            }
            dispatcher.task = player;
        }
        // Receives every result of this play, including the 3001 sent when a queued download
        // fails.
        TaskCallback resultHandler = new TaskCallback(this, player, manager, 0);

        startLoad(manager, options, resultHandler, callback, new JobListener() {

            @Override
            public void onStart(Job job) {
                // When isJobExecution is false, as it is from playWithDefaults, a started download
                // always leads to playback through the adapters; otherwise the caller's
                // jobListener receives the start.
                if (!isJobExecution || jobListener == null) {
                    playWithAdapter(
                            manager,
                            options,
                            new AnimationListener2() {
                                @Override
                                public void onFinish(@NonNull AnimationData playOptions, @NonNull PlayResult result) {
                                    resultHandler.accept(result);
                                    callback.onFinish(playOptions, result);
                                }

                                @Override
                                public void onError(@NonNull AnimationData playOptions, @NonNull PlayResult result) {
                                    callback.onError(playOptions, result);
                                }
                            });
                } else {
                    jobListener.onStart(job);
                }
            }


            @Override
            public void onError(Job job) {
                // A failed download reaches only resultHandler; callback is not told, although
                // startLoad has already sent it onFinish with 3001.
                PlayResult result = new PlayResult(3001);
                resultHandler.accept(result);
            }

            @Override
            public void onFinish(Job job) {
            }
        });
    }

    public final void playWithOptions(@NonNull AnimationManager manager,
                                      @NonNull ResourceRequest options,
                                      @NonNull AnimationPlayer.PlayTask playbackTask,
                                      @NonNull AnimationListener2 callback) {
        // No extra listener is chained, so the TrackingListener receives the NONE instance.
        JobListener listener = JobListener.NONE;

        ForwardingListener forwardingListener = new ForwardingListener(this, callback, options, manager);
        // This path marks the PlayTask through the dispatcher rather than claiming the task slot
        // as playInternal does.
        manager.dispatcher.markRunning(playbackTask);

        startLoad(manager, options,
                new ResultConsumer(this, playbackTask, manager, 0),
                forwardingListener,
                new TrackingListener(this, manager, playbackTask, listener));
    }

    public final void playWithDefaults(
            @NonNull AnimationManager manager,
            @NonNull ResourceRequest options,
            @NonNull AnimationPlayer resourceTask,
            @NonNull AnimationListener2 externalCallback) {

        // Passing false for isJobExecution means a started download plays straight through the
        // adapters.
        playInternal(manager, options, resourceTask, externalCallback, JobListener.NONE, false);


    }

    /**
     * Plays the resource through the first registered adapter that can handle it.
     */
    public final void playWithAdapter(@NonNull AnimationManager manager,
                                      @NonNull ResourceRequest resourceOptions,
                                      @NonNull AnimationListener2 externalCallback) {

        // 检查当前实例类型
        if (getClass() == LMResourceAnimationPlayer.class) {
            // 1. 获取资源文件路径
            String resolvedPath = resolveUrl(resourceOptions);

            // 2. 遍历所有动画适配器,寻找可处理该资源的适配器
            IResourceAnimationPlayAdapter animationAdapter = null;
            // Adapters are tried in the order manager.adapters yields them, and the first resource
            // adapter whose canHandle accepts the path wins. The path may be null when the key had
            // no cache entry, and it is passed on unchanged.
            Iterator<IAnimationPlayAdapter.Factory> it = manager.adapters.iterator();

            while (it.hasNext()) {
                IAnimationPlayAdapter adapter = it.next().getAdapter();

                // 2.1 类型检查:确保是资源动画适配器类型
                if (!(adapter instanceof IResourceAnimationPlayAdapter)) {
                    continue;
                }
                byte[] data = {};
                byte[] key = {-72, 23};
                for (int i = 0, j = 0; i < 27; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                // Each resource adapter examined is logged with its class name before its
                // canHandle answer is checked.
                LogHelper.logDebug(AnimationManager.logTag,
                        new String(data, StandardCharsets.UTF_8) + adapter.getClass().getSimpleName(), true);

                IResourceAnimationPlayAdapter resourceAdapter = (IResourceAnimationPlayAdapter) adapter;

                // 2.2 检查当前适配器是否能处理该资源
                if (resourceAdapter.canHandle(resolvedPath)) {
                    animationAdapter = resourceAdapter;
                    break;
                }
            }

            // 3. 如果找到合适的适配器,则使用它播放动画
            if (animationAdapter != null) {
                byte[] data = {};
                byte[] key = {-96, -97};
                for (int i = 0, j = 0; i < 31; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                LogHelper.logDebug(TAG,
                        new String(data, StandardCharsets.UTF_8) + animationAdapter.getClass().getSimpleName(), true);
                // Playback, and every callback after it, now belongs to the chosen adapter.
                animationAdapter.playResource(resourceOptions, externalCallback);
            } else {
                // With no matching adapter, the caller gets onError with -2 and then onFinish with
                // 3000, in that order, and the name and path are logged with a stack trace.
                externalCallback.onError(resourceOptions, new PlayResult(-2));
                byte[] data = {};
                byte[] key = {-91, -31};
                for (int i = 0, j = 0; i < 52; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                }
                byte[] separatorData = {};
                byte[] separatorKey = {-50, 9};
                for (int i = 0, j = 0; i < 11; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    separatorData[i] ^= separatorKey[j];
                }
                LogHelper.logMessageWithTrace(TAG, new String(data, StandardCharsets.UTF_8) + resourceOptions.name
                        + new String(separatorData, StandardCharsets.UTF_8) + resolvedPath, true);
                externalCallback.onFinish(resourceOptions, new PlayResult(3000));
            }
        } else {
            // 子类实例时,交给子类的播放方法
            doPlayResource(resourceOptions, externalCallback);
        }
    }
}
