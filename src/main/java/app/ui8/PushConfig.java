/*
 * Builds the content and image address for the app's local push notification, and cancels its
 * scheduled alarm. Static paths and per-instance keys hold the candidate image URLs.
 * buildPushParams picks one from a stored content type and the device region, then fills a
 * PushNotifier.PushPayload with fixed ids and a PushMessage carrying the extras. One shared
 * instance is reached through getInstance, and the alarm and setting checks read from the
 * application context.
 */
package app.ui8;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.galvatix.push.common.bean.PushMessage;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.checklist.UrlConfig;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.letter.service.DeviceInfo2;
import app.res.ResourceProvider;
import app.stats.AppConfigKeys;
import app.support2.Preferences;
import app.util3.FileUtils;
import app.widget.UrlHelper;

/**
 * 获取推送内容
 */
public class PushConfig {

    /**
     * Static fields initialise in textual order, so basePath must stay above pathA to pathD; moved
     * below, they would concatenate a null base.
     */
    public static String basePath = UrlConfig.getBaseUrl()
            + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static String pathA = basePath + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static String pathB = basePath + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    public static String pathC = basePath + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    /**
     * pathD is the image URL chosen for every content type when the region is neither the default
     * country nor a special code.
     */
    public static String pathD = basePath + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});

    /**
     * True when the current region is the default country; this selects pathA, pathB or pathC.
     */
    public static boolean isNotifyEnabled() {
        return DeviceInfo2.isDefaultCountry(DeviceInfo2.getRegion());
    }

    /**
     * Checked only after isNotifyEnabled is false; a special-code region selects keyOne, keyTwo or
     * keyThree.
     */
    public static boolean isNotifyQuiet() {
        return DeviceInfo2.isSpecialCode(DeviceInfo2.getRegion());
    }

    /**
     * Instance fields, built by UrlHelper once per PushConfig; through getInstance that happens
     * once per process.
     */
    public String keyOne = UrlHelper.buildUrl(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
    public String keyTwo = UrlHelper.buildUrl(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
    public String keyThree = UrlHelper.buildUrl(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));

    public static PushConfig instance;

    /**
     * Creates the instance on first call while holding the class lock, so concurrent callers all
     * get the same object.
     */
    public static PushConfig getInstance() {
        synchronized (PushConfig.class) {
            if (instance == null) {
                synchronized (PushConfig.class) {
                    instance = new PushConfig();
                }
            }
            return instance;
        }
    }

    /**
     * Cancels the alarm by rebuilding its broadcast intent. AlarmManager.cancel only matches a
     * PendingIntent with the same receiver class and action, so PushReceiver and the action here
     * must match the scheduling side. Any exception is printed and ignored.
     */
    public void cancelAlarm() {
        try {
            Context context = AppManager.application;
            byte[] serviceBytes = {};
            byte[] serviceKey = {-120, 45};
            int index = 0;
            int keyIndex = 0;
            // The system service name and the action are decoded by XORing with a two-byte key
            // that repeats across the array.
            while (index < serviceBytes.length) {
                if (keyIndex >= serviceKey.length) {
                    keyIndex = 0;
                }
                serviceBytes[index] ^= serviceKey[keyIndex];
                index++;
                keyIndex++;
            }
            AlarmManager manager = (AlarmManager) context.getSystemService(
                    new String(serviceBytes, StandardCharsets.UTF_8));
            Intent intent = new Intent(context, PushReceiver.class);
            byte[] actionBytes = {};
            byte[] actionKey = {-51, -64};
            int actionIndex = 0;
            int actionKeyIndex = 0;
            while (actionIndex < actionBytes.length) {
                if (actionKeyIndex >= actionKey.length) {
                    actionKeyIndex = 0;
                }
                actionBytes[actionIndex] ^= actionKey[actionKeyIndex];
                actionIndex++;
                actionKeyIndex++;
            }
            intent.setAction(new String(actionBytes, StandardCharsets.UTF_8));
            // Request code 0 is part of the PendingIntent match as well.
            manager.cancel(FileUtils.createBroadcastIntent(context, 0,
                    intent));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to false when the preference was never written.
     */
    public boolean isSettingEnabled() {
        return Preferences.getInstance(AppManager.application)
                .getBoolean(Preferences.KEY_PUSH_SETTING_ENABLED, false);
    }

    /**
     * Returns null for any stored content type other than 1, 2 or 3, including the default 0.
     * Callers must handle the null.
     */
    public final PushNotifier.PushPayload buildPushParams() {
        PushNotifier.PushPayload params = new PushNotifier.PushPayload();
        int flag = Preferences.getInstance(AppManager.application)
                .getInt(Preferences.KEY_PUSH_CONTENT_TYPE, 0);

        int titleRes;
        int contentRes;
        // Each type picks its own title and body strings and an image URL by region. For example,
        // type 2 in a region that is neither default nor special gets titles hxl and hxi with
        // pathD.
        if (flag == 1) {
            titleRes = R.string.hxk;
            contentRes = R.string.hxh;
            if (isNotifyEnabled()) {
                params.largeUrl = pathA;
            } else if (isNotifyQuiet()) {
                params.largeUrl = keyOne;
            } else {
                params.largeUrl = pathD;
            }
        } else if (flag == 2) {
            titleRes = R.string.hxl;
            contentRes = R.string.hxi;
            if (isNotifyEnabled()) {
                params.largeUrl = pathB;
            } else if (isNotifyQuiet()) {
                params.largeUrl = keyTwo;
            } else {
                params.largeUrl = pathD;
            }
        } else if (flag == 3) {
            titleRes = R.string.hxm;
            contentRes = R.string.hxj;
            if (isNotifyEnabled()) {
                params.largeUrl = pathC;
            } else if (isNotifyQuiet()) {
                params.largeUrl = keyThree;
            } else {
                params.largeUrl = pathD;
            }
        } else {
            return null;
        }
        params.title = ResourceProvider.getInstance().getString(titleRes);
        params.content = ResourceProvider.getInstance().getString(contentRes);
        // These fixed values mark the payload as this locally built push: message type 901,
        // notification id 7000, push flag 5, with an icon expected.
        params.messageType = 901;
        params.notificationId = 7000;
        params.pushFlag = 5;
        params.hasIcon = true;
        PushMessage message = new PushMessage();
        byte[] firstBytes = {};
        byte[] firstKey = {127, -117};
        int index = 0;
        int keyIndex = 0;
        // Two fixed extra values are decoded by XOR with cycling two-byte keys before being stored
        // on the message.
        while (index < 4) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            firstBytes[index] ^= firstKey[keyIndex];
            index++;
            keyIndex++;
        }
        message.putExtra(AppConfigKeys.configE, new String(firstBytes, StandardCharsets.UTF_8));
        byte[] secondBytes = {};
        byte[] secondKey = {89, -76};
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < 3) {
            if (secondKeyIndex >= 2) {
                secondKeyIndex = 0;
            }
            secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        message.putExtra(AppConfigKeys.configI, new String(secondBytes, StandardCharsets.UTF_8));
        // The body text and image URL are also copied into the message extras so reporting code
        // can read them from the message.
        message.putExtra(AppConfigKeys.configB, params.content);
        message.putExtra(AppConfigKeys.configF, params.largeUrl);
        params.message = message;
        return params;
    }

}
