package com.app.immsg.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** The play state a YouTube sync message carries: the JSON it came as, kept for the player. */
public class PlayArgs {
    public JSONObject args;

    public static PlayArgs parse(String json) {
        PlayArgs playArgs = new PlayArgs();
        try {
            playArgs.args = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            playArgs.args = new JSONObject();
        }
        return playArgs;
    }

    @Override
    public String toString() {
        return String.valueOf(args);
    }
}
