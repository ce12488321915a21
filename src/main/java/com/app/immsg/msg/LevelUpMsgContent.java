/*
 * Carries a level-up notice holding a nickname, uid, level, level-right text and avatar. It can be
 * built from values, from a Parcel, or from the JSON bytes that encode produces. In the Parcel and
 * JSON paths the BaseContent common data comes after the five fields. encode and the byte-array
 * constructor must use matching keys for a round trip to restore each field. Send and show
 * probability are 1 only while the count is 0 or less.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class LevelUpMsgContent extends BaseContent {

	private String nickName;
	private String uid;
	private int level;
	private String levelRight;
	private String avatar;

    public LevelUpMsgContent(Parcel in) {
        // Parcel reads are positional: nickname, uid, level, level right, avatar, then common
        // data, in the same order the writer used.
        setNickName(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setLevel(ParcelUtils.readIntFromParcel(in));
        setLevelRight(ParcelUtils.readFromParcel(in));
        setAvatar(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
	}


    public LevelUpMsgContent(String nickName,String uid,int level,String levelRight,String avatar) {
        super();
        setNickName(nickName);
        setUid(uid);
        setLevel(level);
        setLevelRight(levelRight);
        setAvatar(avatar);
	}

	public LevelUpMsgContent(byte[] data) {
		super();
        // Stays null if the charset name is rejected, and the exception is only printed before
        // JSON parsing is tried.
        String json = null;
        try {
            json = new String(data, new String(xor(new byte[]{}, new byte[]{-30, 120}), StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            // Nickname and uid use getString, so a missing key throws JSONException and stops
            // here, leaving later fields and the common data unread. Level, level right and avatar
            // use opt methods and fall back to 0 or an empty string.
            setNickName(jsonObj.getString(CryptoTables.codec.decode(new byte[]{}, new byte[]{96, -50})));
            setUid(jsonObj.getString(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
            setLevel(jsonObj.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
            setLevelRight(jsonObj.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
            setAvatar(jsonObj.optString(CryptoTables.codec.decode(new byte[]{}, new byte[]{})));
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

	}

	@Override
	public byte[] encode() {
	    JSONObject jsonObject = new JSONObject ();
        // A JSONException from any put is printed away, and encoding goes on with whatever keys
        // were already added.
        try {
            jsonObject.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{-36,30}), nickName);
            jsonObject.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), uid);
            jsonObject.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), level);
            jsonObject.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), levelRight);
            jsonObject.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), avatar);
            // Common data is written after the five fields, matching readCommonDataFromJson in the
            // byte-array constructor.
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            new String(xor(new byte[]{}, new byte[]{107, -69}), StandardCharsets.UTF_8);
            e.getMessage();
        }
        // Left null if getBytes rejects the charset name, and that null is returned to the caller.
        byte[] bs = null;
        try {
            bs = jsonObject.toString().getBytes(new String(xor(new byte[]{}, new byte[]{-71, 36}), StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

		return bs;
	}

	@Override
	public String getMessageTag() {
		return MESSAGE_TAG;
	}

	public static final String MESSAGE_TAG = new String(xor(new byte[]{}, new byte[]{-86, -95}), StandardCharsets.UTF_8);

    // XOR-decodes data in place with a repeating key
    private static byte[] xor(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return data;
    }

    @Override
    public double probabilityOfSend(int sendTime) {
        // A sendTime of 1 or more gives 0, so content already sent once is not sent again, while 0
        // or a negative count gives 1.
        if ( sendTime > 0) {
            return 0;
        } else {
            return 1;
        }
    }
    @Override
    public double probabilityOfShow(int showTime) {
        // Same rule for display: any showTime above 0 yields 0, otherwise 1.
        if (showTime > 0) {
            return 0;
        } else {
            return 1;
        }
    }
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelRight() {
        return levelRight;
    }

    public void setLevelRight(String levelRight) {
        this.levelRight = levelRight;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
