package com.beldetia.follow.bean;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.List;

/** The content of a post: its text, pictures or video, tags and the page it links to. */
public class DynamicContentBean implements Serializable {
    private String text;
    private List<PicInfo> pic;
    private VideoInfo video;
    private List<ThumbnilInfo> thumbnail;
    private String tags;
    private String app_url;
    private String h5_url;

    /** The pictures as the JSON array that the server takes, each with the fields of PicInfo. */
    public static JSONArray buildArrayFromPicList(List<PicInfo> picList) {
        try {
            return new JSONArray(new Gson().toJson(picList));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<PicInfo> getPic() {
        return pic;
    }

    public void setPic(List<PicInfo> pic) {
        this.pic = pic;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    public List<ThumbnilInfo> getThumbnail() {
        return thumbnail;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getAppUrl() {
        return app_url;
    }

    public String getH5_url() {
        return h5_url;
    }
}
