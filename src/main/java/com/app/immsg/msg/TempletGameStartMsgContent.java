/*
 * Carries a game-start notice holding a remaining time and a total life count, and converts it to
 * JSON bytes and back and reads it from a Parcel. encode writes the left time, then the base
 * class's common data, then the total life into one JSONObject. It turns the object's text into
 * bytes with a charset named at run time. The byte[] constructor reads the same three items in the
 * same order. JSON keys and the charset name come from XOR-ing a byte array against a repeating
 * two-byte key. The send and show probabilities are 1.0 whatever the count.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class TempletGameStartMsgContent extends BaseContent {

    static {
        byte[] data = new byte[] {}
        ;
        byte[] key = new byte[] {56, -65};
        int dataLen=data.length;
        int keyLen=key.length;
        byte[] newArray=new byte[dataLen];
        for(int i=0,j=0;i<dataLen;i++,j++) {
            if(j>=keyLen) {
                j=0;
            }

            newArray[i]=(byte) (data[i] ^ key[j]);
        }
        MESSAGE_TAG =new String(newArray,StandardCharsets.UTF_8);
    }
    /**
     * Assigned only by the int, byte[] and Parcel constructors; no method here changes it
     * afterwards.
     */
    private int mLeftTime;

    public static final String MESSAGE_TAG;
    /**
     * Has no setter and the int constructor does not set it, so it stays 0 unless it is read from
     * JSON or a Parcel.
     */
    private int mTotalLife;

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            byte[] data = new byte[] {}
            ;
            byte[] key = new byte[] {-85, 84};
            int dataLen=data.length;
            int keyLen=key.length;
            byte[] newArray=new byte[dataLen];
            for(int i=0,j=0;i<dataLen;i++,j++) {
                if(j>=keyLen) {
                    j=0;
                }

                newArray[i]=(byte) (data[i] ^ key[j]);
            }
            jsonObject.put(new String(newArray,StandardCharsets.UTF_8), mLeftTime);
            // Common data is written between the two ints. A JSONException here skips the
            // total-life put, so the bytes then lack that key.
            writeCommonDataToJson(jsonObject);
            byte[] data1 = new byte[] {}
            ;
            byte[] key1 = new byte[] {-121, -36};
            int dataLen1=data1.length;
            int keyLen1=key1.length;
            byte[] newArray1=new byte[dataLen1];
            for(int i=0,j=0;i<dataLen1;i++,j++) {
                if(j>=keyLen1) {
                    j=0;
                }

                newArray1[i]=(byte) (data1[i] ^ key1[j]);
            }
            jsonObject.put(new String(newArray1,StandardCharsets.UTF_8), mTotalLife);
        } catch (JSONException e) {
            byte[] data2 = new byte[] {}
            ;
            byte[] key2 = new byte[] {-8, -127};
            int dataLen2=data2.length;
            int keyLen2=key2.length;
            byte[] newArray2=new byte[dataLen2];
            for(int i=0,j=0;i<dataLen2;i++,j++) {
                if(j>=keyLen2) {
                    j=0;
                }

                newArray2[i]=(byte) (data2[i] ^ key2[j]);
            }
            new String(newArray2,StandardCharsets.UTF_8);
            e.getMessage();
                                    }
        try {
            String string = jsonObject.toString();
            byte[] data3 = new byte[] {}
            ;
            byte[] key3 = new byte[] {-16, 118};
            int dataLen3=data3.length;
            int keyLen3=key3.length;
            byte[] newArray3=new byte[dataLen3];
            for(int i=0,j=0;i<dataLen3;i++,j++) {
                if(j>=keyLen3) {
                    j=0;
                }

                newArray3[i]=(byte) (data3[i] ^ key3[j]);
            }
            // If the runtime rejects the charset name, getBytes throws
            // UnsupportedEncodingException and the method returns null.
            return string.getBytes(new String(newArray3,StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public TempletGameStartMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            byte[] data1 = new byte[] {}
            ;
            byte[] key1 = new byte[] {-46, 113};
            int dataLen1=data1.length;
            int keyLen1=key1.length;
            byte[] newArray1=new byte[dataLen1];
            for(int i=0,j=0;i<dataLen1;i++,j++) {
                if(j>=keyLen1) {
                    j=0;
                }

                newArray1[i]=(byte) (data1[i] ^ key1[j]);
            }
            // An unsupported charset is silently ignored here, which leaves jsonStr null for the
            // parse below.
            jsonStr = new String(data,new String(newArray1,StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {

        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            byte[] data2 = new byte[] {}
            ;
            byte[] key2 = new byte[] {84, 102};
            int dataLen2=data2.length;
            int keyLen2=key2.length;
            byte[] newArray2=new byte[dataLen2];
            for(int i=0,j=0;i<dataLen2;i++,j++) {
                if(j>=keyLen2) {
                    j=0;
                }

                newArray2[i]=(byte) (data2[i] ^ key2[j]);
            }
            // optInt returns 0 for an absent key, so a payload without a left time reads as 0.
            mLeftTime = jsonObject.optInt(new String(newArray2,StandardCharsets.UTF_8));
            // A JSONException from the common-data read skips the total-life read below, which
            // leaves mTotalLife at 0.
            readCommonDataFromJson(jsonObject);
            byte[] data3 = new byte[] {}
            ;
            byte[] key3 = new byte[] {65, 110};
            int dataLen3=data3.length;
            int keyLen3=key3.length;
            byte[] newArray3=new byte[dataLen3];
            for(int i=0,j=0;i<dataLen3;i++,j++) {
                if(j>=keyLen3) {
                    j=0;
                }

                newArray3[i]=(byte) (data3[i] ^ key3[j]);
            }
            mTotalLife = jsonObject.optInt(new String(newArray3,StandardCharsets.UTF_8));
        } catch (JSONException e) {
            byte[] data4 = new byte[] {}
            ;
            byte[] key4 = new byte[] {115, -64};
            int dataLen4=data4.length;
            int keyLen4=key4.length;
            byte[] newArray4=new byte[dataLen4];
            for(int i=0,j=0;i<dataLen4;i++,j++) {
                if(j>=keyLen4) {
                    j=0;
                }

                newArray4[i]=(byte) (data4[i] ^ key4[j]);
            }
            new String(newArray4,StandardCharsets.UTF_8);
            e.getMessage();
                                    }

    }


    /**
     * Sets only the left time; the total life stays 0 and no common data is filled in.
     */
    public TempletGameStartMsgContent(int leftTime) {
        mLeftTime = leftTime;
    }

    public int getLeftTime() {
        return mLeftTime;
    }

    public int getTotalLife() {
        return mTotalLife;
    }

    /**
     * The Parcel order is left time, total life, then common data. This differs from the JSON
     * order in encode, and a writer of this Parcel must follow the Parcel order.
     */
    public TempletGameStartMsgContent(Parcel in) {
        mLeftTime = ParcelUtils.readIntFromParcel(in);
        mTotalLife = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    /**
     * Ignores count and always returns 1.0, unlike TeamPKUpLiveInviteMessage, which drops to 0.0
     * once count is positive.
     */
    @Override
    public double probabilityOfSend(int count) {
        return 1.0D;
    }

    @Override
    public double probabilityOfShow(int count) {
        return 1.0D;
    }


}
