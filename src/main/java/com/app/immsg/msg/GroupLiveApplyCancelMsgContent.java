/*
 * Wraps a group live apply-or-cancel payload as message content and leaves all field handling to
 * GroupLiveApplyOrCancelData. Incoming bytes are turned into a string and passed to its fromJson,
 * encode serialises its toJson result, and a parcel is read by its Parcel constructor.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.bean.GroupLiveApplyOrCancelData;
import com.app.immsg.msg.base.BaseContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class GroupLiveApplyCancelMsgContent extends BaseContent {
    private GroupLiveApplyOrCancelData groupLiveApplyOrCancelData;
    public static final String MESSAGE_TAG;

    static {
        // XOR-decode the tag with a repeating key
        byte[] tag = {};
        byte[] key = {-125, -28};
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
     * Returns 1 for every options value; the result never depends on options.
     */
    @Override
    public double probabilityOfShow(int options) {
        return 1;
    }

    /**
     * Likewise 1 for any options value.
     */
    @Override
    public double probabilityOfSend(int options) {
        return 1;
    }

    /**
     * Uses the platform default charset. The data object must already be set, because the
     * no-argument constructor leaves it null.
     */
    @Override
    public byte[] encode() {
        return groupLiveApplyOrCancelData.toJson().toString().getBytes();
    }

    public GroupLiveApplyOrCancelData getGroupLiveApplyOrCancelData() {
        return groupLiveApplyOrCancelData;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public void setGroupLiveApplyOrCancelData(GroupLiveApplyOrCancelData groupLiveApplyOrCancelData) {
        this.groupLiveApplyOrCancelData = groupLiveApplyOrCancelData;
    }

    public GroupLiveApplyCancelMsgContent(Parcel in) {
        groupLiveApplyOrCancelData = new GroupLiveApplyOrCancelData(in);
    }

    /**
     * The charset name is rebuilt by repeating-key XOR. If it is unsupported, jsonStr stays null
     * and is still passed to fromJson.
     */
    public GroupLiveApplyCancelMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            byte[] charsetName = {};
            byte[] charsetKey = {12, -3};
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
        groupLiveApplyOrCancelData = GroupLiveApplyOrCancelData.fromJson(jsonStr);
    }

    /**
     * Leaves the data null; call setGroupLiveApplyOrCancelData before encode or the getter is
     * used.
     */
    public GroupLiveApplyCancelMsgContent() {
    }
}
