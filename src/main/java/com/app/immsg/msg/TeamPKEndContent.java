/*
 * Builds one message from JSON text, handing the whole object to RendaBex.fromJson and reading a
 * single integer into mBattleEndType. getCMMessageTag returns a tag made once by the xor helper,
 * and toString joins both fields between labels.
 */
package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.payload.RendaBex;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组PK结束消息
 */
public class TeamPKEndContent extends AbsBaseMsgContent {

	public static final int PKEND = 2;
	public static final int GAMEEND = 3;
	public static final String CM_MESSAGE_TAG = xor(new byte[] {}, new byte[] { -88, -68 });
	public RendaBex teamPKInfoData;

	public int mBattleEndType;

	// XORs data with the repeating key and reads the result as UTF-8
	private static String xor(byte[] data, byte[] key) {
		int length = data.length;
		int keyLength = key.length;
		int i = 0;
		int k = 0;
		while (i < length) {
			if (k >= keyLength) {
				k = 0;
			}
			data[i] ^= key[k];
			i++;
			k++;
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	public TeamPKEndContent() {
		super();
	}

	@Override
	public String getCMMessageTag() {
		return CM_MESSAGE_TAG;
	}

	public RendaBex getTeamPKInfoData() {
		return teamPKInfoData;
	}

	public int getmBattleEndType() {
		return mBattleEndType;
	}

	@Override
	public String toString() {
		return new StringBuilder(xor(new byte[] {}, new byte[] { -7, 67 })).append(mBattleEndType)
				.append(xor(new byte[] {}, new byte[] { -27, -84 })).append(teamPKInfoData).append("}")
				.toString();
	}

	public TeamPKEndContent(String data) {
		super();
		try {
			JSONObject jsonObject = new JSONObject(data);
			// The whole top-level object, not a nested value, is passed to RendaBex.fromJson.
			teamPKInfoData = RendaBex.fromJson(jsonObject);
			// The -1 fallback keeps an absent key distinct from PKEND (2) and GAMEEND (3), while
			// malformed text throws earlier and leaves the field at 0.
			mBattleEndType = jsonObject.optInt(xor(new byte[] {}, new byte[] { 83, 96 }), -1);
		} catch (JSONException e) {
			xor(new byte[] {}, new byte[] { 6, -69 });
			e.getMessage();
		}
	}

}
