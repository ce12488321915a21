/*
 * Envelope holding a message type key and a content string, on top of the common data from
 * BaseContent. encode writes both fields and the common data into one JSON object, and the byte[]
 * constructor reads them back. getTargetObject turns the envelope back into a concrete
 * AbsBaseMsgContent by looking up type in MessageTypeRegistry.constructorMap. It calls the
 * constructor it finds with content. Subclasses fix the priority and the message tag.
 */
package com.app.immsg.msg.base;

import android.os.Parcel;

import io.rong.common.ParcelUtils;

import app.chat.util.ChatUtils;
import app.im.bridge.MessageTypeRegistry;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLayerMsgContent extends BaseContent {

    /**
     * Key into MessageTypeRegistry.constructorMap; content is the single argument passed to the
     * constructor found there.
     */
    private String type;
    private String content;

    @Override
    public double probabilityOfSend(int countSocketConnect) {
        // The same rule as in AbsBaseMsgContent: 0 when any socket connection is counted,
        // otherwise 1.
        if (countSocketConnect > 0) {
            return 0x00;
        } else {
            return 0x01;
        }
    }

    @Override
    public double probabilityOfShow(int countSocketConnect) {
        if (countSocketConnect > 0) {
            return 0x00;
        } else {
            return 0x01;
        }
    }



    public BaseLayerMsgContent(String type, String content) {
        this.type = type;
        this.content = content;
    }

    /**
     * Each subclass returns a fixed constant, which getTargetObject copies onto the rebuilt
     * message.
     */
    public abstract int getPriority();

    public BaseLayerMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            // If the charset is rejected, the exception is printed and parsing goes on with
            // jsonStr still null.
            jsonStr = new String(data, AbsBaseMsgContent.xorDecode(new byte[]{}, new byte[]{1, -3}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // optString does not throw for a missing key, so an absent field does not stop
            // readCommonDataFromJson from running.
            setType(jsonObj.optString(AbsBaseMsgContent.xorDecode(new byte[]{}, new byte[]{25, -46})));
            setContent(jsonObj.optString(AbsBaseMsgContent.xorDecode(new byte[]{}, new byte[]{-105, 88})));
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public BaseLayerMsgContent(Parcel in) {
        // Reads in the order type, content, then common data, and whatever writes this Parcel must
        // use the same order.
        setType(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    public BaseLayerMsgContent() {
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // These keys must match the ones the byte[] constructor reads, or a decoded envelope
            // loses its type or content.
            jsonObj.put(AbsBaseMsgContent.xorDecode(new byte[]{}, new byte[]{-80, -6}), type);
            jsonObj.put(AbsBaseMsgContent.xorDecode(new byte[]{}, new byte[]{53, 1}), content);
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            AbsBaseMsgContent.xorDecode(new byte[]{}, new byte[]{21, 64});
            e.getMessage();
        }
        String jsonStr = jsonObj.toString();
        try {
            // Returns null when the charset is unsupported.
            return jsonStr.getBytes(AbsBaseMsgContent.xorDecode(new byte[]{}, new byte[]{-11, -56}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        // Joins type, priority and content with strings from ChatUtils.decoderB.
        return ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + type + ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + getPriority() + ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + content;
    }

    public Object getTargetObject() {
        MessageTypeRegistry registry = MessageTypeRegistry.getInstance();
        // Throws NullPointerException if no registry instance exists, even though the map itself
        // is read statically.
        Objects.requireNonNull(registry);
        // Look up the registered constructor for this message type
        Constructor constructor = MessageTypeRegistry.constructorMap.get(type);
        AbsBaseMsgContent retContent = null;
        // A type with no registered constructor yields null.
        if (constructor != null) {
            try {
                // The constructor must accept one String. Any failure, including a
                // ClassCastException from the cast, is printed and leaves retContent null.
                retContent = (AbsBaseMsgContent) constructor.newInstance(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (retContent != null) {
            // Copies common data, the own-message flag and priority, so the rebuilt message
            // matches its envelope.
            retContent.setCommonData(commonData);
            retContent.setIsMine(getIsMine());
            retContent.setPriority(getPriority());
        }
        return retContent;
    }

}
