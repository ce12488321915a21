/*
 * Startup task that gathers saved preferences and StringUtils2 values into a ConfigParams. It
 * hands the ConfigParams to the SplashAdController through MainHandler.post, then blocks until
 * that posted step has run. With no listener it does nothing at all, not even
 * FrescoInitializer.init.
 */
package app.startup2;

import android.app.Application;

import androidx.annotation.Nullable;

import app.config5.ConfigParams;
import app.share3.FrescoInitializer;
import app.splash.SplashAdController;
import app.text.StringUtils2;
import app.support2.Preferences;
import app.tasks.TimedTask;
import app.util.DeviceChecks;
import app.async.MainHandler;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

public class ConfigLoadTask extends TimedTask {
    public final Application application;
    /**
     * The count is one and only the posted runnable releases it; after the first execute it stays
     * at zero, so later calls would not wait.
     */
    public final CountDownLatch loadedLatch = new CountDownLatch(1);
    @Nullable
    public final SplashAdController listener;

    public ConfigLoadTask(Application application, @Nullable SplashAdController listener) {
        this.application = application;
        this.listener = listener;
    }

    @Override
    public void execute() {
        if (listener == null) {
            return;
        }
        FrescoInitializer.init();
        ConfigParams config = new ConfigParams();
        // Defaults when a preference is missing: empty tag and url, status 3, level 0, count -1.
        config.tag = Preferences.getInstance(application).getString(Preferences.KEY_AD_LABEL, "");
        config.status = Preferences.getInstance(application).getInt(Preferences.KEY_AD_STATUS, 3);
        config.level = Preferences.getInstance(application).getInt(Preferences.KEY_AD_LEVEL, 0);
        config.url = Preferences.getInstance(application).getString(Preferences.KEY_AD_URL, "");
        config.count = Preferences.getInstance(application).getInt(Preferences.KEY_AD_COUNT, -1);
        String firstText = DeviceChecks.firstText;
        config.label = StringUtils2.getStringValue(decrypt(new byte[]{-18, -100, -15, -115, -18, -124, -62, -114, -4, -121},
                        new byte[]{-99, -20}),
                decrypt(new byte[]{-16, 52, -22}, new byte[]{-122, 85}), "");
        config.flags = StringUtils2.getIntValue(decrypt(new byte[]{59, 59, 36, 42, 59, 35, 23, 41, 41, 32},
                        new byte[]{72, 75}),
                decrypt(new byte[]{-13, 69, -22, 73}, new byte[]{-121, 44}), 2);
        config.version = StringUtils2.getIntValue(decrypt(new byte[]{99, -33, 124, -50, 99, -57, 79, -51, 113, -60},
                        new byte[]{16, -81}),
                decrypt(new byte[]{81, 57, 85, 37}, new byte[]{37, 64}), 0);
        // All fields are assigned before posting, so the runnable sees a fully built config.
        // countDown comes after applyConfig, so await returns only once the config has been
        // applied.
        MainHandler.post(() -> {
            listener.applyConfig(config);
            loadedLatch.countDown();
        });
        try {
            // Blocks the calling thread; if execute ran on the thread the post targets, the
            // runnable could never run and this would wait forever.
            loadedLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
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
