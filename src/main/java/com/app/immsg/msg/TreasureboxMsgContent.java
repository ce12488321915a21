/*
 * Holds the fields of one treasure-box message and fills them from one of two sources: a JSON
 * string passed to the String constructor, which hands it to parse, or a Parcel passed to the
 * Parcel constructor, which reads the fields back in a fixed order. parse copies top-level values
 * and then three optional nested objects into public fields, and callers read the result straight
 * off the instance. The message tag and the other string constants are decoded once, in the static
 * block, before any instance exists. toString joins a labelled subset of the fields into one line
 * of text.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import crypto.StringCipher;
import decoding.StringDecoder;
import text.TextJoiner;

import org.json.JSONObject;

public class TreasureboxMsgContent extends AbsBaseMsgContent {

	/**
	 * All work is delegated to parse, so a malformed string still yields an object, with its
	 * fields left at their defaults.
	 */
	public TreasureboxMsgContent(String s) {
		parse(s);
	}

	public static final String CM_MESSAGE_TAG;

	/**
	 * Returns the tag decoded in the static block, which is the same value for every instance.
	 */
	@Override
	public String getCMMessageTag() {
		return CM_MESSAGE_TAG;
	}

	/**
	 * Any exception stops the copy at that point. Fields assigned before it keep their values,
	 * later ones keep their defaults, and nothing is reported to the caller. A key absent from the
	 * JSON gives an empty string or zero through the opt methods instead of an error. A missing
	 * field therefore cannot be told apart from a real empty or zero value.
	 */
	public void parse(String str) {
		try {
			// This is the step that throws when the text is not a JSON object, and in that case no
			// field is set at all.
			JSONObject jObj = new JSONObject(str);
			packetId = jObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
			vId = jObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
			treasureType = jObj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
			treasureTitle = jObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
			treasureContent = jObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
			treasureImg = jObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
			treasureName = jObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
			senderUid = jObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
			senderNickName = jObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
			senderAvatar = jObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
			packetType = jObj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
			count = jObj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
			price = jObj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
			perMill = jObj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
			appkey = jObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
			senderShortID = jObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
			animationUrl = jObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
			sceneType = jObj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
			anchorLevel = jObj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
			pos_type = jObj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
			delay = jObj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
			nowtime = jObj.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
			// The timing values sit in a nested object. When it is absent, time, grab_start_time,
			// grab_end_time and countdown stay at their default of zero.
			JSONObject timeJson = jObj.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
			if (null != timeJson) {
				time = timeJson.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
				grab_start_time = timeJson.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
				grab_end_time = timeJson.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
				countdown = timeJson.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
			// The nested object holding version, grab condition, countdown selection, command and
			// gift id is optional in the same way. Without it, ver, command and gift_id remain
			// null rather than the empty string a missing top-level key would give.
			JSONObject elseJson = jObj.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
			if (null != elseJson) {
				ver = elseJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
				grab_condition = elseJson.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
				countdownSelect = elseJson.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
				command = elseJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
				gift_id = elseJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
			// The style images and button colour are optional too, so an absent object leaves all
			// three null, and code that shows them must allow for that.
			JSONObject stylJson = jObj.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
			if (null != stylJson) {
				styleConfigRobImg = stylJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
				styleConfigResultImg = stylJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
				styleConfigButtonColor = stylJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
			StringDecoder.decode(new byte[]{}, new byte[]{});
			StringDecoder.decode(new byte[]{}, new byte[]{});
		} catch (Exception e) {
		}
	}

	public String packetId;

	public int packetType;

	public String vId;

	public int treasureType;

	public String treasureTitle;

	public String treasureContent;

	public String treasureImg;

	public String treasureName;

	public String senderUid;

	public String senderNickName;

	public String senderAvatar;

	public int count;

	public int price;

	public int perMill;

	public String appkey;

	public String senderShortID;

	public String animationUrl;

	/**
	 * These three ints are public scene constants. sceneType starts at 0, which matches none of
	 * them, until parse or the Parcel supplies a value.
	 */
	public static final int TYPE_SCENE_LIVE_ROOML = 1;
	public static final int TYPE_SCENE_KINGDOM = 2;
	public static final int TYPE_SCENE_ANCHORLEVEL = 3;

	public int sceneType = 0;
	public int anchorLevel = 0;
	public String styleConfigRobImg;// 抢红包的封面
	public String styleConfigResultImg;// 抢完以后，红包展示的图片
	public String styleConfigButtonColor;

	public long nowtime;
	public long time;
	public long grab_start_time;
	public long grab_end_time;

	public int delay;
	public int countdown;
	public int countdownSelect;
	public int grab_condition;

	public String ver; // 版本
	public int pos_type;
	public String command; // 自定义命令号
	public String gift_id;

	public static final String GIFT_TV;
	public static final String MAGIC_GIFT;// 魔法红包
	public static final String HOST_CMS;

	// The constant values are stored encoded and decoded once at class load
	static {
		byte[] bs = {};
		StringCipher cipher = StringDecoder.cipher;
		CM_MESSAGE_TAG = cipher.decrypt(bs, new byte[]{});
		GIFT_TV = cipher.decrypt(new byte[]{}, new byte[]{});
		MAGIC_GIFT = cipher.decrypt(new byte[]{}, new byte[]{});
		HOST_CMS = cipher.decrypt(new byte[]{}, new byte[]{});
	}

	/**
	 * Builds a single-line summary of selected fields only: packet id and type, title, app key,
	 * scene, anchor level and the three style values. Each label is decoded again on every call,
	 * and the appended string values are each followed by a quote character, with a closing brace
	 * at the end.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		byte[] bs = {};
		StringCipher cipher = StringDecoder.cipher;
		return TextJoiner.appendAndBuild(builder.append(cipher.decrypt(bs, new byte[]{})).append(packetId).append('\'')
				.append(cipher.decrypt(new byte[]{}, new byte[]{}))
				.append(packetType)
				.append(cipher.decrypt(new byte[]{}, new byte[]{})).append(treasureTitle).append('\'')
				.append(cipher.decrypt(new byte[]{}, new byte[]{})).append(appkey)
				.append('\'')
				.append(cipher.decrypt(new byte[]{}, new byte[]{}))
				.append(sceneType)
				.append(cipher.decrypt(new byte[]{}, new byte[]{})).append(anchorLevel)
				.append(cipher.decrypt(new byte[]{}, new byte[]{})).append(styleConfigRobImg).append('\'')
				.append(cipher.decrypt(new byte[]{}, new byte[]{})).append(styleConfigResultImg).append('\'')
				.append(cipher.decrypt(new byte[]{}, new byte[]{})), styleConfigButtonColor, '\'', '}');
	}

	/**
	 * Reads every field in one fixed order, which differs from the JSON order in parse and never
	 * goes through parse. A Parcel carries no field names, so this order must match the order in
	 * which the message was written. A single read out of place shifts every value after it.
	 */
	public TreasureboxMsgContent(Parcel paramParcel) {
		packetId = paramParcel.readString();
		packetType = paramParcel.readInt();
		vId = paramParcel.readString();
		treasureType = paramParcel.readInt();
		treasureTitle = paramParcel.readString();
		treasureContent = paramParcel.readString();
		treasureImg = paramParcel.readString();
		treasureName = paramParcel.readString();
		count = paramParcel.readInt();
		price = paramParcel.readInt();
		senderUid = paramParcel.readString();
		senderNickName = paramParcel.readString();
		senderAvatar = paramParcel.readString();
		perMill = paramParcel.readInt();
		appkey = paramParcel.readString();
		senderShortID = paramParcel.readString();
		animationUrl = paramParcel.readString();
		sceneType = paramParcel.readInt();
		anchorLevel = paramParcel.readInt();
		styleConfigRobImg = paramParcel.readString();
		styleConfigResultImg = paramParcel.readString();
		styleConfigButtonColor = paramParcel.readString();
		delay = paramParcel.readInt();
		nowtime = paramParcel.readLong();
		time = paramParcel.readLong();
		grab_start_time = paramParcel.readLong();
		grab_end_time = paramParcel.readLong();
		countdown = paramParcel.readInt();
		ver = paramParcel.readString();
		grab_condition = paramParcel.readInt();
		countdownSelect = paramParcel.readInt();
		command = paramParcel.readString();
		gift_id = paramParcel.readString();
		// pos_type is read last, so a new field read here must take the same position wherever the
		// message is written into the Parcel.
		pos_type = paramParcel.readInt();

	}

}
