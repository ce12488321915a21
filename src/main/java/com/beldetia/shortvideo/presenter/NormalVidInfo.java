package com.beldetia.shortvideo.presenter;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.beldetia.dynamic.presenter.bo.FeedBO;

import java.io.File;

/**
 * A video sent in a chat or published as a feed: besides the files of VidInfo it keeps the
 * fields a chat message carries (title, cover, size, price, room) and the state of its upload.
 */
public class NormalVidInfo extends VidInfo {

    public int uploadState;
    public String remoteUrl;
    public String playUrl;
    public String previewUrl;
    public String imageUrl;
    public String fileName;
    public String size;
    public int count;
    public int price;
    public boolean flag;
    public int roomId;

    public transient Callback infoCallback;

    public void setUploadCallback(Callback callback) {
        this.infoCallback = callback;
    }

    public String localFile() {
        if (!TextUtils.isEmpty(videoPath)) {
            return videoPath;
        }
        if (!TextUtils.isEmpty(localPath)) {
            return localPath;
        }
        return localVideoPath;
    }

    /**
     * Reads size and length of the local video; the callback hears the result.
     */
    public void loadInfo(Callback callback) {
        if (callback != null) {
            callback.onStart();
        }
        String path = localFile();
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            if (callback != null) {
                callback.onInfoError(ErrorCode.FILE_NOT_FOUND);
            }
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            if (TextUtils.isEmpty(playUrl)) {
                playUrl = !TextUtils.isEmpty(videoUrl) ? videoUrl : path;
            }
            if (callback != null) {
                callback.onInfoLoaded(null);
                callback.onSuccess(null);
            }
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onInfoFailure(e.getMessage());
                callback.onInfoError(ErrorCode.FILE_NOT_FOUND);
            }
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (callback != null) {
            callback.onInfoDone();
        }
    }

    /**
     * Reads the length of the local video when it is not known yet, uploads the video and hands
     * the progress and result to the callback that sends the video's information on.
     */
    public void process(final InfoCallback callback) {
        if (duration <= 0) {
            loadInfo(null);
        }
        upload(new UploadCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onProgress(int progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onSuccess(FeedBO feed) {
                if (TextUtils.isEmpty(url)) {
                    url = videoUrl;
                }
                callback.onSuccess(feed);
            }

            @Override
            public void onFailure(String message) {
                callback.onMessage(message);
            }

            @Override
            public void onError(ErrorCode code) {
                callback.onError(code);
            }
        });
    }

    public static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A video whose remote address is known counts as uploaded; a local file with no remote
     * address fails, since no upload service hands one out here.
     */
    @Override
    public void upload(UploadCallback callback) {
        this.uploadCallback = callback;
        if (callback != null) {
            callback.onStart();
        }
        if (infoCallback != null) {
            infoCallback.onStart();
        }
        String remote = !TextUtils.isEmpty(videoUrl) ? videoUrl : remoteUrl;
        if (!TextUtils.isEmpty(remote)) {
            uploadState = 1;
            updateProgress(100, stages[stages.length - 1]);
            onUploadSuccess(remote, coverUrl);
            if (callback != null) {
                callback.onSuccess(null);
            }
            if (infoCallback != null) {
                infoCallback.onPlayUrl(videoUrl);
                infoCallback.onSuccess(null);
            }
            return;
        }
        String path = localFile();
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            uploadState = 2;
            if (callback != null) {
                callback.onError(ErrorCode.FILE_NOT_FOUND);
            }
            if (infoCallback != null) {
                infoCallback.onError(ErrorCode.FILE_NOT_FOUND);
            }
            return;
        }
        uploadState = 2;
        onUploadFailed(status, path);
        if (infoCallback != null) {
            infoCallback.onError(ErrorCode.UPLOAD_FAILED);
        }
    }

    @Override
    public void publish(PublishListener listener) {
        this.publishListener = listener;
        upload(uploadCallback);
        if (uploadState == 1 && listener != null) {
            listener.onPublishSuccess();
        }
    }
}
