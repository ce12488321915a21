/*
 * Holds one activity record's state as read by getActivityActiveInfos and renders it as JSON or as
 * a log line.
 */
package com.app.monitor.anr;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.text.TextBuilder;

import org.json.JSONObject;

public final class ActivityState2 {

    /**
     * Codes set by getActivityActiveInfos: 1 means the flag was false, 2 true, 3 unreadable; 0
     * remains only from the no-arg constructor.
     */
    public int paused = 0;
    public int stopped = 0;

    public String name = null;
    public String parent = null;

    public ActivityState2(){}

    public ActivityState2(int paused, int stoped, String name, String parent){
        this.paused = paused;
        this.stopped = stoped;
        this.name = name;
        this.parent = parent;
    }

    public JSONObject toJson(){
        JSONObject info = new JSONObject();

        try{
            // Numbers are written as strings, and an empty name or parent is left out; any
            // exception yields null, which AnrInfo.toJson skips.
            info.put("paused", ""+paused);
            info.put("stopped", ""+stopped);
            if(!TextUtils.isEmpty(this.name)){
                info.put("name", this.name);
            }
            if(!TextUtils.isEmpty(this.parent)){
                info.put("parent", this.parent);
            }
        }catch(Exception e){e.printStackTrace();return null;}

        return info;
    }

    @NonNull
    @Override
    public String toString() {
        String action = "INVALID";
        // paused 1 reads as FOREGROUND, 2 as BACKGROUND, 3 as UNKNOW, and any other value, such as
        // 0, as INVALID.
        switch (paused){
            case 2:
                action = "BACKGROUND";
                break;
            case 1:
                action = "FOREGROUND";
                break;
            case 3:
                action = "UNKNOW";
                break;
        }
        return TextBuilder.appendIntAndString(
                TextBuilder.newBuilderWith("ACTIVITY_ACTIVE_STATE(")
                .append(action)
                .append(") NAME(")
                .append(name)
                .append(") PARENT(")
                .append(parent)
                .append(") PAUSED(")
                .append(paused)
                .append(") STOPED("), stopped, ")");
    }
}
