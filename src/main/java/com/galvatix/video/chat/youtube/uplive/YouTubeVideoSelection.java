package com.galvatix.video.chat.youtube.uplive;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A chosen item handed from a list to the screen that shows it: the YouTube video picked in a
 * category (its key, the video id and its position), the video a player is to show (its type,
 * title and extra), or a list of members found by a search.
 */
public class YouTubeVideoSelection {
    public String categoryKey;
    public Object videoId;
    public int index;
    public boolean pendingRefresh;

    public int type;
    public boolean flag;
    public String title;
    public Object extra;

    public String keyword;
    public ArrayList users;
    public boolean searchResult;
    public String groupId;
    public Object members;

    public YouTubeVideoSelection() {
    }

    public YouTubeVideoSelection(int type) {
        this.type = type;
    }

    public YouTubeVideoSelection(int type, boolean flag, String title, String extra) {
        this.type = type;
        this.flag = flag;
        this.title = title;
        this.extra = extra;
    }

    public YouTubeVideoSelection(String categoryKey, String videoId, int index) {
        this(categoryKey, videoId, index, false);
    }

    public YouTubeVideoSelection(String categoryKey, String videoId, int index, boolean pendingRefresh) {
        this.categoryKey = categoryKey;
        this.videoId = videoId;
        this.index = index;
        this.pendingRefresh = pendingRefresh;
    }

    /**
     * Whether both pick the same video at the same place of the same category.
     */
    public boolean isSameAs(YouTubeVideoSelection other) {
        if (other == null) {
            return false;
        }
        return TextUtils.equals(categoryKey, other.categoryKey) && Objects.equals(videoId, other.videoId)
                && index == other.index;
    }
}
