package com.beldetia.shortvideo.presenter;

import com.beldetia.dynamic.presenter.bo.FeedBO;

import java.io.Serializable;

/**
 * A video that the app records, sends in a chat or publishes as a feed: its files, its remote
 * addresses and the state of its upload. The kinds of video upload and publish in their own way;
 * this base keeps the listeners of an upload and reports its progress and result to them.
 */
public abstract class VidInfo implements Serializable {

    /**
     * Why loading, uploading or publishing a video failed.
     */
    public enum ErrorCode {
        FILE_NOT_FOUND,
        UPLOAD_FAILED,
        PUBLISH_FAILED,
        NETWORK_ERROR
    }

    /**
     * Listens to the loading of a video's information.
     */
    public interface Callback {
        default void onStart() {
        }

        default void onProgress(int progress) {
        }

        default void onSuccess(FeedBO feed) {
        }

        default void onInfoLoaded(FeedBO feed) {
        }

        default void onPlayUrl(String playUrl) {
        }

        default void onResponse(String response) {
        }

        default void onInfoFailure(String message) {
        }

        default void onError(ErrorCode code) {
        }

        default void onInfoError(ErrorCode code) {
        }

        default void onInfoDone() {
        }
    }

    /**
     * Listens to the sending of a video's information to the server.
     */
    public interface InfoCallback {
        default void onStart() {
        }

        default void onProgress(int progress) {
        }

        default void onSuccess(FeedBO feed) {
        }

        default void onMessage(String message) {
        }

        default void onError(ErrorCode code) {
        }
    }

    /**
     * Listens to the upload of a video's files.
     */
    public interface UploadCallback {
        default void onStart() {
        }

        default void onProgress(int progress) {
        }

        default void onSuccess(FeedBO feed) {
        }

        default void onFailure(String message) {
        }

        default void onFail(String message) {
        }

        default void onError(ErrorCode code) {
        }

        default void onCancel() {
        }
    }

    /**
     * Listens to the publishing of a generated video.
     */
    public interface PublishListener {
        void onUploaded(String url);

        void onUploadProgress(int progress);

        void onPublishSuccess();

        void onPublishError(ErrorCode code);

        void onFeedPublished(com.beldetia.dynamic.presenter.bo.FeedBO feed);
    }

    public String name;
    public String title;
    public String url;
    public String picUrl;
    public String videoId;
    public String videoUrl;
    public String videoPath;
    public String localPath;
    public String localVideoPath;
    public String filePath;
    public String outputPath;
    public String sourcePath;
    public String coverUrl;
    public String coverPath;
    public String localCoverPath;
    public String g_4;
    public String h;
    public long duration;
    public int type;
    public int category;
    public int width;
    public int height;
    public int state;
    public int status;
    public boolean expired;
    public boolean flagged;
    /**
     * Share of the whole upload, in percent, that each stage of it takes.
     */
    public int[] stages = {100};

    public transient UploadCallback uploadCallback;
    public transient PublishListener publishListener;

    public abstract void upload(UploadCallback callback);

    public abstract void publish(PublishListener listener);

    /**
     * Progress of one upload stage, scaled by the share of the whole upload that the stage takes.
     */
    public void updateProgress(int progress, int stage) {
        int total = progress * stage / 100;
        if (uploadCallback != null) {
            uploadCallback.onProgress(total);
        }
        if (publishListener != null) {
            publishListener.onUploadProgress(total);
        }
    }

    public void onUploadSuccess(String data, String extra) {
        if (data != null && !data.isEmpty()) {
            videoUrl = data;
        }
        if (extra != null && !extra.isEmpty()) {
            coverUrl = extra;
        }
        if (publishListener != null) {
            publishListener.onUploaded(videoUrl);
        }
    }

    public void onUploadFailed(int status, String message) {
        this.status = status;
        if (uploadCallback != null) {
            uploadCallback.onFailure(message);
            uploadCallback.onError(ErrorCode.UPLOAD_FAILED);
        }
        if (publishListener != null) {
            publishListener.onPublishError(ErrorCode.UPLOAD_FAILED);
        }
    }
}
