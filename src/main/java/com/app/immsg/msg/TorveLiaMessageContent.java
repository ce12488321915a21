/*
 * Builds a TorveLiaInfo from a JSON string and exposes it, along with a tag built at class load.
 * Null or empty input returns early. Invalid JSON, a missing key, or an exception from
 * TorveLiaInfo.fromJson is swallowed, so getTorveLiaData may return null.
 */
package com.app.immsg.msg;

import android.text.TextUtils;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.torvelia.TorveLiaInfo;

import org.json.JSONObject;

public class TorveLiaMessageContent extends AbsBaseMsgContent {

	/**
	 * Built once by the wrapping XOR loop in the static block and returned by getCMMessageTag.
	 */
	public static final String CM_MESSAGE_TAG;

	private TorveLiaInfo mTorveLiaData;

	static {
		byte[] encoded = {};
		byte[] key = {-115, 90};
		int length = encoded.length;
		int keyLength = key.length;
		int index = 0;
		int keyIndex = 0;
		while (index < length) {
			if (keyIndex >= keyLength) {
				keyIndex = 0;
			}
			encoded[index] ^= key[keyIndex];
			index++;
			keyIndex++;
		}
		Charset charset = StandardCharsets.UTF_8;
		CM_MESSAGE_TAG = new String(encoded, charset);
	}

	public TorveLiaMessageContent(String data) {
		if (TextUtils.isEmpty(data)) {
			return;
		}

		try {
			JSONObject json = new JSONObject(data);
			byte[] encoded = {};
			byte[] key = {84, 96};
			int length = encoded.length;
			int keyLength = key.length;
			int index = 0;
			int keyIndex = 0;
			while (index < length) {
				if (keyIndex >= keyLength) {
					keyIndex = 0;
				}
				encoded[index] ^= key[keyIndex];
				index++;
				keyIndex++;
			}
			Charset charset = StandardCharsets.UTF_8;
			// fromJson receives both the whole object and one string field read with getString,
			// which throws when that key is missing and so skips the call entirely.
			mTorveLiaData = TorveLiaInfo.fromJson(json,
					json.getString(new String(encoded, charset)));
		} catch (Exception e) {
		}
	}

	public TorveLiaInfo getTorveLiaData() {
		return mTorveLiaData;
	}

	@Override
	public String getCMMessageTag() {
		return CM_MESSAGE_TAG;
	}

}
