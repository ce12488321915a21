/*
 * Carries a chat configuration message with a target uid, a host uid and an integer flag. It can
 * be restored from a Parcel, built from values, or parsed from UTF-8 JSON bytes, and encode turns
 * it back into JSON bytes. The Parcel constructor reads the three fields in that order and then
 * the shared common data, so whatever writes the Parcel must keep that order. Both JSON paths
 * handle the common data after the three fields.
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

public class ChatConfigMsgContent extends BaseContent {
	private String mtarget_uid = "";
	private String mhost_uid = "";
	private int mall_blocked_from_host = 0;
	public static final String MESSAGE_TAG = new String(new byte[]{}, StandardCharsets.UTF_8);
	/**
	 * Both probabilities ignore messageFlag and return 1.0 for any flag.
	 */
	@Override
	public double probabilityOfShow(int messageFlag) {
		return 1.0;
	}
	
	@Override
	public double probabilityOfSend(int messageFlag) {
		return 1.0;
	}

	public ChatConfigMsgContent(Parcel in) {
		// Reads target uid, host uid and then the flag, followed by the common data, which is the
		// same sequence the Parcel must have been written in.
		mtarget_uid = ParcelUtils.readFromParcel(in);
		mhost_uid = ParcelUtils.readFromParcel(in);

		mall_blocked_from_host = ParcelUtils.readIntFromParcel(in);
		readCommonDataFromParcel(in);
	}

	public ChatConfigMsgContent(String targetUid, String HostUid,int all_blocked_from_host) {
        mtarget_uid = targetUid;
        mhost_uid = HostUid;
		mall_blocked_from_host = all_blocked_from_host;
	}

	public ChatConfigMsgContent(byte[] data) {
		String jsonStr = null;

		try {
			jsonStr = new String(data, new String(new byte[]{}, StandardCharsets.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			// getString throws when a uid key is missing, and the catch then leaves that field and
			// every later one at its default (empty string or 0). The flag uses optInt, so a
			// missing flag alone gives 0 without aborting, and the common data is still read.
			JSONObject jsonObj = new JSONObject(jsonStr);
			mtarget_uid = jsonObj.getString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-11, -102}));
			mhost_uid = jsonObj.getString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
			mall_blocked_from_host = jsonObj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
			readCommonDataFromJson(jsonObj);
		} catch (JSONException e) {
			e.getMessage();
		}
	}


	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		// If a put throws, the remaining fields are skipped, but the partly filled object is still
		// serialized below.
		try {
			jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-46, 105}), mtarget_uid);
			jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), mhost_uid);
			jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), mall_blocked_from_host);
			writeCommonDataToJson(jsonObj);
		} catch (JSONException e) {
			e.getMessage();
		}
		// bytes stays null only when the charset lookup throws, so callers can receive null.
		byte[] bytes = null;
		try {
			bytes = jsonObj.toString().getBytes(new String(new byte[]{}, StandardCharsets.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	@Override
	public String getMessageTag() {
		return MESSAGE_TAG;
	}
	public String getTargetUid() {
		return mtarget_uid;
	}
	public String getHostUid() {
		return mhost_uid;
	}
	public int getall_blocked_from_host() {
		return mall_blocked_from_host;
	}

}
