/*
 * Turns chat history stored as JSON lines into ChatData records and finds, within a growing list
 * of them, the run of messages up to a given time. parse takes one string and splits it on CRLF,
 * while parse2 takes lines that are already split and builds only a NewMsgObj for object names
 * listed in NEW_OBJ_NAME. Both methods divide msgTimestamp by 1000 for records that go through
 * Gson. Both return null only when some line failed and none succeeded. getPosInArray keeps a
 * cursor in pos[2] across calls, tops up the list through parse2 when fewer than 50 entries remain
 * past the cursor, and writes the matched index range into pos.
 */
package com.galvatix.video.chat.request.result;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import app.util.CryptoTables;

import app.chat.join.CacheFileReader;
import app.chat.join.ChatLogReader;

public class ChatHistoryListResult {
    /**
     * Records whose object name is in this list are built by hand in parse2 instead of through
     * Gson; isNewObjName does the lookup.
     */
    private static final String[] NEW_OBJ_NAME = new String[]{CryptoTables.codec.decode(new byte[0], new byte[0]), CryptoTables.codec.decode(new byte[0], new byte[0]), CryptoTables.codec.decode(new byte[0], new byte[0]), CryptoTables.codec.decode(new byte[0], new byte[0])};
    public ArrayList<ChatData> arrayList = new ArrayList();
    public int status;

    public static class ChatData {
        public String channelType;
        public Content content;
        public String fromUserId;
        /**
         * Both parse methods divide this by 1000 after Gson parsing, so 12345000 becomes 12345;
         * records built by hand in parse2 keep 0, and getPosInArray compares against the caller's
         * timestamp in this scaled unit.
         */
        public long msgTimestamp;
        public NewMsgObj newMsgObj;
        public String objectName;
        public String timestamp;
        public String toUserId;
    }

    public static class Content {
        public String animationType;
        public int bozhume;
        public int color;
        public String commonData;
        public String content;
        public int count;
        public String downloaduri;
        public String eggIconUrl;
        public String extra;
        public String fname;
        public String fuid;
        public String giftImage;
        public int giftcount;
        public int inVisible;
        public boolean isEggRewardGiftMsg;
        public boolean isHighFive;
        public int isNaming;
        public int is_mysterious;
        public String lockType;
        public String logo;
        public String message;
        public String mmfile;
        public String mystery_identifier;
        public String name;
        public namingInfo namingInfo;
        public int newUserGiftStep;
        public String orderstamp;
        public String param1;
        public String param2;
        public String rLogo;
        public String rName;
        public String rUid;
        public String textShadowColor;
        public int type;
        public String uid;
        public User user;
        public String vid;
    }

    public static class NewMsgObj {
        public String content;
        public String type;
    }

    public static class User {
        public String icon;
        public String id;
        public String name;
    }

    public static class namingInfo {
        public String headphoto = "";
        public String uid = "";
        public String username = "";
    }

    public boolean isSuccess() {
        return this.status == 200;
    }

    public static ChatHistoryListResult parse(String s) {
        int i = 0;
        // Each CRLF-separated line is parsed as one JSON record.
        String[] split = s.split("\r\n");
        if (split == null) {
            return null;
        }
        String[] arr$ = split;
        int len$ = arr$.length;
        Gson gson = new Gson();
        ChatHistoryListResult result = new ChatHistoryListResult();
        boolean hasError = false;
        while (i < len$) {
            try {
                // A line that fails to parse is logged and skipped, and the remaining lines are
                // still kept.
                ChatData data = gson.fromJson(arr$[i], ChatData.class);
                data.msgTimestamp /= 1000;
                result.arrayList.add(data);
            } catch (Exception e) {
                e.printStackTrace();
                hasError = true;
            }
            i++;
        }
        // Null comes back only when at least one line failed and none parsed; a partly bad input
        // still gives a result with status 200.
        if (hasError && result.arrayList.isEmpty()) {
            return null;
        }
        // status is set here by the parser itself, so isSuccess reports whether parsing worked,
        // not any server-side status.
        result.status = 200;
        return result;
    }

    public static ChatHistoryListResult parse2(ArrayList<String> content) {
        Gson gson = new Gson();
        ChatHistoryListResult result = new ChatHistoryListResult();
        boolean hasError = false;
        Iterator<String> it = content.iterator();
        while (it.hasNext()) {
            String s = it.next();
            try {
                JSONObject json = new JSONObject(s);
                // objectName chooses the parse path: names in NEW_OBJ_NAME are built field by
                // field, and all others go through Gson.
                String objectName = json.optString(CryptoTables.codec.decode(new byte[0], new byte[]{12, -83}));
                if (isNewObjName(objectName)) {
                    ChatData chatData = new ChatData();
                    chatData.objectName = objectName;
                    chatData.content = new Content();
                    NewMsgObj newMsgObj = new NewMsgObj();
                    // Only type and content of one nested object are copied, and the rest of
                    // ChatData stays at its defaults with an empty Content.
                    JSONObject object = json.optJSONObject(CryptoTables.codec.decode(new byte[0], new byte[0]));
                    newMsgObj.type = object.optString(CryptoTables.codec.decode(new byte[0], new byte[0]));
                    newMsgObj.content = object.optString(CryptoTables.codec.decode(new byte[0], new byte[0]));
                    chatData.newMsgObj = newMsgObj;
                    result.arrayList.add(chatData);
                } else {
                    ChatData data = gson.fromJson(s, ChatData.class);
                    // The same scaling as in parse, so both paths produce timestamps in the same
                    // unit.
                    data.msgTimestamp /= 1000;
                    result.arrayList.add(data);
                }
            } catch (Exception e) {
                // XOR-decodes a message that is not used afterwards
                byte[] encoded = {};
                byte[] key = {-37, -117};
                for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    encoded[i] ^= key[k];
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(encoded, charset);
                // Any failure on a line, including a missing nested object, sets hasError and the
                // loop moves on to the next line.
                hasError = true;
            } catch (OutOfMemoryError e2) {
            }
        }
        // As in parse, the result is null only when errors occurred and nothing was added; an
        // empty input list gives an empty result with status 200.
        if (hasError && result.arrayList.isEmpty()) {
            return null;
        }
        result.status = 200;
        return result;
    }

    private static boolean isNewObjName(String objectName) {
        for (String str : NEW_OBJ_NAME) {
            // TextUtils.equals counts two nulls as equal and otherwise compares with equals.
            if (TextUtils.equals(str, objectName)) {
                return true;
            }
        }
        return false;
    }

    // Finds the messages after pos[2] whose timestamp is not later than the given one,
    // loading more lines first when few are left. pos[0]/pos[1] get the range (or -1),
    // pos[2] the new tail index.
    public static void getPosInArray(int[] pos, ArrayList<ChatData> arrayList, long timestamp, ChatLogReader reader) {
        int tailIdx = pos[2];
        CacheFileReader fileReader = CacheFileReader.getInstance();
        // Gives no range when there is no list, or when no element lies past the cursor and the
        // shared cache file reader is not truncated.
        if (arrayList == null || (arrayList.size() <= tailIdx + 1 && !fileReader.truncated)) {
            pos[0] = -1;
            pos[1] = -1;
            return;
        }
        ArrayList<String> result;
        if (arrayList.size() == 0) {
            pos[0] = -1;
            pos[1] = -1;
            return;
        }
        if (reader == null) {
            // With no reader given, the shared CacheFileReader is used, and it reads more only
            // when truncated and fewer than 50 entries lie past the cursor: size 120 with cursor
            // 80 leaves 40, so a read happens.
            if (CacheFileReader.getInstance().truncated && arrayList.size() - tailIdx < 50) {
                result = fileReader.readLines();
                if (result != null) {
                    ChatHistoryListResult instance = parse2(result);
                    if (instance != null && instance.isSuccess()) {
                        // Parsed lines are appended, so the caller's list grows across calls; a
                        // failed parse leaves it unchanged.
                        arrayList.addAll(instance.arrayList);
                    }
                }
            }
        } else if (reader.hitLimit && arrayList.size() - tailIdx < 50) {
            // A reader that is passed in is used the same way, gated on its hitLimit flag instead
            // of truncated.
            result = reader.readLines();
            if (result != null) {
                ChatHistoryListResult instance = parse2(result);
                if (instance != null && instance.isSuccess()) {
                    arrayList.addAll(instance.arrayList);
                }
            }
        }
        // A cursor of 0 is turned into -1 so that index 0 itself is included in the scan.
        if (tailIdx == 0) {
            tailIdx = -1;
        }
        // If, after loading, no element lies past the cursor, there is nothing to return.
        if (tailIdx >= arrayList.size() - 1) {
            pos[0] = -1;
            pos[1] = -1;
            return;
        }
        boolean found = false;
        int i = tailIdx;
        // Walks forward while the next timestamp is not later than the target and stops at the
        // first later one: with cursor -1, timestamps 5, 8, 12 and target 10, it stops at i = 1.
        while (!found && i + 1 < arrayList.size()) {
            if (arrayList.get(i + 1).msgTimestamp <= timestamp) {
                i++;
            } else {
                found = true;
            }
        }
        // No message qualified, so pos[2] keeps its old value.
        if (i == tailIdx) {
            pos[0] = -1;
            pos[1] = -1;
            return;
        }
        // The range is inclusive: in the example above pos becomes {0, 1, 1}, and the next call
        // resumes after index 1.
        pos[0] = tailIdx + 1;
        pos[1] = i;
        pos[2] = i;
    }
}
