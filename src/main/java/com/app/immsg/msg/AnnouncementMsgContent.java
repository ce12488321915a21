/*
 * Holds a single announcement text and converts it to and from a JSON byte payload. encode puts
 * the text under one key and lets writeCommonDataToJson add entries to the same object. It then
 * turns the JSON into bytes using a charset whose name comes from a decoded string. The byte[]
 * constructor reverses this: it decodes the bytes with such a charset name and reads the text
 * back. Show and send probabilities are fixed at 1 whatever state is passed.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.BaseContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class AnnouncementMsgContent extends BaseContent {

	public static final String MESSAGE_TAG;

	private String announcement;

	static {
		byte[] encoded = {};
		byte[] key = {-105, 52};
		for (int i = 0, k = 0; i < encoded.length; i++, k++) {
			if (k >= key.length) {
				k = 0;
			}
			encoded[i] ^= key[k];
		}
		MESSAGE_TAG = new String(encoded, StandardCharsets.UTF_8);
	}

	public String getContent() {
		return announcement;
	}

	@Override
	public String getMessageTag() {
		return MESSAGE_TAG;
	}

	@Override
	public double probabilityOfShow(int receiveState) {
		return 1;
	}

	@Override
	public double probabilityOfSend(int sendState) {
		return 1;
	}

	public AnnouncementMsgContent() {

	}

	public void setContent(String announcement) {
		this.announcement = announcement;
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();
		// A JSONException here only ends this block early; encoding still goes on with whatever
		// entries the object already holds.
		try {
			byte[] encoded = {};
			byte[] key = {-115, 19};
			for (int i = 0, k = 0; i < encoded.length; i++, k++) {
				if (k >= key.length) {
					k = 0;
				}
				encoded[i] ^= key[k];
			}
			jsonObj.put(new String(encoded, StandardCharsets.UTF_8), announcement);

			writeCommonDataToJson(jsonObj);

		} catch (JSONException e) {
			byte[] encoded = {};
			byte[] key = {-27, 5};
			for (int i = 0, k = 0; i < encoded.length; i++, k++) {
				if (k >= key.length) {
					k = 0;
				}
				encoded[i] ^= key[k];
			}
			// decoded but unused
			new String(encoded, StandardCharsets.UTF_8);
			e.getMessage();
		}
		
		try {
			byte[] encoded = {};
			byte[] key = {18, 34};
			for (int i = 0, k = 0; i < encoded.length; i++, k++) {
				if (k >= key.length) {
					k = 0;
				}
				encoded[i] ^= key[k];
			}
			// String.getBytes(String) takes a charset name; if that name isn't supported, the
			// catch below runs and encode returns null, so callers have to handle null.
			return jsonObj.toString().getBytes(new String(encoded, StandardCharsets.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public AnnouncementMsgContent(byte[] data) {

		String jsonStr = null;
		try {
			byte[] encoded = {};
			byte[] key = {77, -112};
			for (int i = 0, k = 0; i < encoded.length; i++, k++) {
				if (k >= key.length) {
					k = 0;
				}
				encoded[i] ^= key[k];
			}
			// An unknown charset name throws UnsupportedEncodingException here, which leaves
			// jsonStr null.
			jsonStr = new String(data, new String(encoded, StandardCharsets.UTF_8));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			byte[] encoded = {};
			byte[] key = {-21, 104};
			for (int i = 0, k = 0; i < encoded.length; i++, k++) {
				if (k >= key.length) {
					k = 0;
				}
				encoded[i] ^= key[k];
			}
			// getString throws JSONException when the key is missing, unlike optString, so a
			// payload without it leaves announcement null.
			setContent(jsonObj.getString(new String(encoded, StandardCharsets.UTF_8)));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


}
