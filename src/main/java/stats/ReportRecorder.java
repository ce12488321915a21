/*
 * Sends one metrics report per call through a send-only reporter, with field names decoded from a
 * shared XOR table. report attaches the user token, the type and code, two fixed zero fields and
 * the two caller arguments, then sends.
 */
package stats;

import app.crypto.XorCodec;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;

public class ReportRecorder {

    public static final int TYPE_NONE = 0;

    // XOR-decodes a string whose result is discarded
    static {
        byte[] encrypted = new byte[]{};
        byte[] key = new byte[]{-22, 124};
        byte[] decrypted = encrypted.clone();
        // The key index wraps to 0 at the key's length, so the two key bytes alternate: byte 0
        // uses key[0], byte 1 key[1], byte 2 key[0] again.
        for (int i = 0, j = 0; i < 13; i++, j++) {
            if (j >= key.length) j = 0;
            decrypted[i] ^= key[j];
        }
        new String(decrypted, StandardCharsets.UTF_8);
    }

    public static void report(int type, int code, int arg1, int arg2) {
        XorCodec crypto = CryptoTables.tableL;

        byte[] ignoredKey = new byte[]{};
        crypto.decode(ignoredKey, new byte[]{}); // decode but result unused

        byte[] nameKey = new byte[]{};
        byte[] nameVal = new byte[]{};
        // The reporter's name is decoded from the same table as every field label.
        MetricsReporter reporter = MetricsReporter.newSendOnly(crypto.decode(nameKey, nameVal));

        byte[] tokenKey = new byte[]{};
        byte[] tokenVal = new byte[]{};
        String tokenLabel = crypto.decode(tokenKey, tokenVal);
        String token = UserManager.instance.getToken();
        // A missing token is sent as an empty value, so the token field is always present.
        if (token == null) token = "";
        reporter.putString(tokenLabel, token);

        byte[] typeKey = new byte[]{};
        byte[] typeVal = new byte[]{};
        String typeStr = crypto.decode(typeKey, typeVal);
        reporter.params.put(typeStr, Integer.valueOf(type));

        byte[] codeKey = new byte[]{};
        byte[] codeVal = new byte[]{};
        String codeStr = crypto.decode(codeKey, codeVal);
        reporter.params.put(codeStr, Integer.valueOf(code));

        byte[] a1Key = new byte[]{};
        byte[] a1Val = new byte[]{};
        String a1Str = crypto.decode(a1Key, a1Val);
        // These two fields are always zero; the caller's arg1 and arg2 go to the two fields after
        // them.
        reporter.params.put(a1Str, Integer.valueOf(0));

        byte[] a2Key = new byte[]{};
        byte[] a2Val = new byte[]{};
        String a2Str = crypto.decode(a2Key, a2Val);
        reporter.params.put(a2Str, Integer.valueOf(0));

        byte[] p1Key = new byte[]{};
        byte[] p1Val = new byte[]{};
        String p1Str = crypto.decode(p1Key, p1Val);
        reporter.params.put(p1Str, Integer.valueOf(arg1));

        byte[] p2Key = new byte[]{};
        byte[] p2Val = new byte[]{};
        String p2Str = crypto.decode(p2Key, p2Val);
        reporter.params.put(p2Str, Integer.valueOf(arg2));

        // Sending happens only after every field is set.
        reporter.send();
    }
}
