/*
 * Decodes three string constants once when the class loads and offers initSdk. initSdk logs a
 * decoded event name through the session tracker. Then, unless ReportSender.disabled is set, it
 * sends a report payload whose key is decoded from bytes. initSdk reads AppManager.application, so
 * that must be set before the call.
 */
package app.profile;

import app.core3.AppManager;
import app.crypto.XorCodec;
import strings.StringTables;
import app.util.SessionTracker;
import report.client.ReportPayload;
import report.client.ReportSender;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SdkConstants {
    public static final String keyName;
    public static final String valueName;
    public static final String sourceName;

    static {
        // The static block runs once at class initialization, so the three names stay fixed after
        // that.
        XorCodec codec = StringTables.codec;
        keyName = codec.decode(new byte[]{}, new byte[]{});
        valueName = codec.decode(new byte[]{}, new byte[]{});
        sourceName = codec.decode(new byte[]{}, new byte[]{});
    }

    public static void initSdk(){
        SessionTracker tracker = SessionTracker.getInstance(AppManager.application.getApplicationContext());
        byte[] event = {};
        byte[] eventKey = {3, 109};
        int i = 0;
        int j = 0;
        // XOR-decode the obfuscated event name
        while (i < event.length) {
            if (j >= eventKey.length) {
                j = 0;
            }
            event[i] ^= eventKey[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The event is logged with null for both remaining arguments, and this happens whatever
        // the disabled flag says.
        tracker.logEvent(new String(event, charset), null, null);
        if(!ReportSender.disabled) {
            ReportPayload.Builder builder = new ReportPayload.Builder();
            byte[] payloadKey = {};
            byte[] keyMask = {2, -28};
            int k = 0;
            int m = 0;
            while (k < 16) {
                if (m >= 2) {
                    m = 0;
                }
                payloadKey[k] ^= keyMask[m];
                k++;
                m++;
            }
            Charset payloadCharset = StandardCharsets.UTF_8;
            // The decoded text becomes the builder's key before the payload is built from the
            // builder and sent.
            builder.key = new String(payloadKey, payloadCharset);
            ReportSender.send(new ReportPayload(builder));
        }
    }
}
