/*
 * Plain holder for a task message: text, face image URL, button text, task id and type, plus two
 * callback references set by callers. It reports a null tag and zero show and send probabilities.
 * The Parcel constructor fills only content, button, id and type. On that path the face URL and
 * both callbacks stay null.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import java.nio.charset.StandardCharsets;

public class ApolloTaskMsgContent extends BaseContent {
	
	/**
	 * Static but not final, so any code can reassign it after the static block sets it.
	 */
	public static String TYPE_FOLLOW;
	
	
	private String content;
	private String leftFaceUrl;
	private String button; //按钮文字
	private String id;  //taskid
	private String type;  //任务类型
	/**
	 * Callback references are held only in this object; the Parcel constructor never reads them.
	 */
	private DelayEndCallback delayEndCall;
	private ResultCallback call;
	
	static {
		byte[] encoded = {};
		byte[] key = {20, 57};
		for (int i = 0, k = 0; i < encoded.length; i++, k++) {
			if (k >= key.length) {
				k = 0;
			}
			encoded[i] ^= key[k];
		}
		TYPE_FOLLOW = new String(encoded, StandardCharsets.UTF_8);
	}
	
	
	public String getLeftFaceUrl() {
		return leftFaceUrl;
	}
	public void setLeftFaceUrl(String leftFaceUrl) {
		this.leftFaceUrl = leftFaceUrl;
	}
	public String getButton() {
		return button;
	}
	public void setButton(String button) {
		this.button = button;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
	public DelayEndCallback getDelayEndCall() {
		return delayEndCall;
	}
	public void setDelayEndCall(DelayEndCallback delayEndCall) {
		this.delayEndCall = delayEndCall;
	}
	public ResultCallback getCall() {
		return call;
	}
	public void setCall(ResultCallback call) {
		this.call = call;
	}


	
	public interface ResultCallback{
		public void onResult(String result);
	}
	
	/**
	 * Declares no methods, so values of this type can be stored and passed around but offer
	 * nothing to call.
	 */
	public interface DelayEndCallback{
		
	}
	
	@Override
	public String getMessageTag() {
		return null;
	}
	
	@Override
	public double probabilityOfShow(int receiveState) {
		return 0;
	}
	@Override
	public double probabilityOfSend(int sendState) {
		return 0;
	}
	
	public ApolloTaskMsgContent(){
		
	}
	
	public ApolloTaskMsgContent(Parcel in) {
		// Parcel values come back in the order they were written, so these four reads must match
		// the writer's order: content, button, id, type.
		content = in.readString();
		button= in.readString();
		id = in.readString();
		type = in.readString();
	}
}
