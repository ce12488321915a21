/*
 * Holds a message with an integer type and an invite id. It can be turned into JSON bytes and
 * rebuilt from bytes, a JSON string or a Parcel, and it reports send and show probabilities. Its
 * field names, charset name and tag are all produced at runtime by xorDecode, so encode and the
 * constructors must pass matching byte arrays and keys to read each other's output. The base
 * class's shared data is written into the JSON and read back only from a Parcel.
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

@SuppressLint("ParcelCreator")
public class TeamPKBattleMatchMessage extends BaseContent {

	/**
	 * Computed once when the class loads and returned by getMessageTag.
	 */
	public static final String MESSAGE_TAG = xorDecode(new byte[]{-62, 50, -40, 62, -108, 47, -53, 58, -61, 57, -49, 47, -38, 55, -53, 54, -49, 47, -51, 51}, new byte[]{-82, 91});

	private int type;

	private String inviteid;

	public TeamPKBattleMatchMessage() {
	}

	// XORs the data with the key repeated over its length and reads the result as UTF-8
	private static String xorDecode(byte[] data, byte[] key) {
		// k wraps to 0 when it reaches the key length, so a four-byte array with a two-byte key
		// uses key bytes 0, 1, 0, 1.
		for (int i = 0, k = 0; i < data.length; i++, k++) {
			if (k >= key.length) {
				k = 0;
			}
			// The array is changed in place, and every caller passes a fresh literal, so no array
			// is ever decoded twice.
			data[i] ^= key[k];
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	@Override
	public byte[] encode() {
		JSONObject object = new JSONObject();
		try {
			object.put(xorDecode(new byte[]{28, 98, 24, 126}, new byte[]{104, 27}), this.getType());
			object.put(xorDecode(new byte[]{-15, -119, -18, -114, -20, -126, -15, -125}, new byte[]{-104, -25}), this.getInviteid());
			// Adds the base class's shared fields into the same JSON object as the two own fields.
			this.writeCommonDataToJson(object);
		} catch (JSONException e) {
			xorDecode(new byte[]{-37, -89, -34, -70, -44, -116, -14, -111, -31, -128, -8, -101, -1}, new byte[]{-111, -12});
			e.getMessage();
		}
		try {
			return object.toString().getBytes(xorDecode(new byte[]{66, 45, 81, 84, 47}, new byte[]{23, 121}));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only when the charset name is rejected, in which case callers receive null
		// instead of bytes.
		return null;
	}

	public String getInviteid() {
		return inviteid;
	}

	@Override
	public String getMessageTag() {
		return MESSAGE_TAG;
	}

	public int getType() {
		return type;
	}

	public void setInviteid(String inviteid) {
		this.inviteid = inviteid;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(xorDecode(new byte[]{-115, -45, -72, -37, -119, -3, -101, -41, -83, -62, -75, -45, -108, -41, -83, -43, -79, -5, -68, -59, -86, -41, -66, -45, -94, -62, -96, -58, -68, -117}, new byte[]{-39, -74}))
				.append(this.type)
				.append(xorDecode(new byte[]{-84, -33, -23, -111, -10, -106, -12, -102, -23, -101, -67, -40}, new byte[]{-128, -1}))
				.append(this.inviteid).append('\'')
				.append('}');
		return builder.toString();
	}

	public TeamPKBattleMatchMessage(byte[] data) {
		JSONObject jsonObject;
		String jsonStr = null;
		try {
			jsonStr = new String(data, xorDecode(new byte[]{113, -65, 98, -58, 28}, new byte[]{36, -21}));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			jsonObject = new JSONObject(jsonStr);
			// optInt gives 0 and optString gives an empty string when a key is absent, so partial
			// JSON still builds a message.
			this.setType(jsonObject.optInt(xorDecode(new byte[]{-73, 11, -77, 23}, new byte[]{-61, 114})));
			this.setInviteid(jsonObject.optString(xorDecode(new byte[]{-68, -119, -93, -114, -95, -126, -68, -125}, new byte[]{-43, -25})));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads only the two own fields from the JSON string, with no base class data.
	 */
	public TeamPKBattleMatchMessage(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			this.setType(jsonObject.optInt(xorDecode(new byte[]{-105, 10, -109, 22}, new byte[]{-29, 115})));
			this.setInviteid(jsonObject.optString(xorDecode(new byte[]{-27, -115, -6, -118, -8, -122, -27, -121}, new byte[]{-116, -29})));
		} catch (JSONException e) {
			xorDecode(new byte[]{116, 65, 113, 92, 123, 106, 93, 119, 78, 102, 87, 125, 80}, new byte[]{62, 18});
			e.getMessage();
		}
	}

	/**
	 * Reads type, then invite id, then the shared base data, so the Parcel must have been written
	 * in exactly this order.
	 */
	public TeamPKBattleMatchMessage(Parcel in) {
		this.setType(ParcelUtils.readIntFromParcel(in));
		this.setInviteid(ParcelUtils.readFromParcel(in));
		this.readCommonDataFromParcel(in);
	}

	@Override
	public double probabilityOfSend(int type) {
		// The parameter shadows the field: any positive argument, such as 2, gives 0, while 0 or a
		// negative value gives 1.
		if (type > 0)
			return 0;
		return 1;
	}

	@Override
	public double probabilityOfShow(int type) {
		// Applies the same rule as probabilityOfSend.
		if (type > 0)
			return 0;
		return 1;
	}
	
	
}
