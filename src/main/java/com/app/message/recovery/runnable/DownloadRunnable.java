package com.app.message.recovery.runnable;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.async.MainHandler;
import app.content.MainThreadTask;
import app.http3.HttpHelper;
import app.task.TaskRunnable;

/**
 * The download step of message recovery: the backup comes as one file a page, downloaded page by
 * page into the folder. Each file's result is heard on the main thread (state 1 for a file that
 * arrived), and a page that arrived starts the next one.
 */
public class DownloadRunnable {
    public static final String TAG = DownloadRunnable.class.getSimpleName();

    public final List<String> pageUrls;
    public final File folder;
    public final List<File> files = new ArrayList<>();
    public int page = -1;
    public boolean failed;

    public DownloadRunnable(List<String> pageUrls, File folder) {
        this.pageUrls = pageUrls;
        this.folder = folder;
    }

    public void downloadPage(int page) {
        this.page = page;
        if (failed || page < 0 || page >= pageUrls.size()) {
            return;
        }
        String url = pageUrls.get(page);
        if (TextUtils.isEmpty(url)) {
            downloadFile(url, 2);
            return;
        }
        folder.mkdirs();
        File target = new File(folder, String.valueOf(page));
        HttpHelper.getInstance().downloadFile(url, target, new HttpHelper.FileCallback() {
            @Override
            public void onError(Exception e, String str, int i) {
                MainHandler.post(new MainThreadTask(DownloadRunnable.this, 2, url, 4));
            }

            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onSuccess(File file) {
                files.add(file);
                MainHandler.post(new MainThreadTask(DownloadRunnable.this, 1, url, 4));
            }
        });
    }

    public void downloadFile(String url, int state) {
        if (state != 1) {
            failed = true;
            return;
        }
        MainHandler.post(new TaskRunnable(this, page + 1, 0));
    }
}
