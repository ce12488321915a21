/*
 * Parses a JSON payload describing a participant in a multi-seat room and keeps the values for
 * later use. The values are a profile (uid, name, face image, level, contribution, experience),
 * layout geometry (x, y, width, height and stream size), camera and mute state, admin role,
 * decoration strings and a start timestamp. The constructor calls parse at once, so every getter
 * reflects the payload from construction onward. JSON key names come from CryptoTables.decode, and
 * the message tag is built once in a static block.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * Suppresses Android lint's ParcelCreator check; this class declares no CREATOR field of its own.
 */
@SuppressLint("ParcelCreator")
public class MultiBeamJoinMsgContent extends AbsBaseMsgContent {

    private String uid;
    private int index;
    private String nickName;
    private String faceUrl;
    private int level;
    private int contribution;
    private int verify_type;
    private int currentExp;

    private double interviewx;
    private double interviewy;
    private double interviewwidth;
    private double interviewheight;
    private double streamwidth;
    private double streamheight;
    /**
     * cameraopen and isCameraOpen are separate fields read from separate keys, with different
     * parse defaults (0 and 1).
     */
    private int cameraopen;
    private int isCameraOpen;
    /**
     * parse sets isAdmin and isSuperAdmin as an exclusive pair, but the public setters can change
     * each independently.
     */
    private boolean isAdmin;
    private boolean isSuperAdmin;
    private int mute;

    private String beamBorder;
    private String beamWave;

    private String accompanyPrivilege;
    private int isBroadcaster;
    private long start_TS;

    /**
     * Assigned exactly once, in the static block below, when the class is initialised.
     */
    public static final String CM_MESSAGE_TAG;

    static {
        // XOR-decode the message tag
        byte[] data = {};
        byte[] key = {110, -103};
        // keyPos wraps to 0 once it reaches the key length, so with this 2-byte key, data
        // positions 0, 1, 2, 3 are XORed with key bytes 0, 1, 0, 1.
        for (int pos = 0, keyPos = 0; pos < data.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
        }
        // The XORed bytes are interpreted as UTF-8 to form the tag string.
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(data, charset);
    }


    /**
     * Parsing happens inside the constructor; if it fails, the remaining fields keep Java defaults
     * (null strings, 0, false).
     */
    public MultiBeamJoinMsgContent(String content) {
        parse(content);
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getLevel() {
        return level;
    }

    public int getContribution() {
        return contribution;
    }

    public int getVerifyType() {
        return verify_type;
    }

    public int getCurrentExp() {
        return currentExp;
    }

    public double getInterviewX() {
        return interviewx;
    }

    public double getInterviewY() {
        return interviewy;
    }

    public double getInterviewWidth() {
        return interviewwidth;
    }

    public double getInterviewHeight() {
        return interviewheight;
    }

    public double getStreamWidth() {
        return streamwidth;
    }

    public double getStreamHeight() {
        return streamheight;
    }

    public int getCameraopen() {
        return cameraopen;
    }

    public int getIndex() {
        return index;
    }

    public int getIsCameraOpen() {
        return isCameraOpen;
    }

    public boolean isSuperAdmin() {
        return isSuperAdmin;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    /**
     * Setters let callers override seat index, camera and role values after the payload has been
     * parsed.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsCameraOpen(int isCameraOpen) {
        this.isCameraOpen = isCameraOpen;
    }

    public void setSuperAdmin(boolean superAdmin) {
        isSuperAdmin = superAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setCameraopen(int cameraopen) {
        this.cameraopen = cameraopen;
    }

    @Override
    public double probabilityOfSend(int type) {
        // Returns 1.0 for every type, for both sending and showing.
        return 1.0d;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    @Override
    public double probabilityOfShow(int type) {
        return 1.0d;
    }


    /**
     * Calling parse again overwrites every opt-read field, but the admin flags change only when
     * the role key is present with value 1 or 2.
     */
    public void parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            // The opt* lookups return the given fallback for missing or mistyped keys instead of
            // throwing; for example, a missing uid becomes an empty string.
            uid = json.optString(CryptoTables.decode(new byte[]{}, new byte[]{}), "");
            nickName = json.optString(CryptoTables.decode(new byte[]{}, new byte[]{}), "");
            faceUrl = json.optString(CryptoTables.decode(new byte[]{}, new byte[]{}), "");
            // level falls back to 1, not 0, when the key is absent.
            level = json.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 1);
            contribution = json.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 0);
            verify_type = json.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 0);
            currentExp = json.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 0);
            interviewx = json.optDouble(CryptoTables.decode(new byte[]{}, new byte[]{}), 0d);
            interviewy = json.optDouble(CryptoTables.decode(new byte[]{}, new byte[]{}), 0d);
            interviewwidth = json.optDouble(CryptoTables.decode(new byte[]{}, new byte[]{}), 0d);
            interviewheight = json.optDouble(CryptoTables.decode(new byte[]{}, new byte[]{}), 0d);
            streamwidth = json.optDouble(CryptoTables.decode(new byte[]{}, new byte[]{}), 0d);
            streamheight = json.optDouble(CryptoTables.decode(new byte[]{}, new byte[]{}), 0d);
            index = json.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 0);
            cameraopen = json.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 0);
            isCameraOpen = json.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 1);
            mute = json.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 0);

            isBroadcaster = json.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 0);
            start_TS = json.optLong(CryptoTables.decode(new byte[]{}, new byte[]{}), 0);

            // The one-argument optString yields an empty string when the key is absent.
            beamBorder = json.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            beamWave = json.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));

            accompanyPrivilege = json.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));


            // Role code 1 gives admin only and 2 gives super admin only; any other value, such as
            // 0, leaves both flags as they were (false on a new object).
            if (json.has(CryptoTables.decode(new byte[]{}, new byte[]{}))) {
                int admin = json.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
                if (admin == 1) {
                    isAdmin = true;
                    isSuperAdmin = false;
                } else if (admin == 2) {
                    isAdmin = false;
                    isSuperAdmin = true;
                }
            }

        } catch (Exception e) {
            // Errors are printed and swallowed. Fields assigned before the failing step keep their
            // parsed values, and later fields keep their defaults.
            e.printStackTrace();
        }
    }

    public void setBeamBorder(String beamBorder) {
        this.beamBorder = beamBorder;
    }

    public String getBeamBorder() {
        return beamBorder;
    }

    public void setBeamWave(String beamWave) {
        this.beamWave = beamWave;
    }

    public String getBeamWave() {
        return beamWave;
    }

    public String getAccompanyPrivilege() {
        return accompanyPrivilege;
    }

    public long getStart_TS() {
        return start_TS;
    }

}
