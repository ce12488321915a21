package com.beldetia.follow.bean;

import java.io.Serializable;
import java.util.List;

/** What the author of a post wears on the avatar: its type, its effect and its pictures. */
public class UserWear implements Serializable {
    private String type;
    private String effect;
    private List<String> urls;

    public String getType() {
        return type == null ? "" : type;
    }

    public String getEffect() {
        return effect == null ? "" : effect;
    }

    /** The picture at the index, or an empty string when there is none. */
    public String getUrls(int index) {
        if (urls == null || index < 0 || index >= urls.size() || urls.get(index) == null) {
            return "";
        }
        return urls.get(index);
    }
}
