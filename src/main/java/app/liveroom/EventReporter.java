/*
 * Sends one metrics event per call. report fills a send-only MetricsReporter with keyed fields:
 * title, subtitle, event code, action code, entity id, duration and the current session token. It
 * then sends the event at once. The keys come from the shared codec table.
 */
package app.liveroom;

import app.session.UserManager;

import app.util.CryptoTables;

import app.stream.MetricsReporter;

import app.text.TextBuilder;

import app.crypto.XorCodec;

public class EventReporter {
    static {
        XorCodec codec = CryptoTables.tableL;
        codec.decode(new byte[]{40}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Title passes through TextBuilder.concatStrings with an empty string. A null result there, a
     * null subtitle or a null token is replaced with an empty string. eventCode, actionCode and
     * entityId are stored unchanged, even when they are null.
     */
    public static void report(String title, String subtitle, String eventCode, String actionCode, String entityId, int durationSeconds) {
        XorCodec codec = CryptoTables.tableL;
        MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
        String str = "";
        String titleKey = codec.decode(new byte[]{}, new byte[]{});
        String titleValue = TextBuilder.concatStrings(title, str);
        reporter.put(titleKey, titleValue == null ? str : titleValue);
        String subtitleValue = subtitle;
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), subtitleValue == null ? str : subtitleValue);
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), eventCode);
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), actionCode);
        reporter.put(codec.decode(new byte[]{}, new byte[]{}), entityId);
        // The duration goes straight into the params map as an int instead of through put like the
        // other fields.
        reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), durationSeconds);
        String tokenKey = codec.decode(new byte[]{}, new byte[]{});
        // The token is read at call time, so each event carries whichever session is active when
        // report runs.
        String token = UserManager.instance.getToken();
        if (token == null) {
            token = str;
        }
        reporter.put(tokenKey, token);
        // The event is sent only after every field has been added, so all fields go out in one
        // send.
        reporter.send();
    }
}
