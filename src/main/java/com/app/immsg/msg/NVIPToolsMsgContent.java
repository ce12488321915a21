/*
 * Carries five text fields (title, description, image, gift id and button text) and moves them
 * between JSON strings, byte arrays and Android Parcels. buildJson and encode write the fields to
 * JSON, and the String and byte[] constructors read them back. writeToParcel and the Parcel
 * constructor or readFromParcel must use the same field order. Sending and showing are allowed
 * only for non-positive types.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.app.immsg.msg.base.BaseContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.query.Logger2;

/**
 * VIP道具消息
 */
@SuppressLint("ParcelCreator")
public class NVIPToolsMsgContent extends BaseContent implements Parcelable {

	/**
	 * 标题
	 */
	private String mTitle;
	/**
	 * 描述
	 */
	private String mDesc;
	/**
	 * 图片链接
	 */
	private String mImage;
	private String mGiftId;
	private String mBtnContent;

	public static final String MESSAGE_TAG;

	static {
		// XOR-decode the message tag
		byte[] data = {};
		byte[] key = {-4, -52};
		for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
			if (keyPos >= key.length) {
				keyPos = 0;
			}
			data[pos] ^= key[keyPos];
		}
		Charset charset = StandardCharsets.UTF_8;
		MESSAGE_TAG = new String(data, charset);
	}

	@Override
	public double probabilityOfSend(int type) {
		// A type of 0 or below gives 1.0; for example, type 1 gives 0.0 and type 0 gives 1.0.
		if (type > 0){
			return 0.0d;
		}
		return 1.0d;
	}

	@Override
	public double probabilityOfShow(int type) {
		if (type > 0){
			return 0.0d;
		}
		return 1.0d;
	}

	/**
	 * Leaves every field null until the setters are called.
	 */
	public NVIPToolsMsgContent(){}

	/**
	 * JSONObject.put with a null value removes the key, so any field still null is simply left out
	 * of the output.
	 */
	public String buildJson() {
		try {
			JSONObject json = new JSONObject();
			json.put(Logger2.codec.decode(new byte[]{}, new byte[]{23, 87}), getBtnContent());
			json.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), getImage());
			json.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), getGiftId());
			json.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), getTitle());
			json.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), getDesc());
			return json.toString();
		} catch (JSONException e) {
			byte[] data = {};
			byte[] key = {-40, 98};
			for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
				if (keyPos >= key.length) {
					keyPos = 0;
				}
				data[pos] ^= key[keyPos];
			}
			Charset charset = StandardCharsets.UTF_8;
			new String(data, charset);
			e.getMessage();
		}
		// Reached only after a JSONException, so callers receive null on failure.
		return null;
	}

	/**
	 * Missing keys become empty strings through optString; invalid JSON leaves every field null.
	 */
	public NVIPToolsMsgContent(String content) {
		try {
			JSONObject json = new JSONObject(content);
			setBtnContent(json.optString(Logger2.codec.decode(new byte[]{}, new byte[]{-8, 15})));
			setImage(json.optString(Logger2.codec.decode(new byte[]{}, new byte[]{})));
			setGiftId(json.optString(Logger2.codec.decode(new byte[]{}, new byte[]{})));
			setTitle(json.optString(Logger2.codec.decode(new byte[]{}, new byte[]{})));
			setDesc(json.optString(Logger2.codec.decode(new byte[]{}, new byte[]{})));
		} catch (JSONException e) {
			byte[] data = {};
			byte[] key = {7, -77};
			for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
				if (keyPos >= key.length) {
					keyPos = 0;
				}
				data[pos] ^= key[keyPos];
			}
			Charset charset = StandardCharsets.UTF_8;
			new String(data, charset);
			e.getMessage();
		}
	}

	public NVIPToolsMsgContent(byte[] content) {
		try {
			// The bytes are decoded with the charset named by the decoded string; an unknown name
			// throws UnsupportedEncodingException, which is caught and leaves the fields null.
			String unicode = new String(content, Logger2.codec.decode(new byte[]{}, new byte[]{34, -49}));
			JSONObject json = new JSONObject(unicode);
			setBtnContent(json.optString(Logger2.codec.decode(new byte[]{}, new byte[]{})));
			setImage(json.optString(Logger2.codec.decode(new byte[]{}, new byte[]{})));
			setGiftId(json.optString(Logger2.codec.decode(new byte[]{}, new byte[]{})));
			setTitle(json.optString(Logger2.codec.decode(new byte[]{}, new byte[]{})));
			setDesc(json.optString(Logger2.codec.decode(new byte[]{}, new byte[]{})));
		} catch (UnsupportedEncodingException | JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads title, description, image, gift id and button text in exactly the order writeToParcel
	 * writes them.
	 */
	public NVIPToolsMsgContent(Parcel parcel){
		mTitle = parcel.readString();
		mDesc = parcel.readString();
		mImage = parcel.readString();
		mGiftId = parcel.readString();
		mBtnContent = parcel.readString();
	}

	/**
	 * Builds the same kind of JSON object as buildJson, then returns its bytes in the charset
	 * named by the decoded string, or null if building or encoding fails.
	 */
	@Override
	public byte[] encode() {
		JSONObject json = new JSONObject();
		try {
			json.put(Logger2.codec.decode(new byte[]{}, new byte[]{-15, 42}), getBtnContent());
			json.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), getImage());
			json.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), getGiftId());
			json.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), getTitle());
			json.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), getDesc());
			return json.toString().getBytes(Logger2.codec.decode(new byte[]{}, new byte[]{}));
		} catch (UnsupportedEncodingException | JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getMessageTag() {
		return MESSAGE_TAG;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTitle);
		dest.writeString(mDesc);
		dest.writeString(mImage);
		dest.writeString(mGiftId);
		dest.writeString(mBtnContent);
	}

	/**
	 * Refills an existing instance from a Parcel, using the same order as the Parcel constructor.
	 */
	public void readFromParcel(Parcel source) {
		mTitle = source.readString();
		mDesc = source.readString();
		mImage = source.readString();
		mGiftId = source.readString();
		mBtnContent = source.readString();
	}

	/**
	 * Android uses this to rebuild instances from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<NVIPToolsMsgContent> CREATOR
			= new Creator<NVIPToolsMsgContent>() {
		@Override
		public NVIPToolsMsgContent createFromParcel(Parcel source) {
			return new NVIPToolsMsgContent(source);
		}

		@Override
		public NVIPToolsMsgContent[] newArray(int size) {
			return new NVIPToolsMsgContent[size];
		}
	};

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getDesc() {
		return mDesc;
	}

	public void setDesc(String desc) {
		this.mDesc = desc;
	}

	public String getImage() {
		return mImage;
	}

	public void setImage(String image) {
		this.mImage = image;
	}

	public String getGiftId() {
		return mGiftId;
	}

	public void setGiftId(String giftId) {
		this.mGiftId = giftId;
	}

	public String getBtnContent() {
		return mBtnContent;
	}

	public void setBtnContent(String btnContent) {
		this.mBtnContent = btnContent;
	}

}
