/*
 * Carries a dialog message that shows or sends only while its counter is zero or below. Its JSON
 * payload holds a config object, a user id, an excluded user id and a list of areas. Either
 * constructor parses that JSON into the public fields, which the getters and setters then expose.
 * The byte constructor first turns the bytes into text with a charset name produced by decodeXor.
 * The message tag and every JSON key are built at run time from byte arrays rather than written as
 * literals.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.app.activitedialog.bean.ActiveConfigBean;
import com.app.immsg.msg.base.BaseContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.StringTables;

@SuppressLint("ParcelCreator")
public class ActiveDialogLetterMsgContent extends BaseContent {

    /**
     * Built once when the class loads and returned unchanged by getMessageTag.
     */
    public static final String MESSAGE_TAG = decodeXor(new byte[]{}, new byte[]{121, -32});
    public String mExcludeUid;
    public List<String> mAreas;
    public ActiveConfigBean mActiveConfigBean;
    public String mUid;

    public ActiveDialogLetterMsgContent() {
        super();
    }
    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    /**
     * Returns 1 while currentShow is 0 or negative and 0 once it is positive, e.g. 0 gives 1.0 and
     * 2 gives 0.0.
     */
    @Override
    public double probabilityOfShow(int currentShow) {
        if(currentShow>0) return 0;
        else return 1d;
    }

    /**
     * Same rule for sends: 1.0 until currentSent is positive, then 0.0.
     */
    @Override
    public double probabilityOfSend(int currentSent) {
        if(currentSent>0) return 0;
        else return 1d;
    }

    /**
     * getString throws when the config key is missing, which jumps to the empty catch and leaves
     * mUid, mExcludeUid and mAreas null. The other keys use opt calls, so an absent uid becomes an
     * empty string instead.
     */
    public ActiveDialogLetterMsgContent(String jsonStr){
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            mActiveConfigBean = ActiveConfigBean.a( jsonObject.getString(StringTables.xorCodec.decode(new byte[]{-79, -49, -68, -58, -69, -57}, new byte[]{-46, -96})));
            mUid = jsonObject.optString(StringTables.xorCodec.decode(new byte[]{}, new byte[]{}));
            mExcludeUid = jsonObject.optString(StringTables.xorCodec.decode(new byte[]{}, new byte[]{}));
            JSONArray areasJsonArr = jsonObject.optJSONArray(StringTables.xorCodec.decode(new byte[]{}, new byte[]{}));
            int len;
            // mAreas is created only for a present, non-empty array, so otherwise it stays null.
            // Empty entries are skipped, e.g. ["a","","b"] gives [a, b], and an array of only
            // empty strings yields an empty but non-null list.
            if(areasJsonArr!=null && (len=areasJsonArr.length())>0){
                mAreas = new ArrayList<>();
                for(int i=0;i<len;i++){
                    String tempStr = areasJsonArr.optString(i);
                    if(!TextUtils.isEmpty(tempStr)) {
                        mAreas.add(tempStr);
                    }
                }
            }
        } catch (JSONException e) {
        }
    }
    /**
     * Parses the JSON in the same order as the string constructor, once the bytes have become
     * text.
     */
    public ActiveDialogLetterMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, decodeXor(new byte[]{}, new byte[]{58, 68}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            mActiveConfigBean = ActiveConfigBean.a( jsonObject.getString(StringTables.xorCodec.decode(new byte[]{}, new byte[]{106, 95})));
            mUid = jsonObject.optString(StringTables.xorCodec.decode(new byte[]{}, new byte[]{}));
            mExcludeUid = jsonObject.optString(StringTables.xorCodec.decode(new byte[]{}, new byte[]{}));
            JSONArray areasJsonArr = jsonObject.optJSONArray(StringTables.xorCodec.decode(new byte[]{}, new byte[]{}));
            int len;
            if(areasJsonArr!=null && (len=areasJsonArr.length())>0){
                mAreas = new ArrayList<>();
                for(int i=0;i<len;i++){
                    String tempStr = areasJsonArr.optString(i);
                    if(!TextUtils.isEmpty(tempStr)) {
                        mAreas.add(tempStr);
                    }
                }
            }
        } catch (JSONException e) {
            // Both results are discarded, so a parse failure only leaves the fields assigned
            // before the failing call and the rest at null.
            decodeXor(new byte[]{}, new byte[]{-95, 86});
            e.getMessage();
        }
    }

    public ActiveConfigBean getActiveConfigBean() {
        return mActiveConfigBean;
    }

    public String getUid() {
        return mUid;
    }

    public String getExcludeUid() {
        return mExcludeUid;
    }

    public List<String> getAreas() {
        return mAreas;
    }

    /**
     * The setters assign directly without copying. setAreas keeps the caller's list, so later
     * changes to it show through getAreas.
     */
    public void setActiveConfigBean(ActiveConfigBean activeConfigBean) {
        mActiveConfigBean = activeConfigBean;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public void setExcludeUid(String excludeUid) {
        mExcludeUid = excludeUid;
    }

    public void setAreas(List<String> areas) {
        mAreas = areas;
    }

    // XORs data in place with the repeating key and reads the result as UTF-8
    private static String decodeXor(byte[] data, byte[] key) {
        // k wraps to 0 on reaching key.length, so 5 data bytes with a 2-byte key use key[0],
        // key[1], key[0], key[1], key[0]. Non-empty data needs a non-empty key, or reading key[0]
        // throws.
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
