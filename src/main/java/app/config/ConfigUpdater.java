/*
 * Runs the local step of config loading. start registers a broadcast receiver once per ConfigCache
 * instance, together with a repeating alarm when alarm scheduling is on. load reads the stored
 * config file and passes it on only when its hash matches the one saved in preferences. Both
 * methods use the context, params and callback fields held by BaseTask; ConfigCache sets params
 * and then posts start followed by load. On a hash mismatch the stored params value is cleared and
 * nothing is delivered.
 */
package app.config;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.beldetia.cms_cloud_config.base.BaseParamsConfig;

import app.callback7.ResultCallback;
import app.remote.FileUtils;
import app.ads.query.Logger2;
import app.remote.PrefsStore;
import compat.QueueCallback;
import app.home.tab.ConfigHolder;
import app.push.receiver.ConfigResetReceiver;
import app.push.receiver.PushClickReceiver;
import kvstore.KvStore;
import app.task.BaseTask;
import intent.IntentUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class ConfigUpdater extends BaseTask {
    static {
        byte[] data = {};
        byte[] mask = {94, -124};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * ConfigCache passes a ConfigListener wrapping itself, so content accepted by load reaches
     * that listener.
     */
    public ConfigUpdater(Context context, ResultCallback callback) {
        super(context, callback);
    }

    @Override
    public void start() {
        ConfigCache cache = ConfigCache.getInstance();
        // Throws when ConfigCache.initialized is false, because getInstance then returns null.
        Objects.requireNonNull(cache);
        // The loaded flag makes registration happen at most once per cache instance.
        if (ConfigCache.context != null && !cache.loaded) {
            if (ConfigCache.useAlarmScheduling) {
                ConfigResetReceiver receiver = new ConfigResetReceiver();
                IntentFilter filter = new IntentFilter();
                byte[] filterAction = {};
                byte[] filterMask = {-85, -58};
                for (int i = 0, k = 0; i < 20; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    filterAction[i] ^= filterMask[k];
                }
                filter.addAction(new String(filterAction, StandardCharsets.UTF_8));
                QueueCallback.registerReceiver(ConfigCache.context, receiver, filter);
                // The alarm's intent targets ConfigResetReceiver inside this application's own
                // package.
                Intent intent = new Intent(ConfigCache.context, ConfigResetReceiver.class);
                byte[] intentAction = {};
                byte[] intentMask = {-20, 90};
                for (int i = 0, k = 0; i < 20; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    intentAction[i] ^= intentMask[k];
                }
                intent.setAction(new String(intentAction, StandardCharsets.UTF_8));
                intent.setPackage(ConfigCache.context.getApplicationContext().getPackageName());
                PendingIntent pendingIntent = IntentUtils.createBroadcastIntent(ConfigCache.context, 0, intent);
                // The first alarm fires three hours from now (10800000 ms) and then repeats every
                // three hours on the wall clock; type 1 is AlarmManager.RTC, which does not wake
                // the device. Any failure to schedule is only printed.
                try {
                    byte[] serviceName = {};
                    byte[] serviceMask = {2, -69};
                    for (int i = 0, k = 0; i < 5; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        serviceName[i] ^= serviceMask[k];
                    }
                    ((AlarmManager) ConfigCache.context.getSystemService(new String(serviceName, StandardCharsets.UTF_8))).setRepeating(1, System.currentTimeMillis() + 10800000, 10800000, pendingIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                PushClickReceiver clickReceiver = new PushClickReceiver();
                IntentFilter clickFilter = new IntentFilter();
                byte[] clickAction = {};
                byte[] clickMask = {55, -12};
                for (int i = 0, k = 0; i < 48; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    clickAction[i] ^= clickMask[k];
                }
                clickFilter.addAction(new String(clickAction, StandardCharsets.UTF_8));
                QueueCallback.registerReceiver(ConfigCache.context, clickReceiver, clickFilter);
            }
            // Set after either branch, so a failed alarm setup is not retried by later start
            // calls.
            cache.loaded = true;
        }
    }

    @Override
    public void load() {
        Context context = this.context;
        if (context != null && this.params != null) {
            // The appVersion field holds the config file path; when empty it is resolved from the
            // key prefix and stored back for later calls.
            if (TextUtils.isEmpty(this.params.appVersion)) {
                BaseParamsConfig baseParamsConfig = this.params;
                baseParamsConfig.appVersion = FileUtils.getPrivateFilePath(context, baseParamsConfig.getKeyPrefix());
            }
            String filePath = this.params.appVersion;
            int defaultFlags = FileUtils.DEFAULT_FLAGS;
            String fileContent = null;
            if (!TextUtils.isEmpty(filePath)) {
                File filePathFile = new File(filePath);
                FileReader fileReader = null;
                BufferedReader bufferedReader = null;
                try {
                    StringBuffer stringBuffer = new StringBuffer();
                    fileReader = new FileReader(filePathFile);
                    bufferedReader = new BufferedReader(fileReader);
                    // Lines are joined without separators, so the hash below ignores line breaks.
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        String tempString = readLine;
                        if (readLine == null) {
                            break;
                        }
                        stringBuffer.append(tempString);
                    }
                    // An empty file leaves fileContent null, which skips all later steps.
                    if (stringBuffer.length() > 0) {
                        fileContent = stringBuffer.toString();
                    }
                } catch (Exception e) {
                    StringBuilder builder = new StringBuilder();
                    byte[] data = {};
                    byte[] mask = {48, -63};
                    for (int i = 0, k = 0; i < 35; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= mask[k];
                    }
                    builder.append(new String(data, StandardCharsets.UTF_8));
                    builder.append(e.getMessage());
                    Logger2.log(builder.toString());
                } finally {
                    if (fileReader != null) {
                        try {
                            fileReader.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
            String paramsVersion = this.params.getParams(this.context);
            // Delivery needs both the file content and the stored params value to be non-empty.
            if (!TextUtils.isEmpty(fileContent) && !TextUtils.isEmpty(paramsVersion)) {
                BaseParamsConfig config = this.params;
                Context appContext = this.context;
                // The stored content hash is read once from preferences and kept on the config.
                if (TextUtils.isEmpty(config.savedHash)) {
                    PrefsStore prefsStore = new PrefsStore(appContext);
                    StringBuilder keyBuilder = new StringBuilder().append(config.getKeyPrefix());
                    byte[] separator = {103, 57};
                    byte[] separatorMask = {67, 29};
                    for (int i = 0, k = 0; i < 2; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        separator[i] ^= separatorMask[k];
                    }
                    keyBuilder.append(new String(separator, StandardCharsets.UTF_8));
                    byte[] suffix = {};
                    byte[] suffixMask = {-30, 38};
                    for (int i = 0, k = 0; i < 18; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        suffix[i] ^= suffixMask[k];
                    }
                    String hashKey = keyBuilder.append(new String(suffix, StandardCharsets.UTF_8)).toString();
                    KvStore kvStore = prefsStore.store;
                    // A missing key yields an empty string; without a store, savedHash stays null
                    // and is looked up again on the next load.
                    config.savedHash = kvStore != null ? kvStore.mmkv.getString(hashKey, "") : null;
                }
                String savedVersion = config.savedHash;
                // The saved value is the decimal text of String.hashCode; for example, content
                // "abc" gives "96354".
                String fileVersion = new StringBuilder().append("").append(fileContent.hashCode()).toString();
                if (TextUtils.equals(fileVersion, savedVersion)) {
                    ConfigHolder configHolder = new ConfigHolder((app.common.ConstructorMarker) null);
                    configHolder.primary = fileContent;
                    configHolder.secondary = paramsVersion;
                    // The holder carries the file content as primary and the params value as
                    // secondary.
                    if (this.callback != null) {
                        this.callback.onResult(configHolder);
                    }
                } else {
                    StringBuilder builder2 = new StringBuilder();
                    // On mismatch the stored params value is cleared, and the log line records
                    // both hashes; the callback is not called.
                    this.params.saveParams(this.context, "");
                    byte[] prefix = {};
                    byte[] prefixMask = {77, 39};
                    for (int i = 0, k = 0; i < 57; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        prefix[i] ^= prefixMask[k];
                    }
                    builder2.append(new String(prefix, StandardCharsets.UTF_8));
                    builder2.append(fileVersion);
                    byte[] middle = {};
                    byte[] middleMask = {-44, -77};
                    for (int i = 0, k = 0; i < 15; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        middle[i] ^= middleMask[k];
                    }
                    builder2.append(new String(middle, StandardCharsets.UTF_8));
                    builder2.append(savedVersion);
                    Logger2.log(builder2.toString());
                }
            }
        }
    }
}
