/*
 * Carries a follow request made of a logo, a name and a host id. It is built from given values,
 * from JSON bytes or from a Parcel. The byte and Parcel constructors also load the shared fields
 * through readCommonDataFromJson or readCommonDataFromParcel. encode writes the three values plus
 * the writeCommonDataToJson output back out as JSON bytes. The class is marked deprecated.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

@Deprecated
public class ActressAskFollowerMsgContent extends BaseContent {
    public boolean clickable = true;
    public static final String MESSAGE_TAG = decodeXor(new byte[]{}, new byte[]{-43, -63});
    /**
     * These fields start as empty strings, so the getters return "" until something sets them.
     * Only the value constructor or a setter can make them null.
     */
    private String sLogo = "";
    private String sMyName = "";
    private String sHostId = "";
    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    /**
     * Always 1 whatever the count, so showing is never limited here.
     */
    @Override
    public double probabilityOfShow(int currentShow) {
        return 1d;
    }

    /**
     * Always 1 whatever the count, so sending is never limited here.
     */
    @Override
    public double probabilityOfSend(int currentSent) {
        return 1d;
    }

    /**
     * Stores the arguments as given, nulls included, and sets no common data.
     */
    public ActressAskFollowerMsgContent(String name, String logo, String host_id) {
        sMyName = name;
        sLogo = logo;
        sHostId = host_id;
    }

    /**
     * If parsing fails, each field keeps its empty-string default or the value set before the
     * failing call. optString supplies "" for absent keys, so the setters get no null from a
     * missing key.
     */
    public ActressAskFollowerMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, decodeXor(new byte[]{}, new byte[]{-11, 80}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            setLogo(jsonObject.optString(CryptoTables.xorCodec.decode(new byte[]{},new byte[]{112, 103}))); // 添加头像
            setName(jsonObject.optString(CryptoTables.xorCodec.decode(new byte[]{},new byte[]{}))); // 添加名称
            setHostId(jsonObject.optString(CryptoTables.xorCodec.decode(new byte[]{},new byte[]{})));
            // The common data is read after the three own fields, from the same JSON object.
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            // Both results are discarded. The exception is swallowed and construction continues
            // with whatever was already set.
            decodeXor(new byte[]{}, new byte[]{13, -104});
            e.getMessage();
        }
    }

    public String getLogo() {
        return sLogo;
    }

    public String getName() {
        return sMyName;
    }

    public String getHostId() {
        return sHostId;
    }

    public void setLogo(String host) {
        this.sLogo = host;
    }

    public void setName(String userName) {
        this.sMyName = userName;
    }

    public void setHostId(String host_id) {
        this.sHostId = host_id;
    }

    /**
     * Parcel values are read in sequence, so the parcel must hold the logo, name and host id in
     * that order, followed by the common data.
     */
    public ActressAskFollowerMsgContent(Parcel in) {
        setLogo(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setHostId(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    /**
     * Builds a fresh JSON object on each call. If a put fails, the partly filled object is still
     * serialized. If the charset is unsupported, the method returns null.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CryptoTables.xorCodec.decode(new byte[]{},new byte[]{-124, -46}), sLogo);
            jsonObject.put(CryptoTables.xorCodec.decode(new byte[]{},new byte[]{}), sMyName);
            jsonObject.put(CryptoTables.xorCodec.decode(new byte[]{},new byte[]{}), sHostId);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            decodeXor(new byte[]{}, new byte[]{14, -13});
            e.getMessage();
        }
        try {
            return jsonObject.toString().getBytes(decodeXor(new byte[]{}, new byte[]{125, 16}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    // XORs data in place with the repeating key and reads the result as UTF-8
    private static String decodeXor(byte[] data, byte[] key) {
        // k wraps to 0 at key.length, so 4 data bytes with a 2-byte key use key[0], key[1],
        // key[0], key[1]. Non-empty data requires a non-empty key, or reading key[0] throws.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

}
