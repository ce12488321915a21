/*
 * Holds one chat or ranking entry and moves it between components in three ways. It goes between
 * Android components as a Parcelable, is built from a JSONObject by fromJson, and is written back
 * to a JSON string by toJson, which carries only the name and content. Identity rests on msgId
 * alone, so equals and hashCode let lists find, replace or remove an entry by id whatever its
 * other fields hold. writeToParcel and the Parcel constructor must keep the same field order.
 * pageUrl, jsonExtra and extraInfo travel in neither the Parcel nor clone().
 */
package app.chat.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.query.Logger2;
import app.crypto.XorCodec;
import app.session.ThemeStyle;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ChatMessage implements Parcelable {

    public String msgId;
    public String name;
    public String content;
    public String tag;
    public int count;
    public int rank;
    public int status;
    public String remark;
    public int priority;
    public int headEffect;
    public boolean visible;
    public String headEffectSrc;

    public String pageUrl;
    public String jsonExtra;
    public ThemeStyle extraInfo;

    public boolean pinned = false;
    /**
     * Marker string that hasTag() compares tag against; it is filled in once by the static block
     * below when the class loads.
     */
    public static final String TAG_MARKER;

    // XOR-decode the marker that hasTag() compares against
    static {
        byte[] markBytes = {-82};
        byte[] markKey = {-97, -28};
        // k indexes the key and wraps back to 0 when it passes the key's length, so a key shorter
        // than the data repeats cyclically. Here one data byte meets a two-byte key, so only the
        // key's first byte is used.
        for (int i = 0, k = 0; i < markBytes.length; i++, k++) {
            if (k >= markKey.length) {
                k = 0;
            }
            markBytes[i] ^= markKey[k];
        }
        TAG_MARKER = new String(markBytes, StandardCharsets.UTF_8);
    }

    public ChatMessage(String msgId) {
        this.remark = "";
        this.status = 0;
        this.msgId = msgId;
    }


    public ChatMessage(String msgId, String name, String content) {
        this.remark = "";
        this.status = 0;
        this.msgId = msgId;
        this.name = name;
        this.content = content;
    }

    public ChatMessage(String msgId, String name, String content, String tag, int count, int rank) {
        this.remark = "";
        this.status = 0;
        this.msgId = msgId;
        this.name = name;
        this.content = content;
        this.tag = tag;
        this.count = count;
        this.rank = rank;
    }

    /**
     * status is first reset to 0 like the other constructors do, then overwritten by the argument,
     * so the argument always wins.
     */
    public ChatMessage(String msgId, String name, String content, String tag, int count, int rank, int status) {
        this.remark = "";
        this.status = 0;
        this.msgId = msgId;
        this.name = name;
        this.content = content;
        this.tag = tag;
        this.count = count;
        this.rank = rank;
        this.status = status;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: msgId, name, content, tag,
     * count, priority, rank, headEffect, headEffectSrc, status, pinned, remark, visible. Any
     * change to one side must be mirrored in the other, or later fields read shifted data.
     */
    public ChatMessage(Parcel in) {
        this.remark = "";
        this.status = 0;
        this.msgId = in.readString();
        this.name = in.readString();
        this.content = in.readString();
        this.tag = in.readString();
        this.count = in.readInt();
        this.priority = in.readInt();
        this.rank = in.readInt();
        this.headEffect = in.readInt();
        this.headEffectSrc = in.readString();
        this.status = in.readInt();
        this.pinned = in.readByte() != 0;
        this.remark = in.readString();
        this.visible = in.readInt() == 1;
    }

    /**
     * Lets Parcelable containers rebuild instances through the Parcel constructor, and build typed
     * arrays of them.
     */
    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    /**
     * Returns null for a null object. Missing keys fall back to JSONObject's opt defaults, empty
     * string for optString and 0 for optInt, so absent numeric fields come out as 0 rather than
     * throwing.
     */
    public static ChatMessage fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        XorCodec codec = Logger2.codec;
        String msgId = json.optString(codec.decode(new byte[0], new byte[0]));
        String name = json.optString(codec.decode(new byte[0], new byte[0]));
        String content = json.optString(codec.decode(new byte[0], new byte[0]));
        String tag = json.optString("");
        int count = json.optInt("");
        int priority = json.optInt("");
        int rank =json.optInt("");
        int headEffect = json.optInt("", 0);
        String headEffectSrc = json.optString("");
        int status = json.optInt("", 0);
        ChatMessage message = new ChatMessage(msgId, name, content, tag, count, rank, status);
        message.priority = priority;
        message.headEffect = headEffect;
        message.headEffectSrc = headEffectSrc;
        // visible is true only when the stored number is exactly 1; 0, a missing key or any other
        // value gives false.
        message.visible = json.optInt(codec.decode(new byte[0], new byte[0])) == 1;
        message.pageUrl = json.optString(codec.decode(new byte[0], new byte[0]));

        message.jsonExtra = json.optString(codec.decode(new byte[0], new byte[0]));
        // optJSONObject yields null when the key is absent or not an object, and that null is what
        // ThemeStyle.parse then receives.
        message.extraInfo = ThemeStyle.parse(json.optJSONObject(codec.decode(new byte[0], new byte[0])));
        return message;
    }

    /**
     * A null message gives an empty string. Otherwise only name and content are written, so
     * fromJson on the result restores no id, rank or status.
     */
    public static String toJson(ChatMessage msg) {
        if (msg == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            byte[] nameKeyBytes = {};
            byte[] nameXor = {-14, 61};
            for (int i = 0, k = 0; i < nameKeyBytes.length; i++, k++) {
                if (k >= nameXor.length) {
                    k = 0;
                }
                nameKeyBytes[i] ^= nameXor[k];
            }
            json.put(new String(nameKeyBytes, StandardCharsets.UTF_8), msg.name);
            byte[] contentKeyBytes = {};
            byte[] contentXor = {-17, -60};
            for (int i = 0, k = 0; i < contentKeyBytes.length; i++, k++) {
                if (k >= contentXor.length) {
                    k = 0;
                }
                contentKeyBytes[i] ^= contentXor[k];
            }
            json.put(new String(contentKeyBytes, StandardCharsets.UTF_8), msg.content);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return json.toString();
    }


    /**
     * tag must be non-null here, since equals is called on it. The result is true whenever tag
     * differs from TAG_MARKER.
     */
    public boolean hasTag() {
        return !tag.equals(TAG_MARKER);
    }

    @Override
    @androidx.annotation.NonNull
    public ChatMessage clone() {
        ChatMessage msg = new ChatMessage(this.msgId);
        msg.name = this.name;
        msg.content = this.content;
        msg.tag = this.tag;
        msg.count = this.count;
        msg.priority = this.priority;
        msg.rank = this.rank;
        msg.headEffect = this.headEffect;
        msg.headEffectSrc = this.headEffectSrc;
        msg.status = this.status;


        msg.pinned = this.pinned;
        msg.remark = this.remark;
        msg.visible = this.visible;
        return msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ChatMessage)) {
            return false;
        }

        return TextUtils.equals(((ChatMessage) o).msgId, this.msgId);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null msgId hashes to 0, and equal ids give equal hashes.
        return msgId != null ? msgId.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgId);
        dest.writeString(this.name);
        dest.writeString(this.content);
        dest.writeString(this.tag);
        dest.writeInt(this.count);
        dest.writeInt(this.priority);
        dest.writeInt(this.rank);
        dest.writeInt(this.headEffect);
        dest.writeString(this.headEffectSrc);
        dest.writeInt(this.status);
        dest.writeByte((byte) (this.pinned ? 1 : 0));
        dest.writeString(this.remark);
        dest.writeInt(this.visible ? 1 : 0);
    }
}
