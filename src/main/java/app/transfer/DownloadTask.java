/*
 * Runs one upload request on a shared thread pool and reports each stage to listeners on the main
 * thread. start queues the task. run executes the HTTP call on a pool thread, parses the JSON
 * reply and either marks success or calls notifyError. cancel and restart move the same
 * SobotProgress between states: status 1 is set when the task is queued, 2 when run begins, 3 by
 * cancel, 4 by notifyError and 5 on success. Every notifier is posted through
 * HttpClient2.postToMain and reads the shared progress when it runs, not when it is posted.
 */
package app.transfer;

import android.text.TextUtils;

import app.capture2.VCallHostBridge;
import app.concurrent2.PriorityRunnable;
import app.concurrent2.TaskThreadPool;
import app.filecache.FileCacheStore;
import app.net.http.HttpClient2;
import app.network2.CallExecutor;
import app.network2.ProgressRequestBody;

import com.sobot.chat.core.http.model.SobotProgress;

import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import model.CommonResult;
import model.UploadResult;

import org.json.JSONException;
import org.json.JSONObject;

import parser.ResultParser;

public class DownloadTask<T> implements Runnable {
    public SobotProgress progress;
    public ThreadPoolExecutor executor;
    public PriorityRunnable priorityTask;
    /**
     * Listeners keyed by an arbitrary object. Because this is a HashMap, notification order is
     * unspecified; the notifiers read it on the main thread.
     */
    public Map<Object, AbstractProgressListener> listeners;

    public DownloadTask(String tag, CallExecutor request) {
        progress = new SobotProgress();
        progress.tag = tag;
        progress.isUpload = true;
        progress.status = 0;
        progress.totalSize = -1;
        progress.request = request;

        TaskConfig TaskConfig = TaskManager.getInstance().config;
        // Double-checked lazy creation of one pool stored in the singleton TaskManager's config,
        // so every task shares it. It has 1 core thread, up to 5 threads, idle threads kept for 1
        // hour, and AbortPolicy makes execute throw RejectedExecutionException when the pool
        // refuses a task.
        if (TaskConfig.executor == null) {
            synchronized (TaskConfig.class) {
                if (TaskConfig.executor == null) {
                    TaskConfig.executor = new TaskThreadPool(1,
                            5,
                            1,
                            TaskConfig.keepAliveUnit,
                            new com.sobot.chat.core.http.e.a_2<>(),
                            Executors.defaultThreadFactory(),
                            new ThreadPoolExecutor.AbortPolicy());
                }
            }
        }
        executor = TaskConfig.executor;
        listeners = new HashMap<>();
    }

    public void cancel() {
        // This removes the task only while it still waits in the queue; a run that has already
        // begun is not stopped by anything here.
        executor.remove(priorityTask);
        // A queued task (1) becomes 3 and its listeners are told; a running task (2) becomes 3
        // with no notice; other states are left alone.
        switch (progress.status){
            case 1:
                progress.speed = 0;
                progress.status = 3;
                HttpClient2.postToMain(new CancelNotifier(this,  progress));
                break;
            case 2:
                progress.speed = 0;
                progress.status = 3;
                break;
            default:
                break;
        }
    }

    /**
     * Marks the progress as failed (status 4, speed 0) and keeps the cause. Then, on the main
     * thread, each listener gets onStart followed by onError.
     */
    public final void notifyError(final SobotProgress progress, Throwable throwable) {
        progress.speed = 0;
        progress.status = 4;
        progress.exception = throwable;

        HttpClient2.postToMain(new Runnable() {
            @Override
            public void run() {
                for (ProgressListener l : listeners.values()) {
                    l.onStart(progress);
                    l.onError(progress);
                }
            }
        });
    }

    /** 重新开始 */
    public void restart() {
        // cancel turns status 1 or 2 into 3, and the fields below are then zeroed so that start
        // sees status 0 and queues a fresh run. For example, a running task at fraction 0.4
        // restarts at 0.
        cancel();
        progress.status = 0;
        progress.currentSize = 0;
        progress.fraction = 0;
        progress.speed = 0;
        start();
    }

    /** 开始任务 */
    public DownloadTask<T> start() {
        TaskManager.getInstance().getTask(progress.tag);
        // Queued or running tasks are left as they are, so calling start twice queues only one
        // run.
        switch (progress.status){
            case 1:
            case 2:
                break;
            default:
                progress.speed = 0;
                progress.status = 0;
                // The reset and start notices are both posted before the task is queued; because
                // they share progress, they may report status 1 or later.
                HttpClient2.postToMain(new ResetNotifier(this,progress));
                progress.speed = 0;
                progress.status = 1;
                HttpClient2.postToMain(new StartNotifier(this,progress));
                // Kept in a field so cancel can remove this exact runnable from the pool's queue.
                priorityTask = new PriorityRunnable(progress.priority, this);
                executor.execute(priorityTask);
                break;
        }
        return this;
    }

    @Override
    public void run() {
        progress.status = 2;

        HttpClient2.postToMain(new RunningNotifier(this,progress));
        Response response = null;
        try {
            // Installing CallbackImpl before the call is built lets the request body report upload
            // progress to this task.
            progress.request.httpRequest.progressListener = new CallbackImpl(this, progress.request);
            // A blocking call on the pool thread; any exception it throws ends the task through
            // notifyError.
            response = progress.request.buildCall(null).execute();

        } catch (Exception e) {
            notifyError(progress, e);
            return;
        }

        if (response.isSuccessful()) {
            //请求成功
            try {
                // Success needs code "1", a non-null UploadResult, and content that is JSON with a
                // non-empty msgId; every other outcome ends in notifyError.
                CommonResult data = ResultParser.parseCommonResult(response.body().string());
                UploadResult cmsMultiBo = null;
                VCallHostBridge vCallQueryModel = null;
                if(data != null) {
                    if ("1".equals(data.getCode())) {
                        //请求成功
                        cmsMultiBo = (UploadResult) data.getData();
                        if(cmsMultiBo != null ){
                            String data2= cmsMultiBo.content;
                            if(!TextUtils.isEmpty(data2)) {
                                try {
                                    // For example, content {"msgId":"m1","msg":"u"} sets the tag
                                    // to m1 and the url to u. A JSONException here leaves
                                    // vCallQueryModel null, which leads to the error branch.
                                    JSONObject jobj = new JSONObject(data2);
                                    vCallQueryModel = new VCallHostBridge(null);
                                    vCallQueryModel.dialogRef = jobj.optString("msgId");
                                    vCallQueryModel.contextRef = jobj.optString("msg");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            if(vCallQueryModel != null && !TextUtils.isEmpty((String) vCallQueryModel.dialogRef)){
                                // The tag is replaced by msgId; SuccessNotifier later removes the
                                // task by tmpTag when that is set, otherwise by this new tag.
                                progress.tag = (String) vCallQueryModel.dialogRef;
                                progress.url = (String) vCallQueryModel.contextRef;
                                progress.speed = 0;
                                progress.fraction = 1.0f;
                                progress.status = 5;
                                // The finished progress is saved to the file cache before the
                                // success notice is posted.
                                FileCacheStore.getInstance().save(progress);
                                HttpClient2.postToMain(new SuccessNotifier(this,progress,cmsMultiBo));
                            }else{
                                // These failure paths all pass an empty message; only a non-2xx
                                // reply carries response.message().
                                notifyError(progress, new RuntimeException(""));
                            }
                        }else{
                            notifyError(progress, new RuntimeException(""));
                        }
                    } else {
                        notifyError(progress, new RuntimeException(""));
                    }
                }else{
                    notifyError(progress, new RuntimeException(""));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while reading or parsing the body is reduced to the same
                // empty-message error.
                notifyError(progress, new RuntimeException(""));
            }
        } else {
            notifyError(progress, new RuntimeException(response.message()));
        }
    }

    // Progress listener of the task's upload: it reaches the task and the call being made.
    public static class CallbackImpl implements ProgressRequestBody.ProgressListener {
        public final DownloadTask owner;
        public final CallExecutor capture;

        public CallbackImpl(DownloadTask owner, CallExecutor capture) {
            this.owner = owner;
            this.capture = capture;
        }
    }
}
