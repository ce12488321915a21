/*
 * A single worker thread uploads queued files one at a time through IMUploaderHelper and reports
 * each result to that file's UploadCallback. Callers add path/callback pairs to pending, which is
 * guarded by synchronizing on the list itself. run takes the oldest pair, waits for a usable
 * network, marks it as currentUpload and starts the upload. The uploader's success or failure
 * callback matches the local file name against currentUpload, forwards the result and clears it.
 * Once a minute has passed and nothing is queued or in flight, the loop ends and any pairs left
 * are failed with "release".
 */
package ixvaren;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.im.imlogic.IMNetworkHelper;
import com.im.imlogic.uploader.IMUploadListener;
import com.im.imlogic.uploader.IMUploadTokenModel;
import com.im.imlogic.uploader.IMUploaderContext;
import com.im.imlogic.uploader.IMUploaderHelper;

import java.util.ArrayList;
import java.util.List;

// 文件上传线程
public final class FileUploadThread extends Thread implements IMUploadListener{
    public static volatile FileUploadThread   instance;
    /**
     * Every access to pending synchronizes on the list, and run waits on it too, so a notify on
     * the list can wake the thread before its one-second timeout.
     */
    public final List<Pair<String,UploadCallback>>    pending = new ArrayList<>();
    /**
     * run sets this only on its first pass, so the idle test measures from that moment.
     */
    public volatile long                           lastActiveCheck;
    public volatile Pair<String,UploadCallback>       currentUpload;

    public FileUploadThread() {super("LMMonitorUpload");}
    /**
     * Returns the first queued pair whose path equals path, or null for an empty path or no match.
     * It looks only at pending, not at currentUpload.
     */
    public Pair<String,UploadCallback> findPending(String path)
    {
        if (TextUtils.isEmpty(path)) {return null;}
        Pair<String,UploadCallback> stack = null;
        synchronized(pending)
        {
            if (!pending.isEmpty()) {
                for (Pair<String, UploadCallback> frame : pending) {
                    if (!path.contentEquals(frame.first)) {continue;}
                    stack = frame;
                    break;
                }
            }
        }
        return stack;
    }

    @Override
    public void onIMUploadProgress(IMUploaderContext context) {}
    @Override
    public void onIMUploadFailed(IMUploaderContext context, int stage, String msg, int http, String resp) {
        do {
            Pair<String, UploadCallback> frame = this.currentUpload;
            if (null == frame) {
                break;
            }
            String path = context.mLocalFileName;
            if (TextUtils.isEmpty(path)) {
                break;
            }
            if (!path.contentEquals(frame.first)) {
                break;
            }
            frame.second.onUploadResult(stage, msg, http, resp, path,null);
            currentUpload = null;
        } while (false);
    }
    @Override
    public void onIMUploadSuccessed(IMUploaderContext context) {
        do {
            Pair<String, UploadCallback> frame = this.currentUpload;
            if (null == frame) {
                break;
            }
            String path = context.mLocalFileName;
            if (TextUtils.isEmpty(path)) {
                break;
            }
            if (!path.contentEquals(frame.first)) {
                break;
            }
            // The link fdl is taken from the token model when both levels exist. Otherwise furl
            // stays null, which AnrReportListener treats as an uploaded file with no report to
            // send.
            String furl = null;
            do {
                IMUploadTokenModel model = context.mUploadModel;
                if (null == model) {break;}
                IMUploadTokenModel.IMUploadTokenDataModel data = model.data;
                if (null == data) {break;}
                furl = data.fdl;
            } while (false);
            frame.second.onUploadResult(0, null, 200, null, path,furl);
            currentUpload = null;
        } while (false);
    }

    @Override
    public void run() {
        do {
            // The first pass records the start time. Later passes exit once at least 60,000 ms
            // have passed and both pending and currentUpload are empty; for example, a start at
            // 5,000 ms and an empty queue at 66,000 ms ends the thread.
            if (0 == lastActiveCheck) {
                lastActiveCheck = SystemClock.elapsedRealtime();
            } else {
                final long now = SystemClock.elapsedRealtime();
                if ((now - lastActiveCheck) >= 1000 * 60) {
                    boolean test = false;
                    synchronized(pending)
                    {
                        if (pending.isEmpty()) {
                            if (null == currentUpload) {
                                test = true;
                            }
                        }
                    }
                    if (test) {break;}
                }
            }

            Pair<String,UploadCallback> frame = null;
            synchronized(pending)
            {
                if (pending.isEmpty()) {
                    // Waiting at most one second keeps the idle test running even when no notify
                    // arrives.
                    try {pending.wait(1000);}
                    catch (Exception ignored) {}
                }
                if (!pending.isEmpty()) {
                    frame = pending.remove(0);
                }
            }

            // continue re-tests the loop condition, which is always true, so control goes back to
            // the idle check.
            if (null == frame) {continue;}

            final String path = frame.first;
            final UploadCallback callback = frame.second;
            // While an earlier upload is in flight, the thread sleeps one second. The break after
            // an uninterrupted sleep leaves this loop whether or not currentUpload has been
            // cleared.
            while (null != currentUpload) {
                try {Thread.sleep(1000);} catch (Exception e) {continue;}
                break;
            }

            while (true) {
                // wait for an available network, then upload.
                // async failure calls [onIMUploadFailed], sync failure returns an error code,
                // success calls [onIMUploadSuccessed]; both callbacks reset currentUpload.
                IMNetworkHelper.IMNetworkInfo info = IMNetworkHelper.getCurrentNetworkInfo(true);
                // Missing network info or an unavailable network retries every five seconds with
                // no limit, while this pair stays out of pending.
                if (null == info) {
                    try {Thread.sleep(5000);}
                    catch (Exception ignored) {}
                    continue;
                }
                if (!info.isAvailable()) {
                    try {Thread.sleep(5000);}
                    catch (Exception ignored) {}
                    continue;
                }
                // currentUpload is set before the call so the uploader's callbacks can match it. A
                // nonzero return clears it and reports INVOKE_ERROR with http -1.
                currentUpload = frame;
                int err = IMUploaderHelper.uploadJniCrashFileToAS3(frame.first,this);
                if (0 != err) {
                    currentUpload = null;
                    callback.onUploadResult(err,"INVOKE_ERROR",-1,null,path,null);
                }
                break;
            }

        } while (true);
        // Pairs still queued when the loop ends are copied and removed under the lock. Outside the
        // lock, each callback then gets code -1 and the message "release".
        List<Pair<String,UploadCallback>> local = null;
        synchronized(pending)
        {
            if (!pending.isEmpty()) {
                local = new ArrayList<>(pending);
                pending.clear();
            }
        }
        if (null != local) {
            if (!local.isEmpty()) {
                while (!local.isEmpty()) {
                    Pair<String,UploadCallback> stack = local.remove(0);
                    stack.second.onUploadResult(-1,"release",-1,null,stack.first,null);
                }
            }
        }
    }

    public interface UploadCallback {
        /**
         * Code 0 with http 200 means success. A nonzero code is an uploader stage, a synchronous
         * error code, or -1 for "release".
         */
        void onUploadResult(int code, String msg, int http, String resp, @NonNull String path,@Nullable String furl);
    }
}
