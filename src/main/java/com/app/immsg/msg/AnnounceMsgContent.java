/*
 * Chat announcement holding a text and a type. It is made from two strings or received as UTF-8
 * JSON bytes or through a Parcel, and encode writes it back to JSON together with the base class's
 * common fields.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.immsg.msg.base.BaseContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An announcement in the room's chat: its text and its type. An announcement with text of its
 * own is shown as that text; one without is drawn by the chat list from its type.
 */
public class AnnounceMsgContent extends BaseContent {

    public static final String MESSAGE_TAG = "AnnounceMsg";

    /**
     * Both start empty and the two-string constructor maps null to empty, but the Parcel
     * constructor stores whatever readString returns.
     */
    private String content = "";
    private String type = "";

    public AnnounceMsgContent(String content, String type) {
        this.content = content == null ? "" : content;
        this.type = type == null ? "" : type;
    }

    public AnnounceMsgContent(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // A missing content key yields an empty string, which makes isSupportType false.
            content = json.optString("content");
            type = json.optString("type");
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public AnnounceMsgContent(Parcel in) {
        // The order is content, type, then the common fields, so the parcel must be written the
        // same way.
        content = in.readString();
        type = in.readString();
        readCommonDataFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.put("type", type);
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public double probabilityOfSend(int chattingType) {
        // Sent and shown with probability 1.0 for every chatting type.
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int chattingType) {
        return 1.0;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    /** Whether the announcement is shown as its own text. */
    public boolean isSupportType() {
        // TextUtils.isEmpty treats null and empty alike. Content "" or a null read from a parcel
        // gives false, while "Welcome" gives true.
        return !TextUtils.isEmpty(content);
    }

    public static final Parcelable.Creator<AnnounceMsgContent> CREATOR = new Parcelable.Creator<AnnounceMsgContent>() {
        @Override
        public AnnounceMsgContent createFromParcel(Parcel source) {
            return new AnnounceMsgContent(source);
        }

        @Override
        public AnnounceMsgContent[] newArray(int size) {
            return new AnnounceMsgContent[size];
        }
    };
}
