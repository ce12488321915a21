/*
 * Carries a praise-count update made of a name, a logo, a count, an int flag and an id. It moves
 * that update between three forms: direct construction, a byte array holding JSON text, and an
 * Android Parcel. The byte-array constructor decodes the bytes with a charset name built at
 * runtime, parses the JSON and stores each value through its setter. encode reverses this, writing
 * the same five fields plus the base-class common data into JSON and then into bytes. CREATOR
 * builds instances from a Parcel through the Parcel constructor, and the two probability methods
 * return fixed weights.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class PraiseCountMsgContent extends BaseContent {
    /**
     * Class-wide tag computed once at load by XORing bytes with a repeating two-byte key and
     * reading them as UTF-8; getMessageTag returns it.
     */
    public static final String MESSAGE_TAG;

    static {
        byte[] data = {};
        byte[] key = {2, -17};
        // XOR the data with the repeating key
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    private String sId;
    private int ccount;
    /**
     * These initial values apply only until a constructor runs; every constructor assigns all five
     * fields, directly or through the setters.
     */
    private String sLogo = "";
    private int nBozhuMe = 0;
    private String sMyName = "";


    public PraiseCountMsgContent(String name, String logo, int count,
                                 int iz,String id) {

        sMyName = name;
        sLogo = logo;
        ccount = count;
        nBozhuMe = iz;
        sId = id;
    }

    public PraiseCountMsgContent(byte[] data) {

        // If the runtime charset name is not supported, the stack trace is printed and jsonStr
        // stays null.
        String jsonStr = null;

        try {
            byte[] charsetName = {};
            byte[] key = {47, 101};
            for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                charsetName[i] ^= key[k];
            }
            jsonStr = new String(data, new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e1) {

            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // Missing keys give an empty string or 0 rather than an exception, so a partial
            // payload still produces an object. readCommonDataFromJson runs only after all five
            // setters.
            setLogo(jsonObj.optString(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{42, 113})));
            setName(jsonObj.optString(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{})));
            setCount(jsonObj
                    .optInt(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{})));
            setIsbozhu(jsonObj.optInt(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{})));
            setId(jsonObj.optString(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{})));
            readCommonDataFromJson(jsonObj);

        } catch (JSONException e) {
            byte[] tag = {};
            byte[] key = {-73, -59};
            for (int i = 0, k = 0; i < tag.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                tag[i] ^= key[k];
            }
            new String(tag, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    public int getCount() {
        return ccount;
    }

    public String getId() {
        return sId;
    }

    public int getIsbozhu() {
        return nBozhuMe;
    }

    public String getLogo() {
        return sLogo;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public String getName() {
        return sMyName;
    }

    public void setCount(int Count) {
        ccount = Count;
    }

    public void setId(String id) {
        sId = id;
    }

    public void setIsbozhu(int iz) {
        nBozhuMe = iz;
    }

    public void setLogo(String sMyLogo) {
        sLogo = sMyLogo;
    }

    public void setName(String myName) {
        sMyName = myName;
    }

    public static final Parcelable.Creator<PraiseCountMsgContent> CREATOR = new Parcelable.Creator<PraiseCountMsgContent>() {
        public PraiseCountMsgContent createFromParcel(Parcel source) {
            return new PraiseCountMsgContent(source);
        }

        public PraiseCountMsgContent[] newArray(int size) {
            return new PraiseCountMsgContent[size];
        }
    };

    /**
     * Reads logo, name, count, flag and id in exactly this order, then the common data. Any code
     * writing this Parcel has to use the same order, or values land in the wrong fields.
     */
    public PraiseCountMsgContent(Parcel in) {
        setLogo(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setCount(ParcelUtils.readIntFromParcel(in));
        setIsbozhu(ParcelUtils.readIntFromParcel(in));
        setId(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    @Override
    public byte[] encode() {

        // For a round trip through the byte-array constructor, the keys written here have to be
        // the ones that constructor reads.
        JSONObject json = new JSONObject();
        try {
            json.put(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{-19, 74}), sLogo);
            json.put(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}), sMyName);
            json.put(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}), ccount);
            json.put(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}),  nBozhuMe);
            json.put(CryptoTables.CODEC.decode(new byte[]{}, new byte[]{}), sId);

            // Runs after the five own fields, so the base-class data is added to the same JSON
            // object before it is turned into bytes.
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            byte[] tag = {};
            byte[] key = {-38, -69};
            for (int i = 0, k = 0; i < tag.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                tag[i] ^= key[k];
            }
            new String(tag, StandardCharsets.UTF_8);
            e.getMessage();
        }

        try {
            byte[] charsetName = {};
            byte[] key = {117, 43};
            for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                charsetName[i] ^= key[k];
            }
            // The JSON text is turned into bytes with a charset name built at runtime, the same
            // way the byte-array constructor decodes it.
            return json.toString().getBytes(new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        // Reached only when the charset name is not supported, so callers of encode get null in
        // that case.
        return null;
    }

    @Override
    public double probabilityOfSend(int arg0) {
        // Returns a weight of 1.0 for every argument.
        return 1.0D;
    }

    @Override
    public double probabilityOfShow(int arg0) {
        // Returns 0.0 for any positive argument and 1.0 otherwise; for example, 0 gives 1.0 and 3
        // gives 0.0.
        if (arg0 > 0)
            return 0.0D;
        return 1.0D;
    }

}
