/*
 * Carries a notice that a group left its prime family. The group and family fields are flat keys
 * in the JSON, not nested objects. On receipt, a non-empty prime_family_id triggers an
 * asynchronous lookup whose callback updates the group, its status and its details through
 * ChatListener. Before the base class handles the message, reason is overwritten with the base
 * type and gavatar with gicon. getInvolvedGroupInfoList exposes the group as a single UserInfo
 * entry.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.text.TextUtils;

import app.media2.ResultCallback;

import app.crypto.XorCodec;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.query.ChatListener;
import app.codec.Codecs;
import app.ads.query.RefreshLayoutHelper;

public class LeavePrimeFamMsgContent extends BaseNotificationMsgContent {
	/**
	 * Built once when the class loads and returned by getMessageTag.
	 */
	public static final String MESSAGE_TAG = decodeString(new byte[]{}, new byte[]{-52, -68});

	public String gicon;
	public String prime_family_id;
	public String prime_family_icon;
	public String prime_family_name;
	/**
	 * Parsed from JSON but replaced by the base type in onReceiveGroupNotification; getReason
	 * returns type, not this field.
	 */
	public int reason;

	public LeavePrimeFamMsgContent(byte[] data) {
		super(data);

		String jsonStr = null;
		try {
			// The charset name is decoded at runtime; a failure only prints and leaves jsonStr
			// null.
			jsonStr = new String(data, decodeString(new byte[]{}, new byte[]{-98, 39}));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			XorCodec xor = Codecs.xor;
			// optString without a fallback yields an empty string for missing keys, so these
			// fields are never null after a successful parse.
			gid = jsonObject.optString(xor.decode(new byte[]{}, new byte[]{-96, 61}));
			gname = jsonObject.optString(xor.decode(new byte[]{}, new byte[]{}));
			gavatar = jsonObject.optString(xor.decode(new byte[]{}, new byte[]{}));
			gicon = jsonObject.optString(xor.decode(new byte[]{}, new byte[]{}));
			prime_family_id = jsonObject.optString(xor.decode(new byte[]{}, new byte[]{}));
			prime_family_icon = jsonObject.optString(xor.decode(new byte[]{}, new byte[]{}));
			prime_family_name = jsonObject.optString(xor.decode(new byte[]{}, new byte[]{}));
			reason=jsonObject.optInt(xor.decode(new byte[]{}, new byte[]{}));
			// Lets the base class read its client id from the same object.
			super.getCUUIDFromJson(jsonObject);
		} catch (JSONException e) {
			decodeString(new byte[]{}, new byte[]{32, -123});
			e.getMessage();
		}
	}

	// XOR-decodes data in place with a repeating key and reads the result as UTF-8
	private static String decodeString(byte[] data, byte[] key) {
		// With a 2-byte key and 4 data bytes the key indices run 0, 1, 0, 1; the caller's array is
		// changed in place.
		int keyIndex = 0;
		for (int i = 0; i < data.length; i++, keyIndex++) {
			if (keyIndex >= key.length) {
				keyIndex = 0;
			}
			data[i] ^= key[keyIndex];
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	@Override
	public JSONObject buildJson() {
		JSONObject jsonObject = super.buildJson();
		try {
			XorCodec xor = Codecs.xor;
			// Writes the same nine fields the byte constructor reads, in the same order.
			jsonObject.put(xor.decode(new byte[]{}, new byte[]{-33, 26}), gid);
			jsonObject.put(xor.decode(new byte[]{}, new byte[]{}), gname);
			jsonObject.put(xor.decode(new byte[]{}, new byte[]{}), gavatar);
			jsonObject.put(xor.decode(new byte[]{}, new byte[]{}), gicon);
			jsonObject.put(xor.decode(new byte[]{}, new byte[]{}), prime_family_id);
			jsonObject.put(xor.decode(new byte[]{}, new byte[]{}), prime_family_icon);
			jsonObject.put(xor.decode(new byte[]{}, new byte[]{}), prime_family_name);
			jsonObject.put(xor.decode(new byte[]{}, new byte[]{}), reason);
			jsonObject.put(xor.decode(new byte[]{}, new byte[]{}), _cuuid_);
		} catch (JSONException e) {
			decodeString(new byte[]{}, new byte[]{-75, 90});
			e.getMessage();
			// One failed put drops the whole object, so encode returns null.
			return null;
		}

		return jsonObject;
	}

	@Override
	public byte[] encode() {
		// A null from buildJson is passed on as null bytes.
		JSONObject jsonbject = buildJson();
		if (jsonbject == null) {
			return null;
		}
		try {
			return jsonbject.toString().getBytes(decodeString(new byte[]{}, new byte[]{108, -31}));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getMessageTag() {
		return MESSAGE_TAG;
	}

	@Override
	public int getType() {
		// Fixed code 12 identifies this content kind to callers of getType.
		return 12;
	}

	@Override
	public void onReceiveGroupNotification(Message message) {
		if (!TextUtils.isEmpty(prime_family_id)) { //ID存在，需要查询主族群信息
			// Only starts the lookup; the result arrives later through the callback, after the
			// assignments below and the super call have already run.
			queryGroupInfo(this);
		}
		// Both overwrites happen before the super call, so the base handling runs with reason
		// equal to type and gavatar equal to gicon.
		reason=type;
		gavatar=gicon;
		super.onReceiveGroupNotification(message);
	}

	private void queryGroupInfo(LeavePrimeFamMsgContent leavePrimeFamMsgContent){
		((ChatListener) RefreshLayoutHelper.getInstance().container).requestUserInfo(leavePrimeFamMsgContent.prime_family_id, new ResultCallback() {
			@Override
			public void onResult(int oldIndex, Object data) {
				// Only result code 1 is handled; other codes are ignored without any callback.
				if(oldIndex==1){
					// When the code is 1, data must be a GroupDetailBo or the cast throws
					// ClassCastException.
					GroupDetailBo bo = (GroupDetailBo) data;
					int groupType=bo.groupType;
					int status=bo.getStatus();
					// groupType 1 triggers onGroupLoaded and status 1 triggers onStatusChanged
					// with value 1. onGroupUpdated runs on every code-1 result.
					if (groupType==1) {
						((ChatListener) RefreshLayoutHelper.getInstance().container).onGroupLoaded(bo);
					}
					if (status==1) {
						((ChatListener) RefreshLayoutHelper.getInstance().container).onStatusChanged(leavePrimeFamMsgContent.prime_family_id,1);
					}
					((ChatListener) RefreshLayoutHelper.getInstance().container).onGroupUpdated(bo);
				}
			}
		});
	}

	public LeavePrimeFamMsgContent(Parcel in) {
		// Values are read by position after the base class state, so the order must match how they
		// are written.
		super(in);
		gicon = ParcelUtils.readFromParcel(in);
		prime_family_id = ParcelUtils.readFromParcel(in);
		prime_family_icon = ParcelUtils.readFromParcel(in);
		prime_family_name = ParcelUtils.readFromParcel(in);
		reason=ParcelUtils.readIntFromParcel(in);
	}


	@Override
	public ArrayList<UserInfo> getInvolvedGroupInfoList() {
		// An empty or null gid yields an empty list rather than null.
		if(TextUtils.isEmpty(gid)){
			return new ArrayList<>();
		}
		// The group is mapped onto a UserInfo with rank 4: userId from gid, account from gname,
		// avatarUrl from gicon.
		UserInfo user = new UserInfo();
		user.rank = 4;
		user.userId = gid;
		user.account = gname;
		user.avatarUrl = gicon;
		return new ArrayList<>(Collections.singletonList(user));
	}

	public int getReason() {
		// Returns the base type, which onReceiveGroupNotification also copies into reason.
		return type;
	}
}
