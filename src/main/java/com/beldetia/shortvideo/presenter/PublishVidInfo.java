package com.beldetia.shortvideo.presenter;

import android.text.TextUtils;

/**
 * A video published as a feed: besides the fields of NormalVidInfo it keeps the text that goes
 * with it, what is attached to it and the figures of the file that the feed request sends.
 */
public class PublishVidInfo extends NormalVidInfo {

    public int publishType;
    public String comment;
    public String attachment;
    public String location;
    public String topic;
    public String music;
    public boolean fromGenerator;
    public long fileSize;
    public int rotation;
    public int bitrate;
    public String extra;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getContent() {
        return comment == null ? "" : comment;
    }

    /**
     * Reads the information of the video file (the file of the feed when no video path is set);
     * the callback hears the result.
     */
    public void fetchInfo(Callback callback) {
        if (TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(filePath)) {
            videoPath = filePath;
        }
        loadInfo(callback);
        String path = localFile();
        if (!TextUtils.isEmpty(path)) {
            fileSize = new java.io.File(path).length();
        }
    }
}
