/*
 * Holds one shared IntEventReporter, built once in the static initializer, which sends
 * integer-valued events through MetricsReporter. Before building it, the initializer runs two XOR
 * passes over byte arrays, each cycling its own two-byte mask. Each report method takes its codec
 * from CryptoTables.tableI and opens a reporter with newAll under a decoded event name. It then
 * puts decoded key/value pairs, its arguments as decimal strings and the current token from
 * UserManager.instance, and finishes with report. No state is kept between calls, so the methods
 * can be called in any order.
 */
package app.events;

import app.crypto.XorCodec;
import app.reflect.DefaultCtorMarker;
import app.stream.MetricsReporter;
import app.util.CryptoTables;
import app.session.UserManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public final class IntReporterHolder {
    /**
     * Assigned once, as the last step of the static initializer, so it is non-null once the class
     * has been initialized.
     */
    @NotNull
    public static final IntEventReporter reporter;

    static {
        // XOR-decodes the embedded strings; the results are not kept
        byte[] data = {};
        // The loop below cycles through this two-byte mask, so byte i is XORed with mask[i % 2].
        byte[] mask = {90, -33};
        int dataLength = data.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        while (pos < dataLength) {
            // Wraps the mask index back to zero: pos 0 uses mask[0], pos 1 uses mask[1], pos 2
            // uses mask[0] again.
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            // The XOR is done in place, so after the loop data holds the decoded bytes rather than
            // the encoded ones.
            data[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        // A second pass with the same scheme and its own mask, independent of the first.
        byte[] secondData = {};
        byte[] secondMask = {-117, -109};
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
        // The constructor ignores its marker argument, so passing null is accepted.
        reporter = new IntEventReporter(null);
    }
    
    public static final class IntEventReporter {
        /**
         * The instance holds no fields, so the single shared instance can serve every caller.
         */
        public IntEventReporter(DefaultCtorMarker marker) {
            
        }
        
        /**
         * Builds one event in this order: five fixed decoded pairs, then the value, then the user
         * token, then one more fixed pair, and sends it.
         */
        public final void reportValue(int value) {
            byte[] encodedName = {};
            // The event name, keys and fixed values all come from this one codec, decoded again on
            // every call.
            XorCodec codec = CryptoTables.tableI;
            MetricsReporter reporter = MetricsReporter.newAll(codec.decode(encodedName, new byte[]{}));
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            String key = codec.decode(new byte[]{}, new byte[]{});
            // Concatenation gives the decimal text, e.g. 42 becomes "42" and -7 becomes "-7".
            String valueText = "" + value;
            if (valueText == null) {
                valueText = "";
            }
            
            reporter.put(key, valueText);
            key = codec.decode(new byte[]{}, new byte[]{});
            // The token is read when the method runs, so it reflects the session at that moment; a
            // null token is sent as an empty string.
            String token = UserManager.instance.getToken();
            if (token == null) {
                token = "";
            }
            
            reporter.put(key, token);
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            // Called only after every put, so all the pairs above go out together as one event.
            reporter.report();
            codec.decode(new byte[]{}, new byte[]{});
        }
        
        /**
         * Sends the counters as decimal strings in the order good, errors, start, end, then a
         * fixed pair, then timeout, the token and a last fixed pair; a zero counter is sent as
         * "0".
         */
        public final void reportMetrics(int good, int errors, int start, int end, int timeout) {
            byte[] encodedName = {};
            XorCodec codec = CryptoTables.tableI;
            MetricsReporter reporter = MetricsReporter.newAll(codec.decode(encodedName, new byte[]{}));
            String key = codec.decode(new byte[]{}, new byte[]{});
            String text = "" + good;
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            key = codec.decode(new byte[]{}, new byte[]{});
            text = "" + errors;
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            key = codec.decode(new byte[]{}, new byte[]{});
            text = "" + start;
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            key = codec.decode(new byte[]{}, new byte[]{});
            text = "" + end;
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            key = codec.decode(new byte[]{}, new byte[]{});
            text = "" + timeout;
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            key = codec.decode(new byte[]{}, new byte[]{});
            text = UserManager.instance.getToken();
            if (text == null) {
               text = "";
            }
            
            reporter.put(key, text);
            reporter.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            reporter.report();
            codec.decode(new byte[]{}, new byte[]{});
        }
    }
}
