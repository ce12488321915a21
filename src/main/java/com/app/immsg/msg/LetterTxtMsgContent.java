/*
 * Wraps a LetterMsg as message content, using MessageJsonCodec for both directions. encode turns
 * the codec's JSON text into bytes. The byte-array constructor hands the decoded text back to
 * parseMsg, so the two form a round trip through the same codec. The public letterMsg field is the
 * state that every constructor fills and buildJson reads, and setLetterMsg can swap it afterwards.
 * Send and show probability are both fixed at 1.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class LetterTxtMsgContent extends BaseContent {
	
	
	public LetterTxtMsgContent() {
		letterMsg = new LetterMsg();
	}
	
	/**
	 * Encodes letterMsg to a JSON string with MessageJsonCodec and parses that string into a
	 * JSONObject. A JSONException ends at the final return null, which encode takes as nothing to
	 * send.
	 */
	public JSONObject buildJson() {
		JSONObject jsonObject = null;
		try {
			String jsonStr = MessageJsonCodec.encodeMsg(letterMsg);
			jsonObject = new JSONObject(jsonStr);
			return jsonObject;
		} catch (JSONException e) {
			new String(xor(new byte[]{}, new byte[]{83, -55}), StandardCharsets.UTF_8);
			e.getMessage();
		}
		return null;
	}

	@Override
	public byte[] encode() {

		// Stays null when buildJson returns null or getBytes rejects the charset name, so callers
		// can get null rather than an empty array.
		byte[] bs = null;
		JSONObject jsonObject = buildJson();
		if (jsonObject != null) {
			
			try {
				bs = jsonObject.toString().getBytes(new String(xor(new byte[]{}, new byte[]{40, -117}), StandardCharsets.UTF_8));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return bs;
	}

	@Override
	public String getMessageTag() {
		return MESSAGE_TAG;
	}
	
	/**
	 * Computed once when the class loads, by running xor over its byte arrays; getMessageTag
	 * returns it.
	 */
	public static final String MESSAGE_TAG = new String(xor(new byte[]{}, new byte[]{2, -96}), StandardCharsets.UTF_8);
	
	public LetterMsg letterMsg;
	
	public void setLetterMsg(LetterMsg letterMsg) {
		this.letterMsg = letterMsg;
	}

	// XOR-decodes data in place with a repeating key
	private static byte[] xor(byte[] data, byte[] key) {
		// k wraps to 0 on reaching key.length, so a 2-byte key over 5 data bytes uses key
		// positions 0, 1, 0, 1, 0.
		for (int i = 0, k = 0; i < data.length; i++, k++) {
			if (k >= key.length) {
				k = 0;
			}
			data[i] ^= key[k];
		}
		return data;
	}

	
	/**
	 * Each argument goes into the LetterMsg field of the same letter on a fresh LetterMsg, with c,
	 * d, e and f landing in the upper-case fields C, D, E and F.
	 */
	public LetterTxtMsgContent(String k,
							String l,
							String z,
							int    x,
							String m,
							String c,
							String n,
							int    o,
							String q,
							String r,
							int    s,
							int    t,
							String d,
							int e,
							int f
	)  {
		super();
		this.letterMsg = new LetterMsg();
		this.letterMsg.k = k;
		this.letterMsg.l = l;
		this.letterMsg.z = z;
		this.letterMsg.x = x;
		this.letterMsg.m = m;
		this.letterMsg.C = c;
		this.letterMsg.n = n;
		this.letterMsg.o = o;
		this.letterMsg.q = q;
		this.letterMsg.r = r;
		this.letterMsg.s = s;
		this.letterMsg.t = t;
		this.letterMsg.D = d;
		this.letterMsg.E = e;
		this.letterMsg.F = f;
	}
	
	public LetterTxtMsgContent(Parcel in) {
		letterMsg = new LetterMsg();
		// letterMsg ends up holding the LetterMsg read from the Parcel.
		letterMsg = new LetterMsg(in);
	}
	
	public LetterTxtMsgContent(byte[] data) {
		super(data);
		// Set before the try, so an UnsupportedEncodingException during decoding leaves a default
		// LetterMsg in place instead of null.
		letterMsg = new LetterMsg();
		try {
			String charsetNane = new String(xor(new byte[]{}, new byte[]{-33, -75}), StandardCharsets.UTF_8);
			String jsonStr = new String(data, charsetNane);
			letterMsg = (LetterMsg) MessageJsonCodec.parseMsg(jsonStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns 1 whatever sendTime or showTime is.
	 */
	@Override
	public double probabilityOfSend(int sendTime) {
		return 1;
	}

	@Override
	public double probabilityOfShow(int showTime) {
		return 1;
	}
}
