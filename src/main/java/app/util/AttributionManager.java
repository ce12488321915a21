/*
 * Receives install-attribution callbacks from the AppsFlyer SDK, keeps the resulting campaign
 * fields in a single shared instance, and reports attribution events through MetricsReporter. On
 * the first non-empty conversion payload, onConversionDataSuccess stores nine values into
 * UserProfile2 and records campaignId. Unless the Preferences flag is on or the payload matches an
 * excluded value, it then sends a UriRequest and an AuthRequest, saves the ad fields, and calls
 * reportEvent. The UriRequest callback stores its UriHolder in response and calls reportEvent
 * again. The converted flag makes later payloads only log.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.core.MainApplication;
import app.connection.FileLogger;
import app.letter.service.DeviceInfo2;
import app.live.ui3.AuthRequest;
import app.live.ui3.UriRequest;
import app.media2.ResultCallback;
import app.service.provider.FeatureProvider;
import app.session.UserManager;
import app.share3.ErrorReporter;
import app.stream.MetricsReporter;
import app.support2.Preferences;
import app.text.BuilderUtils;
import app.util3.HandlerThreads;

import com.appsflyer.AppsFlyerConversionListener;
import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AttributionManager implements AppsFlyerConversionListener {
    /**
     * Log tag passed to FileLogger by most of the logging calls below.
     */
    public static final String TAG;
    public static final String KEY;
    //参数
    public volatile String campaignId;
    /**
     * Together with campaignId, these ad fields are written on conversion success and read by
     * reportEvent; volatile makes a write from the SDK callback thread visible to whichever thread
     * reports next.
     */
    public volatile String mediaSource;
    public volatile String adName;
    public volatile String adSet;
    /**
     * Set after the first payload has been stored; a later onConversionDataSuccess call returns
     * after logging and does not overwrite the profile values or resend requests.
     */
    public AtomicBoolean converted = new AtomicBoolean(false);
    public static AttributionManager instance;
    public static final String deviceId;

    /**
     * canSend returns false until this is true.
     */
    public volatile boolean ready;
    /**
     * Holds the UriHolder from the most recent successful UriRequest callback, so it is null until
     * one succeeds.
     */
    public volatile UriRequest.UriHolder response;



    /**
     * Lazily creates the shared instance, taking the class lock only while the instance is still
     * null.
     */
    public static AttributionManager getInstance() {
        if (instance == null) {
            synchronized (AttributionManager.class) {
                if (instance == null) {
                    instance = new AttributionManager();
                }
            }
        }
        return instance;
    }

    static {
        // TAG is assigned first, so the logging methods can use it once the class is loaded.
        TAG = ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        KEY = ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        ByteCodec.decode(new byte[]{}, new byte[]{});
        instance = null;
        // Read once when the class is initialised and kept for the life of the process.
        deviceId = FeatureProvider.getName();
    }

    // XOR-decodes data in place with a repeating key
    private static String xorDecode(byte[] data, byte[] key) {
        // XORs each data byte with the key byte at the same position modulo the key length,
        // changing the array in place. For example, data {1,2,3} with key {3,1} becomes {2,3,0}.
        // An empty key with non-empty data reads key[0] and throws ArrayIndexOutOfBoundsException.
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // Wrapping k back to 0 repeats the key over data that is longer than it.
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        // The decoded bytes are read as UTF-8.
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Builds a new SimpleDateFormat on every call, so callers never share one formatter's state.
     * The current time is formatted in the default time zone.
     */
    public static String formatCurrentDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(xorDecode(new byte[]{}, new byte[]{-21, -115}));
        return simpleDateFormat.format(new Date());
    }

    /**
     * Three gates must all pass: ready is set, the region is not one for which
     * DeviceInfo2.isCodeSix is true, and ErrorReporter reporting is enabled.
     */
    public boolean canSend() {
        if (!ready)
            return false;
        final String region = DeviceInfo2.getRegion();
        if (DeviceInfo2.isCodeSix(region)) {
            return false;
        }
        return ErrorReporter.isReportEnabled();
    }

    public void postEvent(Context context, String event, Map<String,Object> map) {
        // Hands the event off to the secondary handler thread, so the caller returns without
        // waiting for it to be handled.
        HandlerThreads.postSecondary(new androidx.media3.exoplayer.source.n_2(this, context, event, map, 4));
    }

    public void reportEvent(int event, int error) {
        // Nothing is reported until a conversion payload has supplied a non-empty campaign.
        if (TextUtils.isEmpty(campaignId))
            return;
        final String token;
        final int level;
        // Uses the signed-in user's token and VIP level when a level is set. Otherwise it falls
        // back to the SDK token with level 0.
        final boolean levelSet = UserManager.instance.isLevelSet();
        if (levelSet) {
            token = UserManager.instance.getToken();
            level = UserManager.instance.getCurrentUser().vipLevelInfo.level;
        }
        else {
            token = CommonsSDK.getToken();
            level = 0;
        }
        int type;
        // type is 1 when the Preferences flag is on and 2 otherwise.
        final boolean country = Preferences.getInstance(MainApplication.instance).isEnabled();
        if (country)
            type=1;
        else
            type=2;
        MetricsReporter reporter = MetricsReporter.newSendOnly(ByteCodec.decoder.decode(new byte[]{},new byte[]{}));
        String tempObject;
        tempObject = ByteCodec.decoder.decode(new byte[]{}, new byte[]{});
        // Each string field is replaced with "" when null, so the reporter never receives a null
        // value.
        reporter.add(tempObject, token == null? "" : token);
        //广告活动id
        tempObject = ByteCodec.decoder.decode(new byte[]{}, new byte[]{});
        reporter.add(tempObject, campaignId == null? "" : campaignId);
        //广告名称
        String adNameReportRes;
        tempObject = ByteCodec.decoder.decode(new byte[]{}, new byte[]{});
        // An empty ad name is swapped for a decoded default value. The media source and ad set
        // below are handled the same way.
        if (TextUtils.isEmpty(adName))
            adNameReportRes = ByteCodec.decoder.decode(new byte[]{},new byte[]{});
        else
            adNameReportRes = adName;
        reporter.add(tempObject, adNameReportRes == null? "" : adNameReportRes);

        //广告来源
        String mediaSourceReportRes;
        tempObject = ByteCodec.decoder.decode(new byte[]{}, new byte[]{});
        if (TextUtils.isEmpty(mediaSource))
            mediaSourceReportRes = ByteCodec.decoder.decode(new byte[]{},new byte[]{});
        else
            mediaSourceReportRes = mediaSource;
        reporter.add(tempObject, mediaSourceReportRes == null? "" : mediaSourceReportRes);

        //广告组名称
        String adSetReportRes;
        tempObject = ByteCodec.decoder.decode(new byte[]{}, new byte[]{});
        if (TextUtils.isEmpty(adSet))
            adSetReportRes = ByteCodec.decoder.decode(new byte[]{},new byte[]{});
        else
            adSetReportRes = adSet;
        reporter.add(tempObject, adSetReportRes == null? "" : adSetReportRes);
        //事件
        tempObject = ByteCodec.decoder.decode(new byte[]{}, new byte[]{});
        // event, level and type go into params as ints, while error is added as a string.
        reporter.params.put(tempObject, event);
        //等级
        tempObject = ByteCodec.decoder.decode(new byte[]{}, new byte[]{});
        reporter.params.put(tempObject, level);
        //错误码
        tempObject = ByteCodec.decoder.decode(new byte[]{}, new byte[]{});
        reporter.add(tempObject, String.valueOf(error));
        tempObject = ByteCodec.decoder.decode(new byte[]{}, new byte[]{});
        reporter.params.put(tempObject, type);
        // Sends the request once every field has been added.
        reporter.send();
    }

    //用户通过推广链接打开应用
    @Override
    public void onAppOpenAttribution(Map<String,String> map) {
        // Only logs the deep-link attribution data; no state changes.
        FileLogger.logEvent(TAG, xorDecode(new byte[]{},new byte[]{76, 95}) + map);
    }

    @Override
    public void onAttributionFailure(String s) {
        StringBuilder builder = new StringBuilder();
        // Writes the failure text and TAG into a new builder through a helper; nothing here
        // changes any state.
        androidx.browser.trusted.e_2.b(builder, xorDecode(new byte[]{},new byte[]{-94,27}), s, TAG);
    }

    @Override
    public void onConversionDataFail(String s) {
        StringBuilder builder = new StringBuilder();
        androidx.browser.trusted.e_2.b(builder, xorDecode(new byte[]{},new byte[]{-93,3}), s, TAG);
    }


    @Override
    public void onConversionDataSuccess(Map<String,Object> map) {
        // Logs the payload, the current converted value and the name of the calling thread before
        // checking anything else.
        FileLogger.logEvent(TAG, ByteCodec.decode(new byte[]{},new byte[]{}) + map + ByteCodec.decode(new byte[]{},new byte[]{}) + converted.get() + ByteCodec.decode(new byte[]{},new byte[]{}) + Thread.currentThread().getName());
        // A null or empty payload is ignored and leaves converted false, so a later payload can
        // still be processed.
        if (null == map || map.isEmpty())
            return;
        for (String key : map.keySet()) {
            StringBuilder builder = new StringBuilder();
            BuilderUtils.appendDecoded(new byte[]{}, new byte[]{}, builder, key);
            FileLogger.logEvent(TAG, builder.append(ByteCodec.decode(new byte[]{},new byte[]{})).append(map.get(key)).toString());
        }
        // Every key has been logged by this point, even when the payload is not stored.
        if (converted.get())
            return;
        // String.valueOf turns a missing key into the text "null". In contrast, values 7 and 9
        // below become "" when their key is absent.
        UserProfile2.getInstance(MainApplication.getInstance()).setConversionValue1(String.valueOf(map.get(ByteCodec.decode(new byte[]{},new byte[]{}))));
        UserProfile2.getInstance(MainApplication.getInstance()).setConversionValue2(String.valueOf(map.get(ByteCodec.decode(new byte[]{},new byte[]{}))));
        UserProfile2.getInstance(MainApplication.getInstance()).setConversionValue3(String.valueOf(map.get(ByteCodec.decode(new byte[]{},new byte[]{}))));
        UserProfile2.getInstance(MainApplication.getInstance()).setConversionValue4(String.valueOf(map.get(ByteCodec.decode(new byte[]{},new byte[]{}))));
        UserProfile2.getInstance(MainApplication.getInstance()).setConversionValue5(String.valueOf(map.get(ByteCodec.decode(new byte[]{},new byte[]{}))));
        UserProfile2.getInstance(MainApplication.getInstance()).setConversionValue6(String.valueOf(map.get(ByteCodec.decode(new byte[]{},new byte[]{}))));
        Object obj = map.get(ByteCodec.decode(new byte[]{}, new byte[]{}));
        String top3GroupStr = "";
        if (obj != null)
            top3GroupStr = String.valueOf(obj);
        UserProfile2.getInstance(MainApplication.getInstance()).setConversionValue7(top3GroupStr);
        UserProfile2.getInstance(MainApplication.getInstance()).setConversionValue8(String.valueOf(map.get(ByteCodec.decode(new byte[]{}, new byte[]{}))));
        obj = map.get(ByteCodec.decode(new byte[]{}, new byte[]{}));
        top3GroupStr = "";
        if (obj != null)
            top3GroupStr = String.valueOf(obj);
        UserProfile2.getInstance(MainApplication.getInstance()).setConversionValue9(top3GroupStr);
        // Marked only after all nine profile values have been written.
        converted.compareAndSet(false, true);

        // Same String.valueOf rule: if a key is missing, aFid or campaign holds "null", not an
        // empty string.
        final String aFid = String.valueOf(map.get(ByteCodec.decode(new byte[]{}, new byte[]{})));
        final String campaign = String.valueOf(map.get(ByteCodec.decode(new byte[]{}, new byte[]{})));
        final boolean
                country = Preferences.getInstance(MainApplication.getInstance()).isEnabled();

        final ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int event, Object p2) {
                // Only result code 1 with a UriHolder payload updates response. Any other result
                // is logged with its code and payload.
                if(event == 1 && p2 != null) {
                    if (p2 instanceof UriRequest.UriHolder) {
                        response = (UriRequest.UriHolder) p2 ;
                        FileLogger.logEvent(xorDecode(new byte[]{},new byte[]{-99,89}), xorDecode(new byte[]{},new byte[]{-9,127}) + response.uri);
                    }
                }
                else {
                    FileLogger.logEvent(ByteCodec.decoder.decode(new byte[]{}, new byte[]{}), ByteCodec.decoder.decode(new byte[]{}, new byte[]{}) + event + ByteCodec.decoder.decode(new byte[]{}, new byte[]{}) + p2);
                }
                // Runs on every outcome and passes the callback's result code as the error value.
                reportEvent(2, event);
            }

        };
        String payoutStr = "";
        // If building the JSON throws NullPointerException, payoutStr stays "" and the error is
        // logged. Both requests below are then sent with an empty payload.
        try {
            payoutStr = new JSONObject(map).toString();
        } catch (NullPointerException e) {
            FileLogger.logEvent(TAG, ByteCodec.decode(new byte[]{},new byte[]{}) + e.toString());
        }
        StringBuilder builder = new StringBuilder();
        BuilderUtils.appendDecoded(new byte[]{}, new byte[]{}, builder, campaign);
        BuilderUtils.appendDecoded(new byte[]{}, new byte[]{}, builder, aFid);
        FileLogger.logEvent(TAG, builder.append(ByteCodec.decode(new byte[]{}, new byte[]{})).append(country).append(ByteCodec.decode(new byte[]{}, new byte[]{})).append(payoutStr).toString());

        // campaignId is recorded here even when one of the returns below stops the requests, so
        // reportEvent can still run later.
        if (!TextUtils.isEmpty(campaign) && !TextUtils.equals(campaign, ByteCodec.decode(new byte[]{}, new byte[]{}))) {
            campaignId = campaign;
        }

        // When the Preferences flag is on, no requests are sent and no ad fields are stored.
        if(country)
            return;
        if(TextUtils.equals(ByteCodec.decode(new byte[]{}, new byte[]{}), aFid))
            return;
        if (TextUtils.equals(campaign, ByteCodec.decode(new byte[]{}, new byte[]{}))) {
            return;
        }
        // Reached only when aFid and campaign both differ from their excluded values.
        if (!TextUtils.isEmpty(campaign)) {
            campaignId = campaign;

            // Both requests carry the campaign and the JSON payload. Only the UriRequest has a
            // callback, so only its result reaches reportEvent.
            UriRequest uriRequest = new UriRequest(campaign, payoutStr, callback);
            HttpManager.getInstance().execute(uriRequest);

            AuthRequest infoParams = new AuthRequest(campaign, payoutStr, null);
            HttpManager.getInstance().execute(infoParams);

            // These fields are set before reportEvent(1, 0), so the first report carries them.
            mediaSource = String.valueOf(map.get(ByteCodec.decode(new byte[]{},new byte[]{})));
            adSet = String.valueOf(map.get(ByteCodec.decode(new byte[]{},new byte[]{})));
            adName = String.valueOf(map.get(ByteCodec.decode(new byte[]{},new byte[]{})));

            reportEvent(1, 0);
        }


    }
}
