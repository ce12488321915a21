package com.beldetia.legionmodel;

import org.json.JSONObject;

/**
 * A message pinned in a legion's chat: the pin's id and name, the pinned text, its level (a
 * higher level replaces a lower one), the user whose message it is and the user who pinned it.
 */
public class PinInfoModel {

    public String pinId;
    public String name;
    public String content;
    public String level;
    public User fromUser;
    public User toUser;

    public static class User {
        public String id;
        public String name;
        public String nickname;
        public String avatarUrl;

        public String getName() {
            return name;
        }

        public static User fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            User user = new User();
            user.id = json.optString("id");
            user.name = json.optString("name");
            user.nickname = json.optString("nickname");
            user.avatarUrl = json.optString("avatarUrl");
            return user;
        }
    }

    /** An update that carries pinned text pins it; one without text takes the pin away. */
    public boolean isPinned() {
        return content != null && !content.isEmpty();
    }

    public static PinInfoModel fromJson(JSONObject json) {
        PinInfoModel model = new PinInfoModel();
        if (json == null) {
            return model;
        }
        model.pinId = json.optString("pinId");
        model.name = json.optString("name");
        model.content = json.optString("content");
        model.level = json.optString("level");
        model.fromUser = User.fromJson(json.optJSONObject("fromUser"));
        model.toUser = User.fromJson(json.optJSONObject("toUser"));
        return model;
    }
}
