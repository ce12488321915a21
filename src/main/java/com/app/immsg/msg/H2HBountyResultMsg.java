/*
 * Holds the values of one result message, filled from a JSON string and then read through getters.
 * The constructor hands the text straight to parse, which reads each field by a key name computed
 * at run time by CryptoTables.decode. The message tag is computed once in the static initializer
 * and returned by getCMMessageTag. Setters let callers overwrite some fields after parsing. parse
 * can also be called again, and it then reassigns every field it reads.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class H2HBountyResultMsg extends AbsBaseMsgContent {
    /**
     * Computed once, when the class is initialized, and shared by all instances. getCMMessageTag
     * returns it.
     */
    public static final String CM_MESSAGE_TAG;
    private int gameType;
    private int gameStatus;
    private String barTextTwo;
    private String pkId;
    private String uid;
    private int score;
    private int status;
    private String icon;
    private int awardNum;
    private int pkStatus;
    private String snackBarTxt;
    private String snackBarUserTxt;
    private String streamTxt;
    private String streamUseTxt;

    private int obsolete;
    private String obsoleteTitle;
    private String obsoleteContent;
    private String obsoleteUserTitle;
    private String obsoleteUserContent;
    private String obsoleteIcon;
    private String barTxt;

    private String toIcon;
    private String toBarText;
    private String toBarTextTwo;

    static {
        // XOR-decode the tag bytes with a repeating key
        byte[] data = {};
        // With a two-byte key, data byte i is XORed with key[i mod 2], so bytes 0, 2 and 4 use
        // key[0] and bytes 1, 3 and 5 use key[1].
        byte[] key = {60, -73};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // Resets the key index to 0 once it passes the last key byte, which makes the key
            // repeat for data longer than the key.
            if (k >= keyLength) {
                k = 0;
            }
            // The XOR works in place, so when the loop ends the data array holds the decoded
            // bytes.
            data[i] ^= key[k];
            i++;
            k++;
        }
        // String(byte[], Charset) turns any invalid UTF-8 sequence into the replacement character
        // instead of throwing.
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(data, charset);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public int getGameType() {
        return gameType;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public String getBarTextTwo() {
        return barTextTwo;
    }

    public String getPkId() {
        return pkId;
    }

    public String getUid() {
        return uid;
    }

    public int getScore() {
        return score;
    }

    public String getIcon() {
        return icon;
    }

    public int getAwardNum() {
        return awardNum;
    }

    public int getPkStatus() {
        return pkStatus;
    }

    public String getSnackBarTxt() {
        return snackBarTxt;
    }

    public String getSnackBarUserTxt() {
        return snackBarUserTxt;
    }

    public String getStreamTxt() {
        return streamTxt;
    }

    public String getStreamUseTxt() {
        return streamUseTxt;
    }

    public int getObsolete() {
        return obsolete;
    }

    public String getObsoleteTitle() {
        return obsoleteTitle;
    }

    public String getObsoleteContent() {
        return obsoleteContent;
    }

    public String getObsoleteUserTitle() {
        return obsoleteUserTitle;
    }

    public String getObsoleteUserContent() {
        return obsoleteUserContent;
    }

    public String getObsoleteIcon() {
        return obsoleteIcon;
    }

    public String getBarTxt() {
        return barTxt;
    }

    public String getToIcon() {
        return toIcon;
    }

    public String getToBarText() {
        return toBarText;
    }

    public String getToBarTextTwo() {
        return toBarTextTwo;
    }

    /**
     * Parsing happens during construction, so a bad string yields an instance whose fields stay
     * null or 0 rather than a thrown exception.
     */
    public H2HBountyResultMsg(String json) {
        parse(json);
    }

    /**
     * Reads all values from one JSONObject built from json. For a missing key, optString gives an
     * empty string and optInt gives 0, and optInt also converts numeric strings, so absent keys
     * never throw. Calling parse again overwrites every field below, and keys missing from the new
     * text reset their fields to those defaults.
     */
    public void parse(String json) {
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        try {
            // If json is not valid JSON, the JSONObject constructor throws before any field is
            // assigned, so a failed parse leaves every field as it was.
            JSONObject obj = new JSONObject(json);

            pkId = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            uid = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            // score, status, awardNum and pkStatus are ints. A missing or non-numeric value for
            // any of them becomes 0.
            score = obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            status = obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            icon = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            awardNum = obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            pkStatus = obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            snackBarTxt = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            snackBarUserTxt = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            streamTxt = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            streamUseTxt = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));

            // Like the other int fields, obsolete reads as 0 when its key is absent.
            obsolete = obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            obsoleteTitle = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            obsoleteContent = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            obsoleteUserTitle = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            obsoleteUserContent = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            obsoleteIcon = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            barTxt = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));

            gameType = obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            gameStatus = obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            barTextTwo = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));

            toIcon = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            toBarText = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            toBarTextTwo = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));

        } catch (JSONException e) {
            // The failure is only printed and the caller gets no signal, so null string fields on
            // a freshly constructed instance are the sign that parsing failed.
            e.printStackTrace();
        }
    }

    /**
     * Setters change the fields in memory only. Nothing in this class turns them back into JSON.
     */
    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setAwardNum(int awardNum) {
        this.awardNum = awardNum;
    }

    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
    }

    public void setSnackBarTxt(String snackBarTxt) {
        this.snackBarTxt = snackBarTxt;
    }

    public void setSnackBarUserTxt(String snackBarUserTxt) {
        this.snackBarUserTxt = snackBarUserTxt;
    }

    public void setStreamTxt(String streamTxt) {
        this.streamTxt = streamTxt;
    }

    public void setStreamUseTxt(String streamUseTxt) {
        this.streamUseTxt = streamUseTxt;
    }

    public void setObsolete(int obsolete) {
        this.obsolete = obsolete;
    }

    public void setObsoleteTitle(String obsoleteTitle) {
        this.obsoleteTitle = obsoleteTitle;
    }

    public void setObsoleteContent(String obsoleteContent) {
        this.obsoleteContent = obsoleteContent;
    }

    public void setObsoleteUserTitle(String obsoleteUserTitle) {
        this.obsoleteUserTitle = obsoleteUserTitle;
    }

    public void setObsoleteUserContent(String obsoleteUserContent) {
        this.obsoleteUserContent = obsoleteUserContent;
    }

    public void setObsoleteIcon(String obsoleteIcon) {
        this.obsoleteIcon = obsoleteIcon;
    }

    public void setBarTxt(String barTxt) {
        this.barTxt = barTxt;
    }
}
