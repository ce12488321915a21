/*
 * Represents a chat-room message made of an int type and a string content, exchanged as a two-key
 * JSON object. The three-argument constructor prepares an outgoing message; the String constructor
 * fills the same fields from incoming JSON through parse(). send() builds the JSON from the fields
 * and passes the text to sendMsgToChatRoom. getCMMessageTag returns a tag built once at class
 * load, and both parse and send swallow every exception.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.chatstyle.CmMessageContentV2;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class ShareContentMessage extends AbsBaseMsgContent implements CmMessageContentV2 {

	/**
	 * Built in the static block by XORing encoded with a repeating two-byte key and reading the
	 * result as UTF-8.
	 */
	public static final String CM_MESSAGE_TAG;

    /**
     * Both fields are public; parse() writes them and send() reads them.
     */
    public int      msgType;
	public String	msgContent;

	static {
		byte[] encoded = {};
		byte[] key = {-24, -59};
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

	/**
	 * Sets normal priority and the inherited mIsMaster flag before storing the payload.
	 */
	public ShareContentMessage(int type, String msg, boolean master) {

		setPriority(PRIORITY_NORMAL);
        this.msgType = type;
		this.msgContent = msg;
		mIsMaster = master;
	}

	@Override
	public String getCMMessageTag() {
		return CM_MESSAGE_TAG;
	}

	public ShareContentMessage(String data) {
		parse(data);
	}
	
	/**
	 * optInt yields 0 and optString yields "" for a missing key. Invalid JSON throws inside the
	 * try, and the empty catch leaves both fields with their previous values.
	 */
	public void parse(String data) {

		try {
			JSONObject obj = new JSONObject(data);
			// Each JSON key name is rebuilt with the same wrapping XOR loop used by the static
			// block.
			byte[] typeField = {};
			byte[] typeKey = {42, -118};
			int typeLength = typeField.length;
			int typeKeyLength = typeKey.length;
			int typeKeyIndex = 0;
			int typeIndex = 0;
			while (typeIndex < typeLength) {
				if (typeKeyIndex >= typeKeyLength) {
					typeKeyIndex = 0;
				}
				typeField[typeIndex] ^= typeKey[typeKeyIndex];
				typeIndex++;
				typeKeyIndex++;
			}
			Charset typeCharset = StandardCharsets.UTF_8;
			msgType = obj.optInt(new String(typeField, typeCharset));
			byte[] contentField = {};
			byte[] contentKey = {-8, 50};
			int contentLength = contentField.length;
			int contentKeyLength = contentKey.length;
			int contentIndex = 0;
			int contentKeyIndex = 0;
			while (contentIndex < contentLength) {
				if (contentKeyIndex >= contentKeyLength) {
					contentKeyIndex = 0;
				}
				contentField[contentIndex] ^= contentKey[contentKeyIndex];
				contentIndex++;
				contentKeyIndex++;
			}
			Charset contentCharset = StandardCharsets.UTF_8;
			msgContent = obj.optString(new String(contentField, contentCharset));
		} catch (Exception e) {
		}
	}
	
	/**
	 * Puts msgType, then msgContent, then sends. With org.json, putting a null msgContent removes
	 * that key instead of storing null. Any exception before sendMsgToChatRoom means nothing is
	 * sent, and no error is reported.
	 */
	public void send() {

		try {
			JSONObject obj = new JSONObject();
			byte[] typeField = {};
			byte[] typeKey = {46, -81};
			int typeLength = typeField.length;
			int typeKeyLength = typeKey.length;
			int typeKeyIndex = 0;
			int typeIndex = 0;
			while (typeIndex < typeLength) {
				if (typeKeyIndex >= typeKeyLength) {
					typeKeyIndex = 0;
				}
				typeField[typeIndex] ^= typeKey[typeKeyIndex];
				typeIndex++;
				typeKeyIndex++;
			}
			Charset typeCharset = StandardCharsets.UTF_8;
            obj.put(new String(typeField, typeCharset), this.msgType);
			byte[] contentField = {};
			byte[] contentKey = {-27, -98};
			int contentLength = contentField.length;
			int contentKeyLength = contentKey.length;
			int contentIndex = 0;
			int contentKeyIndex = 0;
			while (contentIndex < contentLength) {
				if (contentKeyIndex >= contentKeyLength) {
					contentKeyIndex = 0;
				}
				contentField[contentIndex] ^= contentKey[contentKeyIndex];
				contentIndex++;
				contentKeyIndex++;
			}
			Charset contentCharset = StandardCharsets.UTF_8;
			obj.put(new String(contentField, contentCharset), this.msgContent);
			sendMsgToChatRoom(obj.toString());
		} catch (Exception e) {
		}
	}
}
