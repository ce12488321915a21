/*
 * Holds a name and a sex string for a test message, built either from values or by parsing JSON,
 * and can post both values as JSON to a chat room. parse gets its keys from
 * CryptoTables.tableI.decode. The class tag and the keys in testSend come from an inline loop that
 * XORs a byte array against a repeating two-byte key. parse and testSend both catch every
 * Exception and drop it, so bad input or a failed send produces no signal to the caller.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.crypto.XorCodec;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class TestNormalLevelMsg extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG;
    public String mName;
    public String mSex;

    static {
        byte[] data = new byte[] {}
        ;
        byte[] key = new byte[] {77, 57};
        int dataLen=data.length;
        int keyLen=key.length;
        byte[] newArray=new byte[dataLen];
        for(int i=0,j=0;i<dataLen;i++,j++) {
            if(j>=keyLen) {
                j=0;
            }

            newArray[i]=(byte) (data[i] ^ key[j]);
        }
        CM_MESSAGE_TAG =new String(newArray,StandardCharsets.UTF_8);
    }
    public TestNormalLevelMsg(String name, String sex, boolean isMaster) {
        mName = name;
        mSex=sex;
        mIsMaster=isMaster;
        // mIsMaster and setPriority come from the base class. High priority is set only by this
        // constructor, not by the String one.
        setPriority(PRIORITY_HIGH);

    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public TestNormalLevelMsg(String data) {
        // If data is not valid JSON, mName and mSex keep their null defaults, because parse
        // swallows the exception.
        parse(data);
    }

    /**
     * Public, so an existing instance can be refilled. If parsing throws, the fields keep their
     * earlier values. A failure while reading the sex key leaves the new name in place alongside
     * the old sex.
     */
    public void parse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            final XorCodec c = CryptoTables.tableI;
            mName=jsonObject.optString(c.decode(
                new byte[] {}, 
                new byte[] {54, 78}
                    ));
            mSex=jsonObject.optString(c.decode(
                new byte[] {}, 
                new byte[] {}
                    ));
            c.decode(
                new byte[] {}, 
                new byte[] {}
                    );
            c.decode(
                new byte[] {}, 
                new byte[] {}
                    );
                } catch (Exception e) {

        }
    }

    /**
     * Sends the JSON text of the two fields through sendMsgToChatRoom. In org.json, put with a
     * null value removes the key, so an unset name or sex is left out of the payload.
     */
    public void testSend() {
        JSONObject jsonObject = new JSONObject();
        try {
            byte[] data = new byte[] {}
            ;
            byte[] key = new byte[] {111, -36};
            int dataLen=data.length;
            int keyLen=key.length;
            byte[] newArray=new byte[dataLen];
            for(int i=0,j=0;i<dataLen;i++,j++) {
                if(j>=keyLen) {
                    j=0;
                }

                newArray[i]=(byte) (data[i] ^ key[j]);
            }
            jsonObject.put(new String(newArray,StandardCharsets.UTF_8),mName);
            byte[] data1 = new byte[] {}
            ;
            byte[] key1 = new byte[] {72, 54};
            int dataLen1=data1.length;
            int keyLen1=key1.length;
            byte[] newArray1=new byte[dataLen1];
            for(int i=0,j=0;i<dataLen1;i++,j++) {
                if(j>=keyLen1) {
                    j=0;
                }

                newArray1[i]=(byte) (data1[i] ^ key1[j]);
            }
            jsonObject.put(new String(newArray1,StandardCharsets.UTF_8),mSex);
            sendMsgToChatRoom(jsonObject.toString());
        }catch (Exception e){
        }
    }
}
