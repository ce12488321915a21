/*
 * Startup task that prepares the live engine. It makes sure a ChatUtils singleton exists and gives
 * it to the GL kit as resource loader. It then builds and installs an SDK config from the debug
 * flag and the RuntimeConfig key values, binds a CredentialStore as the engine session, and routes
 * SDK log lines to AppUtils. It throws RuntimeException when the credentials are incomplete or a
 * session is already set, so it can succeed only while session is still null.
 */
package app.startup2;

import android.app.Application;

import com.lorbenix.lmglkit.LMGLKitHelper;
import com.lorbenix.lmglkit.LMGLKitRuntime;
import com.lorbenix.lmlivecorecomponent.LMLiveLog;
import com.lorbenix.lmlivecorecomponent.zego.LMSDKConfigZego;

import java.nio.charset.StandardCharsets;

import app.call.RuntimeConfig;
import app.chat.util.ChatUtils;
import app.credentials.CredentialStore;
import app.dialog15.DebugFlags;
import app.live.engine.LiveEngine;
import app.tasks.TimedTask;
import app.util.AppUtils;

public class LiveSdkInitTask extends TimedTask {
    public final Application application;

    public LiveSdkInitTask(Application application) {
        this.application = application;
        name = decrypt(new byte[]{5, -112, 5, -76, 63, -72, 10, -78, 59, -72, 29, -68, 58, -74},
                new byte[]{73, -35});
    }

    @Override
    public void execute() {
        Application application = this.application;
        // Double-checked creation: the lock is taken only while instance is null, and the inner
        // check stops two threads that both passed the outer one from each creating an instance.
        if (ChatUtils.instance == null) {
            synchronized (ChatUtils.class) {
                if (ChatUtils.instance == null) {
                    ChatUtils.instance = new ChatUtils();
                }
            }
        }
        ChatUtils im = ChatUtils.instance;
        LiveEngine.appContext = application;
        LMGLKitHelper.setResourceLoader(im);
        LMGLKitRuntime.setApplication(application);
        LMSDKConfigZego config = new LMSDKConfigZego();
        config.mIsDebugMode = DebugFlags.enabled;
        config.mAppId = RuntimeConfig.getInstance().getKeyId();
        config.mAppSign = RuntimeConfig.getInstance().getKeyBytes();
        // The config is installed before the credential check, so the context, loader and config
        // stay set even when one of the throws below fires.
        LiveEngine.setConfig(config);
        CredentialStore data = new CredentialStore();
        // Incomplete credentials abort the task with a RuntimeException before session is touched.
        if (data.isIncomplete()) {
            throw new RuntimeException(decrypt(new byte[]{3, -20, 50, -92, 59, -19, 57, -17, 33, -92, 4, -64,
                            28, -92, 52, -21, 57, -30, 62, -29, 34, -10, 54, -16, 62, -21, 57, -92, 62, -22, 49, -21,
                            37, -23, 54, -16, 62, -21, 57, -92, 62, -9, 119, -19, 57, -14, 54, -24, 62, -32, 118},
                    new byte[]{87, -124}));
        }
        if (LiveEngine.session == null) {
            LiveEngine.session = data;

            // The log listener is installed only on the run that sets session, so this task sets
            // it at most once.
            LMLiveLog.logListener = new LMLiveLog.LogListener() {
                @Override
                public void onLog(LMLiveLog.LMLiveLogLevel level, String s) {
                    String tag = decrypt(new byte[]{43, 118, 49, 122, 36, 112, 53, 122},
                            new byte[]{103, 63});
                    // A null level gives an empty prefix; each line is the level name, a separator
                    // built by decrypt, then the SDK message.
                    AppUtils.logWithTag(tag, (level != null ? level.getName() : "") + decrypt(new byte[]{-75, -36, -75},
                            new byte[]{-107, -26}) + s);
                }
            };
        } else {
            throw new RuntimeException(decrypt(new byte[]{-112, 121, -95, 49, -88, 120, -86, 122, -78, 49, -105,
                            85, -113, 49, -89, 126, -86, 119, -83, 118, -79, 99, -91, 101, -83, 126, -86, 49, -83, 127,
                            -94, 126, -74, 124, -91, 101, -83, 126, -86, 49, -84, 112, -73, 49, -90, 116, -95, 127,
                            -28, 120, -86, 120, -80, 120, -91, 125, -83, 107, -95, 117, -27},
                    new byte[]{-60, 17}));
        }
    }

    // XORs data in place with the repeating key and reads the result as UTF-8.
    private static String decrypt(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
