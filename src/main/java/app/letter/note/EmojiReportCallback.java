/*
 * Handles an emoji picked from a TextListAdapter on a NoteReceiveFragment. When the fragment has a
 * replyListener, it builds JSON with the emoji, plus the note's emoji id if a note is set. It
 * reports that JSON as stats event 1030103 and then passes the emoji to replyListener.onResult.
 * With no replyListener, nothing is reported or forwarded.
 */
package app.letter.note;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.StatsReporter;

public class EmojiReportCallback implements TextListAdapter.OnItemClickListener {
    public final NoteReceiveFragment host;

    public EmojiReportCallback(NoteReceiveFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(String matchedEmoji) {
        if (host.replyListener != null) {
            JSONObject json = new JSONObject();
            // A JSONException from put is swallowed, so the event is still reported with whatever
            // fields were already added.
            try {
                // JSON keys and the event name are rebuilt by XOR-ing d0 in place with d1 repeated
                // every two bytes.
                byte[] d0 = new byte[]{-42, 112, -55, 111, -42, 118};
                byte[] d1 = new byte[]{-90, 2};
                int d0i = 0;
                int cnt = 0;
                while (cnt < d0.length) {
                    if (d0i >= d1.length) {
                        d0i = 0;
                    }
                    d0[cnt] ^= d1[d0i];
                    cnt++;
                    d0i++;
                }
                json.put(new String(d0, StandardCharsets.UTF_8), matchedEmoji);
                // The emoji id field is present only when the host has a note.
                if (host.note != null) {
                    d0 = new byte[]{38, -123, 36, -114, 20, -125, 47};
                    d1 = new byte[]{75, -22};
                    d0i = 0;
                    cnt = 0;
                    while (cnt < d0.length) {
                        if (d0i >= d1.length) {
                            d0i = 0;
                        }
                        d0[cnt] ^= d1[d0i];
                        cnt++;
                        d0i++;
                    }
                    json.put(new String(d0, StandardCharsets.UTF_8), host.note.getEmojiID());
                }
            } catch (JSONException e) {
            }
            byte[] d0 = new byte[]{2, 91, 49, 87, 0, 89, 0, 79, 3, 89, 27, 69, 49, 88, 1, 66, 11};
            byte[] d1 = new byte[]{110, 54};
            int d0i = 0;
            int cnt = 0;
            while (cnt < d0.length) {
                if (d0i >= d1.length) {
                    d0i = 0;
                }
                d0[cnt] ^= d1[d0i];
                cnt++;
                d0i++;
            }
            StatsReporter.reportEvent(new String(d0, StandardCharsets.UTF_8), 1030103, json.toString());
            // The result is delivered after the report, even if building the JSON failed.
            host.replyListener.onReply(matchedEmoji);
        }
    }
}
