/*
 * Starts the analytics and attribution SDKs and then installs event loggers and a shared config.
 * When an Application is present it clears a preference flag and starts SensorsData against a URL
 * built from UrlConfig plus a suffix chosen by DebugFlags.testMode. It then identifies the device,
 * registers super properties for a signed-in user and sets Analytics.ready. Next it configures and
 * starts AppsFlyer with the AttributionManager as listener and, for one provider type, loads a
 * plugin by reflection. Finally it registers three event loggers, stores a lazily created
 * ConfigHolder in AppManager.session and runs a StatsReporter; any Throwable is rethrown
 * unchanged.
 */
package app.startup2;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import analytics.Analytics;
import app.analytics.Plugin;
import app.analytics.PluginHolder;
import app.analytics2.FirebaseEventLogger;
import app.analytics2.PsEventLogger;
import app.analytics2.ThirdPartyEventLogger;
import app.async.pool.ParamEncoder;
import app.bootstrap.modules.ActivityNavigator;
import app.checklist.UrlConfig;
import app.codec.CodecHolder;
import app.common.CommonHelper;
import app.config9.AccountManager2;
import app.content.AnalyticsReporter;
import app.core.MainApplication;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.device.DeviceIds;
import app.letter.service.LocaleHolder;
import app.navigation.SessionManager;
import app.process.CommonsHelper;
import app.process.StatsReporter;
import app.process.StringKeys;
import app.res.ResourceProvider;
import app.service.provider.ProviderFacade;
import app.session.UserManager;
import app.session.UserProfile;
import app.session3.LoginTracker;
import app.share3.UserTokenCache;
import app.stream.TrackEvent;
import app.support2.Preferences;
import app.dialog15.DebugFlags;
import app.tasks.TimedTask;
import app.util.AttributionManager;
import app.util.CallbackRegistry;
import app.util.ConfigHolder;

import com.app.immsg.msg.base.BaseContent;
import com.app.monitor.crash.SYSProperties;
import com.appsflyer.AppsFlyerLib;
import com.beldetia.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public class SdkInitializer extends TimedTask {
    public final Application app;

    public SdkInitializer(Application application) {
        super();
        this.app = application;
        // Decodes the task name.
        byte[] nameData = {};
        byte[] nameKey = {-118, -61};
        int length = nameData.length;
        int keyLength = nameKey.length;
        int i = 0;
        int k = 0;
        // This loop runs over the data's own length rather than a fixed count, resetting k to 0
        // whenever it reaches keyLength so byte i uses nameKey[i % 2].
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            nameData[i] ^= nameKey[k];
            i++;
            k++;
        }
        this.name = new String(nameData, StandardCharsets.UTF_8);
    }

    @Override
    public void execute() {
        try {
            Application context = this.app;
            AtomicBoolean ready = Analytics.ready;
            if (context != null) {
                int eventFlags = TrackEvent.flags;
                Preferences.getPrefs(AppManager.application).putBoolean(Preferences.flagKey, false);
                String sensorsUrl;
                // The base URL is the same in both branches; only the appended suffix differs, 22
                // bytes outside test mode and 19 bytes in test mode.
                if (!DebugFlags.testMode) {
                    StringBuilder builder = new StringBuilder().append(UrlConfig.getUrl(UrlConfig.urlKey));
                    byte[] suffixData = {};
                    byte[] suffixKey = {-22, -104};
                    int i = 0;
                    int k = 0;
                    while (i < 22) {
                        if (k >= 2) {
                            k = 0;
                        }
                        suffixData[i] ^= suffixKey[k];
                        i++;
                        k++;
                    }
                    sensorsUrl = builder.append(new String(suffixData, StandardCharsets.UTF_8)).toString();
                } else {
                    StringBuilder builder = new StringBuilder().append(UrlConfig.getUrl(UrlConfig.urlKey));
                    byte[] suffixData = {};
                    byte[] suffixKey = {2, -126};
                    int i = 0;
                    int k = 0;
                    while (i < 19) {
                        if (k >= 2) {
                            k = 0;
                        }
                        suffixData[i] ^= suffixKey[k];
                        i++;
                        k++;
                    }
                    sensorsUrl = builder.append(new String(suffixData, StandardCharsets.UTF_8)).toString();
                }
                SAConfigOptions sAConfigOptions = new SAConfigOptions(sensorsUrl);
                // 0x1000000 is 16,777,216, a 16 MiB cap on the local event cache.
                sAConfigOptions.setMaxCacheSize(0x1000000L);
                SensorsDataAPI.startWithConfigOptions(AppManager.application, sAConfigOptions);
                String pin = CommonsSDK.getDeviceId(AppManager.application);
                // Only a non-empty device id is passed to identify.
                if (!TextUtils.isEmpty(pin)) {
                    SensorsDataAPI.sharedInstance().identify(pin);
                }
                // 注册神策property
                UserProfile userProfile = UserManager.instance.getCurrentUser();
                // Super properties are registered only for a signed-in user; with no current user
                // this block is skipped but Analytics.ready is still set below.
                if (userProfile != null) {
                    Resources resources = AppManager.application.getResources();
                    Configuration config = resources.getConfiguration();
                    DisplayMetrics metrics = ResourceProvider.getInstance().getDisplayMetrics2();
                    int mcc = config.mcc;
                    int mnc = config.mnc;
                    TimeZone timezone = TimeZone.getDefault();
                    // getRawOffset ignores daylight saving, and integer division truncates toward
                    // zero: +5:30 (19,800,000 ms) gives 5 and -3:30 gives -3.
                    long timezoneOffset = timezone.getRawOffset() / 3600000;
                    AccountManager2 account = AccountManager2.getInstance();
                    byte[] refreshKeyData = {};
                    XorCodec codec = CodecHolder.codec;
                    String refreshKey = codec.decode(refreshKeyData, new byte[]{});
                    // Falls back to -1 when the key is missing from account.configMap; the
                    // property below multiplies it by 1000L, so a missing value is sent as -1000.
                    int reycle = ParamEncoder.getConfigInt(account.configMap, refreshKey, -1);
                    int payType = ProviderFacade.getTypeCode();
                    String serial = DeviceIds.getSerial();
                    if (!TextUtils.isEmpty(serial)) {
                        // replaceAll treats its first argument as a regular expression and removes
                        // every match; a null or empty serial is sent unchanged.
                        serial = serial.replaceAll(codec.decode(new byte[]{}, new byte[]{}), "");
                    }
                    BaseContent.VipLevelInfo vipLevelInfo = userProfile.vipLevelInfo;
                    // Users without VIP info get a fixed decoded fallback instead of a rank
                    // number.
                    String vipLevel = vipLevelInfo != null ? String.valueOf(vipLevelInfo.vipRank)
                            : codec.decode(new byte[]{}, new byte[]{});

                    String eventName = codec.decode(new byte[]{}, new byte[]{});
                    TrackEvent eventProperties = new TrackEvent(eventName);
                    eventProperties.putString(codec.decode(new byte[]{}, new byte[]{}), userProfile.userId);
                    eventProperties.putInt(codec.decode(new byte[]{}, new byte[]{}), userProfile.liveCount);
                    eventProperties.putInt(codec.decode(new byte[]{}, new byte[]{}), userProfile.age);
                    eventProperties.putInt(codec.decode(new byte[]{}, new byte[]{}),
                            AnalyticsReporter.mapCode(userProfile.loginType.value));
                    // The same SDK id is stored under two different property keys.
                    eventProperties.putString(codec.decode(new byte[]{}, new byte[]{}), CommonsHelper.getSdkId());
                    eventProperties.putString(codec.decode(new byte[]{}, new byte[]{}), CommonsHelper.getSdkId());
                    eventProperties.putInt(codec.decode(new byte[]{}, new byte[]{}), 1);
                    eventProperties.putString(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));
                    eventProperties.putString(codec.decode(new byte[]{}, new byte[]{}),
                            LocaleHolder.getLocale().getLanguage());
                    eventProperties.putLong(codec.decode(new byte[]{}, new byte[]{}), timezoneOffset);
                    eventProperties.putString(codec.decode(new byte[]{}, new byte[]{}), StringKeys.decodedKey);
                    // Width comes first, then a decoded separator, then height.
                    eventProperties.putString(codec.decode(new byte[]{}, new byte[]{}),
                            String.valueOf(metrics.widthPixels) + codec.decode(new byte[]{}, new byte[]{}) + metrics.heightPixels);
                    eventProperties.putString(codec.decode(new byte[]{}, new byte[]{}), serial);
                    eventProperties.putString(codec.decode(new byte[]{}, new byte[]{}),
                            "" + Build.VERSION.SDK_INT);
                    eventProperties.putInt(codec.decode(new byte[]{}, new byte[]{}), mcc);
                    eventProperties.putInt(codec.decode(new byte[]{}, new byte[]{}), mnc);
                    eventProperties.putLong(codec.decode(new byte[]{}, new byte[]{}), reycle * 1000L);
                    eventProperties.putString(codec.decode(new byte[]{}, new byte[]{}),
                            AppManager.service.getVersionName());
                    eventProperties.putInt(codec.decode(new byte[]{}, new byte[]{}), payType);
                    eventProperties.putString(codec.decode(new byte[]{}, new byte[]{}),
                            AppManager.service.getChannel());
                    eventProperties.putInt(codec.decode(new byte[]{}, new byte[]{}),
                            CommonHelper.getArchBits());
                    String cpuKey = codec.decode(new byte[]{}, new byte[]{});
                    // The CPU family is read once and cached.
                    int cpuType = CommonHelper.cpuFamilyId;
                    // Zero or less counts as not yet read, so a failed read is retried on the next
                    // run instead of being cached.
                    if (cpuType <= 0) {
                        cpuType = SYSProperties.getCpuFamilyID();
                        CommonHelper.cpuFamilyId = cpuType;
                    }
                    eventProperties.putInt(cpuKey, cpuType);
                    String userTokenKey = codec.decode(new byte[]{}, new byte[]{});
                    String token;
                    // A cached token wins; otherwise the device id is cut to its last three
                    // characters and cached, e.g. "a1b2c3" becomes "2c3". An id of three
                    // characters or fewer, or an empty one, is sent as it is and not cached, so it
                    // is read again next time.
                    if (!TextUtils.isEmpty(UserTokenCache.cachedToken)) {
                        token = UserTokenCache.cachedToken;
                    } else {
                        token = CommonsSDK.getDeviceId(AppManager.application);
                        if (!TextUtils.isEmpty(token) && token.length() > 3) {
                            token = token.substring(token.length() - 3);
                            UserTokenCache.cachedToken = token;
                        }
                    }
                    eventProperties.putString(userTokenKey, token);
                    eventProperties.putString(codec.decode(new byte[]{}, new byte[]{}), vipLevel);
                    // Registration is skipped when the TrackEvent holds no properties map.
                    if (eventProperties.properties != null) {
                        SensorsDataAPI.sharedInstance().registerSuperProperties(eventProperties.properties);
                    }
                }
                // Set once SensorsData has started, whether or not a user was present.
                Analytics.ready.set(true);
            }
            // Throws ClassCastException or NullPointerException before any AppsFlyer setup if the
            // tracker is missing or of another type.
            Objects.requireNonNull((ActivityNavigator) SessionManager.getInstance().tracker);
            AttributionManager attributionManager = AttributionManager.getInstance();
            Objects.requireNonNull(attributionManager);
            // Provider types five and six report a preinstall attribution and type seven an
            // out-of-store source, both using StringKeys.decodedKey; other types set neither.
            if (ProviderFacade.isTypeFive() || ProviderFacade.isTypeSix()) {
                AppsFlyerLib.getInstance().setPreinstallAttribution(StringKeys.decodedKey, null, null);
            } else if (ProviderFacade.isTypeSeven()) {
                AppsFlyerLib.getInstance().setOutOfStore(StringKeys.decodedKey);
            }
            AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
            byte[] currencyData = {};
            byte[] currencyKey = {81, -73};
            int i = 0;
            int k = 0;
            while (i < 3) {
                if (k >= 2) {
                    k = 0;
                }
                currencyData[i] ^= currencyKey[k];
                i++;
                k++;
            }
            appsFlyer.setCurrencyCode(new String(currencyData, StandardCharsets.UTF_8));
            AppsFlyerLib.getInstance().setCollectIMEI(false);
            AppsFlyerLib.getInstance().setCollectAndroidID(false);
            LoginTracker.reportCustomerUser();
            // init takes AttributionManager.deviceId as its key argument and the attribution
            // manager as the conversion listener; start follows init, and ready is set only after
            // both return.
            AppsFlyerLib.getInstance().init(AttributionManager.deviceId,
                    attributionManager, MainApplication.instance.getApplicationContext());
            AppsFlyerLib.getInstance().start(MainApplication.instance.getApplicationContext());
            attributionManager.ready = true;
            boolean sdkLoaded = CommonsSDK.loaded;
            if (ProviderFacade.isTypeFive()) {
                Objects.requireNonNull(PluginHolder.holder);
                // The loaded flag makes loading happen at most once; it is set only after enable()
                // returns, so an attempt that throws leaves it false.
                if (!PluginHolder.loaded) {
                    try {
                        // The plugin class must declare a constructor taking a Context;
                        // setAccessible lets a non-public one be called.
                        Constructor<?> constructor = PluginHolder.pluginClass.getDeclaredConstructor(Context.class);
                        constructor.setAccessible(true);
                        Object instance = constructor.newInstance(AppManager.application);
                        if (instance == null) {
                            byte[] messageData = {};
                            byte[] messageKey = {23, -112};
                            int messageIndex = 0;
                            int messageKeyIndex = 0;
                            while (messageIndex < 69) {
                                if (messageKeyIndex >= 2) {
                                    messageKeyIndex = 0;
                                }
                                messageData[messageIndex] ^= messageKey[messageKeyIndex];
                                messageIndex++;
                                messageKeyIndex++;
                            }
                            String s = new String(messageData, StandardCharsets.UTF_8);
                            // This NullPointerException is not matched by the
                            // NoSuchMethodException handler, so it reaches the outer catch and is
                            // rethrown.
                            throw new NullPointerException(s);
                        }
                        Plugin plugin = (Plugin) instance;
                        plugin.enable();
                        PluginHolder.plugin = plugin;
                        PluginHolder.loaded = true;
                    } catch (NoSuchMethodException e) {
                        byte[] failureData = {};
                        byte[] failureKey = {66, 98};
                        int failureIndex = 0;
                        int failureKeyIndex = 0;
                        while (failureIndex < 26) {
                            if (failureKeyIndex >= 2) {
                                failureKeyIndex = 0;
                            }
                            failureData[failureIndex] ^= failureKey[failureKeyIndex];
                            failureIndex++;
                            failureKeyIndex++;
                        }
                        new String(failureData, StandardCharsets.UTF_8);
                    }
                }
            }
            // Loggers are registered only after both SDKs have been started above.
            CallbackRegistry.register(4, new FirebaseEventLogger());
            CallbackRegistry.register(1, new PsEventLogger());
            CallbackRegistry.register(8, new ThirdPartyEventLogger());
            ConfigHolder configHolder;
            // The class lock makes concurrent callers share one ConfigHolder; an existing instance
            // is reused.
            synchronized (ConfigHolder.class) {
                if (ConfigHolder.instance == null) {
                    ConfigHolder.instance = new ConfigHolder();
                }
                configHolder = ConfigHolder.instance;
            }
            AppManager.session = configHolder;
            // run() is called directly, so the reporter does its work on the current thread before
            // execute returns.
            new StatsReporter().run();
            return;
        } catch (Throwable anyException) {
            // Every Throwable, checked or not, leaves execute without wrapping, so callers see the
            // original exception type.
            throw sneakyThrow(anyException);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site and the cast is erased, so the original
     * throwable is thrown with no checked-exception declaration; the return type only lets callers
     * write throw, since the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exception) throws T {
        throw (T) exception;
    }
}
