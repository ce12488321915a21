package com.beldetia.game.match.dao;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配游戏
 */
public class GameBean implements Parcelable {
    public String id;
    public String gameId;
    public String name;
    public String iconUrl;
    public String imageUri;
    public String url;
    public int count;
    /**
     * 背景渐变的两个颜色
     */
    public List<Integer> colors;
    public List<Integer> bgColors;

    public GameBean() {
    }

    public GameBean(Parcel in) {
        id = in.readString();
        gameId = id;
        name = in.readString();
        iconUrl = in.readString();
        imageUri = iconUrl;
        url = in.readString();
        count = in.readInt();
        colors = new ArrayList<>();
        in.readList(colors, Integer.class.getClassLoader());
        bgColors = colors;
    }

    public static GameBean fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        GameBean game = new GameBean();
        game.id = json.optString("id");
        game.gameId = game.id;
        game.name = json.optString("name");
        game.iconUrl = json.optString("icon");
        game.imageUri = game.iconUrl;
        game.url = json.optString("url");
        game.count = json.optInt("count");
        JSONArray array = json.optJSONArray("colors");
        if (array != null) {
            List<Integer> colors = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Object value = array.opt(i);
                try {
                    colors.add(value instanceof Number ? ((Number) value).intValue() : Color.parseColor(String.valueOf(value)));
                } catch (IllegalArgumentException e) {
                    // 无法解析的颜色不使用
                }
            }
            game.colors = colors;
            game.bgColors = colors;
        }
        return game;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeString(url);
        dest.writeInt(count);
        dest.writeList(colors == null ? new ArrayList<Integer>() : colors);
    }

    public static final Creator<GameBean> CREATOR = new Creator<GameBean>() {
        @Override
        public GameBean createFromParcel(Parcel in) {
            return new GameBean(in);
        }

        @Override
        public GameBean[] newArray(int size) {
            return new GameBean[size];
        }
    };
}
