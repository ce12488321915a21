/*
 * Reads a per-user translation toggle from preferences, and sends a chat message's text to a
 * server for translation, storing the result on the message. The toggle key is built from the
 * preferences instance and the current user token, plus two decoded byte strings. translate
 * reports its outcome through the consumer. That report is posted to the main handler whenever a
 * server result arrives, and is called directly for an empty message.
 */
package app.translate;

import android.text.TextUtils;

import androidx.core.util.Consumer;
import androidx.media3.common.f0_2;

import api.LoginRequest;

import app.async.MainHandler;
import app.core3.AppManager;
import app.im.bridge.ViewUtils;
import app.media2.ResultCallback;
import app.session.UserManager;
import app.support2.Preferences;

import com.app.immsg.msg.ChatMsgContent;
import com.beldetia.common.http.HttpManager;

import java.nio.charset.StandardCharsets;

public class TranslateHelper {

    public static boolean isTranslateEnabled() {
        Preferences instance = Preferences.getInstance(AppManager.getAppContext());
        StringBuilder keyBuilder = f0_2.i(instance, UserManager.instance.getToken());
        // XOR-decode with a repeating key
        byte[] suffix = {-58};
        byte[] suffixKey = {-103, -7};
        int i = 0;
        int k = 0;
        while (i < 1) {
            if (k >= 2) {
                k = 0;
            }
            suffix[i] ^= suffixKey[k];
            i++;
            k++;
        }
        keyBuilder.append(new String(suffix, StandardCharsets.UTF_8));
        // XOR-decode with a repeating key
        byte[] name = {};
        byte[] nameKey = {123, 98};
        int n = 0;
        int m = 0;
        while (n < 22) {
            if (m >= 2) {
                m = 0;
            }
            name[n] ^= nameKey[m];
            n++;
            m++;
        }
        // Passes false as the fallback value for the built key.
        return ViewUtils.getBoolean(keyBuilder, new String(name, StandardCharsets.UTF_8), instance, false);
    }

    public static void translate(ChatMsgContent chatMsgContent, Consumer<Boolean> callback) {
        // Empty text fails at once on the caller's thread, and no request is sent.
        if (TextUtils.isEmpty(chatMsgContent.getMessage())) {
            callback.accept(Boolean.FALSE);
            return;
        }
        HttpManager.getInstance().send(new LoginRequest(UserManager.instance.getToken(), chatMsgContent.getMessage(), 1, 5003, new ResultCallback() {
            @Override
            public void onResult(int i, Object obj) {
                // Anything other than result code 1 carrying a LoginInfo counts as failure.
                if (i == 1 && obj instanceof LoginRequest.LoginInfo) {
                    LoginRequest.LoginInfo loginInfo = (LoginRequest.LoginInfo) obj;
                    int code = loginInfo.code;
                    // Server codes 0 and 1004 are both accepted. Only 0 replaces the translation;
                    // 1004 keeps the message's current translated text but still reports TRUE when
                    // the reply message is non-empty.
                    if (code != 0 && code != 1004) {
                        MainHandler.post(() -> callback.accept(Boolean.FALSE));
                    } else if (!TextUtils.isEmpty(loginInfo.message)) {
                        chatMsgContent.setTranslateContent(loginInfo.code == 0 ? loginInfo.message : chatMsgContent.getTranslateContent());
                        MainHandler.post(() -> callback.accept(Boolean.TRUE));
                    } else {
                        MainHandler.post(() -> callback.accept(Boolean.FALSE));
                    }
                } else {
                    MainHandler.post(() -> callback.accept(Boolean.FALSE));
                }
            }
        }));
    }

}
