/*
 * Carries a style-change message made of a host ID, keywords, a uid, an integer status and a list
 * of preview image strings. An instance can be built empty and filled through setters, parsed from
 * a JSON string, parsed from JSON bytes in a named charset, or read from a Parcel. encode
 * serialises the same five fields back to JSON bytes. Both probability methods share one rule on
 * their integer argument.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class AIModeStyleChangeContent extends BaseContent {


    public static final String MESSAGE_TAG = new String(new byte[]{}, StandardCharsets.UTF_8);
    private String hostID;
    private String keywords;
    private String uid;
    private int status;
    /**
     * Null after the no-argument constructor until setPreviewImgs is called. encode loops over it
     * without a null check, so a null list makes encode return null.
     */
    private ArrayList<String> previewImgs;


    public String getHostID() {
        return hostID;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public void setHostID(String hostID) {
        this.hostID = hostID;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPreviewImgs(ArrayList<String> previewImgs) {
        this.previewImgs = previewImgs;
    }

    public ArrayList<String> getPreviewImgs() {
        return previewImgs;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getMessageTag() {
        return this.MESSAGE_TAG;
    }

    /**
     * Gives 0 whenever b is positive and 1 otherwise. For example, b = 5 yields 0, while b = 0
     * yields 1.
     */
    @Override
    public double probabilityOfSend(int b) {
        if (b > 0){
            return 0;
        }
        return 1;
    }

    /**
     * Uses the same threshold as probabilityOfSend: any positive b gives 0, and zero or negative b
     * gives 1.
     */
    @Override
    public double probabilityOfShow(int b) {
        if (b > 0){
            return 0;
        }
        return 1;
    }

    @Override
    public byte[] encode() {
        // Puts the four scalar fields into a JSON object, then copies previewImgs into a JSONArray
        // one element at a time. The object's text is returned as bytes in the named charset. Any
        // exception, such as a null list or an unsupported charset name, is printed and null is
        // returned.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{50, -42}), getHostID());
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), getKeywords());
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), getUid());
            jsonObject.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), getStatus());
            JSONArray imgs = new JSONArray();
            for (int i = 0; i < previewImgs.size(); i++) {
                imgs.put(previewImgs.get(i));
            }
            jsonObject.put(new String(new byte[]{}, StandardCharsets.UTF_8), imgs);
            return jsonObject.toString().getBytes(new String(new byte[]{}, StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        // Builds a readable form with a label before each field, a quote after each string field
        // and a closing brace at the end. Null fields print as null.
        return CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + hostID + '\'' +
                CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + uid + '\'' +
                CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + status +
                CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + keywords + '\'' +
                CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + previewImgs +
                '}';
    }


    /**
     * Keys that are absent yield empty strings, or 0 for status. A missing image array leaves
     * previewImgs empty rather than null. If a JSONException occurs, the fields set before it keep
     * their values, and previewImgs remains null when the failure came before the list was
     * created.
     */
    public AIModeStyleChangeContent(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            setHostID(jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{106, 57})));
            setKeywords(jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            setUid(jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            setStatus(jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));

            JSONArray imgs = jsonObject.optJSONArray(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            previewImgs = new ArrayList<>();
            if (imgs != null) {
                for (int i = 0; i < imgs.length(); i++) {
                    previewImgs.add(imgs.optString(i));
                }
            }
        } catch (JSONException e) {

            new String(new byte[]{}, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    public AIModeStyleChangeContent() {

    }

    public AIModeStyleChangeContent(byte[] data) {
        try {
            // Decodes the bytes using a named charset before parsing. Because the image array is
            // used without a null check, a missing array throws inside the loop. The exception is
            // caught and printed, and previewImgs is left as the empty list.
            String jsonStr = new String(data, CryptoTables.tableI.decode(new byte[]{-93,73,-80,48,-50}, new byte[]{-10,29}));
            JSONObject jsonObject = new JSONObject(jsonStr);
            setHostID(jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            setKeywords(jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            setUid(jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            setStatus(jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));

            JSONArray imgs = jsonObject.optJSONArray(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            previewImgs = new ArrayList<>();
            for (int i = 0; i < imgs.length(); i++) {
                previewImgs.add(imgs.optString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parcel reads are positional, so status, uid, host ID, keywords and the image list must come
     * in exactly this order, followed by the common base data. Any change here has to mirror the
     * writing side.
     */
    public AIModeStyleChangeContent(Parcel in) {
        setStatus(ParcelUtils.readIntFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setHostID(ParcelUtils.readFromParcel(in));
        setKeywords(ParcelUtils.readFromParcel(in));
        setPreviewImgs(ParcelUtils.readListFromParcel(in, String.class));
        readCommonDataFromParcel(in);
    }

}
