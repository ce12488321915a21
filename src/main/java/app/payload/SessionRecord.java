/*
 * Reads and writes a SessionRecord, which extends MessageContent2 with an owning ChatMessage, four
 * timestamps, a sequence number and a state code. fromJson parses the owner, lets the inherited
 * parseJson read the shared fields, then reads this class's own numbers. toJson writes the owner,
 * the inherited fields and the same numbers back, using decoded member names. isActive interprets
 * the state code.
 */
package app.payload;

import app.chat.message.ChatMessage;

import org.json.JSONObject;

import app.util.CryptoTables;

public class SessionRecord extends MessageContent2 {
    public ChatMessage owner;
    public long openedAt;
    public long closedAt;
    public long updatedAt;
    public long expiresAt;
    public int sequence;
    public int state;
    public String id;
    public String groupId;
    public String userId;
    public String sessionId;
    public String type;
    public String title;
    public String source;
    public String tag;
    public String reason;
    public String note;
    public int ordinal;
    public int memberCount;

    /**
     * Only state 1 counts as active; 0, which optInt gives for a missing state, means inactive.
     */
    public boolean isActive() {
        return this.state == 1;
    }

    public static SessionRecord fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        SessionRecord sessionStep = new SessionRecord();
        // The nested owner object is parsed by ChatMessage.fromJson; an absent member passes null
        // to that method.
        sessionStep.owner = ChatMessage.fromJson(json.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
        // The same JSON object is handed to the inherited parser, which fills the superclass
        // fields that toJson later writes out.
        sessionStep.parseJson(json);
        sessionStep.openedAt = json.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        sessionStep.closedAt = json.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        sessionStep.updatedAt = json.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        sessionStep.expiresAt = json.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        sessionStep.sequence = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        sessionStep.state = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
        return sessionStep;
    }

    /**
     * Returns an empty string instead of null both for a null record and for any failure, so
     * callers cannot tell those cases from each other by the result.
     */
    public static String toJson(SessionRecord sessionStep) {
        if (sessionStep == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            // JSONObject.put throws JSONException for a null key or a non-finite number, which the
            // catch below turns into an empty string.
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-108, 91}), ChatMessage.toJson(sessionStep.owner));
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), sessionStep.contentId);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), sessionStep.senderName);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), sessionStep.imageUrl);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), sessionStep.count);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), sessionStep.extra);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), sessionStep.content);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), sessionStep.label);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), sessionStep.openedAt);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), sessionStep.closedAt);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), sessionStep.updatedAt);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), sessionStep.expiresAt);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), sessionStep.sequence);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), sessionStep.state);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
