/*
 * Reads a single target uid from a JSON string and exposes it, along with a tag built at class
 * load. Null or empty input returns at once and leaves mTargetUid null. A missing key or invalid
 * JSON throws inside the try and is swallowed, which also leaves it null, so getTargetUid may
 * return null.
 */
package com.app.immsg.msg;

import android.text.TextUtils;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class TorveLiaBoardingMessageContent extends AbsBaseMsgContent {

	/**
	 * Built once by the wrapping XOR loop in the static block and returned by getCMMessageTag.
	 */
	public static final String CM_MESSAGE_TAG;

	public String mTargetUid;

	static {
		byte[] encoded = {};
		byte[] key = {-15, 70};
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

	public TorveLiaBoardingMessageContent(String data) {
		if(TextUtils.isEmpty(data)) {
			return;
		}

		try {
			JSONObject json = new JSONObject(data);

			byte[] encoded = {};
			byte[] key = {107, -127};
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
			// getString throws when the key is absent, unlike the opt getters used elsewhere, so a
			// missing uid leaves the field null instead of "".
			mTargetUid = json.getString(new String(encoded, charset));

		} catch (Exception e) {
		}
	}

	@Override
	public String getCMMessageTag() {
		return CM_MESSAGE_TAG;
	}

	public String getTargetUid() {
		return mTargetUid;
	}
}
