/*
 * Ranking-change notice built from a JSON string. The constructor delegates to parse, which fills
 * public fields for the activity id, rank, current score, list size, channel name and added score.
 * The message tag is computed once in a static block, and getCMMessageTag returns it. toString
 * assembles a readable dump of every parsed field.
 */
package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.util.CryptoTables;

/**
 * 用户排名变更
 */
public class NoticeCommonMsgContent extends AbsBaseMsgContent {

    public static final String CM_MESSAGE_TAG;
    public String actId;
    // 最新的名次
    public int currentRank;
    //当前的分值
    public int currentValue;
    //列表的数量
    public int listNumber;
    //频道的名称
    public String channelName;

    //新增的分值
    public int addValue;

    static {
        // 循环异或解码消息标签
        byte[] data = {};
        byte[] key = {-54, -81};
        // Byte i of data is XORed with key[i modulo 2]: keyIndex wraps back to 0 when it reaches
        // the key length, so the key bytes alternate. The result is read as UTF-8 into
        // CM_MESSAGE_TAG once, when the class loads.
        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        CM_MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    public NoticeCommonMsgContent(String jsonStr) {
        parse(jsonStr);
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    /**
     * Any exception, including malformed JSON, is swallowed. If the JSONObject constructor throws,
     * the fields stay as they were (zero or null on the first call). Rank, current value and added
     * value fall back to -1 when their keys are absent, which keeps "missing" apart from a real 0;
     * listNumber falls back to 0. parse is public and can be called again on an existing instance
     * to overwrite its fields.
     */
    public void parse(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            actId = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-122, 9}));
            currentRank = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), -1);
            currentValue = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), -1);
            listNumber = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            channelName = jsonObject.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            addValue = jsonObject.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), -1);

        } catch (Exception ignored) {
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The builder collects every field except addValue. addValue is passed to a_2.o
        // separately, together with the closing '}' character, and the value it returns is the
        // result.
        return androidx.appcompat.view.menu.a_2.o(builder.append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(actId).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(currentRank)
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(currentValue)
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(listNumber)
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(channelName).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})),
                addValue, '}');
    }
}
