/*
 * Holds room decoration settings read from a JSON string when the object is constructed. parse
 * fills several top-level strings, then four MetricValue entries from one nested object and two
 * strings from another. It finishes with a final top-level URL. Getters expose the result, and
 * only another parse call or a write to the two public fields changes it.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.payload.MetricValue;
import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class RoomLevelPriviChangeMsg  extends AbsBaseMsgContent {

    /**
     * Set once in the static block and returned by getCMMessageTag.
     */
    public static final String CM_MESSAGE_TAG;

    static {
        // XOR-decoded with a repeating key
        byte[] data = {};
        byte[] key = {117, -57};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // k wraps to 0 after the last key byte, so with this two-byte key byte i is XORed with
        // key[i % 2].
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(data, charset);
    }
    
    private String uid;
    private String speechBorder;
    private String roomTitleBg;
    private MetricValue topBg;
    private MetricValue topDynamicBg;
    private MetricValue bottomBg;
    private MetricValue bottomDynamicBg;
    private String liveTopBg;
    private String liveBottomBg;
    private String fullBgUrl;
    /**
     * Public as well as returned by getMicposStype, so callers can read or overwrite it directly.
     */
    public String mMicposStype;
    public String mBeamWave;


    public RoomLevelPriviChangeMsg(String responseInfo) {
        parse(responseInfo);
    }

    public String getBeamWave() {
        return mBeamWave;
    }

    public MetricValue getBottomBg() {
        return bottomBg;
    }

    public MetricValue getBottomDynamicBg() {
        return bottomDynamicBg;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getFullBgUrl() {
        return fullBgUrl;
    }

    public String getLiveBottomBg() {
        return liveBottomBg;
    }

    public String getLiveTopBg() {
        return liveTopBg;
    }

    public String getMicposStype() {
        return mMicposStype;
    }

    public String getRoomTitleBg() {
        return roomTitleBg;
    }

    public String getSpeechBorder() {
        return speechBorder;
    }

    public MetricValue getTopBg() {
        return topBg;
    }

    public MetricValue getTopDynamicBg() {
        return topDynamicBg;
    }

    public String getUid() {
        return uid;
    }

    public void parse(String responseInfo) {
        CryptoTables.tableI.decode(new byte[] {}, new byte[] {});
        CryptoTables.tableI.decode(new byte[] {}, new byte[] {});
        try {
            // Each optString falls back to an empty string for a missing key, so a successful
            // parse never leaves these string fields null.
            JSONObject jsonObject = new JSONObject(responseInfo);
            uid = jsonObject.optString((CryptoTables.tableI.decode(new byte[] {}, new byte[] {})));
            speechBorder = jsonObject.optString((CryptoTables.tableI.decode(new byte[] {}, new byte[] {})));
            roomTitleBg = jsonObject.optString((CryptoTables.tableI.decode(new byte[] {}, new byte[] {})));
            mMicposStype = jsonObject.optString((CryptoTables.tableI.decode(new byte[] {}, new byte[] {})));
            mBeamWave = jsonObject.optString((CryptoTables.tableI.decode(new byte[] {}, new byte[] {})));
            JSONObject bgJsonObject = jsonObject.optJSONObject((CryptoTables.tableI.decode(new byte[] {}, new byte[] {})));
            // When the nested object is absent, the four MetricValue fields keep their earlier
            // values, which are null on a new instance.
            if (null != bgJsonObject) {
                topBg = MetricValue.fromJson(bgJsonObject.optJSONObject((CryptoTables.tableI.decode(new byte[] {}, new byte[] {}))));
                topDynamicBg = MetricValue.fromJson(bgJsonObject.optJSONObject((CryptoTables.tableI.decode(new byte[] {}, new byte[] {}))));
                bottomBg = MetricValue.fromJson(bgJsonObject.optJSONObject((CryptoTables.tableI.decode(new byte[] {}, new byte[] {}))));
                bottomDynamicBg = MetricValue.fromJson(bgJsonObject.optJSONObject((CryptoTables.tableI.decode(new byte[] {}, new byte[] {}))));
            }
            JSONObject liveJsonObject = jsonObject.optJSONObject((CryptoTables.tableI.decode(new byte[] {}, new byte[] {})));
            if (null != liveJsonObject) {
                liveTopBg = liveJsonObject.optString((CryptoTables.tableI.decode(new byte[] {}, new byte[] {})));
                liveBottomBg = liveJsonObject.optString((CryptoTables.tableI.decode(new byte[] {}, new byte[] {})));
            }
            // Read from the top level, not from the nested object above.
            fullBgUrl = jsonObject.optString((CryptoTables.tableI.decode(new byte[] {}, new byte[] {})));

        } catch (JSONException e) {
            // If responseInfo is not a JSON object, the constructor call throws before any field
            // is assigned. The trace is printed and the exception is not rethrown.
            e.printStackTrace();
        }
    }



}
