/*
 * Runnable that first logs its tag. If both value and tag are non-null, it passes value to the
 * SessionState's PushHandler. Otherwise it sends report 25, listing the session context, value and
 * tag. Any Exception inside is caught, reported as code 22 with the tag, and its message logged,
 * so such failures do not reach the executing thread.
 */
package app.tracking;

import app.chat.util.ChatUtils;
import app.connection.FileLogger;
import app.crypto.Strings;
import app.crypto.XorCodec;
import app.stats.ReportSender;

import java.nio.charset.StandardCharsets;

public class ReportRunnable implements Runnable {
    public final SessionState owner;
    public final String tag;
    public final String value;

    public ReportRunnable(SessionState owner, String tag, String value) {
        this.owner = owner;
        this.tag = tag;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            XorCodec decoderE2 = ChatUtils.decoderE;
            FileLogger.logEvent(decoderE2.decode(new byte[]{}, new byte[]{-117, -97}), decoderE2.decode(new byte[]{}, new byte[]{}) + tag);
            // Both must be non-null; a non-null value with a null tag still goes to the report
            // branch.
            if (value != null && tag != null) {
                owner.handler.handle(value);
            } else {
                // String concatenation turns a null context, value or tag into the text "null"
                // instead of throwing.
                ReportSender.sendReport(25, decoderE2.decode(new byte[]{}, new byte[]{}) + owner.context + decoderE2.decode(new byte[]{}, new byte[]{}) + value + decoderE2.decode(new byte[]{}, new byte[]{}) + tag, tag);
            }
        } catch (Exception e) {
            byte[] data = {};
            byte[] mask = {37, 55};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                data[i] ^= mask[k];
            }
            // Code 22 separates failures from the code 25 report for missing arguments.
            ReportSender.sendReport(22, new String(data, StandardCharsets.UTF_8), tag);
            byte[] data2 = {};
            byte[] mask2 = {-48, -33};
            for (int i = 0, k = 0; i < data2.length; i++, k++) {
                if (k >= mask2.length) {
                    k = 0;
                }
                data2[i] ^= mask2[k];
            }
            FileLogger.logEvent(new String(data2, StandardCharsets.UTF_8), e.getMessage());
        }
    }
}
