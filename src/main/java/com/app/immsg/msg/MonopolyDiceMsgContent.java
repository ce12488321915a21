/*
 * Holds the content of a dice message, which carries who rolled, the gift drawn, an animation type
 * and a package URL. The constructor passes the JSON text to parse, which reads each field with
 * optString or optInt under a key returned by Codecs.xorCodec.decode and keeps a default when the
 * key is absent. The getters return the parsed values unchanged, and toString joins the URL,
 * animation type, aid and qid after labels from the same codec.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.codec.Codecs;
import app.crypto.XorCodec;
import app.crash.ViewUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 骰子消息
 */
@SuppressLint("ParcelCreator")
public class MonopolyDiceMsgContent extends AbsBaseMsgContent {

    /**
     * Set once in the static block and returned by getCMMessageTag, so every instance reports the
     * same tag.
     */
    public static final String CM_MESSAGE_TAG;

    static {
        byte[] bytes = {};
        byte[] mask = {88, 58};
        // XOR each byte with the repeating mask
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            // Wraps the mask index so the mask repeats over the data. With this two-byte mask,
            // data bytes 0, 1 and 2 are XORed with mask[0], mask[1] and mask[0].
            if (k >= mask.length) {
                k = 0;
            }
            bytes[i] ^= mask[k];
        }
        CM_MESSAGE_TAG = new String(bytes, StandardCharsets.UTF_8);
    }

    private String mZipUrl = "";//压缩包的 URL

    private String mSendId = "";//本次使用骰子的用户的ID
    private String mSendImg = "";//头像
    private String mSendName = "";//昵称

    //本次抽中的礼物 信息
    private String giftImg = ""; //礼物的图片 URL
    private String giftId = ""; // 礼物的 ID
    private String giftName = ""; //礼物的名称

    /**
     * Stays 0 if the JSON text cannot be parsed at all, but is -1 when parsing succeeds and the
     * key is absent.
     */
    private int giftAnimType;//动画类型

    private String aid = "";
    private String qid = "";

    public MonopolyDiceMsgContent(String data) {
        parse(data);
    }

    /**
     * Fields are assigned one after another. If a step throws, the fields already read keep their
     * new values and the rest keep their initial "" defaults.
     */
    private void parse(String content) {
        try {
            JSONObject jsonObj = new JSONObject(content);
            XorCodec codec = Codecs.xorCodec;
            mZipUrl = jsonObj.optString(codec.decode(new byte[] { }, new byte[] {57, 77}), "");
            // The -1 default tells a missing animation type apart from a real 0.
            giftAnimType = jsonObj.optInt(codec.decode(new byte[] {  }, new byte[] {  }), -1);
            mSendId = jsonObj.optString(codec.decode(new byte[] {  }, new byte[] {  }), "");
            mSendImg = jsonObj.optString(codec.decode(new byte[] {  }, new byte[] {  }), "");
            mSendName = jsonObj.optString(codec.decode(new byte[] {  }, new byte[] {  }), "");
            giftImg = jsonObj.optString(codec.decode(new byte[] {  }, new byte[] {  }), "");
            giftId = jsonObj.optString(codec.decode(new byte[] {  }, new byte[] {  }), "");
            giftName = jsonObj.optString(codec.decode(new byte[] {  }, new byte[] {  }), "");
            aid = jsonObj.optString(codec.decode(new byte[] {  }, new byte[] {  }), "");
            qid = jsonObj.optString(codec.decode(new byte[] {  }, new byte[] {  }), "");
        } catch (Exception e) {
            // malformed content keeps the values read so far
        }
    }

    public String getAid() {
        return aid;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public int getGiftAnimType() {
        return giftAnimType;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getQid() {
        return qid;
    }

    public String getZipUrl() {
        return mZipUrl;
    }

    /**
     * These accessors keep the field's m prefix in their names, for example getmSendId for
     * mSendId.
     */
    public String getmSendId() {
        return mSendId;
    }

    public String getmSendImg() {
        return mSendImg;
    }

    public String getmSendName() {
        return mSendName;
    }

    @Override
    public String toString() {
        // Both appends write into sb, which is also passed to ViewUtils.flushAppend along with
        // each label builder. The result holds mZipUrl and giftAnimType first, then aid and qid.
        StringBuilder sb = new StringBuilder("");
        XorCodec codec = Codecs.xorCodec;
        sb.append(
                ViewUtils.flushAppend(new StringBuilder().append(codec.decode(new byte[] {}, new byte[] {
                })),
                        mZipUrl,
                        sb)
                .append(codec.decode(new byte[] { }, new byte[] {  }))
                .append(giftAnimType)
                .toString());
        return sb.append(
                ViewUtils.flushAppend(new StringBuilder().append(codec.decode(new byte[] { }, new byte[] {  })),
                aid,
                        sb
                        )
                .append(codec.decode(new byte[] { }, new byte[] {  })).append(qid)
                .toString()).toString();
    }

}
