/*
 * Event message about a new user that holds four strings, uid, vid, uname and uface, carried as a
 * flat JSON object. It can be built from raw bytes, from a JSON string or from a Parcel. encode
 * writes the four values plus the base class's common data back out as bytes. Of the three
 * constructors, only the Parcel one restores the common data. probabilityOfSend and
 * probabilityOfShow both return 1 only while the given count is zero or below.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.query.Logger2;
import app.crypto.XorCodec;

@SuppressLint(value={"ParcelCreator"})
public class InviteNewUserEventMessage extends BaseContent {
    public static final String MESSAGE_TAG;
    private String uface;
    private String uid;
    private String uname;
    private String vid;

    // XOR-decodes the obfuscated tag
    static {
        // Repeating-key XOR: byte i is XORed with key[i % key.length], with keyIndex wrapping to 0
        // once it reaches the key length. For example, a two-byte key applies key[0] to bytes 0
        // and 2 and key[1] to bytes 1 and 3.
        int keyIndex = 0;
        byte[] data = new byte[0];
        byte[] key = new byte[]{8, 42};
        int dataLength = data.length;
        int keyLength = key.length;
        int i;
        for(i = 0; i < dataLength; ++i) {
            if(keyIndex >= keyLength) {
                keyIndex = 0;
            }

            data[i] ^= key[keyIndex];
            ++keyIndex;
        }

        MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    // The base class is set up through its no-argument constructor and is not given the bytes,
    // unlike the notification contents in the other two files.
    public InviteNewUserEventMessage(byte[] content) {
        String json = null;
        try {
            byte[] charsetName = new byte[0];
            byte[] key = new byte[]{70, 112};
            int nameLength = charsetName.length;
            int keyLength = key.length;
            int keyIndex = 0;
            int i;
            for(i = 0; i < nameLength; ++i) {
                if(keyIndex >= keyLength) {
                    keyIndex = 0;
                }

                charsetName[i] ^= key[keyIndex];
                ++keyIndex;
            }

            // The charset name comes from the same XOR loop. If it is unsupported, the exception
            // is printed and json stays null.
            json = new String(content, new String(charsetName, StandardCharsets.UTF_8));
        }
        catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            byte[] fieldName = new byte[0];
            byte[] fieldKey = new byte[]{56, 96};
            XorCodec codec = Logger2.codec;
            // optString returns an empty string, not null, for an absent key, so after a
            // successful parse all four fields are non-null. If constructing the JSONObject
            // throws, all four stay null.
            this.setUid(jsonObject.optString(codec.decode(fieldName, fieldKey)));
            this.setVid(jsonObject.optString(codec.decode(new byte[0], new byte[0])));
            this.setUname(jsonObject.optString(codec.decode(new byte[0], new byte[0])));
            this.setUface(jsonObject.optString(codec.decode(new byte[0], new byte[0])));
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        // The JSON is built from scratch rather than from a base buildJson. writeCommonDataToJson
        // appends the shared fields after the four message fields.
        JSONObject json = new JSONObject();
        try {
            byte[] fieldName = new byte[0];
            byte[] fieldKey = new byte[]{-70, 13};
            XorCodec codec = Logger2.codec;
            json.put(codec.decode(fieldName, fieldKey), this.vid);
            json.put(codec.decode(new byte[0], new byte[0]), this.uid);
            json.put(codec.decode(new byte[0], new byte[0]), this.uname);
            json.put(codec.decode(new byte[0], new byte[0]), this.uface);
            this.writeCommonDataToJson(json);
        }
        catch(JSONException e) {
            byte[] message = new byte[0];
            byte[] key = new byte[]{-92, -44};
            int messageLength = message.length;
            int keyLength = key.length;
            int keyIndex = 0;
            int i;
            for(i = 0; i < messageLength; ++i) {
                if(keyIndex >= keyLength) {
                    keyIndex = 0;
                }

                message[i] ^= key[keyIndex];
                ++keyIndex;
            }

            new String(message, StandardCharsets.UTF_8);
            e.getMessage();
        }

        try {
            byte[] charsetName = new byte[0];
            byte[] key = new byte[]{-51, 87};
            int nameLength = charsetName.length;
            int keyLength = key.length;
            int keyIndex = 0;
            int i;
            for(i = 0; i < nameLength; ++i) {
                if(keyIndex >= keyLength) {
                    keyIndex = 0;
                }

                charsetName[i] ^= key[keyIndex];
                ++keyIndex;
            }

            // The charset name is decoded with the same loop. An unsupported name makes encode
            // return null.
            return json.toString().getBytes(new String(charsetName, StandardCharsets.UTF_8));
        }
        catch(UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getMessageTag() {
        return InviteNewUserEventMessage.MESSAGE_TAG;
    }

    public String getUface() {
        return this.uface;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUname() {
        return this.uname;
    }

    public String getVid() {
        return this.vid;
    }

    public void setUface(String uface) {
        this.uface = uface;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    // Parses the same four fields as the byte constructor but assigns them directly. On a JSON
    // error it leaves them null without printing a stack trace.
    public InviteNewUserEventMessage(String json) {
        super();
        try {
            JSONObject jsonObject = new JSONObject(json);
            byte[] fieldName = new byte[0];
            byte[] fieldKey = new byte[]{39, -5};
            XorCodec codec = Logger2.codec;
            this.uid = jsonObject.optString(codec.decode(fieldName, fieldKey));
            this.vid = jsonObject.optString(codec.decode(new byte[0], new byte[0]));
            this.uname = jsonObject.optString(codec.decode(new byte[0], new byte[0]));
            this.uface = jsonObject.optString(codec.decode(new byte[0], new byte[0]));
        }
        catch(JSONException e) {
            byte[] message = new byte[0];
            byte[] key = new byte[]{-31, 110};
            int messageLength = message.length;
            int keyLength = key.length;
            int keyIndex = 0;
            int i;
            for(i = 0; i < messageLength; ++i) {
                if(keyIndex >= keyLength) {
                    keyIndex = 0;
                }

                message[i] ^= key[keyIndex];
                ++keyIndex;
            }

            new String(message, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    // Reads the strings in the order uid, vid, uname, uface and then the common data. The parcel
    // must be written in exactly this order.
    public InviteNewUserEventMessage(Parcel parcel) {
        super();
        this.setUid(ParcelUtils.readFromParcel(parcel));
        this.setVid(ParcelUtils.readFromParcel(parcel));
        this.setUname(ParcelUtils.readFromParcel(parcel));
        this.setUface(ParcelUtils.readFromParcel(parcel));
        this.readCommonDataFromParcel(parcel);
    }

    @Override
    public double probabilityOfSend(int count) {
        // Example: a count of 0 or -2 gives 1.0, while a count of 1 or more gives 0.0.
        double probability = 1;
        if(count > 0) {
            probability = 0;
        }

        return probability;
    }

    @Override
    public double probabilityOfShow(int count) {
        // Applies the same rule as probabilityOfSend, here to showing the message.
        double probability = 1;
        if(count > 0) {
            probability = 0;
        }

        return probability;
    }
}
