/*
 * Carries a state-change message made of a host ID, keywords, a uid, an integer status and a list
 * of preview image strings. An instance can be built empty and filled through setters, parsed from
 * a JSON string, parsed from JSON bytes in a named charset, or read from a Parcel. encode turns
 * the same five fields back into JSON bytes. probabilityOfSend and probabilityOfShow apply one
 * shared rule to their integer argument.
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

import common.CodecTables;

@SuppressLint("ParcelCreator")
public class AIModeStateChangeContent extends BaseContent {


    public static final String MESSAGE_TAG = new String(new byte[]{}, StandardCharsets.UTF_8);
    private String hostID;
    private String keywords;
    private String uid;
    private int status;
    /**
     * Null after the no-argument constructor until setPreviewImgs is called. encode iterates this
     * list without a null check, so a null list makes encode return null.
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
     * Returns 0 for any positive b and 1 otherwise. For example, b = 2 gives 0, while b = 0 or b =
     * -1 gives 1.
     */
    @Override
    public double probabilityOfSend(int b) {
        if (b > 0){
            return 0;
        }
        return 1;
    }

    /**
     * Follows the same rule as probabilityOfSend: 0 when b is positive, 1 for zero or negative
     * values.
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
        // Builds a JSON object from the four scalar fields and a JSONArray copied from previewImgs
        // element by element. It returns the object's text as bytes in the named charset. Any
        // exception, including a null list or an unsupported charset name, is printed and the
        // method returns null.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CodecTables.tableB.decode(new byte[]{}, new byte[]{-30, -116}), getHostID());
            jsonObject.put(CodecTables.tableB.decode(new byte[]{}, new byte[]{}), getKeywords());
            jsonObject.put(CodecTables.tableB.decode(new byte[]{}, new byte[]{}), getUid());
            jsonObject.put(CodecTables.tableB.decode(new byte[]{}, new byte[]{}), getStatus());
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
        // Concatenates a label before each field and puts a quote after each string field, ending
        // with a closing brace. Null fields appear as the text null.
        return CodecTables.tableB.decode(new byte[]{}, new byte[]{}) + hostID + '\'' +
                CodecTables.tableB.decode(new byte[]{}, new byte[]{}) + uid + '\'' +
                CodecTables.tableB.decode(new byte[]{}, new byte[]{}) + status +
                CodecTables.tableB.decode(new byte[]{}, new byte[]{}) + keywords + '\'' +
                CodecTables.tableB.decode(new byte[]{}, new byte[]{}) + previewImgs +
                '}';
    }


    /**
     * Absent keys give empty strings or status 0. A missing or non-array image entry leaves
     * previewImgs as an empty list. A JSONException stops parsing, keeping the setters already
     * applied; previewImgs stays null if parsing failed before the list was created.
     */
    public AIModeStateChangeContent(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            setHostID(jsonObject.optString(CodecTables.tableB.decode(new byte[]{}, new byte[]{-94, -33})));
            setKeywords(jsonObject.optString(CodecTables.tableB.decode(new byte[]{}, new byte[]{})));
            setUid(jsonObject.optString(CodecTables.tableB.decode(new byte[]{}, new byte[]{})));
            setStatus(jsonObject.optInt(CodecTables.tableB.decode(new byte[]{}, new byte[]{})));

            JSONArray imgs = jsonObject.optJSONArray(CodecTables.tableB.decode(new byte[]{}, new byte[]{}));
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

    public AIModeStateChangeContent() {

    }

    public AIModeStateChangeContent(byte[] data) {
        try {
            // Decodes the bytes with a named charset before parsing. The image array is not
            // null-checked here, so a missing array throws inside the loop. The exception is
            // caught and printed, and previewImgs is left as the empty list created just before.
            String jsonStr = new String(data, CodecTables.tableB.decode(new byte[]{45, -74, 62, -49, 64}, new byte[]{120, -30}));
            JSONObject jsonObject = new JSONObject(jsonStr);
            setHostID(jsonObject.optString(CodecTables.tableB.decode(new byte[]{}, new byte[]{})));
            setKeywords(jsonObject.optString(CodecTables.tableB.decode(new byte[]{}, new byte[]{})));
            setUid(jsonObject.optString(CodecTables.tableB.decode(new byte[]{}, new byte[]{})));
            setStatus(jsonObject.optInt(CodecTables.tableB.decode(new byte[]{}, new byte[]{})));

            JSONArray imgs = jsonObject.optJSONArray(CodecTables.tableB.decode(new byte[]{}, new byte[]{}));
            previewImgs = new ArrayList<>();
            for (int i = 0; i < imgs.length(); i++) {
                previewImgs.add(imgs.optString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A Parcel is read sequentially, so this order (status, uid, host ID, keywords, image list,
     * then the common base data) must match the order in which the values were written.
     */
    public AIModeStateChangeContent(Parcel in) {
        setStatus(ParcelUtils.readIntFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setHostID(ParcelUtils.readFromParcel(in));
        setKeywords(ParcelUtils.readFromParcel(in));
        setPreviewImgs(ParcelUtils.readListFromParcel(in, String.class));
        readCommonDataFromParcel(in);
    }

}
