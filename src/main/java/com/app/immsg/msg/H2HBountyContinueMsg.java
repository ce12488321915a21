/*
 * Message content filled from a JSON string into seven fields: a pop flag, an icon, a title, host
 * and user texts, a user title and a host uid. The constructor passes its string to parse, which
 * reads each field by a key decoded through CryptoTables.codec. Setters then let callers overwrite
 * every one of those fields. getCMMessageTag returns the tag computed once in the static block.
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
public class H2HBountyContinueMsg extends AbsBaseMsgContent {
    public static final String CM_MESSAGE_TAG;

    static {
        byte[] encoded = {};
        byte[] key = {-75, -88};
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
     * These keep their defaults of false or null when parse fails to build its JSONObject.
     */
    private boolean needPop;
    private String icon;
    private String title;

    private String contentHost;
    private String titleUser;
    private String contentUser;
    private String hostUid;

    public H2HBountyContinueMsg(String content) {
        parse(content);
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

    public boolean isNeedPop() {
        return needPop;
    }

    /**
     * Missing keys yield "" or 0 instead of throwing, so only a malformed string reaches the
     * catch, and in that case nothing is assigned.
     */
    public void parse(String content) {
        XorCodec codec = CryptoTables.codec;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});

        try {
            JSONObject object = new JSONObject(content);
            // Any value other than 1, including a missing key, gives false.
            needPop = object.optInt(codec.decode(new byte[]{}, new byte[]{})) == 1;
            icon = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            title = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            contentHost = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            titleUser = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            contentUser = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            hostUid = object.optString(codec.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

     public void setContentHost(String contentHost) {
        this.contentHost = contentHost;
    }

    public void setContentUser(String contentUser) {
        this.contentUser = contentUser;
    }

    public void setHostUid(String hostUid) {
        this.hostUid = hostUid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Overrides whatever parse derived from the pop value.
     */
    public void setNeedPop(boolean needPop) {
        this.needPop = needPop;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUser(String titleUser) {
        this.titleUser = titleUser;
    }
}
