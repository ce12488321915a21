/*
 * Sends app HTTP requests that always carry the fixed from and version parameters, and registers
 * downloads with the shared DownloadManager. requestString posts a form and passes the String
 * result to a StringCallback. downloadFile streams to a file through FileResponseHandler.
 * enqueueDownload builds its executor with createRequest, keeps the entry in
 * DownloadManager.entries and saves its progress to FileCacheStore. Callers reach it through the
 * lazily created shared instance.
 */
package app.http3;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.download.DownloadEntry;
import app.download.DownloadManager;
import app.filecache.FileCacheStore;
import app.network2.CallExecutor;
import app.network2.FormRequest;
import app.network2.HttpRequest;
import app.request.FileInput;
import app.request.RequestBuilder;
import app.task2.DataTask;

import com.sobot.chat.core.http.model.SobotProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import okhttp3.Call;

public class HttpHelper {
    public static HttpHelper instance;

    public static HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    /**
     * Returns null when the key str or the URL str2 is empty. An entry already stored under key
     * str is reused, so two calls with the same key keep one entry and only refresh its priority,
     * name and path.
     */
    public DownloadEntry enqueueDownload(String str, String str2, String str3, Map<String, String> map) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return null;
        }
        Random random = new Random();
        CallExecutor createRequest = createRequest(str2, null);
        DownloadManager downloadManager = DownloadManager.getInstance();
        Map<String, DownloadEntry> map2 = downloadManager.entries;
        DownloadEntry downloadEntry = (DownloadEntry) map2.get(str);
        if (downloadEntry == null) {
            downloadEntry = new DownloadEntry(str, createRequest);
            map2.put(str, downloadEntry);
        }
        // Every call assigns a new random priority from 0 to 99, even for a reused entry.
        downloadEntry.progress.priority = random.nextInt(100);
        // A null or whitespace-only name keeps whatever fileName the entry already had.
        if (!(str3 == null || TextUtils.isEmpty(str3.trim()))) {
            downloadEntry.progress.fileName = str3;
        }
        // The path is rebuilt only when both folder and name are set: folder /a and name b.apk
        // give /a/b.apk. Otherwise the previous filePath stays.
        if (!TextUtils.isEmpty(downloadEntry.progress.folder) && !TextUtils.isEmpty(downloadEntry.progress.fileName)) {
            SobotProgress sobotProgress = downloadEntry.progress;
            downloadEntry.progress.filePath = new File(sobotProgress.folder, sobotProgress.fileName).getAbsolutePath();
        }
        // The progress record is saved on every call, including when the entry is reused.
        FileCacheStore.getInstance().save(downloadEntry.progress);
        return downloadEntry;
    }

    /**
     * Adds from and version to map before posting. A non-null map is the caller's own object and
     * is changed in place, so it must be mutable. The String result goes to onSuccess; a failure
     * goes to onError with the call's text and code -1.
     */
    public void requestString(Object tag, String str, @Nullable Map<String, String> map, StringCallback stringCallback) {
        String substring = str.substring(str.lastIndexOf("/") + 1);
        Objects.toString(map);
        ArrayList<FileInput> fileInputs = new ArrayList<>();
        if (map == null) map = new LinkedHashMap<String, String>();
        map.put("from", "2");
        if (map == null) map = new LinkedHashMap<String, String>();
        map.put("version", "2.9.9");
        HttpRequest request = new FormRequest(str, tag, map, null, fileInputs);
        request.extra = null;
        CallExecutor makeAsync = new CallExecutor(request);
        // Each phase gets an 8-second limit here, against 30 seconds for the download paths below.
        makeAsync.connectTimeout = 8000;
        makeAsync.readTimeout = 8000;
        makeAsync.writeTimeout = 8000;
        makeAsync.enqueue(new DataTask() {
            @Override
            public void onResult(Object obj) {
                String result = (String) obj;
                stringCallback.onSuccess(result);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                call.toString();
                e.printStackTrace();
                stringCallback.onError(e, call.toString(), -1);
            }
        });
    }

    /**
     * Downloads url str with the same fixed parameters and 30-second timeouts. FileResponseHandler
     * is given file's absolute path and reports the File or the error to fileCallback.
     */
    public void downloadFile(String str, File file, FileCallback fileCallback) {
        RequestBuilder builder = new RequestBuilder();
        builder.url = str;
        builder.addParam("from", "2");
        builder.addParam("version", "2.9.9");
        CallExecutor build = builder.build();
        build.writeTimeout = 30000;
        build.connectTimeout = 30000;
        build.readTimeout = 30000;
        build.enqueue(new FileResponseHandler(this, file.getAbsolutePath(), fileCallback));
    }

    /**
     * Builds but does not start an executor, so the caller must enqueue it. map replaces the
     * builder's params before the fixed pair is added.
     */
    public CallExecutor createRequest(String str, Map<String, String> map) {
        RequestBuilder builder = new RequestBuilder();
        builder.url = str;
        builder.threadCache = map;
        builder.addParam("from", "2");
        builder.addParam("version", "2.9.9");
        CallExecutor build = builder.build();
        build.writeTimeout = 30000;
        build.connectTimeout = 30000;
        build.readTimeout = 30000;
        return build;
    }

    /**
     * In the shown handlers onError always gets code -1 and the call's toString as its message,
     * and onProgress gets a whole percentage.
     */
    public interface FileCallback {
        void onError(Exception e, String str, int i);

        void onProgress(int i);

        void onSuccess(File file);
    }

    public interface StringCallback {
        void onError(Exception e, String str, int i);

        void onProgress(int i);

        void onSuccess(String str);
    }
}
