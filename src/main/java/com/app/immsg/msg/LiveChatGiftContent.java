/*
 * Carries a live-room gift event as a chat message payload: sender identity, gift details, price,
 * send count, recipient identity and resource fields. encode turns the fields into JSON bytes for
 * sending, the byte[] constructor parses received JSON back into the same fields, and the Parcel
 * constructor restores an instance field by field. Key names and the charset are produced by
 * CryptoTables.DECODER at call time, not stored as constants. getMessageTag returns the tag built
 * once in the static block.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;

import app.crypto.Strings;
import app.util.CryptoTables;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class LiveChatGiftContent extends BaseContent {

    /**
     * Set once by the static initializer and returned by getMessageTag; being final, it cannot
     * change after class loading.
     */
    public static final String MESSAGE_TAG;

    private String vid;
    private String uid;//用户编号
    private String head;//用户头像
    private String name;//用户昵称
    private String giftImg;//礼物图标
    private String giftName;//礼物名称
    private String giftId;//礼物ID
    private int price;//礼物价格
    private String animationType;

    private String rUid;//收礼人
    private String rName;//收礼人
    private String rHead;//收礼人

    private int sendNum;//赠送数量
    private String resourceUrl;
    private int lockType;

    static {
        // 按密钥循环异或解码消息标签
        byte[] data = {};
        // The key is applied cyclically: with two key bytes, data byte 0 uses key[0], byte 1 uses
        // key[1], byte 2 wraps back to key[0], and so on.
        byte[] key = {-114, -117};
        int dataLength = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < dataLength) {
            // Resetting before the XOR rather than after the increment keeps keyIndex inside the
            // key array for every data byte.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            // XOR works in place on the array, so data holds the decoded bytes when the loop ends.
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * No-argument constructor for building an outgoing message; fields start as null or 0 until
     * the setters fill them.
     */
    public LiveChatGiftContent(){

    }

    //**********************构建对象，发送消息时用*********************

    /**
     * @return JSON 编码后的消息内容，出错时为 null
     */
    @Override
    public byte[] encode() {
        // All puts and the final byte conversion share one try, so any failure, such as an unknown
        // charset name, makes the whole method return null rather than partial output.
        try {
            JSONObject jsonObject = new JSONObject();
            // 键名在运行时解码
            byte[] vidKey = {-86, 15};
            // Each key name is produced by DECODER from a data array and a key array, so the JSON
            // field names are only known at runtime.
            Strings strings = CryptoTables.DECODER;
            jsonObject.put(strings.decode(new byte[]{}, vidKey), getVid());
            jsonObject.put(strings.decode(new byte[]{}, new byte[]{}), getUid());
            jsonObject.put(strings.decode(new byte[]{}, new byte[]{}), getHead());
            jsonObject.put(strings.decode(new byte[]{}, new byte[]{}), getName());
            jsonObject.put(strings.decode(new byte[]{}, new byte[]{}), getGiftImg());
            jsonObject.put(strings.decode(new byte[]{}, new byte[]{}), getGiftName());
            jsonObject.put(strings.decode(new byte[]{}, new byte[]{}), getGiftId());
            // Price, send count and lock type go in as JSON numbers and the rest as strings; a
            // getter that returns null leaves its key out, since JSONObject.put removes the
            // mapping for a null value.
            jsonObject.put(strings.decode(new byte[]{}, new byte[]{}), getPrice());
            jsonObject.put(strings.decode(new byte[]{}, new byte[]{}), getAnimationType());
            jsonObject.put(strings.decode(new byte[]{}, new byte[]{}), getrUid());
            jsonObject.put(strings.decode(new byte[]{}, new byte[]{}), getrName());
            jsonObject.put(strings.decode(new byte[]{}, new byte[]{}), getrHead());
            jsonObject.put(strings.decode(new byte[]{}, new byte[]{}), getSendNum());
            jsonObject.put(strings.decode(new byte[]{}, new byte[]{}), getResourceUrl());
            jsonObject.put(strings.decode(new byte[]{}, new byte[]{}), getLockType());
            // The JSON text is turned into bytes using a charset name that is itself decoded at
            // runtime.
            return jsonObject.toString().getBytes(strings.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            // The failure is only printed; callers must handle the null return.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    /**
     * @return 发送或展示的概率 0-1 1是100%的概率
     */
    @Override
    public double probabilityOfSend(int type) {
        // Any positive type suppresses sending (0.0); zero or a negative type sends every time
        // (1.0). For example type 1 gives 0.0 and type 0 gives 1.0.
        if (type > 0) {
            return 0.0;
        }
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int type) {
        // Same rule as probabilityOfSend, applied to display.
        if (type > 0) {
            return 0.0;
        }
        return 1.0;
    }

    //**********************接收消息，接收消息时用*********************
    public LiveChatGiftContent(byte[] data){
        // On any failure, such as malformed JSON or a bad charset name, the exception is printed
        // and the fields not yet set stay null or 0.
        try {
            byte[] charsetKey = {65, 125};
            Strings strings = CryptoTables.DECODER;
            String charset = strings.decode(new byte[]{}, charsetKey);
            // The whole payload is read as text in the charset decoded just above before JSON
            // parsing.
            String info = new String(data, charset);
            JSONObject jsonObject = new JSONObject(info);

            // optString and optInt never throw on a missing key: absent strings become empty
            // strings and absent numbers become 0, so a partial payload still builds an object.
            setVid(jsonObject.optString(strings.decode(new byte[]{}, new byte[]{})));
            setUid(jsonObject.optString(strings.decode(new byte[]{}, new byte[]{})));
            setHead(jsonObject.optString(strings.decode(new byte[]{}, new byte[]{})));
            setName(jsonObject.optString(strings.decode(new byte[]{}, new byte[]{})));
            setGiftImg(jsonObject.optString(strings.decode(new byte[]{}, new byte[]{})));
            setGiftName(jsonObject.optString(strings.decode(new byte[]{}, new byte[]{})));
            setGiftId(jsonObject.optString(strings.decode(new byte[]{}, new byte[]{})));
            setPrice(jsonObject.optInt(strings.decode(new byte[]{}, new byte[]{})));
            setAnimationType(jsonObject.optString(strings.decode(new byte[]{}, new byte[]{})));
            setrUid(jsonObject.optString(strings.decode(new byte[]{}, new byte[]{})));
            setrName(jsonObject.optString(strings.decode(new byte[]{}, new byte[]{})));
            setrHead(jsonObject.optString(strings.decode(new byte[]{}, new byte[]{})));
            setSendNum(jsonObject.optInt(strings.decode(new byte[]{}, new byte[]{})));
            setResourceUrl(jsonObject.optString(strings.decode(new byte[]{}, new byte[]{})));
            setLockType(jsonObject.optInt(strings.decode(new byte[]{}, new byte[]{})));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values are read in a fixed sequence, so this order must match the order in which they were
     * written to the parcel; swapping two reads would assign values to the wrong fields.
     */
    public LiveChatGiftContent(Parcel in) {
        setVid(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setHead(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));

        setGiftImg(ParcelUtils.readFromParcel(in));
        setGiftName(ParcelUtils.readFromParcel(in));
        setGiftId(ParcelUtils.readFromParcel(in));
        setPrice(ParcelUtils.readIntFromParcel(in));
        setAnimationType(ParcelUtils.readFromParcel(in));

        setrUid(ParcelUtils.readFromParcel(in));
        setrName(ParcelUtils.readFromParcel(in));
        setrHead(ParcelUtils.readFromParcel(in));

        setSendNum(ParcelUtils.readIntFromParcel(in));
        setResourceUrl(ParcelUtils.readFromParcel(in));

        // Data held by the base class follows the gift fields in the parcel, so this read has to
        // come last.
        readCommonDataFromParcel(in);
    }


    public String getAnimationType() {
        return animationType;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getHead() {
        return head;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getrUid() {
        return rUid;
    }

    public void setrUid(String rUid) {
        this.rUid = rUid;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setAnimationType(String animationType) {
        this.animationType = animationType;
    }

    public String getrHead() {
        return rHead;
    }

    public void setrHead(String rHead) {
        this.rHead = rHead;
    }

    public String getrName() {
        return rName;
    }

    public void setrName(String rName) {
        this.rName = rName;
    }

    public int getSendNum() {
        return sendNum;
    }

    public void setSendNum(int sendNum) {
        this.sendNum = sendNum;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }
}
