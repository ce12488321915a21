package app.push2;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.session.ApiClient;

import com.beldetia.common.http.HttpManager;

import app.core3.AppManager;
import app.checklist.UrlConfig;
import app.connection.FileLogger;
import app.crypto.Strings;
import app.dialog6.AppServiceImpl;
import app.letter.service.LocaleHolder;
import app.media2.MediaUtils;
import app.media2.ResultCallback;
import app.stats.DeviceInfo2;
import app.stats.PrefsStore;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带设备信息的请求类，用于向服务器发送请求。
 */
public class SignedRequest extends ApiClient.BaseRequest {

    public static final String HEADER_KEY = decodeXorText(new byte[]{}, new byte[]{10, -31});


    public int appId;
    public String channel;
    public int mode;
    public boolean retryScheduled;

    public SignedRequest(int requestId, String requestName, int appId, String channel, int mode, ResultCallback callback) {
        super(true);
        this.appId = appId;
        this.channel = channel;
        this.mode = mode;
        this.callback = callback;
    }

    /**
     * 用循环密钥对数据逐字节异或，并按 UTF-8 转为字符串。
     */
    private static String decodeXorText(byte[] data, byte[] key) {
        return decodeXorText(data, key, data.length);
    }

    private static String decodeXorText(byte[] data, byte[] key, int length) {
        int keyIndex = 0;
        for (int i = 0; i < length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public int parseStatus(String response) {

        // 记录响应日志
        androidx.browser.trusted.e_2.b(new StringBuilder(), decodeXorText(new byte[]{}, new byte[]{-65, 84}),
                response, HEADER_KEY);

        int result = 2;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                if (json.optInt(decodeXorText(new byte[]{}, new byte[]{105, -28})) == 0) {
                    result = 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!retryScheduled && result != 1) {
            retryScheduled = true;

            // 再发请求
            HttpManager.getInstance().execute(this);
        }
        return result;
    }
    @Override
    public String getEndpoint() {
        return UrlConfig.getBaseUrl()
                + decodeXorText(new byte[]{}, new byte[]{-128, 52});
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }


    @Override
    public String getSecret() {

        // 1. 获取 PrefsStore 中的信息
        String deviceId = null;
        String deviceId2 = null;
        String savedValue = null;
        long savedTime = 0;

        PrefsStore prefsStore = PrefsStore.getInstance(AppManager.application);
        if (prefsStore != null) {
            deviceId = ((AppServiceImpl) AppManager.service).getDeviceId2();
            deviceId2 = prefsStore.getString(PrefsStore.KEY_DEVICE_ID, "");
            savedTime = prefsStore.getLong(PrefsStore.timeKey, 0);
            savedValue = prefsStore.getDefaultString();
            prefsStore.getLong(PrefsStore.KEY_START_TIME, 0);
        }

        StringBuilder stringBuilder = new StringBuilder();

        // 2. 加入 prefs 中的设备信息
        if (!TextUtils.isEmpty(deviceId)) {
            stringBuilder.append(decodeXorText(new byte[]{}, new byte[]{-84, -27}, 7)).append(deviceId);
            androidx.browser.trusted.e_2.b(new StringBuilder(), decodeXorText(new byte[]{}, new byte[]{51, 112}, 27),
                    deviceId, HEADER_KEY);
        }
        if (!TextUtils.isEmpty(deviceId2) && !deviceId2.equals(deviceId)) {
            stringBuilder.append(decodeXorText(new byte[]{}, new byte[]{122, -71}, 8)).append(deviceId2);
            androidx.browser.trusted.e_2.b(new StringBuilder(), decodeXorText(new byte[]{}, new byte[]{-74, -68}, 28),
                    deviceId2, HEADER_KEY);
        }

        Strings decoder = CryptoTables.strings;

        // 3. 附加时间字段
        if (mode == 5) {
            stringBuilder.append(decoder.decode(new byte[]{}, new byte[]{})).append(savedTime / 1000L);
            if (!TextUtils.isEmpty(savedValue)) {
                TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, stringBuilder, savedValue);
                FileLogger.logEvent(HEADER_KEY,
                        TextBuilder.joinDecoded(decoder, new byte[]{}, new byte[]{}, new StringBuilder(), savedValue));
            }
        }


        stringBuilder.append(decoder.decode(new byte[]{}, new byte[]{})).append(appId);

        stringBuilder.append(decoder.decode(new byte[]{}, new byte[]{})).append(channel);

        stringBuilder.append(decoder.decode(new byte[]{}, new byte[]{})).append(MediaUtils.getPackageName2());


        String deviceInfo;
        Context context = AppManager.application;
        if (context == null) {
            deviceInfo = null;
        } else {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(decoder.decode(new byte[]{}, new byte[]{}) + AppManager.getConstant());

            String locale = DeviceInfo2.getLocale(context);
            if (!TextUtils.isEmpty(locale)) {
                stringBuilder2.append(decoder.decode(new byte[]{}, new byte[]{})).append(locale.replace(" ", ""));
            }
            String languageCode = DeviceInfo2.getLanguageCode(context);
            if (!TextUtils.isEmpty(languageCode)) {
                TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, stringBuilder2, languageCode);
            }
            String mcc = DeviceInfo2.getMcc(context);
            if (!TextUtils.isEmpty(mcc)) {
                TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, stringBuilder2, mcc);
            }
            String mnc = DeviceInfo2.getMnc(context);
            if (!TextUtils.isEmpty(mnc)) {
                TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, stringBuilder2, mnc);
            }
            String versionCode = DeviceInfo2.getVersionCode(context);
            if (!TextUtils.isEmpty(versionCode)) {
                stringBuilder2.append(decoder.decode(new byte[]{}, new byte[]{})).append(versionCode.replace(" ", ""));
            }
            String str7 = Build.VERSION.RELEASE;
            if (!TextUtils.isEmpty(str7)) {
                stringBuilder2.append(decoder.decode(new byte[]{}, new byte[]{})).append(str7.replace(" ", ""));
            }
            String str8 = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(str8)) {
                stringBuilder2.append(decoder.decode(new byte[]{}, new byte[]{})).append(str8.replace(" ", ""));
            }
            String str9 = Build.MODEL;
            if (!TextUtils.isEmpty(str9)) {
                TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, stringBuilder2, str9);
            }
            String constantValue = decodeXorText(new byte[]{}, new byte[]{1, 61}, 6);
            if (!TextUtils.isEmpty(constantValue)) {
                stringBuilder2.append(decodeXorText(new byte[]{}, new byte[]{-6, -9}, 9))
                        .append(constantValue.replace(" ", ""));
            }
            int secureSetting = -1;
            try {
                ContentResolver contentResolver = context.getContentResolver();
                secureSetting = Settings.Secure.getInt(contentResolver,
                        decodeXorText(new byte[]{}, new byte[]{88, -114}, 23), 0) > 0 ? 1 : 0;
            } catch (Exception e) {
                // 读取失败时保持 -1，不追加该字段
            }
            long longValue = secureSetting;
            if (longValue >= 0) {
                stringBuilder2.append(decodeXorText(new byte[]{}, new byte[]{108, -87}, 11))
                        .append(Long.toString(longValue));
            }

            stringBuilder2.append(decoder.decode(new byte[]{}, new byte[]{}));

            String country = LocaleHolder.getLocale().getCountry();
            String language = LocaleHolder.getLocale().getLanguage();
            if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(language)) {
                country = TextBuilder.joinDecoded(decoder, new byte[]{}, new byte[]{},
                        TextBuilder.newBuilder(country), language);
                stringBuilder2.append(country);
            }
            if (TextUtils.isEmpty(country)) {
                stringBuilder2.append(DeviceInfo2.getLocale(context));
            }

            stringBuilder2.append(decoder.decode(new byte[]{}, new byte[]{}) + DeviceInfo2.getAndroidId(context));

            stringBuilder2.append(decoder.decode(new byte[]{}, new byte[]{}) + TimeZone.getDefault().getID());

            String region = app.letter.service.DeviceInfo2.getRegion();
            if (!TextUtils.isEmpty(region)) {
                stringBuilder2.append(TextBuilder.joinDecoded(decoder, new byte[]{}, new byte[]{},
                        new StringBuilder(), region));
            }

            deviceInfo = stringBuilder2.append(decoder.decode(new byte[]{}, new byte[]{}))
                    .append(Integer.toString(1)).toString();
        }

        // 4. 设备信息在前，请求信息在后，拼接后返回
        String result = TextBuilder.newBuilder(deviceInfo).append(stringBuilder.toString()).toString();
        androidx.browser.trusted.e_2.b(new StringBuilder(), decodeXorText(new byte[]{}, new byte[]{-46, 127}, 23),
                result, HEADER_KEY);

        return result;
    }
}
