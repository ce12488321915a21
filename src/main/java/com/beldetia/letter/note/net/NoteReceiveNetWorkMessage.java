/*
 * Describes a signed API request for a received note. parseStatus turns the JSON reply into an int
 * status. On success it also builds a ResultObject and stores it in the inherited tag field.
 * getUrl joins the app base URL with a path XOR-decoded from a byte array. The JSON key names are
 * not written in this file; each one comes back from CosClient.decoderJ.decode.
 */
package com.beldetia.letter.note.net;

import android.text.TextUtils;

import app.session.ApiClient;

import com.beldetia.letter.data.UserInfo;

import app.share3.AppConstants;

import app.cos.net.CosClient;

import app.media2.ResultCallback;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteReceiveNetWorkMessage extends ApiClient.BaseRequest {

    /**
     * Passes true to the base request and turns on signRequest. The callback is stored on the
     * inherited field and is not called anywhere in this class.
     */
    public NoteReceiveNetWorkMessage(ResultCallback resultCallback) {
        super(true);
        this.signRequest = true;
        this.callback = resultCallback;
    }

    /**
     * Returns null, so this subclass supplies no secret of its own.
     */
    @Override
    public String getSecret() {
        return null;
    }

    /**
     * Returns null, so this subclass adds no headers of its own.
     */
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Checks run in this order: empty or null data gives 2, status 7777 gives 4, status 9999 gives
     * 5, any other non-200 status gives 2. A 200 reply whose data object is missing also gives 2,
     * as does malformed JSON. Only a 200 reply that has a data object fills a ResultObject, stores
     * it in tag and returns 1.
     */
    @Override
    public int parseStatus(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject jsonTop = new JSONObject(data);

            // optInt returns 0 when the status key is missing, so a reply without a status falls
            // through to the non-200 branch and returns 2.
            int code = jsonTop.optInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{0x25, (byte) 0xcf}));
            // These two codes are tested before the 200 check, so they get their own return values
            // instead of the generic failure 2.
            if (code == 7777) {
                return 4;
            } else if (code == 9999) {
                return 5;
            }
            if (code != 200) {
                return 2;
            }

            // If this object is absent, json is null, the block is skipped and the method returns
            // 2 without touching tag.
            JSONObject json = jsonTop.optJSONObject(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
            if (json != null) {

                ResultObject object = new ResultObject();
                object.setContent(json.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{})));
                object.setDialoguesID(json.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{})));
                // The flag is true only when the value is exactly 1. A missing key reads as 0 and
                // gives false.
                ResultObject.setHaveFirstOut(object, json.optInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{})) == 1);

                // The emoji fields and the quick-reply list are filled only when this nested
                // object exists; otherwise they stay null on the result.
                JSONObject emojiObject = json.optJSONObject(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                if (emojiObject != null) {
                    object.setEmojiID(emojiObject.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{})));
                    object.setEmojiImg(emojiObject.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{})));
                    object.setEmojiText(emojiObject.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{})));
                    JSONArray quickReplyArray = emojiObject.optJSONArray(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                    // Each element is read with optString(i), so non-string entries become their
                    // string form. An empty array still yields an empty, non-null list.
                    if (quickReplyArray != null) {
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < quickReplyArray.length(); i++) {
                            list.add(quickReplyArray.optString(i));
                        }
                        object.setQuickReplyList(list);
                    }
                }

                // optInt makes a missing message type read as 0.
                object.setMsgType(json.optInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{(byte) 0xfc, (byte) 0xa5})));
                object.setNoteID(json.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{})));  //纸条ID
                JSONObject userObj = json.optJSONObject(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));  //用户信息
                // If the user object is absent, no UserInfo is set and getUserInfo returns null.
                if (userObj != null) {
                    UserInfo info = new UserInfo();
                    info.unreadNum = userObj.optInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                    info.level = userObj.optInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                    info.userId = userObj.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                    info.avatarUrl = userObj.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                    object.setUserInfo(info);
                }
                // optLong and optInt give 0 for missing send time, free count and duration.
                object.setSendTme(json.optLong(CosClient.decoderJ.decode(new byte[]{}, new byte[]{})));
                object.setReceiveFreeNum(json.optInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{})));
                ResultObject.setDuration(object, json.optInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{})));
                // tag is assigned only on this success path, just before returning 1.
                this.tag = object;
                return 1;
            }
        } catch (JSONException e) {
            // The exception is only printed; control continues to the return of 2 below.
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Each byte at position i is XORed with key[i % 2]. The index resets at 2, so the third byte
     * uses key[0] again. The array is a fresh local, so every call decodes from the same starting
     * bytes.
     */
    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] key = {33, -11};
        // XOR-decode the path with the repeating key
        int length = pathBytes.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            pathBytes[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(pathBytes, charset)).toString();
    }

    /**
     * Serializable holder for one parsed note. Any field the parser did not set keeps its Java
     * default: null, 0 or false.
     */
    public static class ResultObject implements Serializable {

        private String mContent;
        private String mNoteID;
        private UserInfo mUserInfo;
        private long mSendTime;
        private String dialoguesID;
        private int mFreeReceiveNum;
        private boolean isHaveFirstOut = false;
        private int mMsgType;
        private String mEmojiID;
        private String mEmojiImg;
        private String mEmojiText;
        private ArrayList<String> mQuickReplyList;
        private int duration;

        public String getContent() {
            return mContent;
        }

        public String getDialoguesID() {
            return dialoguesID;
        }

        public int getDuration() {
            return duration;
        }

        public String getEmojiID() {
            return mEmojiID;
        }

        public String getEmojiImg() {
            return mEmojiImg;
        }

        public String getEmojiText() {
            return mEmojiText;
        }

        public int getMsgType() {
            return mMsgType;
        }

        public String getNoteID() {
            return mNoteID;
        }

        public ArrayList<String> getQuickReplyList() {
            return mQuickReplyList;
        }

        public int getReceiveFreeNum() {
            return mFreeReceiveNum;
        }

        public long getSendTime() {
            return mSendTime;
        }

        public UserInfo getUserInfo() {
            return mUserInfo;
        }

        public boolean isHaveFirstOut() {
            return isHaveFirstOut;
        }

        public void setContent(String mContent) {
            this.mContent = mContent;
        }

        public void setDialoguesID(String dialoguesID) {
            this.dialoguesID = dialoguesID;
        }

        public void setEmojiID(String mEmojiID) {
            this.mEmojiID = mEmojiID;
        }

        public void setEmojiImg(String mEmojiImg) {
            this.mEmojiImg = mEmojiImg;
        }

        public void setEmojiText(String mEmojiText) {
            this.mEmojiText = mEmojiText;
        }

        public void setMsgType(int mMsgType) {
            this.mMsgType = mMsgType;
        }

        public void setNoteID(String mNoteID) {
            this.mNoteID = mNoteID;
        }

        public void setQuickReplyList(ArrayList<String> mQuickReplyList) {
            this.mQuickReplyList = mQuickReplyList;
        }

        public void setReceiveFreeNum(int mFreeReceiveNum) {
            this.mFreeReceiveNum = mFreeReceiveNum;
        }

        public void setSendTme(long mSendTime) {
            this.mSendTime = mSendTime;
        }

        public void setUserInfo(UserInfo mUserInfo) {
            this.mUserInfo = mUserInfo;
        }

        /**
         * Static setter that takes the target object as its first argument, unlike the instance
         * setters above.
         */
        public static void setDuration(ResultObject object, int duration) {
            object.duration = duration;
        }

        public static void setHaveFirstOut(ResultObject object, boolean isHaveFirstOut) {
            object.isHaveFirstOut = isHaveFirstOut;
        }
    }

}
