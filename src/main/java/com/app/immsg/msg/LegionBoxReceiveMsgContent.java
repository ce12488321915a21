/*
 * Group notification content of type 116 is built either from a JSON byte payload or from a
 * Parcel, and can be turned back into JSON and bytes for sending. The byte constructor decodes the
 * payload, hands the optional nested group and user objects to the parsing helpers inherited from
 * BaseNotificationMsgContent, then reads the CUUID from the top-level object. buildJson adds a
 * group object to the parent's JSON, and encode serialises that result.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class LegionBoxReceiveMsgContent extends BaseNotificationMsgContent {
	public static final String MESSAGE_TAG = decodeString(new byte[]{}, new byte[]{0x55, (byte) 0xAB});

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

	public LegionBoxReceiveMsgContent(byte[] data) {
		super(data);
		String jsonStr = null;
		try {
			// The charset name comes from decodeString. An UnsupportedEncodingException is only
			// printed, leaving jsonStr null for the parse below.
			jsonStr = new String(data, decodeString(new byte[]{}, new byte[]{0x58, 0x29}));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);

			// The group object is optional; parseGroupJsonObj runs only when optJSONObject finds a
			// JSONObject under that key.
			JSONObject gjObj = jsonObj.optJSONObject(decodeString(new byte[]{}, new byte[]{(byte) 0xD6, 0x75}));
			if (gjObj != null) {
				parseGroupJsonObj(gjObj);
			}

			JSONObject userJsonObj = jsonObj.optJSONObject(decodeString(new byte[]{}, new byte[]{0x3A, (byte) 0x88}));
			if (userJsonObj != null) {
				parseUserJsonObj(userJsonObj, false);
			}

			// The CUUID is taken from the top-level object, not from the nested group or user
			// objects.
			super.getCUUIDFromJson(jsonObj);

		} catch (JSONException e) {
			// A parse failure does not escape the constructor, and fields set before the failing
			// step keep their values.
			decodeString(new byte[]{}, new byte[]{0x76, 0x50});
			e.getMessage();
		}
	}


	public LegionBoxReceiveMsgContent(Parcel in) {
		super(in);
		// Parcel reads are sequential, so the CUUID must be read after super(in) has consumed the
		// parent's fields, in the order they were written.
		_cuuid_ = ParcelUtils.readFromParcel(in);

	}


	@Override
	public JSONObject buildJson() {
		JSONObject jobj = super.buildJson();

		try {
			jobj.put(decodeString(new byte[]{}, new byte[]{(byte) 0x6A, (byte) 0xA6}), buildGroupJsonObj());

		} catch (JSONException e) {
			decodeString(new byte[]{}, new byte[]{0x1D, (byte) 0xC1});
			e.getMessage();
			// A failed put makes buildJson return null, which encode checks before serialising.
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
				// encode returns null when buildJson returned null or the charset name is not
				// supported.
				encodedContent = jsonObj.toString().getBytes(decodeString(new byte[]{}, new byte[]{(byte) 0xEA, 0x51}));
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

	@Override
	public int getType() {
		return 116;
	}

}
