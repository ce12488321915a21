/*
 * Handles a config result for BagGiftFragment through MainHandler. When the code is 1 and the
 * payload is a ConfigRequest.ConfigResult, it requests a share with the stored type, the result
 * data and the current user's age. Any other outcome is logged through ViewUtils.appendAndSend
 * with a prefix, the result code and a tag. The prefix and tag are built by XOR-ing stored bytes
 * with a repeating two-byte key.
 */
package app.ui13;

import callback.ResultCallback;
import app.navigation.ActivityHelper;
import app.navigation.ConfigRequest;
import app.navigation.SessionManager;
import app.share3.ShareHelper;
import app.crash.ViewUtils;
import app.async.MainHandler;
import app.session.UserManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ShareResultCallback implements ResultCallback {
    public final BagGiftFragment fragment;
    public final int type;

    public ShareResultCallback(BagGiftFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onResult(int resultCode, Object resultObj) {
        // Copied into final locals so the anonymous Runnable can read them.
        final int rc = resultCode;
        final Object obj = resultObj;

        MainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Both checks guard the cast; a code of 1 with another payload type takes
                        // the logging branch.
                        if (rc == 1 && obj instanceof ConfigRequest.ConfigResult) {
                            ConfigRequest.ConfigResult r = (ConfigRequest.ConfigResult) obj;
                            final ActivityHelper session = SessionManager.getInstance().session;
                            fragment.getActivity();
                            // getCurrentUser() must return a user here, since its age is read
                            // directly.
                            ShareHelper.requestShare(type, 1, r.data, UserManager.instance.getCurrentUser().age, 0);
                        } else {
                            byte[] logBytes = {};
                            byte[] logKey = {62, -21};
                            int logLength = logBytes.length;
                            int logKeyLength = logKey.length;
                            int index = 0;
                            int keyIndex = 0;
                            // Each byte is XOR-ed with the key byte at the same position modulo
                            // the key length; the key index restarts at 0 when it passes the end.
                            while (index < logLength) {
                                if (keyIndex >= logKeyLength) {
                                    keyIndex = 0;
                                }
                                logBytes[index] ^= logKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            final String log = new String(logBytes, charset);
                            StringBuilder builder = new StringBuilder();
                            byte[] prefixBytes = {};
                            byte[] prefixKey = {116, 65};
                            int prefixLength = prefixBytes.length;
                            int prefixKeyLength = prefixKey.length;
                            int prefixIndex = 0;
                            int prefixKeyIndex = 0;
                            while (prefixIndex < prefixLength) {
                                if (prefixKeyIndex >= prefixKeyLength) {
                                    prefixKeyIndex = 0;
                                }
                                prefixBytes[prefixIndex] ^= prefixKey[prefixKeyIndex];
                                prefixIndex++;
                                prefixKeyIndex++;
                            }
                            Charset charset1 = StandardCharsets.UTF_8;
                            // The builder holding the prefix, the failing code rc and the tag are
                            // handed on together, so the log can include which result led here.
                            ViewUtils.appendAndSend(builder.append(new String(prefixBytes, charset1)), rc, log);
                        }
                    }
                });
    }
}
