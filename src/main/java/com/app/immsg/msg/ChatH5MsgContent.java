/*
 * Holds a url string that is either set directly through setUrl or parsed from a JSON string along
 * with the shared common data.
 */
package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatH5MsgContent extends AbsBaseMsgContent {

	private String url;
	
	public static final String CM_MESSAGE_TAG = new String(new byte[]{}, StandardCharsets.UTF_8);
	@Override
	public String getCMMessageTag() {
		return CM_MESSAGE_TAG;
	}
	
	public ChatH5MsgContent() {
		
	}

	public String getUrl() {
		return url;
	}


	public void setUrl(String url) {
		this.url = url;
	}


	public ChatH5MsgContent(String jsonStr) {
		try {
			// optString yields an empty string when the key is absent. If the text is not valid
			// JSON, the catch leaves url null and skips the common data.
			JSONObject obj = new JSONObject(jsonStr);
			url = obj.optString(new String(new byte[]{}, StandardCharsets.UTF_8));
			readCommonDataFromJson(obj);
		} catch (JSONException e) {
			e.getMessage();
		}
	}
}
