/*
 * Carries one message parsed from a JSON string: an id, a remaining time and three strings. It
 * reports a fixed tag through getCMMessageTag. The constructor calls parse first, and the byte
 * loops after it change no fields, so the parsed values are the only per-instance state. The tag
 * is built once in the static block and shared by all instances.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class AnnouncectlMsgContent extends AbsBaseMsgContent {
	
	public static final String CM_MESSAGE_TAG;
	
	public String actId;
	/**
	 * Stays -1 when the JSON lacks the key or its value can't be read as a long, so -1 stands for
	 * an unknown time.
	 */
	public long leftTime;
	public String frameImg;
	public String strikeImg;
	public String strikeContent;
	
	static {
		byte[] encoded = {};
		byte[] key = {-35, 61};
		// Byte i is XORed with key[k], and k wraps to 0 once it reaches the key length, so with
		// this two-byte key, bytes 0, 1 and 2 use key[0], key[1] and key[0].
		for (int i = 0, k = 0; i < encoded.length; i++, k++) {
			if (k >= key.length) {
				k = 0;
			}
			encoded[i] ^= key[k];
		}
		CM_MESSAGE_TAG = new String(encoded, StandardCharsets.UTF_8);
	}
	
	@Override
	public String getCMMessageTag() {
		return CM_MESSAGE_TAG;
	}
	
	public AnnouncectlMsgContent(String contentStr) {
		parse(contentStr);
		byte[] encoded = {};
		byte[] key = {-58, -13};
		for (int i = 0, k = 0; i < encoded.length; i++, k++) {
			if (k >= key.length) {
				k = 0;
			}
			encoded[i] ^= key[k];
		}
		// decoded but unused
		new String(encoded, StandardCharsets.UTF_8);
		byte[] encoded2 = {};
		byte[] key2 = {23, 11};
		for (int i = 0, k = 0; i < encoded2.length; i++, k++) {
			if (k >= key2.length) {
				k = 0;
			}
			encoded2[i] ^= key2[k];
		}
		// decoded but unused
		new String(encoded2, StandardCharsets.UTF_8);
	}
	
	public void parse(String contentStr) {
		// Any exception, such as malformed JSON, is caught and ignored below. Fields assigned
		// before the failing line keep their values, and the rest keep their defaults.
		try {
			JSONObject json = new JSONObject(contentStr);
			this.actId = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{16, -38}));
			this.leftTime = json.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), -1);
			this.frameImg  = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
			this.strikeImg  = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
			this.strikeContent = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
		} catch (Exception e) {
		}
	}
	
	@Override
	public String toString() {
		// Joins each field after a label from CryptoTables.tableI.decode; leftTime is printed as a
		// number, so a missing time shows as -1.
		return CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + actId + '\'' +
				CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + leftTime +
				CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + frameImg + '\'' +
				CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + strikeImg + '\'' +
				CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + strikeContent + '\'' +
				'}';
	}
	
}
