/*
 * IM message content for an audio note, holding a URI, a duration, a base64 payload, an extra
 * string and user info. encode writes the payload, duration, a non-empty extra and user info as
 * JSON, and the byte-array constructor reads them back, setting only the keys that are present.
 * The Parcel form carries extra, URI, duration and user info, in that order, but no payload. Key
 * strings are XOR-decoded at each use through ChatUtils.decoderB.
 */
package com.zalvirix.immsgmodel;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.UserInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class NoteAudioMsgContent extends BaseContent {
    /**
     * The JSON written by encode has no field for this URI, so only the Parcel form keeps it.
     */
    private Uri mUri;
    private int mDuration;

    public String extra;

    public static final String MESSAGE_TAG;

    /**
     * This payload is sent only through encode, which clears it afterwards.
     */
    private String mBase64;

    // XOR-decodes the message tag
    static {
        byte[] data = new byte[]{};
        byte[] key = new byte[]{100, 53};
        byte keyIndex = 0;
        int length = data.length;
        int length2 = key.length;
        for (int i = 0; i < length; i++) {
            // The key index goes back to 0 when it reaches the key length, so the key bytes repeat
            // across the data.
            if (keyIndex >= length2) {
                keyIndex = 0;
            }
            data[i] = (byte) (data[i] ^ key[keyIndex]);
            keyIndex = (byte) (keyIndex + 1);
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(data, charset);
    }

    /**
     * createFromParcel uses the Parcel constructor, so the read order there must stay in step with
     * writeToParcel.
     */
    public static final Parcelable.Creator<NoteAudioMsgContent> CREATOR = new Parcelable.Creator<NoteAudioMsgContent>() {
        @Override
        public NoteAudioMsgContent createFromParcel(Parcel parcel) {
            return new NoteAudioMsgContent(parcel);
        }

        public NoteAudioMsgContent[] newArray(int i) {
            return new NoteAudioMsgContent[i];
        }
    };

    public int describeContents() {
        return 0;
    }

    public NoteAudioMsgContent(Parcel parcel) {
        // The fields are read in the same order writeToParcel writes them: extra, URI, duration,
        // user info.
        setExtra(ParcelUtils.readFromParcel(parcel));
        mUri = ParcelUtils.readFromParcel(parcel, Uri.class);
        mDuration = ParcelUtils.readIntFromParcel(parcel);
        setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
    }

    /**
     * The factory takes the URI and the duration; the payload and extra start as null until set.
     */
    public static NoteAudioMsgContent obtain(Uri uri, int i) {
        return new NoteAudioMsgContent(uri, i);
    }

    private NoteAudioMsgContent(Uri uri, int i) {
        mUri = uri;
        mDuration = i;
    }

    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            byte[] data = new byte[]{};
            byte[] key = new byte[]{8, 36};
            XorCodec xorCodec = ChatUtils.decoderB;
            json.put(xorCodec.decode(data, key), mBase64);
            json.put(xorCodec
                    .decode(new byte[]{}, new byte[]{}), mDuration);
            // extra is written only when it is non-empty, and user info only when getJSONUserInfo
            // returns an object.
            if (!TextUtils.isEmpty(getExtra())) {
                json.put(xorCodec.decode(new byte[]{}, new byte[]{}), extra);
            }
            if (getJSONUserInfo() != null) {
                json.putOpt(xorCodec.decode(new byte[]{}, new byte[]{}), getJSONUserInfo());
            }
        } catch (JSONException e) {
            byte[] data = new byte[]{};
            byte[] key = new byte[]{-102, -30};
            byte keyIndex = 0;
            int length = data.length;
            int length2 = key.length;
            for (int i = 0; i < length; i++) {
                if (keyIndex >= length2) {
                    keyIndex = 0;
                }
                data[i] = (byte) (data[i] ^ key[keyIndex]);
                keyIndex = (byte) (keyIndex + 1);
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.getMessage();
        }
        // The payload is cleared after every encode, so setBase64 must be called again before the
        // next encode, or the payload key goes out with no value.
        mBase64 = null;
        // getBytes uses the platform default charset, the same one the byte-array constructor uses
        // to decode.
        return json.toString().getBytes();
    }


    public String getBase64() {
        return mBase64;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getExtra() {
        return extra;
    }

    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public Uri getUri() {
        return mUri;
    }

    public void setBase64(String str) {
        mBase64 = str;
    }

    public void setDuration(int i) {
        mDuration = i;
    }

    public void setExtra(String str) {
        extra = str;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }


    /**
     * Both probability methods return 0 for every argument.
     */
    public double probabilityOfSend(int i) {
        return 0;
    }

    public double probabilityOfShow(int i) {
        return 0;
    }

    /**
     * The payload is not written to the Parcel, so a copy rebuilt from a Parcel has a null base64.
     */
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel, extra);
        ParcelUtils.writeToParcel(parcel, mUri);
        ParcelUtils.writeToParcel(parcel, mDuration);
        ParcelUtils.writeToParcel(parcel, getUserInfo());
    }

    /**
     * Builds content from bytes that encode produced. Each field is set only when its key is
     * present, so missing keys leave duration at 0 and the other fields null.
     */
    public NoteAudioMsgContent(byte[] bytes) {
        String text = new String(bytes);
        try {
            JSONObject json = new JSONObject(text);
            byte[] data = new byte[]{};
            byte[] key = new byte[]{126, -120};
            XorCodec xorCodec = ChatUtils.decoderB;
            if (json.has(xorCodec.decode(data, key))) {
                setDuration(json.optInt(xorCodec.decode(new byte[]{}, new byte[]{})));
            }
            if (json.has(xorCodec.decode(new byte[]{}, new byte[]{}))) {
                setBase64(json.optString(xorCodec.decode(new byte[]{}, new byte[]{})));
            }
            if (json.has(xorCodec.decode(new byte[]{}, new byte[]{}))) {
                setExtra(json.optString(xorCodec.decode(new byte[]{}, new byte[]{})));
            }
            if (json.has(xorCodec.decode(new byte[]{}, new byte[]{}))) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject(xorCodec.decode(new byte[]{}, new byte[]{}))));
            }
        } catch (JSONException e) {
            byte[] data = new byte[]{};
            byte[] key = new byte[]{41, -43};
            byte keyIndex = 0;
            int length = data.length;
            int length2 = key.length;
            for (int i = 0; i < length; i++) {
                if (keyIndex >= length2) {
                    keyIndex = 0;
                }
                data[i] = (byte) (data[i] ^ key[keyIndex]);
                keyIndex = (byte) (keyIndex + 1);
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.getMessage();
        }
    }
}
