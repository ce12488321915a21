/*
 * Represents the result of a request to join a group as a notification message. The byte
 * constructor reads a JSON payload into the member fields, group, target and actor users, and
 * opinion. buildJson and encode write the same keys back, so the two sides must stay in step. The
 * opinion drives getType and onReceiveGroupNotification. On approval, that handler either reports
 * the room as left or fetches group details and passes them to the ChatListener held by
 * RefreshLayoutHelper.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.text.TextUtils;

import com.beldetia.letter.view.BO.GroupDetailBo;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.media2.ResultCallback;
import app.ads.query.ChatListener;
import app.ads.query.Logger2;
import app.ads.query.RefreshLayoutHelper;
import app.session.UserManager;

/**
 * 请求加群返回消息
 */
public class RequestJoinGroupResultMsgContent extends BaseNotificationMsgContent {

    /**
     * Assigned once in the static block below and returned unchanged by getMessageTag.
     */
    public static final String MESSAGE_TAG;

    static {
        // XOR-decoded with a repeating key
        byte[] data = {};
        byte[] key = {24, -124};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // i walks the data while k walks the key and wraps to 0 at the key length, so bytes 0, 1,
        // 2, 3 are XORed with key[0], key[1], key[0], key[1]; the array is changed in place.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(data, charset);
    }

    public int usrtoadd_type;

    /**
     * Only the value 1 counts as approved, and the constructor reads it with optInt. A missing or
     * non-numeric entry therefore leaves 0, which isApproved and getType treat as a rejection.
     */
    public int opinion; // 1：同意

    /**
     * Read with optInt, so it is 0 when the key is absent; written back by buildJson and restored
     * from a Parcel.
     */
    public int usrtoadd_prime;

    public RequestJoinGroupResultMsgContent(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            // XOR-decoded with a repeating key
            byte[] charsetData = {};
            byte[] key = {-20, -66};
            int length = charsetData.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                charsetData[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(charsetData, charset);
            // The charset is looked up by name, so an unknown name throws
            // UnsupportedEncodingException; that is caught and leaves jsonStr null for the parse
            // below.
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            usrtoadd_prime = jsonObj.optInt(Logger2.codec.decode(new byte[] {}, new byte[] { 95, 123 }));

            // Each nested object is optional and parsed only when present. The target user is read
            // with false and the acting user with true, matching the flags buildJson passes to
            // buildUserJsonObj.
            JSONObject groupObj = jsonObj.optJSONObject(Logger2.codec.decode(new byte[] {}, new byte[] {}));
            if (groupObj != null) {
                parseGroupJsonObj(groupObj);
            }
            JSONObject target = jsonObj.optJSONObject(Logger2.codec.decode(new byte[] {}, new byte[] {}));
            if (target != null) {
                parseUserJsonObj(target, false);
            }

            JSONObject actor = jsonObj.optJSONObject(Logger2.codec.decode(new byte[] {}, new byte[] {}));
            if (actor != null) {
                parseUserJsonObj(actor, true);
            }

            opinion = jsonObj.optInt(Logger2.codec.decode(new byte[] {}, new byte[] {}));

            super.getCUUIDFromJson(jsonObj);
        } catch (JSONException e) {
            // XOR-decoded with a repeating key
            byte[] tagData = {};
            byte[] key = {-124, 50};
            int length = tagData.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                tagData[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Neither this string nor the exception message is kept, so a bad payload does not
            // escape the constructor. Fields assigned before the failure keep their values and the
            // rest stay at their defaults.
            new String(tagData, charset);
            e.getMessage();
        }

    }

    /**
     * Fetches details for gid through the ChatListener and acts only when the callback reports
     * code 1. It then calls onGroupLoaded only for groupType 1 and onStatusChanged only when the
     * status is 1. onGroupUpdated runs on every success, and any other code is ignored.
     */
    private void queryGroupInfo(BaseNotificationMsgContent groupNotification) {
        ((ChatListener) RefreshLayoutHelper.getInstance().container).requestUserInfo(groupNotification.gid, new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                if (code == 1) {
                    GroupDetailBo group = (GroupDetailBo) result;
                    int groupType = group.groupType;
                    int status = group.getStatus();
                    if (groupType == 1) {
                        ((ChatListener) RefreshLayoutHelper.getInstance().container).onGroupLoaded(group);
                    }

                    if (status == 1) {
                        ((ChatListener) RefreshLayoutHelper.getInstance().container).onStatusChanged(groupNotification.gid, 1);
                    }

                    // 更新
                    ((ChatListener) RefreshLayoutHelper.getInstance().container).onGroupUpdated(group);

                }

            }
        });
    }

    /**
     * If a put throws, the trace is printed and the partly filled object is still returned.
     */
    @Override
    public JSONObject buildGroupJsonObj() {
        JSONObject tmp = new JSONObject();

        try {
            tmp.put(Logger2.codec.decode(new byte[] {}, new byte[] { -14, -74 }), gid);
            tmp.put(Logger2.codec.decode(new byte[] {}, new byte[] {}), gname);
            tmp.put(Logger2.codec.decode(new byte[] {}, new byte[] {}), gavatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tmp;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject tmp = super.buildJson();

        try {

            tmp.put(Logger2.codec.decode(new byte[] {}, new byte[] { 30, -81 }), usrtoadd_prime);
            tmp.put(Logger2.codec.decode(new byte[] {}, new byte[] {}), buildGroupJsonObj());
            tmp.put(Logger2.codec.decode(new byte[] {}, new byte[] {}), buildUserJsonObj(false));
            tmp.put(Logger2.codec.decode(new byte[] {}, new byte[] {}), buildUserJsonObj(true));
            tmp.put(Logger2.codec.decode(new byte[] {}, new byte[] {}), opinion);
            // String concatenation stores the value as text, whatever its declared type.
            tmp.put(Logger2.codec.decode(new byte[] {}, new byte[] {}), _cuuid_ + "");

            return tmp;
        } catch (JSONException e) {
            // XOR-decoded with a repeating key
            byte[] tagData = {};
            byte[] key = {-118, 122};
            int length = tagData.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                tagData[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(tagData, charset);
            e.getMessage();
            // A null return is how encode learns that building the JSON failed.
            return null;
        }
    }

    /**
     * Serializes buildJson's result in the charset named by the loop below. It returns null when
     * buildJson returned null or the charset name is not supported.
     */
    @Override
    public byte[] encode() {
        JSONObject tmp = buildJson();

        if (null != tmp) {
            try {
                String jsonStr = tmp.toString();
                // XOR-decoded with a repeating key
                byte[] charsetData = {};
                byte[] key = {-104, 123};
                int length = charsetData.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    charsetData[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                return jsonStr.getBytes(new String(charsetData, charset));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    /**
     * Opinion 1 gives type 4; opinion 0, 2 or any other value gives 5.
     */
    @Override
    public int getType() {
        if (isApproved()) {
            return 4;
        } else {
            return 5;
        }
    }

    public boolean isApproved() {
        return opinion == 1;
    }

    /**
     * True when operateUid equals the current session token; TextUtils.equals also returns true
     * when both are null.
     */
    public boolean isJudge() {
        return TextUtils.equals(operateUid, UserManager.instance.getToken());
    }

    public boolean isMyself() {
        return TextUtils.equals(uid, UserManager.instance.getToken());
    }

    @Override
    public void onReceiveGroupNotification(Message message) {
        // The base handling runs first, and only an approved result leads to anything further.
        super.onReceiveGroupNotification(message);

        if (isApproved()) {
            // When isLegion holds, the room for gid is reported as left instead of fetching group
            // details.
            if (isLegion()) {
                ((ChatListener) RefreshLayoutHelper.getInstance().container).onRoomLeft(gid);
            } else {
                queryGroupInfo(this);
            }
        }

    }

    /**
     * Reads opinion, then _cuuid_, then usrtoadd_prime after the base class fields, so whatever
     * writes the Parcel must use exactly this order.
     */
    public RequestJoinGroupResultMsgContent(Parcel p) {
        super(p);
        opinion = ParcelUtils.readIntFromParcel(p);
        _cuuid_ = ParcelUtils.readFromParcel(p);
        usrtoadd_prime = ParcelUtils.readIntFromParcel(p);
    }

}
