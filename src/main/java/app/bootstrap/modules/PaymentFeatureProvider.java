/*
 * Implements SdkFacade.SdkApi. It builds a channel string, gates a feature on device support and a
 * shared static flag, creates a face-effect processor and a profile tab fragment, and starts an
 * RTC engine. release() fills a PaymentSetup with the Google platform, decoded credentials, and
 * server and step classes. It then copies that configuration into the PaymentConfig singleton and
 * its registry, writing under the registry lock. The singleton accepts this setup only once; a
 * later call reports an IllegalStateException through AppUtils and returns. Several SdkApi methods
 * have empty bodies.
 */
package app.bootstrap.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.pay.google.GooglePaymentClient;
import com.beldetia.pay.server.PayAdditionalServer;
import com.beldetia.pay.server.PayAnchorSubscribeServer;
import com.beldetia.pay.server.PayCommonServer;
import com.beldetia.pay.server.PayElreRioSubscribeServer;
import com.beldetia.pay.server.PayNFTSubscribeServer;
import com.beldetia.pay.step.RefreshPayDataExtraStep;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;
import com.lorbenix.lmpaymentcomponent.PaymentConfig;
import com.lorbenix.lmpaymentcomponent.PaymentLifecycleCallbacks;
import com.lorbenix.lmpaymentcomponent.PaymentLogManager;
import com.lorbenix.lmpaymentcomponent.PaymentPlatformRegistry;
import com.lorbenix.lmpaymentcomponent.PaymentSetup;
import com.lorbenix.lmpaymentcomponent.PayloadBuilder;
import com.lanvitor.rtc.LVRTCEngine;

import app.share.MessageTextProvider;
import app.share.ProfileTabFragment;

import app.main.GameItem;

import app.share3.ShareHandler;

import app.download2.CacheManager;

import app.billing.GooglePayloadBuilder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.payment.OrderStore;
import app.payment.PaymentLogger;
import app.payment5.OrderDelegate;
import app.payment5.PaymentLogListener;

import app.util.AppUtils;
import app.util.CryptoTables;
import app.util.DeviceChecks;
import app.util.Tag;

import app.crypto.XorCodec;

import app.core3.AppManager;

import app.facetrack.CameraController;

import app.async.pool.FaceEffectProcessor;

import app.host.SdkFacade;

import app.media2.MediaUtils;

import app.support2.AppConstants;

public class PaymentFeatureProvider implements SdkFacade.SdkApi {

    /**
     * Final and therefore always 0; the value is assigned inside the static block instead of
     * inline.
     */
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        // XOR-decodes an obfuscated string; the result is unused
        byte[] data = {};
        // The key index wraps at keyLength, so the two key bytes alternate over the data, for
        // example indices 0, 1, 0 for three bytes.
        byte[] key = {-89, -104};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    @Override // app.host.SdkFacade.SdkApi
    public String getChannel() {
        String base = AppConstants.base;
        // The result is the package name from MediaUtils followed by a decoded suffix, built with
        // a new StringBuilder on each call.
        StringBuilder builder = new StringBuilder().append(MediaUtils.getPackageName2());
        // XOR-decodes the suffix
        byte[] data = {};
        byte[] key = {80, -87};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(data, charset)).toString();
    }

    @Override // app.host.SdkFacade.SdkApi
    public boolean isEnabled(Context context) {
        // Device support is checked first and takes priority: an unsupported device gets false
        // even if CryptoTables.ready was set earlier.
        if (!DeviceChecks.isSupported()) {
            return false;
        }
        // CryptoTables.ready is a static flag shared by all callers. Once it is true, later calls
        // return early.
        if (CryptoTables.ready) {
            return true;
        }
        // The flag is re-evaluated only when CacheManager reports a non-empty current path.
        // Otherwise the stored value, which must be false at this point, is returned unchanged.
        if (!TextUtils.isEmpty(CacheManager.getCurrentPath())) {
            // isSupported() already returned true above, so this normally sets ready to true
            // unless the second check answers differently.
            CryptoTables.ready = DeviceChecks.isSupported();
        }
        return CryptoTables.ready;
    }

    @Override // app.host.SdkFacade.SdkApi
    public CameraController createDialog(Context context, boolean flag) {
        boolean enabled = CommonsSDK.enabled;
        // Only context reaches the new FaceEffectProcessor, and flag does not affect the result. A
        // new processor is built on each call.
        return new FaceEffectProcessor(context);
    }

    @Override // app.host.SdkFacade.SdkApi
    public BaseFra createFragment(String userId, String nickname, String avatarUrl, int pageType, boolean showFlag) {
        // The values are set both as fields and as Bundle arguments. The fields are lost when the
        // system recreates the fragment, while the arguments are restored with it.
        ProfileTabFragment profileTabFragment = new ProfileTabFragment();
        profileTabFragment.userId = userId;
        profileTabFragment.nickname = nickname;
        profileTabFragment.avatarUrl = avatarUrl;
        profileTabFragment.pageType = pageType;
        profileTabFragment.showFlag = showFlag;
        Bundle bundle = new Bundle();
        bundle.putString(ProfileTabFragment.KEY_ID, userId);
        bundle.putString(ProfileTabFragment.KEY_NICKNAME, nickname);
        bundle.putString(ProfileTabFragment.KEY_AVATAR_URL, avatarUrl);
        bundle.putInt(ProfileTabFragment.KEY_PAGE_TYPE, pageType);
        bundle.putBoolean(ProfileTabFragment.KEY_FLAG, showFlag);
        profileTabFragment.setArguments(bundle);
        return profileTabFragment;
    }

    /**
     * requestPermission, onActivityResult, openShare, shareLink and logEvent all have empty
     * bodies, so calls to them through SdkApi have no effect here.
     */
    @Override // app.host.SdkFacade.SdkApi
    public void requestPermission(Activity activity, Tag tag) {
    }

    @Override // app.host.SdkFacade.SdkApi
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override // app.host.SdkFacade.SdkApi
    public void openShare(Context context, MessageTextProvider.EmptyPlaceholder emptyPlaceholder, Fragment fragment, GameItem gameItem, ShareHandler.ShareOption shareOption, int position, boolean flag) {
    }

    @Override // app.host.SdkFacade.SdkApi
    public void shareLink(Context context, Uri uri, Fragment fragment, GameItem gameItem, ShareHandler.ShareOption shareOption, String title, String content) {
    }

    @Override // app.host.SdkFacade.SdkApi
    public void logEvent(String eventName, Map<String, Object> map, Bundle bundle) {
    }

    @Override // app.host.SdkFacade.SdkApi
    public void init(Context context) {
        // Gets the engine instance for the context and calls initSDK on every init call.
        LVRTCEngine.getInstance(context).initSDK();
    }

    @Override // app.host.SdkFacade.SdkApi
    public void release() {
        // Set while platform classes are copied into the registry if a HUAWEI entry is found. It
        // decides whether lifecycle callbacks are registered at the end.
        boolean hasHuawei = false;
        // The setup object only collects configuration. Nothing reaches the payment component
        // until the values are copied into PaymentConfig below.
        PaymentSetup setup = new PaymentSetup(false);
        LMPaymentPlatformType type = LMPaymentPlatformType.GOOGLE;
        setup.platform = type;
        XorCodec codec = CryptoTables.codec;
        // Credentials are decoded with the shared codec from CryptoTables, and the server names
        // below are decoded the same way.
        setup.appKey = codec.decode(new byte[]{}, new byte[]{});
        setup.appSecret = codec.decode(new byte[]{}, new byte[]{});
        setup.orderStore = new OrderStore();
        setup.logListener = new PaymentLogger();
        // The maps are created only when the setup left them null, so existing entries are kept.
        if (setup.platformToClass == null) {
            setup.platformToClass = new HashMap<>();
        }
        setup.platformToClass.put(type, GooglePaymentClient.class);
        GooglePayloadBuilder billingHandler = new GooglePayloadBuilder();
        if (setup.platformToBuilder == null) {
            setup.platformToBuilder = new HashMap<>();
        }
        setup.platformToBuilder.put(type, billingHandler);
        // Registers five server classes, each under a name decoded by the same codec.
        setup.addServer(codec.decode(new byte[]{}, new byte[]{}), PayCommonServer.class);
        setup.addServer(codec.decode(new byte[]{}, new byte[]{}), PayAnchorSubscribeServer.class);
        setup.addServer(codec.decode(new byte[]{}, new byte[]{}), PayNFTSubscribeServer.class);
        setup.addServer(codec.decode(new byte[]{}, new byte[]{}), PayAdditionalServer.class);
        setup.addServer(codec.decode(new byte[]{}, new byte[]{}), PayElreRioSubscribeServer.class);
        // The same RefreshPayDataExtraStep class is registered for five int pairs: (0,2), (0,3),
        // (1,2), (1,3) and (0,100).
        setup.addStep(0, 2, RefreshPayDataExtraStep.class);
        setup.addStep(0, 3, RefreshPayDataExtraStep.class);
        setup.addStep(1, 2, RefreshPayDataExtraStep.class);
        setup.addStep(1, 3, RefreshPayDataExtraStep.class);
        setup.addStep(0, 100, RefreshPayDataExtraStep.class);
        // All setup fields are copied into locals before the singleton is touched, and the code
        // below reads only these locals.
        LMPaymentPlatformType platform = setup.platform;
        String appKey = setup.appKey;
        String appSecret = setup.appSecret;
        Map idToClass = setup.idToClass;
        Map nameToClass = setup.nameToClass;
        Map platformToClass = setup.platformToClass;
        Map<LMPaymentPlatformType, PayloadBuilder> platformToBuilder = setup.platformToBuilder;
        OrderDelegate orderStore = setup.orderStore;
        PaymentLogListener logListener = setup.logListener;
        Application application = AppManager.application;
        PaymentConfig instance = PaymentConfig.Holder.INSTANCE;
        // Guards against a second initialisation. The existing configuration is kept, and the
        // error goes to AppUtils.handlePaymentError instead of being thrown.
        if (instance.initialized) {
            // XOR-decodes the error message
            byte[] data = {};
            byte[] key = {122, 81};
            int index = 0;
            int keyIndex = 0;
            while (index < 30) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            AppUtils.handlePaymentError(new IllegalStateException(new String(data, charset)));
            return;
        }
        // initialized is set before any registry writes, so if a later step throws, a retry is
        // still rejected by the guard above.
        instance.initialized = true;
        // Debug mode is always switched off; the platform and credentials come from the locals
        // copied above.
        instance.debugMode = false;
        instance.platformType = platform;
        instance.appKey = appKey;
        instance.appSecret = appSecret;
        PaymentLogManager paymentLogger = instance.paymentLogger;
        // The order store becomes the log delegate, and PaymentLogger becomes the report listener,
        // on the singleton's shared log manager.
        paymentLogger.logDelegate = orderStore;
        paymentLogger.reporter.logListener = logListener;
        if (platformToClass != null) {
            // Each entry is written under registry.lock separately, so another thread holding the
            // lock can see the maps fill entry by entry rather than all at once.
            for (Map.Entry entry : (Set<Map.Entry>) platformToClass.entrySet()) {
                PaymentPlatformRegistry registry = instance.registry;
                LMPaymentPlatformType key = (LMPaymentPlatformType) entry.getKey();
                Class value = (Class) entry.getValue();
                synchronized (registry.lock) {
                    registry.clientClasses.put(key, value);
                }
                // Only a HUAWEI platform entry enables lifecycle callback registration.
                if (LMPaymentPlatformType.HUAWEI == entry.getKey()) {
                    hasHuawei = true;
                }
            }
        }
        if (platformToBuilder != null) {
            for (Map.Entry<LMPaymentPlatformType, PayloadBuilder> entry2 : platformToBuilder.entrySet()) {
                PaymentPlatformRegistry registry = instance.registry;
                LMPaymentPlatformType key = entry2.getKey();
                PayloadBuilder value = entry2.getValue();
                synchronized (registry.lock) {
                    registry.payloadBuilders.put(key, value);
                }
            }
        }
        if (nameToClass != null) {
            for (Map.Entry entry3 : (Set<Map.Entry>) nameToClass.entrySet()) {
                PaymentPlatformRegistry registry = instance.registry;
                String key = (String) entry3.getKey();
                Class value = (Class) entry3.getValue();
                synchronized (registry.lock) {
                    registry.serverClasses.put(key, value);
                }
            }
        }
        if (idToClass != null) {
            for (Map.Entry entry4 : (Set<Map.Entry>) idToClass.entrySet()) {
                PaymentPlatformRegistry registry = instance.registry;
                // Step keys are unboxed from Long, so a null key would throw NullPointerException
                // here.
                long key = (Long) entry4.getKey();
                Class value = (Class) entry4.getValue();
                synchronized (registry.lock) {
                    registry.stepClasses.put(key, value);
                }
            }
        }
        // Lifecycle callbacks are registered on the Application only when a HUAWEI client class
        // was registered.
        if (hasHuawei) {
            application.registerActivityLifecycleCallbacks(new PaymentLifecycleCallbacks(instance));
        }
    }
}
