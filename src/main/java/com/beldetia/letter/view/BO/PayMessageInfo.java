/*
 * Holds one payment message and its optional receiver, and moves it between components in two
 * forms: a JSON string built by toJson, and an Android Parcel written by writeToParcel and read
 * back by the Parcel constructor through CREATOR. The JSON keys come from decoder calls at run
 * time, so those calls fix which key each field goes under, not the field names. The parcel side
 * depends on order: the constructor must read exactly the sequence of types that writeToParcel
 * wrote. The nested receiver is handled by ReceivePayMessageUserInfo's own parcel code.
 */
package com.beldetia.letter.view.BO;

import android.os.Parcel;
import android.os.Parcelable;

import app.cos.net.CosClient;

import app.crypto.XorCodec;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMessageInfo implements Parcelable {
    public ReceivePayMessageUserInfo receiver;
    public String subject;
    public String channel;
    public int messageType;
    public String description;
    public String receiptNo;
    public String title;
    public String body;
    public String orderNo;
    public int status;
    public String remark;

    /**
     * Builds a flat JSON object of the scalar fields, nests the receiver under one more key only
     * when it is non-null, and returns its text. A JSONException yields an empty string instead of
     * propagating. With org.json, putting a null String removes the key, so null fields are absent
     * from the output, and if two decoded keys coincide the later put wins.
     */
    public static String toJson(PayMessageInfo payMessageInfo) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(CosClient.decoderJ.decode(new byte[0], new byte[]{73, (byte) 190}), payMessageInfo.messageType);
            // The codec is fetched once here and reused for every remaining key; the first key
            // above goes through the same decoder.
            XorCodec xorCodec = CosClient.decoderJ;
            byte[] bArr = new byte[0];
            jSONObject.put(xorCodec.decode(bArr, bArr), payMessageInfo.orderNo);
            jSONObject.put(xorCodec.decode(new byte[0], new byte[0]), payMessageInfo.title);
            jSONObject.put(xorCodec.decode(new byte[0], new byte[0]), payMessageInfo.body);
            jSONObject.put(xorCodec.decode(new byte[0], new byte[0]), payMessageInfo.status);
            jSONObject.put(xorCodec.decode(new byte[0], new byte[0]), payMessageInfo.subject);
            jSONObject.put(xorCodec.decode(new byte[0], new byte[0]), payMessageInfo.description);
            jSONObject.put(xorCodec.decode(new byte[0], new byte[0]), payMessageInfo.receiptNo);
            jSONObject.put(xorCodec.decode(new byte[0], new byte[0]), payMessageInfo.channel);
            // A missing receiver leaves the nested key out entirely rather than writing an empty
            // object.
            if (payMessageInfo.receiver != null) {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put(xorCodec.decode(new byte[0], new byte[0]), payMessageInfo.receiver.userName);
                jSONObject2.put(xorCodec.decode(new byte[0], new byte[0]), payMessageInfo.receiver.avatarUrl);
                jSONObject2.put(xorCodec.decode(new byte[0], new byte[0]), payMessageInfo.receiver.gender);
                jSONObject2.put(xorCodec.decode(new byte[0], new byte[0]), payMessageInfo.receiver.nickName);
                jSONObject2.put(xorCodec.decode(new byte[0], new byte[0]), payMessageInfo.receiver.city);
                jSONObject.put(xorCodec.decode(new byte[0], new byte[0]), jSONObject2);
            }
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PayMessageInfo() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.messageType);
        parcel.writeString(this.orderNo);
        parcel.writeString(this.title);
        parcel.writeString(this.body);
        parcel.writeInt(this.status);
        parcel.writeString(this.remark);
        parcel.writeString(this.subject);
        parcel.writeString(this.description);
        parcel.writeString(this.receiptNo);
        parcel.writeString(this.channel);
        // writeParcelable records the receiver's class name before its data, and a null receiver
        // is written as a null marker that readParcelable turns back into null.
        parcel.writeParcelable(this.receiver, i);
    }

    public PayMessageInfo(Parcel parcel) {
        this.messageType = parcel.readInt();
        this.orderNo = parcel.readString();
        this.title = parcel.readString();
        this.body = parcel.readString();
        this.status = parcel.readInt();
        this.remark = parcel.readString();
        this.subject = parcel.readString();
        this.description = parcel.readString();
        this.receiptNo = parcel.readString();
        this.channel = parcel.readString();
        // The class loader of ReceivePayMessageUserInfo is passed so the recorded class name can
        // be resolved when the parcel is unmarshalled in another component or process.
        this.receiver = (ReceivePayMessageUserInfo) parcel.readParcelable(ReceivePayMessageUserInfo.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract; Parcel and Intent extras use it to rebuild instances
     * and to allocate typed arrays.
     */
    public static final Creator<PayMessageInfo> CREATOR = new Creator<PayMessageInfo>() {
        @Override
        public PayMessageInfo createFromParcel(Parcel parcel) {
            return new PayMessageInfo(parcel);
        }

        @Override
        public PayMessageInfo[] newArray(int i) {
            return new PayMessageInfo[i];
        }
    };
}
