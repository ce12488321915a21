/*
 * Defines an instant-message content describing a speaking restriction on a user: that user's
 * logo, name, uid and a vid, forbid and role codes, the acting admin's name and uid, and flags for
 * room removal, server checking, stop-live display and hiding the flow. It moves these through a
 * Parcel constructor that reads in a fixed order, a byte-array constructor that parses JSON, and
 * encode, which writes the same keys back. BaseContent common data is always handled after this
 * class's own fields. artifactName exists only in the JSON form, and notShowFlow is a boolean in
 * memory but an int that is 1 or 0 on both transports. Send and show probabilities are always 1.0.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class ForbidSpeakMsgContent extends BaseContent {
    /**
     * Decoded once when the class loads; getMessageTag returns this value.
     */
    public static final String MESSAGE_TAG = xorDecode(new byte[]{}, new byte[]{59, 19});
    private String sLogo = "";
    private String sName = "";
    private String sUid = "";
    private String vid = "";
    private int forbid;
    private int role;
    private String adminName = "";
    private String adminUid = "";
    private int isRemoveRoom = 0;
    private String artifactName = "";
    private int showStopLive = 0;
    /**
     * Held as a boolean but carried as an int, where only the value 1 means true.
     */
    private boolean notShowFlow;

    private int checkedByServer = 0;

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int index = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Positional reads: the order and types here must match how the parcel was written.
     * artifactName is not read, so it stays "" for parcel-built instances.
     */
    public ForbidSpeakMsgContent(Parcel parcel) {
        setLogo(ParcelUtils.readFromParcel(parcel));
        setName(ParcelUtils.readFromParcel(parcel));
        setUid(ParcelUtils.readFromParcel(parcel));
        setVid(ParcelUtils.readFromParcel(parcel));
        setForbid(ParcelUtils.readIntFromParcel(parcel));
        setCheckedByServer(ParcelUtils.readIntFromParcel(parcel));
        setRole(ParcelUtils.readIntFromParcel(parcel));
        setAdminName(ParcelUtils.readFromParcel(parcel));
        setAdminUid(ParcelUtils.readFromParcel(parcel));
        setIsRemoveRoom(ParcelUtils.readIntFromParcel(parcel));
        // Any int other than exactly 1, including 2 or -1, sets the flag to false.
        setNotShowFlow(ParcelUtils.readIntFromParcel(parcel).intValue() == 1);
        setShowStopLive(ParcelUtils.readIntFromParcel(parcel));
        // The common data follows the twelve fields above, so it is read last.
        readCommonDataFromParcel(parcel);
    }

    public String getAdminName() {
        return adminName;
    }

    public String getAdminUid() {
        return adminUid;
    }

    public String getArtifactName() {
        return artifactName;
    }

    public int getCheckedByServer() {
        return checkedByServer;
    }

    public int getForbid() {
        return forbid;
    }

    public int getIsRemoveRoom() {
        return isRemoveRoom;
    }

    public String getLogo() {
        return sLogo;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public String getName() {
        return sName;
    }

    public int getRole() {
        return role;
    }

    public int getShowStopLive() {
        return showStopLive;
    }

    public String getUid() {
        return sUid;
    }

    public String getVid() {
        return vid;
    }

    public boolean isNotShowFlow() {
        return notShowFlow;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public void setAdminUid(String adminUid) {
        this.adminUid = adminUid;
    }

    public void setArtifactName(String artifactName) {
        this.artifactName = artifactName;
    }

    public void setCheckedByServer(int checkedByServer) {
        this.checkedByServer = checkedByServer;
    }

    public void setForbid(int forbid) {
        this.forbid = forbid;
    }

    public void setIsRemoveRoom(int isRemoveRoom) {
        this.isRemoveRoom = isRemoveRoom;
    }

    public void setLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    public void setName(String sName) {
        this.sName = sName;
    }

    public void setNotShowFlow(boolean notShowFlow) {
        this.notShowFlow = notShowFlow;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setShowStopLive(int showStopLive) {
        this.showStopLive = showStopLive;
    }

    public void setUid(String sUid) {
        this.sUid = sUid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * The parameter order puts adminUid before adminName. checkedByServer, showStopLive,
     * notShowFlow and artifactName keep their defaults of 0, 0, false and "".
     */
    public ForbidSpeakMsgContent(String myname, String logo, String uid, String vid, int forbid, int role, String adminUid, String adminName, int removeRoom) {
        this.sName = myname;
        this.sLogo = logo;
        this.sUid = uid;
        this.vid = vid;
        this.forbid = forbid;
        this.role = role;
        this.adminName = adminName;
        this.adminUid = adminUid;
        this.isRemoveRoom = removeRoom;
    }

    public ForbidSpeakMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            // If the decoded charset name is rejected, jsonStr stays null and is still handed to
            // the JSON parser below.
            jsonStr = new String(data, xorDecode(new byte[]{}, new byte[]{-121, 126}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            XorCodec codec = CryptoTables.codec;
            setLogo(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{38, -66})));
            setName(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
            setUid(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
            setVid(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
            // optInt returns 0 for a missing or non-numeric key, so absent flags and codes read as
            // 0.
            setForbid(jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{})));
            setCheckedByServer(jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{})));
            setRole(jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{})));
            setAdminName(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
            setAdminUid(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
            setIsRemoveRoom(jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{})));
            // Only the JSON path fills artifactName; the parcel constructor skips it.
            setArtifactName(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
            // Same rule as the parcel path: only a stored 1 becomes true.
            setNotShowFlow(jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{}))==1);
            setShowStopLive(jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{})));

            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            // the error message is built but not logged
            xorDecode(new byte[]{}, new byte[]{-60, -43});
            // Fields set before a parse error keep their new values and later fields keep their
            // previous ones, so the object can be partly filled.
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        // Every key here has to match its counterpart in the byte-array constructor, so a JSON
        // round trip restores the same fields, artifactName included.
        JSONObject jsonObj = new JSONObject();
        try {
            XorCodec codec = CryptoTables.codec;
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{19, 33}), sLogo);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), sName);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), sUid);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), vid);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), forbid);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), checkedByServer);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), role);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), adminName);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), adminUid);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), isRemoveRoom);
            jsonObj.put(codec.decode(new byte[]{-56, -82, -35, -75, -49, -67, -54, -88, -10, -78, -56, -79, -52}, new byte[]{}), artifactName);
            // Converts the boolean back to 1 or 0, which the constructors turn back into true only
            // for 1.
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), notShowFlow?1:0);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), showStopLive);

            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            // the error message is built but not logged
            xorDecode(new byte[]{}, new byte[]{110, 95});
            e.getMessage();
        }

        try {
            // The possibly partial JSON is still serialized after a put failure; null comes back
            // only when the charset is rejected.
            return jsonObj.toString().getBytes(xorDecode(new byte[]{}, new byte[]{66, 90}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public double probabilityOfSend(int member_count) {
        // member_count is ignored: the float literal widens exactly to 1.0, so every call returns
        // 1.0.
        double ret = 1.0f;
        return ret;
    }

    @Override
    public double probabilityOfShow(int member_count) {
        // Likewise always 1.0, whatever the member count.
        double ret = 1.0f;

        return ret;
    }
}
