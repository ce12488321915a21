/*
 * Holds one shared EventReporter, built once in the static initializer after two XOR passes, that
 * sends start, end, error, click and show events through MetricsReporter. Every method opens a
 * reporter with newCollectOnly, where IntReporterHolder uses newAll, and names it with a string
 * decoded by CryptoTables.tableI. It then puts its arguments under decoded keys, adds fixed
 * decoded pairs and the token from UserManager.instance, and calls report last. reportClick and
 * reportShow both delegate to the private reportReward and differ only in the click flag. Calls
 * share no state beyond the singleton.
 */
package app.events;

import app.crypto.XorCodec;
import app.reflect.DefaultCtorMarker;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public final class ReporterHolder {
    /**
     * Set once, at the end of the static initializer, and never reassigned.
     */
    @NotNull
    public static final EventReporter reporter;

    static {
        // XOR-decodes the embedded strings; the results are not kept
        byte[] data = {};
        // Same cyclic XOR as the other holder but with different masks: pos 0 uses mask[0], pos 1
        // uses mask[1], pos 2 wraps back to mask[0].
        byte[] mask = {-31, -78};
        int dataLength = data.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        while (pos < dataLength) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            data[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        byte[] secondData = {};
        byte[] secondMask = {16, 17};
        int secondDataLength = secondData.length;
        int secondMaskLength = secondMask.length;
        int secondPos = 0;
        int secondMaskPos = 0;
        while (secondPos < secondDataLength) {
            if (secondMaskPos >= secondMaskLength) {
                secondMaskPos = 0;
            }
            secondData[secondPos] ^= secondMask[secondMaskPos];
            secondPos++;
            secondMaskPos++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        new String(secondData, secondCharset);
        // The marker is ignored by the constructor, so null is passed.
        reporter = new EventReporter(null);
    }
    
    public static final class EventReporter {
        public EventReporter(DefaultCtorMarker marker) {
            
        }
        
        /**
         * Puts pid, ts, port, ip and stage in that order, then two fixed pairs, the token and one
         * more fixed pair, and sends them as one event.
         */
        public final void reportStart(Integer pid, Long ts, Integer port, String ip, String stage) {
            byte[] encodedName = {};
            XorCodec codec = CryptoTables.tableI;
            MetricsReporter reporter = MetricsReporter.newCollectOnly(codec.decode(encodedName, new byte[]{}));
            String key = codec.decode(new byte[]{}, new byte[]{});
            // Concatenating a boxed Integer turns null into the text "null", not an empty string:
            // pid null is sent as "null", pid 1234 as "1234".
            String text = "" + pid;
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            key = codec.decode(new byte[]{}, new byte[]{});
            text = "" + ts;
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            key = codec.decode(new byte[]{}, new byte[]{});
            text = "" + port;
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            key = codec.decode(new byte[]{}, new byte[]{});
            // ip goes through the same concatenation, so a null ip is also sent as "null", unlike
            // reportReward, which maps null strings to empty ones.
            text = "" + ip;
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            key = codec.decode(new byte[]{}, new byte[]{});
            text = "" + stage;
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            key = codec.decode(new byte[]{}, new byte[]{});
            // A null token becomes an empty string, so put always receives a non-null value here.
            String token = UserManager.instance.getToken();
            if (token == null) {
                token = "";
            }
            
            reporter.put(key, token);
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            // report runs after every put, so every pair above belongs to this one event.
            reporter.report();
            codec.decode(new byte[]{}, new byte[]{});
         }
        
        /**
         * Opens with a fixed pair, then ts, ret, ip, stage and retries, a fixed pair, the token
         * and a last fixed pair; every argument follows the null-to-"null" rule of concatenation.
         */
        public final void reportEnd(Long ts, Integer ret, String ip, String stage, Integer retries) {
            byte[] encodedName = {};
            XorCodec codec = CryptoTables.tableI;
            MetricsReporter reporter = MetricsReporter.newCollectOnly(codec.decode(encodedName, new byte[]{}));
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            String key = codec.decode(new byte[]{}, new byte[]{});
            String text = "" + ts;
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            key = codec.decode(new byte[]{}, new byte[]{});
            text = "" + ret;
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            key = codec.decode(new byte[]{}, new byte[]{});
            text = "" + ip;
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            key = codec.decode(new byte[]{}, new byte[]{});
            text = "" + stage;
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            key = codec.decode(new byte[]{}, new byte[]{});
            text = "" + retries;
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            key = codec.decode(new byte[]{}, new byte[]{});
            String token = UserManager.instance.getToken();
            if (token == null) {
                token = "";
            }
            
            reporter.put(key, token);
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            reporter.report();
            codec.decode(new byte[]{}, new byte[]{});
         }
        
        /**
         * Same layout as reportEnd, except that exit takes ret's place and the middle fixed pair
         * sits between stage and retries instead of after retries.
         */
        public final void reportError(Long ts, Integer exit, String ip, String stage, Integer retries) {
            byte[] encodedName = {};
            XorCodec codec = CryptoTables.tableI;
            MetricsReporter reporter = MetricsReporter.newCollectOnly(codec.decode(encodedName, new byte[]{}));
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            String key = codec.decode(new byte[]{}, new byte[]{});
            String text = "" + ts;
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            key = codec.decode(new byte[]{}, new byte[]{});
            text = "" + exit;
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            key = codec.decode(new byte[]{}, new byte[]{});
            text = "" + ip;
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            key = codec.decode(new byte[]{}, new byte[]{});
            text = "" + stage;
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            key = codec.decode(new byte[]{}, new byte[]{});
            text = "" + retries;
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            key = codec.decode(new byte[]{}, new byte[]{});
            String token = UserManager.instance.getToken();
            if (token == null) {
                token = "";
            }
            
            reporter.put(key, token);
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            reporter.report();
            codec.decode(new byte[]{}, new byte[]{});
         }

        /**
         * type is the last parameter here but the first in reportShow; both forward it to the same
         * slot of reportReward, with click set to true.
         */
        public final void reportClick(long value, int level, String activityId, String heading, int type) {
            reportReward(true, type, value, level, activityId, heading);
        }

        /**
         * Same event as reportClick with click set to false, so the two kinds differ only in the
         * flag value.
         */
        public final void reportShow(int type, long value, int level, String activityId, String heading) {
            reportReward(false, type, value, level, activityId, heading);
        }

        /**
         * Builds one event with the click flag, type, value, level, activityId, heading and token
         * in that order; unlike the other methods it adds no fixed pairs and makes no decode call
         * after report.
         */
        private static void reportReward(boolean click, int type, long value, int level, String activityId, String heading) {
            XorCodec codec = CryptoTables.tableI;
            MetricsReporter reporter = MetricsReporter.newCollectOnly(codec.decode(new byte[]{}, new byte[]{}));
            // The flag is sent as "1" for a click and "0" for a show.
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), click ? "1" : "0");
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), "" + type);
            // value is a long, so large numbers keep all their digits, e.g. 5000000000 is sent as
            // "5000000000".
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), "" + value);
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), "" + level);
            // Here null strings become empty strings rather than "null", which differs from
            // reportStart, reportEnd and reportError.
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), activityId == null ? "" : activityId);
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), heading == null ? "" : heading);
            String token = UserManager.instance.getToken();
            // A missing token is sent as an empty string, as in the other methods.
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), token == null ? "" : token);
            // Sends the event once all seven pairs are in place.
            reporter.report();
        }
    }
}
