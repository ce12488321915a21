/*
 * Builds a marquee message from a JSON payload given either as a string or as raw bytes. Both
 * parsing constructors end in parseContent. It copies top-level values, then values from up to
 * five nested objects, into the public fields. It hands any content object to
 * LiveMarqueeMessageUtils.fillContentText and finally calls readCommonDataFromJson. Every JSON key
 * is produced at runtime by CryptoTables.decodeViaF rather than written as a literal, and the
 * message tag is built once by an XOR loop in the static block. Fields that parsing does not reach
 * keep Java defaults: null for strings and 0 for ints.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import immsg.marquee.LiveMarqueeMessageUtils;
import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class LiveMarqueeMsgContent extends AbsBaseMsgContent {
    // 显示规则版本号
    public static final int RULE_VERSION_NUMBER = 2;
    // 消息标识
    public static final String CM_MESSAGE_TAG;

    /**
     * Top-level values are read with optString and optInt, so a missing key yields an empty string
     * or 0 rather than null; a field stays null only if parsing never reaches it.
     */
    public String mKey;
    public int mUiType;
    public int mPlayNum;
    public String mHeadNickName;
    public String mHeadBadgeImgUrl; // 头部徽章图标地址
    public String mHeadUserImgUrl; // 用户头像
    public String mHeadAnchorImgUrl; // 主播头像
    public String mBgImgUrl; // 背景图
    public String mBgStartColor; // 开始颜色
    public String mBgEndColor; // 结束颜色
    public String mBgBorderColor; // 边框颜色
    public String mBgWebpImgUrl; // webp 背景图
    public int mJumpIs;
    public String mJumpKey;
    public String mJumpImgUrl;
    public String mJump_vid;
    public String mJump_uid;
    public String mJump_giftId;
    public int mJump_giftTabId;
    public String mJump_plateId;
    public String mContentTxt;
    public String mContentAnchorTxt;

    public String mExtra_artifactName;
    public String mShowRule_vip;
    public String mShowRule_shieldCountryCodes;
    public String mH5Url;
    public String mListId;

    /**
     * Read first in parseContent; nothing in this class compares it with RULE_VERSION_NUMBER.
     */
    public int mVersion;

    static {
        // 按循环密钥逐字节异或解码
        byte[] tagBytes = {};
        // Cyclic XOR key: byte i of tagBytes is XORed with tagKey[i % 2], so positions 0, 2 and 4
        // use -93 and positions 1, 3 and 5 use 114.
        byte[] tagKey = {-93, 114};
        int tagLength = tagBytes.length;
        int keyLength = tagKey.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < tagLength) {
            // Resetting keyPos to 0 reuses the key when the data is longer than the key; without
            // it tagKey would be indexed past its end.
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            tagBytes[pos] ^= tagKey[keyPos];
            pos++;
            keyPos++;
        }
        // The XORed bytes are read as UTF-8 into the constant, which getCMMessageTag returns
        // unchanged.
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(tagBytes, charset);
    }

    public LiveMarqueeMsgContent() {
        super();
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    /**
     * Parses at once; a null or empty string leaves every field at its default.
     */
    public LiveMarqueeMsgContent(String json) {
        parseContent(json);
    }

    private void parseContent(String json) {
        // TextUtils.isEmpty treats null as empty, which also covers the byte constructor when
        // decoding failed and json stayed null.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        JSONObject jsonObject;
        try {
            // A malformed string throws here, before any field is assigned, and the catch below
            // ends parsing.
            jsonObject = new JSONObject(json);

            mVersion = jsonObject.optInt(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
            mKey = jsonObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
            mUiType = jsonObject.optInt(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
            mPlayNum = jsonObject.optInt(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
            mHeadNickName = jsonObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));

            // optJSONObject returns null when the key is missing or its value is not an object, so
            // each nested group is skipped as a whole and its fields keep their defaults.
            JSONObject headObject = jsonObject.optJSONObject(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
            if (headObject != null) {
                mHeadBadgeImgUrl = headObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
                mHeadUserImgUrl = headObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
                mHeadAnchorImgUrl = headObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
            }

            //------------------- 背景 ------------------------------
            JSONObject bgObject = jsonObject.optJSONObject(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
            if (bgObject != null) {
                mBgImgUrl = bgObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));

                mBgStartColor = bgObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
                mBgEndColor = bgObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
                mBgBorderColor = bgObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
                mBgWebpImgUrl = bgObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
            }

            JSONObject JumpObject = jsonObject.optJSONObject(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
            if (JumpObject != null) {
                mJumpIs = JumpObject.optInt(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));

                mJumpKey = JumpObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
                mJumpImgUrl = JumpObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));

                mJump_vid = JumpObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
                mJump_uid = JumpObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
                mJump_giftId = JumpObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
                mJump_giftTabId = JumpObject.optInt(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
                mJump_plateId = JumpObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
            }

            //------------------ content 填充-------------------------------
            JSONObject contentObject = jsonObject.optJSONObject(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
            if (contentObject != null) {
                // The helper receives this instance together with the nested object and fills the
                // content text from it.
                LiveMarqueeMessageUtils.fillContentText(this, contentObject);
            }

            //---------------- extra ---------------------------------
            JSONObject extraObject = jsonObject.optJSONObject(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
            if (extraObject != null) {
                mExtra_artifactName = extraObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));

                // The show-rule object is looked up only inside extra, so its two fields are set
                // only when both objects are present.
                JSONObject showRuleObject = extraObject.optJSONObject(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
                if (showRuleObject != null) {
                    mShowRule_vip = showRuleObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
                    mShowRule_shieldCountryCodes = showRuleObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
                }

                mH5Url = extraObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
                mListId = extraObject.optString(CryptoTables.decodeViaF(new byte[]{}, new byte[]{}));
            }
            // Runs only after all specific fields are read and only when the JSON parsed; a
            // JSONException skips it.
            readCommonDataFromJson(jsonObject);

        } catch (JSONException e) {
            CryptoTables.decodeViaF(new byte[]{}, new byte[]{});
            e.getMessage();
        }
    }

    /**
     * Turns the bytes into text using a charset name built by the same cyclic XOR with key {85,
     * 113}, then parses the text as the string constructor does.
     */
    public LiveMarqueeMsgContent(byte[] content) {
        String json = null;
        try {
            byte[] charsetBytes = {};
            byte[] charsetKey = {85, 113};
            int charsetLength = charsetBytes.length;
            int keyLength = charsetKey.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < charsetLength) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                charsetBytes[pos] ^= charsetKey[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(charsetBytes, charset);
            // An unsupported charset name throws UnsupportedEncodingException; json then stays
            // null and parseContent returns at once.
            json = new String(content, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        parseContent(json);
    }
}
