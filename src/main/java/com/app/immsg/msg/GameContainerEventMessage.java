/*
 * Holds one game event carried as a JSON string. The string constructor keeps the raw text, then
 * copies the top-level game, session, action and time values into fields. When a nested data
 * object is present, it also copies price, counts, percentages and gift details from it, plus a
 * winner object nested inside it. Each JSON key comes from CryptoTables.tableI.decode where it is
 * used. Getters expose the parsed values, and getCMMessageTag gives the AbsBaseMsgContent base one
 * tag shared by the class. Text that is not a JSON object leaves every parsed field at its Java
 * default, while getWebJson still returns the input.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class GameContainerEventMessage extends AbsBaseMsgContent {
    /**
     * Tag returned by getCMMessageTag, computed once when the class loads.
     */
    public static final String CM_MESSAGE_TAG = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    public String game_id;
    public String game_name;
    /**
     * Raw JSON text given to the string constructor, kept apart from the parsed fields.
     */
    private String webJson;
    public String session_id;

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String action;
    public long time;
    public int price;

    /**
     * The class never compares action with these values itself.
     */
    public static final String GAME_START = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    public static final String GAME_END = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    public static final String TIMEOUT = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    public static final String BEGIN = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    public int number;
    public int member;
    public double percent;
    private String giftID;
    private String giftString;
    private String winner_uid;
    private String winner_name;
    private String winner_face;
    private double anchor_percent;

    /**
     * Leaves every field, webJson included, null or zero.
     */
    public GameContainerEventMessage() {
    }

    public GameContainerEventMessage(String con) {
        try {
            // Stored before parsing, so getWebJson returns the input even when the next line
            // throws.
            setWebJson(con);
            // Throws JSONException for text that is not a JSON object, which jumps to the catch
            // with no parsed field set.
            JSONObject jsonObj = new JSONObject(con);
            // Top-level values fall back to an empty string or 0 when their key is missing.
            game_id = jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{(byte) 0xa7, (byte) 0x2f}), "");
            game_name = jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), "");
            session_id = jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), "");
            action = jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), "");
            time = jsonObj.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0l);
            // The nested object is optional; when it is absent, price, counts, percentages and
            // gift fields keep their defaults.
            JSONObject dataObj = jsonObj.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            if (dataObj != null) {
                // With no fallback argument, optInt gives 0, optDouble gives NaN and optString
                // gives an empty string for a missing key, so a missing percentage reads as NaN
                // rather than 0.
                price = dataObj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                anchor_percent = dataObj.optDouble(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                number = dataObj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                member = dataObj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                percent = dataObj.optDouble(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                giftID = dataObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                giftString = dataObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            }
            // The winner object sits inside the data object, so it is looked up only when data
            // exists; otherwise the three winner fields stay null.
            JSONObject winnerObj = dataObj != null ? dataObj.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})) : null;
            if (winnerObj != null) {
                winner_uid = winnerObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                winner_name = winnerObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                winner_face = winnerObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            }
        } catch (JSONException je) {
            // XOR-decode with a repeating mask; the result is not used
            byte[] msgBytes = {};
            byte[] msgMask = {(byte) 0xf7, (byte) 0xfb};
            // The mask index wraps to 0 at the mask length: with this two-byte mask, byte
            // positions 0, 1, 2 and 3 use mask entries 0, 1, 0 and 1.
            for (int pos = 0, maskPos = 0; pos < msgBytes.length; pos++, maskPos++) {
                if (maskPos >= msgMask.length) {
                    maskPos = 0;
                }
                msgBytes[pos] ^= msgMask[maskPos];
            }
            new String(msgBytes, StandardCharsets.UTF_8);
            je.getMessage();
        }
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }


    public String getSession_id() {
        return session_id;
    }


    public int getNumber() {
        return number;
    }


    public int getMember() {
        return member;
    }


    public String getAction() {
        return action;
    }


    public double getPercent() {
        return percent;
    }


    public int getPrice() {
        return price;
    }


    public long getTime() {
        return time;
    }


    public String getGame_id() {
        return game_id;
    }


    public String getGame_name() {
        return game_name;
    }


    public String getWinner_uid() {
        return winner_uid;
    }


    public String getWinner_name() {
        return winner_name;
    }


    public String getGiftID() {
        return giftID;
    }


    public String getGiftString() {
        return giftString;
    }


    public String getWinner_face() {
        return winner_face;
    }


    public double getAnchor_percent() {
        return anchor_percent;
    }

    @Override
    public String toString() {
        // Each label comes from CryptoTables. String fields are followed by a closing quote,
        // numeric fields are not, and the text ends with a brace.
        return CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) +
                game_id + "'" + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) +
                game_name + "'" + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) +
                session_id + "'" + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) +
                action + "'" + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) +
                time + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + price + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) +
                number + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + member + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) +
                percent + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + giftID + "'" + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + giftString + "'" + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) +
                winner_uid + "'" + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + winner_name + "'" + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + winner_face + "'" + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + anchor_percent + "}";
    }

    /**
     * Only assigns the text and does not parse it again, so the parsed fields keep their current
     * values.
     */
    public void setWebJson(String webJson) {
        this.webJson = webJson;
    }

    public String getWebJson() {
        return webJson;
    }
}
