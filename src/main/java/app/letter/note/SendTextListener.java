/*
 * Runs when a ready-made text is picked from the list. It reports an analytics event carrying the
 * text and, when a session profile exists, its level. It then sends the text as a chat message.
 */
package app.letter.note;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.StatsReporter;

public class SendTextListener implements TextListAdapter.OnItemClickListener {
    public final NoteChatActivity activity;

    public SendTextListener(NoteChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onItemClick(String text) {
        JSONObject json = new JSONObject();
        try {
            // Each JSON key, and the event name below, is built by XOR-ing a byte array against a
            // repeating two-byte mask over a fixed count of positions.
            byte[] textKey = {};
            byte[] textMask = {96, -27};
            int textPos = 0;
            int textMaskPos = 0;
            while (textPos < 6) {
                if (textMaskPos >= 2) {
                    textMaskPos = 0;
                }
                textKey[textPos] ^= textMask[textMaskPos];
                textPos++;
                textMaskPos++;
            }
            json.put(new String(textKey, StandardCharsets.UTF_8), text);
            // The level is added only when sessionDetail exists.
            if (null != activity.sessionDetail) {
                byte[] levelKey = {};
                byte[] levelMask = {68, -23};
                int levelPos = 0;
                int levelMaskPos = 0;
                while (levelPos < 7) {
                    if (levelMaskPos >= 2) {
                        levelMaskPos = 0;
                    }
                    levelKey[levelPos] ^= levelMask[levelMaskPos];
                    levelPos++;
                    levelMaskPos++;
                }
                json.put(new String(levelKey, StandardCharsets.UTF_8), activity.sessionDetail.level);
            }
        } catch (JSONException e) {
        }
        // A JSONException stops adding keys, but the event is still reported with whatever was
        // put.
        byte[] eventName = {};
        byte[] eventMask = {-97, -7};
        int eventPos = 0;
        int eventMaskPos = 0;
        while (eventPos < 17) {
            if (eventMaskPos >= 2) {
                eventMaskPos = 0;
            }
            eventName[eventPos] ^= eventMask[eventMaskPos];
            eventPos++;
            eventMaskPos++;
        }
        StatsReporter.report(new String(eventName, StandardCharsets.UTF_8), 10404, json.toString());
        // The text is sent after the report, whether or not a JSON error occurred.
        activity.sendTextMessage(text);
    }
}
