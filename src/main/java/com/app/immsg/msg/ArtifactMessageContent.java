/*
 * Parses a JSON string into a user's country code, nickname and artifact name, and exposes them
 * through getters and setters. Parsing happens once, in the constructor, and setters can overwrite
 * the parsed values afterward. The tag is built in the static block and shared by all instances.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class ArtifactMessageContent extends AbsBaseMsgContent {
	
	public static final String CM_MESSAGE_TAG;
	
	/**用户国家码*/
	private String userCountryCode;
	/**用户昵称*/
	private String userNickName;
	/**神器名称*/
	private String artifactName;
	
	static {
		byte[] encoded = {};
		// XOR each byte with key[k], with k wrapping back to 0 after the key's last byte.
		byte[] key = {-61, 118};
		for (int i = 0, k = 0; i < encoded.length; i++, k++) {
			if (k >= key.length) {
				k = 0;
			}
			encoded[i] ^= key[k];
		}
		CM_MESSAGE_TAG = new String(encoded, StandardCharsets.UTF_8);
	}
	
	
	public ArtifactMessageContent(String contextStr) {
		parse(contextStr);
	}
	
	public void parse(String contextStr) {
		try {
			JSONObject json = new JSONObject(contextStr);
			// optString returns an empty string, not null, for a missing key, so absent fields
			// read as empty after a successful parse.
			this.userCountryCode = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{25, 111}));
			this.userNickName  = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
			this.artifactName = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
		} catch (Exception e) {
			byte[] encoded = {};
			byte[] key = {12, -113};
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
	
	public String getUserCountryCode() {
		return userCountryCode;
	}
	public void setUserCountryCode(String userCountryCode) {
		this.userCountryCode = userCountryCode;
	}
	public String getUserNickName() {
		return userNickName;
	}
	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}
	public String getArtifactName() {
		return artifactName;
	}
	public void setArtifactName(String artifactName) {
		this.artifactName = artifactName;
	}
	
}
