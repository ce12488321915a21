/*
 * Holds a golden-egg gift message: sender and receiver identity, the egg's images, name, animation
 * and lock settings, price and retry values, and a list of gift entries. The String constructor
 * parses a JSON text and fills every field from keys produced by ByteCodec.decode. It uses
 * optString and optInt, so a missing key gives an empty string or zero instead of an error, and it
 * builds the gift list by passing each array element to GiftMsgContent.parseGiftMsgContent.
 * getCMMessageTag returns a tag computed once, in the static initializer, by a repeating-key XOR
 * over a byte array.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ByteCodec;

@SuppressLint("ParcelCreator")
public class GiftSmashGoldenEggMsg extends AbsBaseMsgContent {
    /**
     * Assigned exactly once in the static block below and shared by every instance through
     * getCMMessageTag.
     */
    public static final String CM_MESSAGE_TAG;

    // 发送者头像
    public String sLogo;
    // 发送者名称
    public String sName;
    // 用户Uid
    public String sUid;
    // 接收者头像
    public String rLogo;
    // 接受者名字
    public String rName;
    // 接受者Uid
    public String rUid;
    // 金蛋数量
    public int eggCount;
    // 金蛋类型
    public int eggType;
    // 金蛋信息图片
    public String eggMsgImageUrl;
    // 金蛋背景包
    public String eggTrayImageUrl;
    // 砸蛋动画资源
    public String eggZipUrl;
    // 金蛋名称
    public String eggName;
    // 砸蛋动画类型
    public int eggAnimationType;
    // 等级增加的值
    public int expAdd;
    // 金蛋锁定类型
    public int lockType;
    // 砸蛋重置需要的次数
    public int retryCount;
    // 金蛋原价
    public int originPrice;
    /**
     * Unlike the other payload fields this one is private, so outside code reaches it only through
     * getVideoId and setVideoId.
     */
    private String videoId;
    // 发送者头像框地址
    public String sHeadFrameUrl;
    // 金蛋icon url
    public String eggIconUrl;
    // 是否是用户隐身使用礼物消息
    public boolean isWearSendGiftHideCard;
    // 送出的礼物列表
    public List<GiftMsgContent> giftList;
    // 文字阴影颜色
    public String textShadowColor;

    static {
        // 用循环密钥异或解出消息标记
        byte[] data = {};
        // The two key bytes are applied alternately, so byte i of data is XORed with key[i % 2];
        // for a three-byte array the bytes use key[0], key[1], key[0].
        byte[] key = {-59, -68};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            // Resets the key position once it reaches the key length, which makes the two-byte key
            // repeat over data of any length.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            // XORs in place, so data holds the decoded bytes after the loop and no second buffer
            // is needed.
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The decoded bytes are read as UTF-8 to form the tag string.
        CM_MESSAGE_TAG = new String(data, charset);
    }

    /**
     * Leaves every field at its Java default (null, 0 or false), so the fields are filled only
     * through the setters.
     */
    public GiftSmashGoldenEggMsg() {
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public int getEggAnimationType() {
        return eggAnimationType;
    }

    public int getEggCount() {
        return eggCount;
    }

    public String getEggIconUrl() {
        return eggIconUrl;
    }

    public String getEggMsgImageUrl() {
        return eggMsgImageUrl;
    }

    public String getEggName() {
        return eggName;
    }

    public String getEggTrayImageUrl() {
        return eggTrayImageUrl;
    }

    public int getEggType() {
        return eggType;
    }

    public String getEggZipUrl() {
        return eggZipUrl;
    }

    public int getExpAdd() {
        return expAdd;
    }

    public List<GiftMsgContent> getGiftList() {
        return giftList;
    }

    public int getLockType() {
        return lockType;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getTextShadowColor() {
        return textShadowColor;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getrLogo() {
        return rLogo;
    }

    public String getrName() {
        return rName;
    }

    public String getrUid() {
        return rUid;
    }

    public String getsHeadFrameUrl() {
        return sHeadFrameUrl;
    }

    public String getsLogo() {
        return sLogo;
    }

    public String getsName() {
        return sName;
    }

    public String getsUid() {
        return sUid;
    }

    public boolean isWearSendGiftHideCard() {
        return isWearSendGiftHideCard;
    }

    public void setEggAnimationType(int eggAnimationType) {
        this.eggAnimationType = eggAnimationType;
    }

    public void setEggCount(int eggCount) {
        this.eggCount = eggCount;
    }

    public void setEggIconUrl(String eggIconUrl) {
        this.eggIconUrl = eggIconUrl;
    }

    public void setEggMsgImageUrl(String eggMsgImageUrl) {
        this.eggMsgImageUrl = eggMsgImageUrl;
    }

    public void setEggName(String eggName) {
        this.eggName = eggName;
    }

    public void setEggTrayImageUrl(String eggTrayImageUrl) {
        this.eggTrayImageUrl = eggTrayImageUrl;
    }

    public void setEggType(int eggType) {
        this.eggType = eggType;
    }

    public void setEggZipUrl(String eggZipUrl) {
        this.eggZipUrl = eggZipUrl;
    }

    public void setExpAdd(int expAdd) {
        this.expAdd = expAdd;
    }

    public void setGiftList(List<GiftMsgContent> giftList) {
        this.giftList = giftList;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTextShadowColor(String textShadowColor) {
        this.textShadowColor = textShadowColor;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setWearSendGiftHideCard(boolean wearSendGiftHideCard) {
        isWearSendGiftHideCard = wearSendGiftHideCard;
    }

    public void setrLogo(String rLogo) {
        this.rLogo = rLogo;
    }

    public void setrName(String rName) {
        this.rName = rName;
    }

    public void setrUid(String rUid) {
        this.rUid = rUid;
    }

    public void setsHeadFrameUrl(String sHeadFrameUrl) {
        this.sHeadFrameUrl = sHeadFrameUrl;
    }

    public void setsLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public void setsUid(String sUid) {
        this.sUid = sUid;
    }

    // 初始化数据
    public GiftSmashGoldenEggMsg(String message) {
        // A JSONException from the parser or from a non-object array element ends parsing at that
        // point; fields already read keep their values and later ones keep their defaults.
        try {
            JSONObject jsonObject = new JSONObject(message);
            // optString returns an empty string rather than null when the key is absent, so these
            // String fields are non-null whenever parsing reaches them.
            sLogo = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}));
            sName = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}));
            sUid = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}));
            rLogo = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}));
            rName = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}));
            rUid = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}));
            // optInt yields 0 for an absent key or a value it cannot convert, so zero stands for
            // both "missing" and a real zero.
            eggCount = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}));
            eggType = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}));
            eggMsgImageUrl = jsonObject.optString(ByteCodec.decode(new byte[]{},
                    new byte[]{}));
            eggTrayImageUrl = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}));
            eggZipUrl = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}));
            eggName = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}));
            eggAnimationType = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}));
            expAdd = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}));
            lockType = jsonObject.optInt(ByteCodec.decode(new byte[]{}, new byte[]{}));
            retryCount = jsonObject.optInt(ByteCodec.decode(new byte[]{},
                    new byte[]{}));
            originPrice = jsonObject.optInt(ByteCodec.decode(new byte[]{},
                    new byte[]{}));
            videoId = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}));
            sHeadFrameUrl = jsonObject.optString(ByteCodec.decode(new byte[]{(byte) 0xcf, (byte) 0xd0, (byte) 0xd9, (byte) 0xf9, (byte) 0xd8, (byte) 0xde, (byte) 0xce, (byte) 0xf9, (byte) 0xd1, (byte) 0xfd, (byte) 0xe9, (byte) 0xea, (byte) 0xd0},
                    new byte[]{}));
            eggIconUrl = jsonObject.optString(ByteCodec.decode(new byte[]{},
                    new byte[]{}));
            // The flag comes from an integer and not a JSON boolean: only 1 gives true, while 0, 2
            // or an absent key (read as 0) give false.
            isWearSendGiftHideCard = jsonObject.optInt(ByteCodec.decode(new byte[]{(byte) 0x58, (byte) 0x6, (byte) 0x6e, (byte) 0x18, (byte) 0x48, (byte) 0x6, (byte) 0x45, (byte) 0x10, (byte) 0x43, (byte) 0x1c, (byte) 0x5e, (byte) 0x0, (byte) 0x42},
                    new byte[]{})) == 1;
            // The tag string is stored through the base class setter rather than in a field of
            // this class.
            setGiftMessageTag(jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{})));
            JSONArray giftArray = jsonObject.optJSONArray(ByteCodec.decode(new byte[]{},
                    new byte[]{}));
            // When the array key is absent, giftList is not assigned and stays null, so
            // getGiftList callers must handle null.
            if (giftArray != null) {
                int length = giftArray.length();
                // Presized to the array length so adding the elements never grows the list.
                ArrayList<GiftMsgContent> giftList = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    // getJSONObject throws if an element is not an object, which jumps to the
                    // catch and skips both the list assignment and textShadowColor.
                    GiftMsgContent giftMsgContent = GiftMsgContent.parseGiftMsgContent(giftArray.getJSONObject(i));
                    giftList.add(giftMsgContent);
                }
                // Assigned only after every element has parsed, so a half-built list is never
                // stored.
                this.giftList = giftList;
            }
            // Read after the gift array, so this value is lost whenever gift parsing throws.
            textShadowColor = jsonObject.optString(ByteCodec.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException jsonException) {
            ByteCodec.decode(new byte[]{}, new byte[]{});
            jsonException.getMessage();
        }
        ByteCodec.decode(new byte[]{}, new byte[]{});
    }
}
