/*
 * Reads a user name and a face value from a JSON string. Each key name is built by its own XOR
 * loop just before its lookup. The constructor runs parse once, and the public fields and setters
 * let callers replace the values later. The tag comes from the static block and is shared by all
 * instances.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class ArtifactNotdellMessageContent extends AbsBaseMsgContent {
	
	public static final String CM_MESSAGE_TAG;
	
	public String uname;
	public String face;
	
	static {
		byte[] encoded = {};
		byte[] key = {16, 107};
		for (int i = 0, k = 0; i < encoded.length; i++, k++) {
			if (k >= key.length) {
				k = 0;
			}
			encoded[i] ^= key[k];
		}
		CM_MESSAGE_TAG = new String(encoded, StandardCharsets.UTF_8);
	}
	
	public ArtifactNotdellMessageContent(String contextStr) {
		parse(contextStr);
	}
	
	public void parse(String contextStr) {
		try {
			JSONObject json = new JSONObject(contextStr);
			byte[] encodedUname = {};
			byte[] unameKey = {-38, 34};
			// Each byte is XORed with the key byte at k, and k wraps to 0 after the key's last
			// byte; the resulting string is the JSON key used for uname.
			for (int i = 0, k = 0; i < encodedUname.length; i++, k++) {
				if (k >= unameKey.length) {
					k = 0;
				}
				encodedUname[i] ^= unameKey[k];
			}
			this.uname = json.optString(new String(encodedUname, StandardCharsets.UTF_8));
			byte[] encodedFace = {};
			byte[] faceKey = {-88, -75};
			for (int i = 0, k = 0; i < encodedFace.length; i++, k++) {
				if (k >= faceKey.length) {
					k = 0;
				}
				encodedFace[i] ^= faceKey[k];
			}
			// optString gives an empty string when the key is missing, so face is not null after a
			// successful parse.
			this.face = json.optString(new String(encodedFace, StandardCharsets.UTF_8));
		} catch (Exception e) {
			byte[] encoded = {};
			byte[] key = {-114, -84};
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
	}
	
	@Override
	public String getCMMessageTag() {
		return CM_MESSAGE_TAG;
	}
	
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getFace() {
		return face;
	}
	public void setFace(String face) {
		this.face = face;
	}
	
	
}
