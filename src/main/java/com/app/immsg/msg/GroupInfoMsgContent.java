/*
 * Carries a group-information notification: it turns a JSON payload into public group fields
 * (description, announcement, counts, invite policy, frozen flag, tags, change info) and private
 * level, operation type, notice and sid, and turns them back into JSON bytes for sending. The byte
 * constructor reads the payload, and encode writes it back out through buildJson. The Parcel
 * constructor restores the same fields from a parcel. On receipt, onReceiveGroupNotification
 * passes the group id to the chat listener held by the refresh helper, and sends a list update
 * first when the group is frozen. isChangeNotice reads chInfo to tell whether the notice was among
 * the changed items.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.text.TextUtils;

import com.beldetia.letter.view.BO.GroupTagInfo;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.ads.query.Logger2;
import app.crypto.Strings;

/**
 * 群信息内容
 */
public class GroupInfoMsgContent extends BaseNotificationMsgContent {
    public String desc = "";//群描述
    public String announcement = "";//群公告
    public int count;
    public int limit;
    public int invitePolicy;
    public int frozen;
    public ArrayList<GroupTagInfo> tags = new ArrayList<>();
    public String opName = "";
    public String chInfo = "";
    /**
     * This default of 0 lasts only while no JSON or parcel value has been applied; both
     * constructors overwrite it through setOptType.
     */
    private int optType = 0;
    /**
     * The -1 default does not survive JSON parsing: optInt gives 0, not -1, when the key is
     * absent, and that 0 is passed to setGlevel.
     */
    private int glevel = -1;
    private String notice;
    private String sid;

    public int getGlevel() {
        return glevel;
    }

    public String getNotice() {
        return notice;
    }

    public int getOptType() {
        return optType;
    }

    public String getSid() {
        return sid;
    }

    /**
     * Only the exact value 1 counts as frozen; 0, 2 or any other number gives false.
     */
    public boolean isFrozen() {
        return frozen == 1;
    }

    /**
     * Returns false at once when chInfo is null or empty. Otherwise it rebuilds the separator and
     * the target type, each by XOR with a two-byte key whose index wraps to 0. It then splits
     * chInfo on the separator and returns true at the first piece that equals the target type.
     */
    public boolean isChangeNotice() {
        if (!TextUtils.isEmpty(chInfo)) {
            // XOR-decode the separator with a repeating key
            byte[] separator = {31};
            byte[] separatorKey = {51, -104};
            int length = separator.length;
            int keyLength = separatorKey.length;
            int i = 0;
            int k = 0;
            // Key index k goes back to 0 when it reaches the key length, so a key shorter than the
            // data repeats from its start.
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                separator[i] ^= separatorKey[k];
                i++;
                k++;
            }
            // String.split reads the separator as a regular expression and drops trailing empty
            // pieces.
            String[] tt = chInfo.split(new String(separator, StandardCharsets.UTF_8));
            for (String changeType : tt) {
                // The target bytes are rebuilt on every pass of the loop because the XOR changes
                // the array in place; reusing one array would XOR it again.
                byte[] noticeType = {45};
                byte[] noticeKey = {25, 47};
                int typeLength = noticeType.length;
                int noticeKeyLength = noticeKey.length;
                int j = 0;
                int m = 0;
                while (j < typeLength) {
                    if (m >= noticeKeyLength) {
                        m = 0;
                    }
                    noticeType[j] ^= noticeKey[m];
                    j++;
                    m++;
                }
                if (TextUtils.equals(changeType, new String(noticeType, StandardCharsets.UTF_8))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Tag returned by getMessageTag, built once when the class loads with the same repeating-key
     * XOR step.
     */
    public static final String MESSAGE_TAG;

    static {
        // XOR-decode the tag with a repeating key
        byte[] tag = {};
        byte[] key = {-122, -87};
        int length = tag.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            tag[i] ^= key[k];
            i++;
            k++;
        }
        MESSAGE_TAG = new String(tag, StandardCharsets.UTF_8);
    }

    /**
     * The parent constructor runs on the raw bytes first. The bytes then become a string under a
     * charset name rebuilt by XOR. parseGroupJsonObj reads group fields from the root object
     * itself, and the rest come from optString and optInt, which yield an empty string or 0 for
     * missing keys.
     */
    public GroupInfoMsgContent(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            byte[] charsetName = {};
            byte[] charsetKey = {-87, 92};
            int length = charsetName.length;
            int keyLength = charsetKey.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                charsetName[i] ^= charsetKey[k];
                i++;
                k++;
            }
            jsonStr = new String(data, new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A JSONException stops parsing at the failing call: fields set before it keep their new
        // values and later ones keep their field defaults.
        try {
            JSONObject root = new JSONObject(jsonStr);
            parseGroupJsonObj(root);
            Strings decoder = Logger2.decoder;
            uid = root.optString(decoder.decode(new byte[]{}, new byte[]{5, 109}));
            desc = root.optString(decoder.decode(new byte[]{}, new byte[]{}));
            announcement = root.optString(decoder.decode(new byte[]{}, new byte[]{}));
            count = root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            limit = root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            invitePolicy = root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            frozen = root.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            opName = root.optString(decoder.decode(new byte[]{}, new byte[]{}));
            chInfo = root.optString(decoder.decode(new byte[]{}, new byte[]{}));
            // The private fields are filled through their setters in this order: glevel, optType,
            // notice, sid.
            setGlevel(root.optInt(decoder.decode(new byte[]{}, new byte[]{})));
            setOptType(root.optInt(decoder.decode(new byte[]{}, new byte[]{})));
            setNotice(root.optString(decoder.decode(new byte[]{}, new byte[]{})));
            setSid(root.optString(decoder.decode(new byte[]{}, new byte[]{})));

            // Tags are appended to the existing list, which is still empty here; an absent or
            // empty array leaves it empty.
            JSONArray tagArr = root.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
            if (null != tagArr && 0 != tagArr.length()) {
                for (int i = 0; i < tagArr.length(); ++i) {
                    JSONObject tagJS = tagArr.optJSONObject(i);
                    GroupTagInfo tag = new GroupTagInfo();
                    tag.tagId = tagJS.optInt(decoder.decode(new byte[]{}, new byte[]{66, 53}));
                    tag.tagName = tagJS.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    tag.tagValue = tagJS.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    tags.add(tag);
                }
            }

            // The client id is read through the parent so that buildJson can write it back as
            // text.
            super.getCUUIDFromJson(root);
        } catch (JSONException e) {
            byte[] logTag = {};
            byte[] logKey = {-114, 83};
            int length = logTag.length;
            int keyLength = logKey.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                logTag[i] ^= logKey[k];
                i++;
                k++;
            }
            new String(logTag, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * Starts from the parent's JSON and adds every group field, the tag array, optType, glevel and
     * the client id under keys from the shared decoder. If any put throws, the whole result
     * becomes null, so encode then returns null instead of partial data.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject root = super.buildJson();
        try {
            Strings decoder = Logger2.decoder;
            root.put(decoder.decode(new byte[]{}, new byte[]{-108, 58}), gid);
            root.put(decoder.decode(new byte[]{}, new byte[]{}), gname);
            root.put(decoder.decode(new byte[]{}, new byte[]{}), gavatar);
            root.put(decoder.decode(new byte[]{}, new byte[]{}), uid);
            root.put(decoder.decode(new byte[]{}, new byte[]{}), desc);
            root.put(decoder.decode(new byte[]{}, new byte[]{}), announcement);
            root.put(decoder.decode(new byte[]{}, new byte[]{}), count);
            root.put(decoder.decode(new byte[]{}, new byte[]{}), limit);
            root.put(decoder.decode(new byte[]{}, new byte[]{}), invitePolicy);
            root.put(decoder.decode(new byte[]{}, new byte[]{}), frozen);
            root.put(decoder.decode(new byte[]{}, new byte[]{}), opName);
            root.put(decoder.decode(new byte[]{}, new byte[]{}), chInfo);
            root.put(decoder.decode(new byte[]{}, new byte[]{}), getNotice());
            root.put(decoder.decode(new byte[]{}, new byte[]{}), getSid());
            JSONArray tagArr = new JSONArray();
            // Each tag becomes its own object holding id, name and value, kept in list order.
            for (int i = 0; i < tags.size(); ++i) {
                GroupTagInfo tag = tags.get(i);
                JSONObject tagJS = new JSONObject();
                tagJS.put(decoder.decode(new byte[]{}, new byte[]{11, -40}), tag.tagId);
                tagJS.put(decoder.decode(new byte[]{}, new byte[]{}), tag.tagName);
                tagJS.put(decoder.decode(new byte[]{}, new byte[]{}), tag.tagValue);
                tagArr.put(tagJS);
            }

            root.put(decoder.decode(new byte[]{}, new byte[]{-71, 40}), tagArr);
            root.put(decoder.decode(new byte[]{}, new byte[]{}), getOptType());
            root.put(decoder.decode(new byte[]{}, new byte[]{}), getGlevel());
            // Concatenating with an empty string writes the client id as text; a null id becomes
            // the four-letter string null.
            root.put(decoder.decode(new byte[]{}, new byte[]{}), "" + _cuuid_);
        } catch (JSONException e) {
            byte[] logTag = {};
            byte[] logKey = {-42, -98};
            int length = logTag.length;
            int keyLength = logKey.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                logTag[i] ^= logKey[k];
                i++;
                k++;
            }
            new String(logTag, StandardCharsets.UTF_8);
            e.getMessage();
            root = null;
        }
        return root;
    }

    /**
     * Serialises buildJson's result using a charset name rebuilt by XOR. Returns null when
     * buildJson returned null or when that charset is not supported.
     */
    @Override
    public byte[] encode() {
        byte[] data = null;

        JSONObject root = buildJson();
        if (null != root) {
            try {
                byte[] charsetName = {};
                byte[] charsetKey = {-62, -115};
                int length = charsetName.length;
                int keyLength = charsetKey.length;
                int i = 0;
                int k = 0;
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    charsetName[i] ^= charsetKey[k];
                    i++;
                    k++;
                }
                data = root.toString().getBytes(new String(charsetName, StandardCharsets.UTF_8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    /**
     * The parent's handling runs first. Then, for groups that are not legions, the chat listener
     * receives the group id; a frozen group gets a one-element list update before that call. The
     * listener is the refresh helper's container cast to ChatListener, so that container must
     * implement it.
     */
    @Override
    public void onReceiveGroupNotification(Message msg) {
        super.onReceiveGroupNotification(msg);
        if (!isLegion()) {
            if (isFrozen()){
                ((ChatListener) RefreshLayoutHelper.getInstance().container).onListUpdated(new ArrayList<>(Collections.singletonList(gid)));
            }
            ((ChatListener) RefreshLayoutHelper.getInstance().container).onIdReceived(gid);
        }
    }

    public void setGlevel(int glevel) {
        this.glevel = glevel;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }


    /**
     * Reads fields in a fixed order after the parent's state. Parcel data carries no keys, so this
     * order must match the order in which the fields were written. The tag list is replaced by the
     * list read from the parcel.
     */
    public GroupInfoMsgContent(Parcel in) {
        super(in);
        desc = ParcelUtils.readFromParcel(in);
        announcement = ParcelUtils.readFromParcel(in);
        count = ParcelUtils.readIntFromParcel(in);
        limit = ParcelUtils.readIntFromParcel(in);
        invitePolicy = ParcelUtils.readIntFromParcel(in);
        frozen = ParcelUtils.readIntFromParcel(in);
        tags = ParcelUtils.readListFromParcel(in, GroupTagInfo.class);
        opName = ParcelUtils.readFromParcel(in);
        chInfo = ParcelUtils.readFromParcel(in);
        setOptType(ParcelUtils.readIntFromParcel(in));
        setGlevel(ParcelUtils.readIntFromParcel(in));
        setNotice(ParcelUtils.readFromParcel(in));
        setSid(ParcelUtils.readFromParcel(in));
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

    /**
     * Type code 2 for this content; GroupMuteMsgContent returns 14.
     */
    @Override
    public int getType() {
        return 2;
    }
}
