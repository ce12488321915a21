/*
 * Holds ready-state content parsed from a JSON string: an integer remaining time plus a programme
 * id and name, all read from the top level. It can be built empty and filled through setters, or
 * built from a string that parse reads.
 */
package com.app.immsg.msg;

import app.util.CryptoTables;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class OfficialReadyMsgContent extends AbsBaseMsgContent {
    public static final String CM_MESSAGE_TAG = new String(new byte[0], StandardCharsets.UTF_8);

    private int leftTime;
    private String programme_id;
    private String programme_name;
    /**
     * Leaves leftTime at 0 and both strings null until setters or parse are called.
     */
    public OfficialReadyMsgContent() {
    }

    public OfficialReadyMsgContent(String content) {
        parse(content);
    }
    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public String getProgramme_id() {
        return programme_id;
    }

    public String getProgramme_name() {
        return programme_name;
    }

    /**
     * A malformed string fails in the JSONObject constructor, so no field changes.
     */
    public void parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            // optInt gives 0 for a missing or non-numeric field. The optString calls below give an
            // empty string for a missing key rather than null.
            leftTime = json.optInt(CryptoTables.tableI.decode(new byte[0],  new byte[]{105, -33}));
            programme_id = json.optString(CryptoTables.tableI.decode(new byte[0],  new byte[0]));
            programme_name = json.optString(CryptoTables.tableI.decode(new byte[0],  new byte[0]));
            CryptoTables.tableI.decode(new byte[0],  new byte[0]);
            CryptoTables.tableI.decode(new byte[0],  new byte[0]);
        } catch (Exception e) {
            new String(new byte[0],StandardCharsets.UTF_8);
            new String(new byte[0],StandardCharsets.UTF_8);
        }
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public void setProgramme_id(String programme_id) {
        this.programme_id = programme_id;
    }

    public void setProgramme_name(String programme_name) {
        this.programme_name = programme_name;
    }

}
