/*
 * Handles the result of the RTC engine start-up. On code 0 it logs, marks LiveEngine ready, sets
 * the country code from the held credential store and hands the shared engine to the listener. On
 * any other code it logs and passes that code with a null engine. The listener is cast to
 * RoomEnterTask, so any other listener type throws ClassCastException.
 */
package app.live.engine;

import com.lorbenix.lmlivecorecomponent.LMLiveLog;
import com.lanvitor.rtc.callback.LVResultCallback1;

import java.nio.charset.StandardCharsets;

import app.credentials.CredentialStore;
import app.livestream.RoomEnterTask;
import app.livestream.ResultListener;

/**
 * @name: EngineInitCallback
 * @desc: 引擎初始化回调
 */
public class EngineInitCallback implements LVResultCallback1 {
    public final ResultListener listener;
    public final CredentialStore config;

    public EngineInitCallback(CredentialStore authConfig, ResultListener listener) {
        this.config = authConfig;
        this.listener = listener;
    }

    @Override
    public void onResult(Object result) {
        // The SDK delivers the code as an Object, and this cast unboxes it, so the result must be
        // an Integer.
        int resultCode = (int) result;
        if (resultCode == 0) {
            // 按密钥循环异或解码
            byte[] message = {};
            byte[] key = {-118, -63};
            for (int i = 0, k = 0; i < 24; i++, k++) {
                if (k >= 2) k = 0;
                message[i] ^= key[k];
            }
            LMLiveLog.b(new String(message, StandardCharsets.UTF_8));
            // The flag is set before the listener's enter runs, so code reached from enter already
            // sees the engine as ready.
            LiveEngine.ready = true;
            // This reads the static LiveEngine.rtcEngine, which must already be assigned, and
            // passes config.value as the ISO country code.
            LiveEngine.rtcEngine.setISOCountryCode(config.value);
            if (listener != null) {
                ((RoomEnterTask) listener).enter(0, LiveEngine.rtcEngine);
            }
        } else {
            byte[] message = {};
            byte[] key = {-100, -40};
            for (int i = 0, k = 0; i < 21; i++, k++) {
                if (k >= 2) k = 0;
                message[i] ^= key[k];
            }
            LMLiveLog.a(new String(message, StandardCharsets.UTF_8));
            // On failure the original non-zero code goes through with a null engine, so the
            // listener tells success by code 0.
            if (listener != null) {
                ((RoomEnterTask) listener).enter(resultCode, null);
            }
        }
    }
}
