/*
 * Sends a score value to the server as a charge request of type 15, using the session token
 * captured when the reporter is built. The reply is routed through a CallbackDispatcher holding
 * this reporter and the selector 10. The listener sits in a mutable public field, so it can be
 * swapped after construction.
 */
package app.score;

import app.click.CallbackDispatcher;
import app.emoji.ResultCallback;
import app.request10.ChargeRequest;
import app.session.UserManager;

import com.beldetia.common.http.HttpManager;

import java.nio.charset.StandardCharsets;

public class ScoreReporter {
    public static final int DEFAULT_TYPE = 0; 
    public final String token;
    public ResultCallback listener;

    // Decodes an obfuscated string without keeping the result.
    static {
        byte[] anchor = { };
        byte[] key = { (byte)-16, (byte)-65 };
        int keyIndex = 0;
        for (int i = 0, size = anchor.length, keySize = key.length; i < size; i++, keyIndex++) {
            if (keyIndex >= keySize) {
                keyIndex = 0;
            }
            anchor[i] ^= key[keyIndex];
        }
        new String(anchor, StandardCharsets.UTF_8);
    }

    public ScoreReporter(ResultCallback listener) {
        // The token is fixed here; a later change in UserManager is not seen by this instance.
        this.token = UserManager.instance.getToken();
        this.listener = listener;
    }

    public void reportScore(final double val) {
        // Each call builds a fresh request and hands it to the shared HttpManager.
        ChargeRequest request = new ChargeRequest(token, 15, val, new CallbackDispatcher(this, 10));
        HttpManager.getInstance().enqueue(request);
    }
}
