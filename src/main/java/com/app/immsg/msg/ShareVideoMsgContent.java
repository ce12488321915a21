/*
 * Holds a share payload made of logo, name, uid and gold strings plus an int source. It can be
 * built directly, from a Parcel, or from UTF-style JSON bytes, and encode() turns it back into
 * JSON bytes. encode() writes all five fields and then the base data. The byte[] constructor reads
 * only the four strings and then the base data, so mSource stays 0 after a JSON round trip.
 * sIsGuideButton is changed only through its setter.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class ShareVideoMsgContent extends BaseContent {

	/**
	 * Built once in the static block through the wrapping XOR loop.
	 */
	public static final String MESSAGE_TAG;

	private String sLogo;
	private String sMyName;
	private String sUid;
	private String sGold;
	/**
	 * Not written by encode() and not read by any constructor, so it is false on every newly built
	 * object.
	 */
	private boolean sIsGuideButton = false;
	private int mSource ;

	static {
		byte[] encoded = {};
		byte[] key = {64, -96};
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
		MESSAGE_TAG = new String(encoded, charset);
	}

	/**
	 * Reads this class's five fields before the base data, the reverse of SevenUserMuteMsgContent,
	 * so the parcel writer must follow this order.
	 */
	public ShareVideoMsgContent(Parcel in) {
		setLogo(ParcelUtils.readFromParcel(in));
		setMyName(ParcelUtils.readFromParcel(in));
		setUid(ParcelUtils.readFromParcel(in));
		setGold(ParcelUtils.readFromParcel(in));
		setSource(ParcelUtils.readIntFromParcel(in));

		readCommonDataFromParcel(in);
	}

	public ShareVideoMsgContent(String logo, String myName, String uid, String gold){
		// Delegates with a source of 0.
		this(logo, myName, uid, gold, 0);

	}

	public ShareVideoMsgContent(String logo, String myName, String uid, String gold, int source){
		setLogo(logo);
		setMyName(myName);
		setUid(uid);
		setGold(gold);
		setSource(source);
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObject = new JSONObject();
		try{
			XorCodec codec = CryptoTables.codec;
			// This class's keys are written before writeCommonDataToJson. On JSONException the
			// stack trace is printed and whatever was put so far is still serialized below.
			jsonObject.put(codec.decode(new byte[]{}, new byte[]{-91, 86}), sLogo);
			jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), sMyName);
			jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), sUid);
			jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), sGold);
			jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), mSource);
			writeCommonDataToJson(jsonObject);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			String json = jsonObject.toString();
			byte[] encoded = {};
			byte[] key = {-27, 92};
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
			// If the XOR-built charset name is unsupported, the catch runs and control falls
			// through to return null.
			return json.getBytes(new String(encoded, charset));
		} catch (UnsupportedEncodingException e) {
			byte[] encoded = {};
			byte[] key = {72, -72};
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
			new String(encoded, charset);
			e.getMessage();
		}
		return null;
	}

	public String getGold() {
		return sGold;
	}

	public boolean getIsGuideButton() {
		return sIsGuideButton;
	}

	public String getLogo() {
		return sLogo;
	}

	@Override
	public String getMessageTag() {
		return MESSAGE_TAG;
	}

	public String getMyName() {
		return sMyName;
	}

	public int getSource(){
		return mSource;
	}


	public String getUid() {
		return sUid;
	}

	@Override
	public double probabilityOfSend(int foregroundMsgCount) {
		// A count of 0 or less gives 1.0. A count from 1 to 9999 gives count × 0.0001 / 4, so 400
		// gives 0.01 and 9999 gives about 0.25. A count of 10000 or more gives count × 0.0001 with
		// no quarter: 10000 gives 1.0, and 20000 gives 2.0, which is above 1.
		double probability;
		if (foregroundMsgCount > 0) {
			probability = foregroundMsgCount * 0.0001;
			if (foregroundMsgCount < 10000) {
				probability /= 4.0;
			}
		} else {
			probability = 1.0;
		}
		return probability;
	}

	@Override
	public double probabilityOfShow(int foregroundMsgCount) {
		return 1.0;
	}

	public void setGold(String gold) {
		this.sGold = gold;
	}

	public void setIsGuideButton(boolean isGuide){
		this.sIsGuideButton = isGuide;
	}

	public void setLogo(String logo) {
		this.sLogo = logo;
	}

	public void setMyName(String myName) {
		this.sMyName = myName;
	}

	public void setSource(int source){
		this.mSource = source;
	}

	public void setUid(String uid) {
		this.sUid = uid;
	}

	public ShareVideoMsgContent(byte[] data) {

		String jsonContent;
		try {
			byte[] encoded = {};
			byte[] key = {115, 104};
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
			String charsetName = new String(encoded, charset);
			jsonContent = new String(data, charsetName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// A null jsonContent makes the JSON parsing below fail instead of the constructor
			// exiting here.
			jsonContent = null;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			XorCodec codec = CryptoTables.codec;
			// getString throws JSONException for a missing key, which skips the remaining setters
			// and readCommonDataFromJson; setters that already ran keep their values.
			setLogo(jsonObject.getString(codec.decode(new byte[]{}, new byte[]{107, 105})));
			setMyName(jsonObject.getString(codec.decode(new byte[]{}, new byte[]{})));
			setUid(jsonObject.getString(codec.decode(new byte[]{}, new byte[]{})));
			setGold(jsonObject.getString(codec.decode(new byte[]{}, new byte[]{})));
			readCommonDataFromJson(jsonObject);
		} catch (JSONException e) {
			// The exception is not rethrown, so the object is still built with whatever fields
			// were set before the failure.
			byte[] encoded = {};
			byte[] key = {41, 112};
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
			new String(encoded, charset);
			e.getMessage();
		}
	}
}
