/*
 * Carries a group-leave notification as a JSON payload. The byte constructor parses the following
 * from the payload: a nested group object, two user objects, a delete-reason int and the base
 * client id. buildJson writes the same fields back, and encode turns that JSON into bytes. The
 * Parcel constructor restores deleteReason and _cuuid_ after the base class state. On receipt,
 * onReceiveGroupNotification compares the group and user ids with the current session and chooses
 * which ChatListener callbacks to fire on the shared RefreshLayoutHelper container.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.text.TextUtils;

import app.crypto.XorCodec;

import com.beldetia.letter.view.BO.GroupDetailBo;

import app.core3.AppManager;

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

import app.dialog6.AppServiceImpl;

import app.session.UserManager;

public class LeaveGroupMsgContent extends BaseNotificationMsgContent {
	/**
	 * Built once when the class loads and returned unchanged by getMessageTag.
	 */
	public static final String MESSAGE_TAG = decodeString(new byte[]{}, new byte[]{-74, 104});

	/**
	 * Read with optInt, so a missing key gives 0, which isActive treats as active.
	 */
	public int deleteReason; // 删除原因

	public LeaveGroupMsgContent(byte[] data) {
		super(data);

		String jsonStr = null;
		try {
			// The charset name is decoded at runtime; an UnsupportedEncodingException is only
			// printed and leaves jsonStr null.
			jsonStr = new String(data, decodeString(new byte[]{}, new byte[]{-5, 33}));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			XorCodec xor = Codecs.xor;

			// optJSONObject returns null when the key is absent or not an object, so each section
			// is parsed only when present.
			JSONObject jsonGrp = jsonObject.optJSONObject(xor.decode(new byte[]{}, new byte[]{-117, 110}));
			if (jsonGrp != null)
				parseGroupJsonObj(jsonGrp);

			JSONObject jsonOpUser = jsonObject.optJSONObject(xor.decode(new byte[]{}, new byte[]{}));
			if (jsonOpUser != null)
				parseUserJsonObj(jsonOpUser, false);

			// The same parser reads both user objects; only the boolean flag tells them apart,
			// matching buildUserJsonObj(false) and buildUserJsonObj(true) in buildJson.
			JSONObject jsonAdminUser = jsonObject.optJSONObject(xor.decode(new byte[]{}, new byte[]{}));
			if (jsonAdminUser != null)
				parseUserJsonObj(jsonAdminUser, true);

			deleteReason = jsonObject.optInt(xor.decode(new byte[]{}, new byte[]{}));

			// Lets the base class pull its client id from the same object that was parsed above.
			super.getCUUIDFromJson(jsonObject);

		} catch (JSONException e) {
			decodeString(new byte[]{}, new byte[]{122, -54});
			e.getMessage();
		}
	}

	// XOR-decodes data in place with a repeating key and reads the result as UTF-8
	private static String decodeString(byte[] data, byte[] key) {
		// The key repeats over the data; with a 2-byte key and 5 data bytes the key indices are 0,
		// 1, 0, 1, 0. The caller's data array is changed in place.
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
		// The base class supplies its own fields first; the group, user, reason and client-id
		// entries are added on top.
		JSONObject jsonObject = super.buildJson();

		try {
			XorCodec xor = Codecs.xor;

			jsonObject.put(xor.decode(new byte[]{}, new byte[]{107, 3}), buildGroupJsonObj());

			jsonObject.put(xor.decode(new byte[]{}, new byte[]{}), buildUserJsonObj(false));

			jsonObject.put(xor.decode(new byte[]{}, new byte[]{}), buildUserJsonObj(true));

			jsonObject.put(xor.decode(new byte[]{}, new byte[]{}), deleteReason);

			jsonObject.put(xor.decode(new byte[]{}, new byte[]{}), _cuuid_);

		} catch (JSONException e) {
			decodeString(new byte[]{}, new byte[]{76, 119});
			e.getMessage();
			// Any failed put discards the whole object, and encode then returns null.
			return null;
		}

		return jsonObject;
	}

	@Override
	public byte[] encode() {
		// A null from buildJson is passed on as null bytes rather than an empty array.
		JSONObject jsonbject = buildJson();
		if (jsonbject == null) {
			return null;
		}
		try {
			return jsonbject.toString().getBytes(decodeString(new byte[]{}, new byte[]{92, 40}));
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
		// Fixed code 9 distinguishes this content kind from the others, which return 12 and 115.
		return 9;
	}

	public boolean isAdmin() {
		// TextUtils.equals treats two nulls as equal and otherwise compares contents.
		return TextUtils.equals(operateUid, UserManager.instance.getToken());
	}

	public boolean isMyself() {
		return TextUtils.equals(uid, UserManager.instance.getToken());
	}

	//删除原因
	public boolean isActive() {
		// Only reason 0 counts as active; any other value, positive or negative, is not.
		return deleteReason == 0;
	}

	@Override
	public void onReceiveGroupNotification(Message message) {
		super.onReceiveGroupNotification(message);
		// Runs only when this group is the current user's groupId and the leaving uid equals the
		// current userId. An empty GroupDetailBo is handed to onGroupLoaded, then the service is
		// pinged.
		if (gid != null && gid.equals(UserManager.instance.getCurrentUser().groupId) && UserManager.instance.getCurrentUser().userId.equals(uid)) {
			GroupDetailBo bo = new GroupDetailBo();
			((ChatListener) RefreshLayoutHelper.getInstance().container).onGroupLoaded(bo);
			AppServiceImpl appService = (AppServiceImpl) AppManager.service;
			appService.sendPing();
		}
		// getIntegerValue is called twice; the status is reset to 0 only when the stored value is
		// exactly 1 and the leaving user is the current user.
		if (gid != null && ((ChatListener) RefreshLayoutHelper.getInstance().container).getIntegerValue(gid) != null
				&& ((ChatListener) RefreshLayoutHelper.getInstance().container).getIntegerValue(gid).intValue() == 1
				&& UserManager.instance.getCurrentUser().userId.equals(uid)) {
			((ChatListener) RefreshLayoutHelper.getInstance().container).onStatusChanged(gid, 0);
		}
		// Unlike the two checks above, this compares uid with the session token. The branch passes
		// only gid to the callbacks for the current user, and both gid and uid to onNotifyContact
		// for anyone else.
		if (isMyself()) { //被移除或者自己离开群聊
			((ChatListener) RefreshLayoutHelper.getInstance().container).onBatchSent(new ArrayList<>(Collections.singletonList(gid)), true, null);
			((ChatListener) RefreshLayoutHelper.getInstance().container).onSecretReceived(gid);
			((ChatListener) RefreshLayoutHelper.getInstance().container).onTokenChanged(gid);
			((ChatListener) RefreshLayoutHelper.getInstance().container).onRoomJoined(gid);
		} else {
			((ChatListener) RefreshLayoutHelper.getInstance().container).onNotifyContact(gid, uid);
		}
	}

	public LeaveGroupMsgContent(Parcel in) {
		// Parcel values are read by position, so these reads must stay in the order the fields are
		// written.
		super(in);
		deleteReason = ParcelUtils.readIntFromParcel(in);
		_cuuid_=ParcelUtils.readFromParcel(in);
	}
}
