/*
 * Decides whether to run a permission check for a chat peer. It does so only when the handler and
 * user are non-null, the user's rank is 1 and the current user is not VIP. It builds a per-user
 * preference key and skips the check when the timestamp stored under that key falls within a day
 * of now. Otherwise it asks the ChatListener container, passing a RetryConsumer that reacts to a
 * false answer.
 */
package app.chat5;

import androidx.core.util.Supplier;

import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.common.CommonHelper;
import app.core3.AppManager;
import app.params.ViewHelper;
import app.session.UserManager;
import app.support2.Preferences;
import app.ui13.ChatMessageHandler;

import com.beldetia.letter.data.UserInfo;

import java.nio.charset.StandardCharsets;

public class ChatRequestHelper {
    public static void sendUserRequest(ChatMessageHandler handler, UserInfo user, Supplier<Boolean> supplier) {
        if (handler != null && user != null && user.rank == 1 && !UserManager.instance.getCurrentUser().isVip()) {
            StringBuilder sb = new StringBuilder();
            byte[] encoded = {87, -115, 79, -100, 94, -102, 100, -117, 83, -119, 79, -73, 72, -128, 84, -97, 100, -123, 94, -73, 92, -121, 87, -116, 100, -100, 82, -104, 100, -100, 82, -123, 94};
            byte[] mask = {59, -24};
            int index = 0;
            int maskIndex = 0;
            // XOR-decode the obfuscated bytes in place
            while (index < encoded.length) {
                if (maskIndex >= mask.length) {
                    maskIndex = 0;
                }
                encoded[index] = (byte) (encoded[index] ^ mask[maskIndex]);
                index++;
                maskIndex++;
            }
            sb.append(new String(encoded, StandardCharsets.UTF_8));
            // The decoded text is combined with UserManager data through ViewHelper to form
            // requestKey, and the same key is handed to RetryConsumer.
            String requestKey = ViewHelper.appendToken(UserManager.instance, sb);
            // A key that was never stored reads as 0L here.
            if (!CommonHelper.isWithinDay(Preferences.getInstance(AppManager.application).getLong(requestKey, 0L), System.currentTimeMillis())) {
                ((ChatListener) RefreshLayoutHelper.getInstance().container).checkPermission(user.userId, String.valueOf(1), new RetryConsumer(supplier, handler, requestKey));
            }
        }
    }
}
