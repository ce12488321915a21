/*
 * Carries an invite message holding a user id and a pool count, and reads it from JSON bytes, a
 * JSON string or a Parcel. encode puts both fields and then the base class's common data into one
 * JSONObject. It turns the object's text into bytes using a charset whose name is built at run
 * time. The byte[] and String constructors read back only the two fields. Each JSON key and the
 * charset name come from XOR-ing a byte array against a repeating two-byte key. The send and show
 * probabilities both drop to zero once the count argument is positive.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class TeamPKUpLiveInviteMessage extends BaseContent {

    static {
        byte[] data = new byte[] {}
        ;
        byte[] key = new byte[] {-59, 102};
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
     * Null until it is set, read from JSON or read from a Parcel.
     */
    private String mUid;

    public static final String MESSAGE_TAG;
    /**
     * The default of 1 lasts only for the no-arg constructor, or for the String constructor when
     * its text is not valid JSON. A successful JSON parse overwrites it with optInt, and the
     * Parcel constructor also overwrites it.
     */
    private int mPoolNum=1;

    public String getmUid() {
        return mUid;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            byte[] data = new byte[] {}
            ;
            byte[] key = new byte[] {10, -6};
            int dataLen=data.length;
            int keyLen=key.length;
            byte[] newArray=new byte[dataLen];
            for(int i=0,j=0;i<dataLen;i++,j++) {
                if(j>=keyLen) {
                    j=0;
                }

                newArray[i]=(byte) (data[i] ^ key[j]);
            }
            jsonObject.put(new String(newArray,StandardCharsets.UTF_8), mUid);
            byte[] data1 = new byte[] {}
            ;
            byte[] key1 = new byte[] {-16, -14};
            int dataLen1=data1.length;
            int keyLen1=key1.length;
            byte[] newArray1=new byte[dataLen1];
            for(int i=0,j=0;i<dataLen1;i++,j++) {
                if(j>=keyLen1) {
                    j=0;
                }

                newArray1[i]=(byte) (data1[i] ^ key1[j]);
            }
            jsonObject.put(new String(newArray1,StandardCharsets.UTF_8), mPoolNum);
            // Common data goes into the same object after the two fields. A JSONException from any
            // put skips the puts after it, but encoding still goes on with the keys already added.
            writeCommonDataToJson(jsonObject);

        } catch (JSONException e) {
            byte[] data2 = new byte[] {}
            ;
            byte[] key2 = new byte[] {58, 108};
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
        // This block runs even after a JSONException above, so a partly filled object is still
        // turned into bytes.
        try {
            String string = jsonObject.toString();
            byte[] data3 = new byte[] {}
            ;
            byte[] key3 = new byte[] {112, 30};
            int dataLen3=data3.length;
            int keyLen3=key3.length;
            byte[] newArray3=new byte[dataLen3];
            for(int i=0,j=0;i<dataLen3;i++,j++) {
                if(j>=keyLen3) {
                    j=0;
                }

                newArray3[i]=(byte) (data3[i] ^ key3[j]);
            }
            // getBytes(String) throws UnsupportedEncodingException if the runtime does not know
            // the charset name. The method then returns null instead of bytes.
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

    public TeamPKUpLiveInviteMessage(byte[] data) {
        String jsonStr = null;
        try {
            byte[] data1 = new byte[] {}
            ;
            byte[] key1 = new byte[] {82, -15};
            int dataLen1=data1.length;
            int keyLen1=key1.length;
            byte[] newArray1=new byte[dataLen1];
            for(int i=0,j=0;i<dataLen1;i++,j++) {
                if(j>=keyLen1) {
                    j=0;
                }

                newArray1[i]=(byte) (data1[i] ^ key1[j]);
            }
            // If the charset name is rejected, the exception is only printed, and jsonStr reaches
            // the parse below still null.
            jsonStr = new String(data,new String(newArray1,StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            byte[] data2 = new byte[] {}
            ;
            byte[] key2 = new byte[] {54, -128};
            int dataLen2=data2.length;
            int keyLen2=key2.length;
            byte[] newArray2=new byte[dataLen2];
            for(int i=0,j=0;i<dataLen2;i++,j++) {
                if(j>=keyLen2) {
                    j=0;
                }

                newArray2[i]=(byte) (data2[i] ^ key2[j]);
            }
            // optInt gives 0 when the key is absent or not numeric. So a payload without the pool
            // key sets mPoolNum to 0, not to the field default of 1.
            setmPoolNum(jsonObject.optInt(new String(newArray2,StandardCharsets.UTF_8)));
            byte[] data3 = new byte[] {}
            ;
            byte[] key3 = new byte[] {-1, -50};
            int dataLen3=data3.length;
            int keyLen3=key3.length;
            byte[] newArray3=new byte[dataLen3];
            for(int i=0,j=0;i<dataLen3;i++,j++) {
                if(j>=keyLen3) {
                    j=0;
                }

                newArray3[i]=(byte) (data3[i] ^ key3[j]);
            }
            // Only the two fields are read here; encode also writes common data, but this
            // constructor does not read it back.
            setmUid(jsonObject.optString(new String(newArray3,StandardCharsets.UTF_8)));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the same two fields as the byte[] constructor. If the text is not valid JSON, the
     * exception is caught before either read, so mPoolNum stays 1 and mUid stays null.
     */
    public TeamPKUpLiveInviteMessage(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            byte[] data4 = new byte[] {}
            ;
            byte[] key4 = new byte[] {28, -123};
            int dataLen4=data4.length;
            int keyLen4=key4.length;
            byte[] newArray4=new byte[dataLen4];
            for(int i=0,j=0;i<dataLen4;i++,j++) {
                if(j>=keyLen4) {
                    j=0;
                }

                newArray4[i]=(byte) (data4[i] ^ key4[j]);
            }
            mPoolNum = jsonObject.optInt(new String(newArray4,StandardCharsets.UTF_8));
            byte[] data5 = new byte[] {}
            ;
            byte[] key5 = new byte[] {-46, 54};
            int dataLen5=data5.length;
            int keyLen5=key5.length;
            byte[] newArray5=new byte[dataLen5];
            for(int i=0,j=0;i<dataLen5;i++,j++) {
                if(j>=keyLen5) {
                    j=0;
                }

                newArray5[i]=(byte) (data5[i] ^ key5[j]);
            }
            mUid = jsonObject.optString(new String(newArray5,StandardCharsets.UTF_8));
        } catch (JSONException e) {
            byte[] data6 = new byte[] {}
            ;
            byte[] key6 = new byte[] {57, -94};
            int dataLen6=data6.length;
            int keyLen6=key6.length;
            byte[] newArray6=new byte[dataLen6];
            for(int i=0,j=0;i<dataLen6;i++,j++) {
                if(j>=keyLen6) {
                    j=0;
                }

                newArray6[i]=(byte) (data6[i] ^ key6[j]);
            }
            new String(newArray6,StandardCharsets.UTF_8);
            e.getMessage();
                                    }

    }

    public int getmPoolNum() {
        return mPoolNum;
    }

    public void setmPoolNum(int mPoolNum) {
        this.mPoolNum = mPoolNum;
    }

    /**
     * Reads in a fixed order: pool count, uid, then common data. Parcel values carry no names, so
     * whatever writes this Parcel must use exactly the same order.
     */
    public TeamPKUpLiveInviteMessage(Parcel in) {
        setmPoolNum(ParcelUtils.readIntFromParcel(in));
        setmUid(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    public TeamPKUpLiveInviteMessage() {

    }

    /**
     * A count of 0 or any negative count returns 1.0; a count of 1 or more returns 0.0, so
     * probabilityOfSend(2) is 0.0.
     */
    @Override
    public double probabilityOfSend(int count) {
        if (count > 0) {
            return 0.0D;
        }
        return 1.0D;
    }

    /**
     * Uses the same threshold as probabilityOfSend: 1.0 only while count is not positive.
     */
    @Override
    public double probabilityOfShow(int count) {
        if (count > 0) {
            return 0.0D;
        }
        return 1.0D;
    }
}
