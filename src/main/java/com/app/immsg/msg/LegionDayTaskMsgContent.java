/*
 * Group notification content of type 109. Its byte constructor parses group fields from the
 * top-level JSON object itself, then the nested user object, then the CUUID. buildJson writes back
 * both a nested group object and a user object on top of the parent's JSON, and encode serialises
 * that result, returning null on failure.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class LegionDayTaskMsgContent extends BaseNotificationMsgContent {
	public static final String MESSAGE_TAG = decodeString(new byte[]{}, new byte[]{0x35, 0x1C});

	/** XORs the data with the repeating key and decodes the result as UTF-8. */
	private static String decodeString(byte[] data, byte[] key) {
		int keyIndex = 0;
		for (int i = 0; i < data.length; i++) {
			if (keyIndex >= key.length) {
				keyIndex = 0;
			}
			data[i] ^= key[keyIndex];
			keyIndex++;
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	public LegionDayTaskMsgContent(byte[] data) {
		super(data);
		String jsonStr = null;
		try {
			// An unsupported charset name is only printed, leaving jsonStr null.
			jsonStr = new String(data, decodeString(new byte[]{}, new byte[]{0x09, (byte) 0x9E}));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// Group fields come from the whole top-level object here, while the user data comes
			// from a nested object.
			parseGroupJsonObj(jsonObj);
			parseUserJsonObj(jsonObj.optJSONObject(decodeString(new byte[]{}, new byte[]{(byte) 0xDE, 0x04})), false);
			super.getCUUIDFromJson(jsonObj);

		} catch (JSONException e) {
			decodeString(new byte[]{}, new byte[]{0x63, 0x21});
			// A JSONException stops parsing at the failing step and does not leave the
			// constructor.
			e.getMessage();
		}
	}


	public LegionDayTaskMsgContent(Parcel in) {
		super(in);
		// Reading after super(in) keeps Parcel reads in the order the fields were written.
		_cuuid_ = ParcelUtils.readFromParcel(in);

	}

	@Override
	public int getType() {
		return 109;
	}

	@Override
	public JSONObject buildJson() {
		JSONObject jobj = super.buildJson();

		try {
			jobj.put(decodeString(new byte[]{}, new byte[]{(byte) 0xD4, 0x54}), buildGroupJsonObj());
			// If either put throws, the whole result becomes null, not a partial object.
			jobj.put(decodeString(new byte[]{}, new byte[]{0x4F, (byte) 0x8A}), buildUserJsonObj(false));

		} catch (JSONException e) {
			decodeString(new byte[]{}, new byte[]{(byte) 0xE3, (byte) 0xF8});
			e.getMessage();
			jobj = null;
		}

		return jobj;
	}

	@Override
	public byte[] encode() {
		byte encodedContent[] = null;
		JSONObject jsonObj = buildJson();
		if (jsonObj != null) {
			try {
				// Null propagates from buildJson or from an unsupported charset, so callers of
				// encode must handle null.
				encodedContent = jsonObj.toString().getBytes(decodeString(new byte[]{}, new byte[]{0x5A, 0x15}));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}

		return encodedContent;
	}

	@Override
	public String getMessageTag() {
		return MESSAGE_TAG;
	}


	@Override
	public void onReceiveGroupNotification(Message msg) {

		super.onReceiveGroupNotification(msg);


	}


}
