/*
 * Parses a JSON text into a room ID, a numeric room state and a long listener value, then answers
 * questions about that state. fromJsonString fills the three public fields, each isX predicate
 * compares mRoomState with one fixed code from 1 to 6, and isInvalid rejects a blank ID or a state
 * outside that range.
 */
package com.im.imlogic;

import android.text.TextUtils;

import app.crypto.XorCodec;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class IMRoomState {

    public String mRoomID;

    public int mRoomState;
    public long mRoomListener;

    /**
     * Returns without touching any field on empty input or unparseable JSON; otherwise all three
     * fields are overwritten, falling back to null, -1 and 0L when a key is missing, so a missing
     * state later makes isInvalid return true.
     */
    public void fromJsonString(String aJsonString)
    {
        if (TextUtils.isEmpty(aJsonString)) {
            return;
        }
        JSONObject _json_obj = null;
        try {
            _json_obj = new JSONObject(aJsonString);
        }catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }catch (Throwable e) {
            e.getStackTrace();
        }
        if (null == _json_obj) {
            return;
        }
        // Each JSON key name is produced at run time by the shared codec rather than written as a
        // literal.
        XorCodec _codec = CryptoTables.codec;
        String _e_i_k = _codec.decode(new byte[] {}, new byte[] {});
        this.mRoomID = _json_obj.optString(_e_i_k, null);
        this.mRoomState = _json_obj.optInt(_codec.decode(new byte[] {}, new byte[] {}), -1);
        this.mRoomListener = _json_obj.optLong(_codec.decode(new byte[] {}, new byte[] {}), 0L);
    }

    /**
     * 房间已经创建会议
     */
    public boolean isCreated() {

        return (2 == this.mRoomState);
    }
    
    /**
     * 房间正在创建会议
     */
    public boolean isCreating() {
        return (1 == this.mRoomState);
    }
    
    /**
     * 房间已经加入会议
     */
    public boolean isJoined() {
        return (4 == this.mRoomState);
    }
    
    /**
     * 房间正在加入会议
     */
    public boolean isJoining() {
        return (3 == this.mRoomState);
    }
    
    /**
     * 房间已经离开会议
     */
    public boolean isLeaved() {
        return (6 == this.mRoomState);
    }
    
    /**
     * 房间正在离开会议
     */
    public boolean isLeaving() {
        return (5 == this.mRoomState);
    }
    
    /**
     * 房间无效
     */
    public boolean isInvalid()
    {
        if (TextUtils.isEmpty(this.mRoomID)) {
            return true;
        }
        
        // Only states 1 through 6 count as valid; for example 0, the -1 default and 7 all return
        // true here.
        if ((this.mRoomState <= 0)
                || (this.mRoomState >= 7)) {
            return true;
        }
        
        return false;
    }
}
