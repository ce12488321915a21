/*
 * Holds one message as fourteen fields and converts it between three forms: JSON bytes produced by
 * encode, JSON text or bytes parsed by the constructors, and an Android Parcel. encode puts each
 * field under a key decoded by the shared codec in CryptoTables, then appends the base class's
 * common data before turning the object into bytes. The byte and string constructors fill the
 * fields through the setters with JSONObject opt getters, and the Parcel constructor reads them in
 * a fixed order followed by the common data. Both probability methods return 1 only when the count
 * passed in is zero or less.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

/**
 * Suppresses the Android lint check that a Parcelable class declares a static CREATOR field.
 */
@SuppressLint("ParcelCreator")
public class TeamPKCreateTeamInviteMessage extends BaseContent {
	
	/**
	 * Computed once when the class loads by running the xor helper, so getMessageTag hands every
	 * instance this same string.
	 */
	public static final String MESSAGE_TAG = xor(new byte[] {}, new byte[] { 5, 46 });
	/**
	 * encode and the Parcel constructor both handle the fields in this declared order, from type
	 * through timestamp, except that sfollow comes just before timestamp.
	 */
	private int type;
	private String suid;
	private String sname;

	private int slevel;
	private int sanchorlevel;
	private int ssex;
	private String sface;
	private String svid;
	private String ruid;
	private String rname;
	private String rface;
	private int sfollow;
	private String inviteid;
	private long timestamp;

	// XORs data with the repeating key and reads the result as UTF-8
	private static String xor(byte[] data, byte[] key) {
		// The data array is changed in place, so after the call the caller's array holds the XORed
		// bytes rather than the original ones.
		int length = data.length;
		int keyLength = key.length;
		int i = 0;
		int k = 0;
		while (i < length) {
			// k wraps to 0 once it reaches the key length, so a 2-byte key over 5 data bytes uses
			// key indices 0, 1, 0, 1, 0; a non-empty data array with an empty key fails on key[0]
			// with ArrayIndexOutOfBoundsException.
			if (k >= keyLength) {
				k = 0;
			}
			data[i] ^= key[k];
			i++;
			k++;
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	public String getInviteid() {
		return inviteid;
	}

	@Override
	public String getMessageTag() {
		return MESSAGE_TAG;
	}

	public String getRface() {
		return rface;
	}

	public String getRname() {
		return rname;
	}

	public String getRuid() {
		return ruid;
	}

	public int getSanchorlevel() {
		return sanchorlevel;
	}

	public String getSface() {
		return sface;
	}

	public int getSfollow() {
		return sfollow;
	}

	public int getSlevel() {
		return slevel;
	}

	public String getSname() {
		return sname;
	}

	public int getSsex() {
		return ssex;
	}

	public String getSuid() {
		return suid;
	}

	public String getSvid() {
		return svid;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getType() {
		return type;
	}

	public void setInviteid(String inviteid) {
		this.inviteid = inviteid;
	}

	public void setRface(String rface) {
		this.rface = rface;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public void setRuid(String ruid) {
		this.ruid = ruid;
	}

	public void setSanchorlevel(int sanchorlevel) {
		this.sanchorlevel = sanchorlevel;
	}

	public void setSface(String sface) {
		this.sface = sface;
	}

	public void setSfollow(int sfollow) {
		this.sfollow = sfollow;
	}

	public void setSlevel(int level) {
		this.slevel = level;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public void setSsex(int ssex) {
		this.ssex = ssex;
	}

	public void setSuid(String suid) {
		this.suid = suid;
	}

	public void setSvid(String svid) {
		this.svid = svid;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setType(int t) {
		this.type = t;
	}

	@Override
	public double probabilityOfSend(int newTotalCount) {
		// Any positive count gives 0 and everything else gives 1, so 3 yields 0 while 0 or -5
		// yields 1.
		if (newTotalCount > 0) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public double probabilityOfShow(int newTotalCount) {
		// Same rule as probabilityOfSend: 1 only for a count of zero or below.
		if (newTotalCount > 0) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public byte[] encode() {
		JSONObject jsonFormate = new JSONObject();
		try {
			// Each put pairs a key decoded by the codec with the value from the matching getter;
			// put replaces any earlier value stored under an equal key.
			XorCodec codec = CryptoTables.codec;
			jsonFormate.put(codec.decode(new byte[] {}, new byte[] { 99, -58 }), this.getType());
			jsonFormate.put(codec.decode(new byte[] {}, new byte[] {}), this.getSuid());
			jsonFormate.put(codec.decode(new byte[] {}, new byte[] {}), this.getSname());
			jsonFormate.put(codec.decode(new byte[] {}, new byte[] {}), this.getSlevel());
			jsonFormate.put(codec.decode(new byte[] {}, new byte[] {}), this.getSanchorlevel());
			jsonFormate.put(codec.decode(new byte[] {}, new byte[] {}), this.getSsex());
			jsonFormate.put(codec.decode(new byte[] {}, new byte[] {}), this.getSface());
			jsonFormate.put(codec.decode(new byte[] {}, new byte[] {}), this.getSvid());
			jsonFormate.put(codec.decode(new byte[] {}, new byte[] {}), this.getRuid());
			jsonFormate.put(codec.decode(new byte[] {}, new byte[] {}), this.getRname());
			jsonFormate.put(codec.decode(new byte[] {}, new byte[] {}), this.getRface());
			jsonFormate.put(codec.decode(new byte[] {}, new byte[] {}), this.getInviteid());
			jsonFormate.put(codec.decode(new byte[] {}, new byte[] {}), this.getSfollow());
			jsonFormate.put(codec.decode(new byte[] {}, new byte[] {}), this.getTimestamp());

			// Runs after the fourteen message fields, so the base class's common data is added to
			// the same object last.
			writeCommonDataToJson(jsonFormate);
		} catch (JSONException e) {
			xor(new byte[] {}, new byte[] { 57, 27 });
			e.getMessage();
		}

		try {
			// The charset name comes from the xor helper; if the platform rejects it, the stack
			// trace is printed and the method returns null instead of bytes.
			return jsonFormate.toString().getBytes(xor(new byte[] {}, new byte[] { -66, 102 }));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String toString() {
		XorCodec codec = CryptoTables.codec;
		// Places a decoded label before each value and wraps the text fields in single quotes,
		// ending with "'}".
		return new StringBuilder(codec.decode(new byte[] {}, new byte[] {})).append(type)
				.append(codec.decode(new byte[] {}, new byte[] {})).append(suid)
				.append("'").append(codec.decode(new byte[] {}, new byte[] {})).append(sname).append("'")
				.append(codec.decode(new byte[] {}, new byte[] {})).append(slevel)
				.append(codec.decode(new byte[] {}, new byte[] {})).append(sanchorlevel)
				.append(codec.decode(new byte[] {}, new byte[] {})).append(ssex)
				.append(codec.decode(new byte[] {}, new byte[] {})).append(sface).append("'")
				.append(codec.decode(new byte[] {}, new byte[] {})).append(svid).append("'")
				.append(codec.decode(new byte[] {}, new byte[] {})).append(ruid).append("'")
				.append(codec.decode(new byte[] {}, new byte[] {})).append(rname).append("'")
				.append(codec.decode(new byte[] {}, new byte[] {})).append(rface).append("'")
				.append(codec.decode(new byte[] {}, new byte[] {})).append(inviteid).append("'")
				.append(codec.decode(new byte[] {}, new byte[] {})).append(timestamp)
				.append("'}").toString();
	}

	public TeamPKCreateTeamInviteMessage() {
		super();
	}

	/**
	 * Converts the bytes to text with a charset name from the xor helper, then parses them the
	 * same way as the String constructor.
	 */
	public TeamPKCreateTeamInviteMessage(byte[] data) {
		super();
		String jsonStr = null;
		try {
			jsonStr = new String(data, xor(new byte[] {}, new byte[] { -8, -109 }));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Only the JSONObject constructor can throw here, since opt getters never do; malformed
		// text therefore skips every setter and leaves numbers at 0 and strings at null.
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			XorCodec codec = CryptoTables.codec;
			// An absent key gives 0 from optInt and optLong and an empty string from optString, so
			// a valid but sparse object still fills every field.
			setType(jsonObject.optInt(codec.decode(new byte[] {}, new byte[] { 23, -105 })));
			setSuid(jsonObject.optString(codec.decode(new byte[] {}, new byte[] {})));
			setSname(jsonObject.optString(codec.decode(new byte[] {}, new byte[] {})));
			setSlevel(jsonObject.optInt(codec.decode(new byte[] {}, new byte[] {})));
			setSanchorlevel(jsonObject.optInt(codec.decode(new byte[] {}, new byte[] {})));
			setSsex(jsonObject.optInt(codec.decode(new byte[] {}, new byte[] {})));
			setSface(jsonObject.optString(codec.decode(new byte[] {}, new byte[] {})));
			setSvid(jsonObject.optString(codec.decode(new byte[] {}, new byte[] {})));
			setRuid(jsonObject.optString(codec.decode(new byte[] {}, new byte[] {})));
			setRname(jsonObject.optString(codec.decode(new byte[] {}, new byte[] {})));
			setRface(jsonObject.optString(codec.decode(new byte[] {}, new byte[] {})));
			setInviteid(jsonObject.optString(codec.decode(new byte[] {}, new byte[] {})));
			setSfollow(jsonObject.optInt(codec.decode(new byte[] {}, new byte[] {})));
			setTimestamp(jsonObject.optLong(codec.decode(new byte[] {}, new byte[] {})));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads type, suid, sname, slevel, sanchorlevel, ssex, sface, svid, ruid, rname, rface,
	 * inviteid, sfollow and timestamp in that order, so whatever wrote the Parcel must emit the
	 * same sequence of int, string and long values.
	 */
	public TeamPKCreateTeamInviteMessage(Parcel in) {
		this.setType(ParcelUtils.readIntFromParcel(in));
		this.setSuid(ParcelUtils.readFromParcel(in));
		this.setSname(ParcelUtils.readFromParcel(in));
		this.setSlevel(ParcelUtils.readIntFromParcel(in));
		this.setSanchorlevel(ParcelUtils.readIntFromParcel(in));
		this.setSsex(ParcelUtils.readIntFromParcel(in));
		this.setSface(ParcelUtils.readFromParcel(in));
		this.setSvid(ParcelUtils.readFromParcel(in));
		this.setRuid(ParcelUtils.readFromParcel(in));
		this.setRname(ParcelUtils.readFromParcel(in));
		this.setRface(ParcelUtils.readFromParcel(in));
		this.setInviteid(ParcelUtils.readFromParcel(in));
		this.setSfollow(ParcelUtils.readIntFromParcel(in));
		this.setTimestamp(ParcelUtils.readLongFromParcel(in));
		// Common data is read after the fourteen message fields; reading it earlier would shift
		// every later value.
		readCommonDataFromParcel(in);
	}

	/**
	 * Parses JSON text directly, with no charset step; malformed text throws before any setter
	 * runs and leaves every field at its default.
	 */
	public TeamPKCreateTeamInviteMessage(String data) {
		super();
		try {
			JSONObject jsonObject = new JSONObject(data);
			XorCodec codec = CryptoTables.codec;
			setType(jsonObject.optInt(codec.decode(new byte[] {}, new byte[] { 89, -18 })));
			setSuid(jsonObject.optString(codec.decode(new byte[] {}, new byte[] {})));
			setSname(jsonObject.optString(codec.decode(new byte[] {}, new byte[] {})));
			setSlevel(jsonObject.optInt(codec.decode(new byte[] {}, new byte[] {})));
			setSanchorlevel(jsonObject.optInt(codec.decode(new byte[] {}, new byte[] {})));
			setSsex(jsonObject.optInt(codec.decode(new byte[] {}, new byte[] {})));
			setSface(jsonObject.optString(codec.decode(new byte[] {}, new byte[] {})));
			setSvid(jsonObject.optString(codec.decode(new byte[] {}, new byte[] {})));

			setRuid(jsonObject.optString(codec.decode(new byte[] {}, new byte[] {})));
			setRname(jsonObject.optString(codec.decode(new byte[] {}, new byte[] {})));
			setRface(jsonObject.optString(codec.decode(new byte[] {}, new byte[] {})));
			setInviteid(jsonObject.optString(codec.decode(new byte[] {}, new byte[] {})));
			setSfollow(jsonObject.optInt(codec.decode(new byte[] {}, new byte[] {})));
			setTimestamp(jsonObject.optLong(codec.decode(new byte[] {}, new byte[] {})));
		} catch (JSONException e) {
			xor(new byte[] {}, new byte[] { -63, 28 });
			e.getMessage();
		}
	}

}
