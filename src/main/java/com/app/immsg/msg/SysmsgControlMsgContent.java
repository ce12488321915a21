package com.app.immsg.msg;

import android.text.TextUtils;

import com.app.immsg.msg.base.BaseContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** A system control message: its kind, the room, sender and receiver it is for, and extra JSON. */
public class SysmsgControlMsgContent extends BaseContent {
    public static final String MESSAGE_TAG = "";

    public enum TypeEm {
        SYSMSG_TYPE_WARN(1),
        SYSMSG_TYPE_BLOCK(2),
        SYSMSG_TYPE_NAMING_GIFT_GET(3),
        SYSMSG_TYPE_GIFT_SET_TIP_MESSAGE(4),
        SYSMSG_TYPE_GIFT_SET_REWARD_MESSAGE(5),
        SYSMSG_TYPE_PK_END_EARN_POINT_MESSAGE(6);

        private final int type;

        TypeEm(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private int type;
    private int msgtype;
    private String vid;
    private String rid;
    private String sid;
    private String extra;

    public SysmsgControlMsgContent() {
    }

    public SysmsgControlMsgContent(byte[] data) {
        super(data);
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            type = json.optInt("type");
            msgtype = json.optInt("msgtype");
            vid = json.optString("vid", "");
            rid = json.optString("rid", "");
            sid = json.optString("sid", "");
            extra = json.optString("extra", "");
            getCUUIDFromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("msgtype", msgtype);
            json.put("vid", getVid());
            json.put("rid", getRid());
            json.put("sid", getSid());
            json.put("extra", getExtra());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    // Valid when its type is one of TypeEm.
    public boolean isvalid() {
        for (TypeEm typeEm : TypeEm.values()) {
            if (typeEm.getType() == type) {
                return true;
            }
        }
        return false;
    }

    public int getType() {
        return type;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public String getVid() {
        return vid == null ? "" : vid;
    }

    public String getRid() {
        return rid == null ? "" : rid;
    }

    public String getSid() {
        return sid == null ? "" : sid;
    }

    public String getExtra() {
        return TextUtils.isEmpty(extra) ? "{}" : extra;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public double probabilityOfSend(int level) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int level) {
        return 1;
    }
}
