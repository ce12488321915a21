/*
 * Message content filled from a JSON string into fifteen fields: a pop flag, an award number,
 * icons, titles, host and user texts, bar texts, a host uid, and game type and status. The
 * constructor passes its string straight to parse, which reads every field by a key decoded
 * through CryptoTables.codec. Getters expose the results, and three setters replace the host uid,
 * icon or title afterwards. getCMMessageTag returns the tag built once in the static block.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class H2HBountyAwardMsg extends AbsBaseMsgContent {
    public static final String CM_MESSAGE_TAG;

    static {
        byte[] encoded = {};
        byte[] key = {-35, -58};
        // XOR the bytes with the repeating key
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            encoded[i] ^= key[j];
        }
        CM_MESSAGE_TAG = new String(encoded, StandardCharsets.UTF_8);
    }

    /**
     * If parse cannot build its JSONObject, every field keeps its Java default: false, 0 or null.
     */
    private boolean needPop;
    private int awardNum;
    private String icon;
    private String title;

    private String contentHost;
    private String titleUser;
    private String contentUser;
    private String hostUid;
    private String barTxt;
    private String barTextTwo;
    private String toBarText;
    private String toBarTextTwo;
    private String toIcon;
    private int gameType;
    private int gameStatus;

    public H2HBountyAwardMsg(String content) {
        parse(content);
    }

    public int getAwardNum() {
        return awardNum;
    }

    public String getBarTextTwo() {
        return barTextTwo;
    }

    public String getBarTxt() {
        return barTxt;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getContentHost() {
        return contentHost;
    }

    public String getContentUser() {
        return contentUser;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public int getGameType() {
        return gameType;
    }

    public String getHostUid() {
        return hostUid;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUser() {
        return titleUser;
    }

    public String getToBarText() {
        return toBarText;
    }

    public String getToBarTextTwo() {
        return toBarTextTwo;
    }

    public String getToIcon() {
        return toIcon;
    }

    public boolean isNeedPop() {
        return needPop;
    }

    /**
     * The opt calls return "" or 0 for missing keys and do not throw, so only new JSONObject can
     * reach the catch. Calling parse again overwrites every field that a successful parse sets.
     */
    public void parse(String content) {
        XorCodec codec = CryptoTables.codec;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        try {
            JSONObject object = new JSONObject(content);
            // True only when the value is exactly 1. For example, 1 gives true, while 0, 2 or a
            // missing key gives false.
            needPop = object.optInt(codec.decode(new byte[]{}, new byte[]{})) == 1;
            awardNum = object.optInt(codec.decode(new byte[]{}, new byte[]{}));
            icon = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            title = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            contentHost = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            titleUser = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            contentUser = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            hostUid = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            barTxt = object.optString(codec.decode(new byte[]{}, new byte[]{}));

            // Both fall back to 0 when their key is missing. Note that these are read between
            // barTxt and barTextTwo, not in field order.
            gameType = object.optInt(codec.decode(new byte[]{}, new byte[]{}));
            gameStatus = object.optInt(codec.decode(new byte[]{}, new byte[]{}));
            barTextTwo = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            toIcon = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            toBarText = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            toBarTextTwo = object.optString(codec.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setHostUid(String hostUid) {
        this.hostUid = hostUid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
