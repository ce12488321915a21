/*
 * Builds a call entry, holding a count and a label, from a JSON object.
 */
package app.chatcall.model2;

import org.json.JSONObject;

import app.chat.util.ChatUtils;

public class CallEntry {
    public String label;
    public int count;

    /**
     * Returns null when json is null or lacks the key tested below; only then are count and label
     * read.
     */
    public static CallEntry fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        if (!json.has(ChatUtils.decoderB.decode(new byte[0], new byte[0]))) {
            return null;
        }
        CallEntry Entry = new CallEntry();
        // optInt gives 0 and optString gives an empty string when the value is absent or of the
        // wrong type, so a parsed entry never fails on these two reads.
        Entry.count = json.optInt(ChatUtils.decoderB.decode(new byte[0], new byte[0]));
        Entry.label = json.optString(ChatUtils.decoderB.decode(new byte[0], new byte[0]));
        return Entry;
    }

    public int getCount() {
        return this.count;
    }

    public String getLabel() {
        return this.label;
    }
}
