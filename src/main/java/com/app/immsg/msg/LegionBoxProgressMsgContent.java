/*
 * Carries a progress update as JSON: a nested group object plus an integer process value.
 * buildJson and encode write the same two entries back as bytes, and the Parcel constructor
 * restores only _cuuid_ after the base class state.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class LegionBoxProgressMsgContent extends BaseNotificationMsgContent {
	/**
	 * Built once when the class loads and returned by getMessageTag.
	 */
	public static final String MESSAGE_TAG = decodeString(new byte[]{}, new byte[]{121, 112});

	//进度变化
	public int process;

	public LegionBoxProgressMsgContent(byte[] data) {
		super(data);

		String jsonStr = null;
		try {
			jsonStr = new String(data, decodeString(new byte[]{}, new byte[]{-51, 33}));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			// Keys here come from this class's own decodeString rather than Codecs.xor as in the
			// other message contents; a missing group object skips parseGroupJsonObj.
			JSONObject jsonGrp = jsonObject.optJSONObject(decodeString(new byte[]{}, new byte[]{35, 10}));
			if (jsonGrp != null)
				parseGroupJsonObj(jsonGrp);

			process = jsonObject.optInt(decodeString(new byte[]{}, new byte[]{10, 123}));

			super.getCUUIDFromJson(jsonObject);

		} catch (JSONException e) {
			decodeString(new byte[]{}, new byte[]{-51, -86});
			e.getMessage();
		}
	}

	// XOR-decodes data in place with a repeating key and reads the result as UTF-8
	private static String decodeString(byte[] data, byte[] key) {
		// The key repeats over the data; a 2-byte key over 3 bytes uses indices 0, 1, 0, changing
		// the array in place.
		int keyIndex = 0;
		for (int i = 0; i < data.length; i++, keyIndex++) {
			if (keyIndex >= key.length) {
				keyIndex = 0;
			}
			data[i] ^= key[keyIndex];
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	@Override
	public JSONObject buildJson() {
		JSONObject jsonObject = super.buildJson();

		try {

			// The group object and process are written on top of the base fields, mirroring what
			// the constructor reads.
			jsonObject.put(decodeString(new byte[]{}, new byte[]{-47, -11}), buildGroupJsonObj());

			jsonObject.put(decodeString(new byte[]{}, new byte[]{1, 55}), process);

		} catch (JSONException e) {
			decodeString(new byte[]{}, new byte[]{-80, -105});
			e.getMessage();
			// Any failed put discards the whole object, so encode returns null.
			return null;
		}

		return jsonObject;
	}

	@Override
	public byte[] encode() {
		JSONObject jsonbject = buildJson();
		if (jsonbject == null) {
			return null;
		}
		try {
			return jsonbject.toString().getBytes(decodeString(new byte[]{}, new byte[]{79, 46}));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getMessageTag() {
		return MESSAGE_TAG;
	}

	@Override
	public int getType() {
		// Fixed code 115 identifies this content kind to callers of getType.
		return 115;
	}

	@Override
	public void onReceiveGroupNotification(Message message) {
		// Adds no handling of its own beyond the base class.
		super.onReceiveGroupNotification(message);
	}

	public LegionBoxProgressMsgContent(Parcel in) {
		super(in);
		// Reads the client id by position after the base class state.
		_cuuid_=ParcelUtils.readFromParcel(in);
	}

}
