/*
 * Parcelable data holder that converts to and from JSON and Parcel. fromJson reads title,
 * subtitle, extra, link and tag under keys produced by ChatUtils.decoderB and returns null if any
 * step throws. toJson writes those same five fields and returns null only for a null bean. The
 * Parcel form carries the same five strings in a fixed order, and none of these conversions read
 * or write the other public fields.
 */
package com.zalvirix.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.chat.util.ChatUtils;

public class MessageFlowHideBean implements Parcelable {
    public String hideName;
    public int hideType;
    public String tagText;
    public String url;
    public String title;
    public String subtitle;
    public String extra;
    public int flag;
    public String link;
    public String tag;

    public MessageFlowHideBean() {
    }

    public static MessageFlowHideBean fromJson(JSONObject obj) {
        MessageFlowHideBean item = new MessageFlowHideBean();
        try {
            //通过算法加密
            item.subtitle = obj.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{121, 13}));
            // optString gives an empty string, not null, for a missing key, so a bean returned
            // from here has non-null values in these five fields.
            item.title = obj.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            item.extra = obj.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            item.link = obj.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            item.tag = obj.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            // The item is returned from inside the try, so reaching the final return null means
            // some step threw.
            return item;
        } catch (Exception e) {
            byte[] bytes = {};
            byte[] keys = {-114, 50};
            for (int i = 0, j = 0; i < 19; i++, j++) {
                if (j >= keys.length) {
                    j = 0;
                }
                bytes[i] = (byte) (bytes[i] ^ keys[j]);
            }
            new String(bytes, StandardCharsets.UTF_8);
            e.toString();
        }
        return null;
    }

    public static JSONObject toJson(MessageFlowHideBean item) {
        if (item == null) {
            return null;
        }
        // Exceptions from put are caught, so the caller still receives this object holding
        // whatever fields were added before the failure.
        JSONObject data = new JSONObject();
        try {

            //通过算法加密
            data.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{102, -11}), item.title);
            data.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), item.subtitle);
            data.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), item.extra);
            data.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), item.link);
            data.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), item.tag);
        } catch (Exception e) {
            byte[] bytes = {};
            byte[] keys = {6, -44};
            for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                if (j >= keys.length) {
                    j = 0;
                }
                bytes[i] = (byte) (bytes[i] ^ keys[j]);
            }
            new String(bytes, StandardCharsets.UTF_8);
            e.toString();
        }
        // Returned even after an exception, possibly with only part of the fields set.
        return data;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor; changing only one
        // side would shift every field.
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.extra);
        dest.writeString(this.link);
        dest.writeString(this.tag);
    }

    /**
     * Reads the five strings in exactly the order writeToParcel wrote them; a string written as
     * null comes back as null.
     */
    public MessageFlowHideBean(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.extra = in.readString();
        this.link = in.readString();
        this.tag = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild beans through the Parcel constructor, and to allocate typed
     * arrays through newArray.
     */
    public static final Creator<MessageFlowHideBean> CREATOR = new Creator<MessageFlowHideBean>() {
        @Override
        public MessageFlowHideBean createFromParcel(Parcel source) {
            return new MessageFlowHideBean(source);
        }

        @Override
        public MessageFlowHideBean[] newArray(int size) {
            return new MessageFlowHideBean[size];
        }
    };
}
