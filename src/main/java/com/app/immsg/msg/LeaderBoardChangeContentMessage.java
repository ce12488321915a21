/*
 * Holds a leaderboard rank-change message for a chat room as public fields, filled either by the
 * field-by-field constructor or by parse from a JSON string. parse also rebuilds leaderBoardInfo
 * from the same JSON, including a list of contribution users. send serializes a subset of the
 * fields back to JSON and passes the text to sendMsgToChatRoom. toString concatenates every field
 * with runtime-decoded labels. All JSON keys and labels come from CryptoTables at call time rather
 * than from string literals.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.bean.ContributionUserInfo;
import com.app.immsg.bean.LeaderBoardInfo;
import com.app.immsg.msg.base.AbsBaseMsgContent;

import codec.KeyDecoder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class LeaderBoardChangeContentMessage extends AbsBaseMsgContent {

    /**
     * Fixed once in the static block below and returned by getCMMessageTag, so every instance
     * reports the same tag.
     */
    public static final String CM_MESSAGE_TAG;

    static {
        // XOR-decode the tag with a repeating key
        byte[] data = {};
        byte[] key = {-14, 86};
        // k wraps to 0 when it reaches the key length, so byte i is combined with key[i % 2]:
        // bytes 0, 2, 4 use key[0] and bytes 1, 3, 5 use key[1].
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        CM_MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }


    public int msgType;

    public String rank;

    public int rankType;

    public int upOrDown;

    public int rankChange;

    public int rankGap;

    public int anchorLevel;

    public String flashText;
    public String linkUrl;

    public String actId;
    public int actType;

    public int stars_num;
    public int position;
    public String newLink;

    /**
     * Starts as an empty instance, so the first constructor, which never assigns it, and a failed
     * parse still leave a non-null object here.
     */
    public LeaderBoardInfo leaderBoardInfo = new LeaderBoardInfo();

    /**
     * Accepts exactly rankType values 1 through 5: for example, 3 returns true, while 0, 6 or a
     * negative value return false.
     */
    public  boolean isValid() {
        return rankType == 1
        || rankType == 2 || rankType == 3
        || rankType == 4 || rankType == 5;
    }

   /**
    * newLink and leaderBoardInfo are not assigned here, so newLink stays null and leaderBoardInfo
    * keeps its empty default; isMaster is stored in the inherited mIsMaster field.
    */
   public LeaderBoardChangeContentMessage(int msgType, String rank, int rankType, int upOrDown, int rankChange,
                                          int rankGap, int anchorLevel, String flashText, String linkUrl, String actId,
                                          int actType, boolean isMaster, int starsNum, int position) {
        // The priority is set before any field, so every message built this way carries the normal
        // priority.
        this.setPriority(PRIORITY_NORMAL);
        this.msgType = msgType;
        this.rank = rank;
        this.rankType = rankType;
        this.upOrDown = upOrDown;
        this.rankChange = rankChange;
        this.rankGap = rankGap;
        this.anchorLevel = anchorLevel;
        this.flashText = flashText;
        this.linkUrl = linkUrl;
        this.actId = actId;
        this.actType = actType;
        this.mIsMaster = isMaster;
        this.stars_num = starsNum;
        this.position = position;
    }

    /**
     * All state comes from parse; if the content is not valid JSON, every field keeps its default
     * value.
     */
    public LeaderBoardChangeContentMessage(String content){

        parse(content);
    }

    /**
     * Any exception is swallowed, so fields already assigned before the failure keep their new
     * values while later fields keep their old ones.
     */
    public void parse(String content) {
        try {
            JSONObject obj = new JSONObject(content);
            // optInt returns 0 and optString returns an empty string when a key is absent, so a
            // message missing a field parses without error.
            msgType = obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            rank = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            rankType = obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            upOrDown = obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            rankChange = obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            rankGap = obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            anchorLevel = obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            flashText = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            linkUrl = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            actId = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
            actType = obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            stars_num = obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            position = obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            newLink = obj.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));

            // The board is built in a local object and only assigned to leaderBoardInfo at the
            // end, so an exception part-way leaves the previous board untouched.
            LeaderBoardInfo lb = new LeaderBoardInfo();

            JSONArray contributionUsers = obj.optJSONArray(CryptoTables.decode(new byte[]{}, new byte[]{}));
            if (contributionUsers != null) {
                List<ContributionUserInfo> userList = new ArrayList<>();
                for (int i = 0; i < contributionUsers.length(); i++) {
                    JSONObject contributionUser = contributionUsers.optJSONObject(i);
                    // optJSONObject returns null for entries that are not objects, and those
                    // entries are skipped rather than added as empty users.
                    if (contributionUser == null) {
                        continue;
                    }

                    ContributionUserInfo userInfo = new ContributionUserInfo();
                    userInfo.userId = contributionUser.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    userInfo.nickname = contributionUser.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    userInfo.avatar = contributionUser.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    userInfo.badge = contributionUser.optString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    userInfo.score = contributionUser.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    userInfo.rank = contributionUser.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    userInfo.level = contributionUser.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    userList.add(userInfo);
                }

                // Only reached when the array key is present; otherwise the new board keeps
                // whatever contribution list LeaderBoardInfo starts with.
                lb.contributionUsers.addAll(userList);
            }

            lb.count = obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            lb.rank = obj.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
            // The board status mirrors the message's rankType, which isValid restricts to 1
            // through 5.
            lb.status = rankType;
            leaderBoardInfo = lb;
        } catch (Exception e) {
        }
    }

    /**
     * Writes only the first seven fields, from msgType through anchorLevel; flash text, links,
     * activity data, stars, position and the board are not sent. Failures in building or sending
     * are swallowed, so the caller gets no signal.
     */
    public void send() {
        try {
            JSONObject obj = new JSONObject();
            KeyDecoder decoder = CryptoTables.decoder;
            obj.put(decoder.decode(new byte[]{}, new byte[]{-24, 11}), msgType);
            obj.put(decoder.decode(new byte[]{}, new byte[]{}), rank);
            obj.put(decoder.decode(new byte[]{}, new byte[]{}), rankType);
            obj.put(decoder.decode(new byte[]{}, new byte[]{}), upOrDown);
            obj.put(decoder.decode(new byte[]{}, new byte[]{}), rankChange);
            obj.put(decoder.decode(new byte[]{}, new byte[]{}), rankGap);
            obj.put(decoder.decode(new byte[]{}, new byte[]{}), anchorLevel);
            sendMsgToChatRoom(obj.toString());
        } catch (Exception e) {
        }
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    @Override
    public String toString() {
        KeyDecoder decoder = CryptoTables.decoder;
        // Each field's value follows a decoded label, and the result ends with a closing brace;
        // leaderBoardInfo is rendered through its own toString.
        return decoder.decode(new byte[]{}, new byte[]{})
                + msgType
                + decoder.decode(new byte[]{}, new byte[]{})
                + rank
                + decoder.decode(new byte[]{}, new byte[]{})
                + rankType
                + decoder.decode(new byte[]{}, new byte[]{})
                + upOrDown
                + decoder.decode(new byte[]{}, new byte[]{})
                + rankChange
                + decoder.decode(new byte[]{}, new byte[]{})
                + rankGap
                + decoder.decode(new byte[]{}, new byte[]{})
                + anchorLevel
                + decoder.decode(new byte[]{}, new byte[]{})
                + flashText
                + decoder.decode(new byte[]{}, new byte[]{})
                + linkUrl
                + decoder.decode(new byte[]{}, new byte[]{})
                + actId
                + decoder.decode(new byte[]{}, new byte[]{})
                + actType
                + decoder.decode(new byte[]{}, new byte[]{})
                + stars_num
                + decoder.decode(new byte[]{}, new byte[]{})
                + position
                + decoder.decode(new byte[]{}, new byte[]{})
                + newLink
                + decoder.decode(new byte[]{}, new byte[]{})
                + leaderBoardInfo
                + "}";
    }


}
