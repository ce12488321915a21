/*
 * Builds a game-winning chat message from a JSON string. The String constructor reads the user,
 * game, gold, id, version, type, gift, extra and area fields with optString and optInt, then
 * parses a nested JSON object into a DisplayRulesItem. The message tag is computed once in the
 * static block and returned through getCMMessageTag. showButton has a setter and no JSON source;
 * every other field is set only by that constructor and read through getters. The no-argument
 * constructor leaves all fields at their defaults (null, 0, false).
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;

import app.chatstyle.CmMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏中奖信息
 */
@SuppressLint("ParcelCreator")
public class EmbeddedGameWinningMsgContent extends AbsBaseMsgContent implements CmMessageContent {
    /**
     * Fixed when the class loads, by the static block below; it is the value getCMMessageTag
     * returns.
     */
    public static final String CM_MESSAGE_TAG;
    private String user_name;   //用户名
    private String trigger_vid;
    private String game_name;   //游戏名
    private int get_gold_number;
    private String pid;
    private String game_id;
    private String extra;
    private DisplayRulesItem displayRulesItem;
    private String gift_name;
    private String user_area;
    /**
     * Not read from JSON; it holds whatever setShowButton last stored, and is false by default.
     */
    private boolean showButton;


    /**
     * 当前该类中的规则定义的版本号
     */
    public static final int RULE_VERSION_NUMBER = 2;
    private int ver;
    private int type;

    static {
        // 按密钥循环异或解码
        byte[] tagData = {};
        byte[] tagKey = {32, -70};
        // Each byte of tagData is XORed with the key byte at index k, and k wraps to 0 after the
        // last key byte, so a two-byte key is applied to bytes 0, 1, 2, 3 as key[0], key[1],
        // key[0], key[1].
        for (int i = 0, k = 0; i < tagData.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagData[i] ^= tagKey[k];
        }
        CM_MESSAGE_TAG = new String(tagData, StandardCharsets.UTF_8);
    }

    /**
     * Holds the title, content and tip parsed from the nested rules object; it is created only
     * inside the JSON constructor.
     */
    public static class DisplayRulesItem {
        public String title;
        public String content;
        public String tip;
    }


    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public EmbeddedGameWinningMsgContent() {
    }

    public String getUser_name() {
        return user_name;
    }

    public int getGet_gold_number() {
        return get_gold_number;
    }

    public String getPid() {
        return pid;
    }

    public String getExtra() {
        return extra;
    }

    public int getVer() {
        return ver;
    }

    public int getType() {
        return type;
    }

    public DisplayRulesItem getDisplayRulesItem() {
        return displayRulesItem;
    }

    public String getGift_name() {
        return gift_name;
    }

    public boolean isShowButton() {
        return showButton;
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }

    public String getUser_area() {
        return user_area;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getTrigger_vid() {
        return trigger_vid;
    }

    public String getGame_id() {
        return game_id;
    }

    public EmbeddedGameWinningMsgContent(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each JSON key is produced by CryptoTables.tableI.decode from two byte arrays.
            // optString and optInt fall back to default values instead of throwing, so an absent
            // key here never reaches the catch.
            this.user_name = jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-44, 60}));
            this.game_name = jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            this.get_gold_number = jsonObj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            /**
             * 游戏id
             */
            this.game_id = jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            /**
             * 主播id
             */
            this.trigger_vid = jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            this.pid = jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            this.ver = jsonObj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            this.type = jsonObj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            this.gift_name = jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            this.extra = jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            this.user_area = jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            String displayRulesItemStr = jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            // If the nested value is absent or is not valid JSON object text, this throws
            // JSONException. Control then jumps to the catch with the fields above already set and
            // displayRulesItem still null.
            JSONObject displayRulesItemJsonObject = new JSONObject(displayRulesItemStr);
            this.displayRulesItem = new DisplayRulesItem();
            this.displayRulesItem.title = displayRulesItemJsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            this.displayRulesItem.content = displayRulesItemJsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            this.displayRulesItem.tip = displayRulesItemJsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            // A parse failure is only printed; the object is still constructed, holding whatever
            // fields were assigned before the failing line.
            e.printStackTrace();
        }
    }
}
