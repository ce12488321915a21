/*
 * Activity notification carried as UTF-8 JSON. The byte constructor reads seven fields with opt
 * getters, and encode writes them back under the same keys. Unlike the level-up and subscription
 * messages, it reads and writes no common base-class fields. The no-argument constructor together
 * with the setters lets a caller fill a message before encoding it.
 */
package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 连麦活动通知
 */
public class BeamActivityNotifyMessage extends AbsBaseMsgContent {
    public static final String MESSAGE_TAG = "BeamActivityNotifyMessage";

    private String actId;
    private String activityName;
    private String activityImage;
    /**
     * Read with optLong, so values past the int range keep their full size, and a missing key
     * gives 0.
     */
    private long startTime;
    private long endTime;
    /**
     * A missing count or type reads as 0.
     */
    private int interestedCount;
    private int actMsgType;

    /**
     * Leaves every field at its default, for filling through the setters.
     */
    public BeamActivityNotifyMessage() {
    }

    public BeamActivityNotifyMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // Missing string keys become empty strings. Text that is not valid JSON leaves the
            // strings null and the numbers 0.
            actId = json.optString("actId");
            activityName = json.optString("activityName");
            activityImage = json.optString("activityImage");
            startTime = json.optLong("startTime");
            endTime = json.optLong("endTime");
            interestedCount = json.optInt("interestedCount");
            actMsgType = json.optInt("actMsgType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Keys mirror the byte constructor, so it can read the output back.
            json.put("actId", actId);
            json.put("activityName", activityName);
            json.put("activityImage", activityImage);
            json.put("startTime", startTime);
            json.put("endTime", endTime);
            json.put("interestedCount", interestedCount);
            json.put("actMsgType", actMsgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException is printed and the object built so far is still encoded.
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getCMMessageTag() {
        return MESSAGE_TAG;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityImage() {
        return activityImage;
    }

    public void setActivityImage(String activityImage) {
        this.activityImage = activityImage;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getInterestedCount() {
        return interestedCount;
    }

    public void setInterestedCount(int interestedCount) {
        this.interestedCount = interestedCount;
    }

    public int getActMsgType() {
        return actMsgType;
    }

    public void setActMsgType(int actMsgType) {
        this.actMsgType = actMsgType;
    }
}
