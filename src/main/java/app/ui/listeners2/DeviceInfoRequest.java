/*
 * API request that reports device and client details to the server and, for a new device, also
 * saves the response through the banner manager. The constructor stores the flags and numeric
 * codes used later. getHeaders puts the user token, version name and the app version, city, SDK
 * and device codes into headers. getSecret builds the encoded body from location, common SDK
 * parameters, the referrer, the service token and the device key. parseStatus keeps the parsed
 * JSON as the request tag and returns 2 for an empty response, 1 otherwise.
 */
package app.ui.listeners2;

import android.location.Location;
import android.text.TextUtils;

import com.beldetia.live.utils.CommonsSDK;

import app.async.AsyncExecutors;
import app.async.pool.ParamEncoder;
import banner.task.BannerManager;
import banner.task.BannerSaveTask;
import app.core3.AppManager;
import app.device.DeviceUtils;
import app.location.LocationService;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoRequest extends ApiClient.BaseRequest {

    public int deviceType;
    public int appVersion;
    public int cityCode;
    public String referrer;
    public int sdkType;
    /**
     * When true, parseStatus also hands a non-empty response to BannerSaveTask.
     */
    public boolean newDevice;

    public DeviceInfoRequest(boolean newDevice, final int cityCode,final int appVersion,final int sdkType,final int deviceType, String referrer, ResultCallback callback) {
        super(true);
        this.newDevice = newDevice;
        this.cityCode = cityCode;
        this.appVersion = appVersion;
        this.sdkType = sdkType;
        this.deviceType = deviceType;
        this.referrer = referrer;
        // callback is inherited from BaseRequest and is set here rather than through the super
        // constructor.
        this.callback = callback;
    }

    @Override
    public int parseStatus(String data) {
        // A null or empty body gives status 2 without touching tag.
        if (TextUtils.isEmpty(data)) {
            return 2;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // The parsed object is stored in tag before the banner step, so it is kept even
                // when no save is started.
                this.tag = jsonObject;

                if (newDevice) {
                    BannerManager manager = BannerManager.getInstance();
                    Objects.requireNonNull(manager);
                    if (!TextUtils.isEmpty(data))
                        AsyncExecutors.execute2(new BannerSaveTask(manager,data));
                }


            } catch (JSONException e) {
                // Malformed JSON is only printed; the method still returns 1 and leaves tag
                // unchanged.
                e.printStackTrace();
            }
        }
        return 1;
    }

    @Override
    public String getUrl() {

        byte[] bt = {};
        byte[] bt1 = {60, 118};
        for (int i = 0, j = 0; i < bt.length; i++, j++) {
            if (j >= bt1.length) j = 0;
            bt[i] ^= bt1[j];
        }
        // The path is built by XORing a byte array with a repeating two-byte key and is appended
        // to the base URL.
        return AppConstants.getBaseUrl() + new String(bt, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Numeric fields are passed to ViewHelper.appendAndPut with a fresh StringBuilder, an
        // empty string, the map and the key, rather than being put directly.
        Map<String,String> result = new HashMap<>();
        result.put(CryptoTables.tableL.decode( new byte[]{}, new byte[]{}),
                CryptoTables.tableL.decode( new byte[]{}, new byte[]{})
        );
        // This token comes from UserManager.instance, while getSecret reads the token from
        // AppManager.service instead.
        result.put(CryptoTables.tableL.decode( new byte[]{}, new byte[]{}),
                UserManager.instance.getToken()
        );
        String str = CryptoTables.tableL.decode( new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), appVersion, "", result, str);

        String str2 = CryptoTables.tableL.decode( new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), cityCode, "", result, str2);
        String str3 = CryptoTables.tableL.decode( new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), sdkType, "", result, str3);
        String str4 = CryptoTables.tableL.decode( new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), deviceType, "", result, str4);
        result.put(CryptoTables.tableL.decode( new byte[]{}, new byte[]{}),
                ProviderFacade.getVersionName()
        );
        result.put(CryptoTables.tableL.decode( new byte[]{}, new byte[]{}),
                CryptoTables.tableL.decode( new byte[]{}, new byte[]{})
        );

        return result;
    }

    @Override
    public String getSecret() {

        Map<String,String> result = new HashMap<>();
        // Location entries go into their own map first, so the check below can tell whether any
        // were set.
        Map<String, String> location = new HashMap<>();
        Location curr = LocationService.instance.lastLocation();

        // Latitude and longitude become decimal strings by concatenation with an empty string;
        // with no last known location this block is skipped.
        if (curr != null) {
            byte[] bt = {};
            byte[] bt1 = {61, -52};
            for (int i = 0, j = 0; i < 3; i++, j++) {
                if (j >= bt1.length) j = 0;
                bt[i] ^= bt1[j];
            }
            location.put(new String(bt, StandardCharsets.UTF_8), "" + curr.getLatitude());
            byte[] bt2 = {};
            byte[] bt3 = {-38, 41};
            for (int i = 0, j = 0; i < 3; i++, j++) {
                if (j >= bt3.length) j = 0;
                bt2[i] ^= bt3[j];
            }
            location.put(new String(bt2, StandardCharsets.UTF_8), "" + curr.getLongitude());
        }

        // With no location, two fixed entries are put in their place, so location keys are still
        // present in the body.
        if (location.isEmpty()) {
            location.put(CryptoTables.tableL.decode( new byte[]{}, new byte[]{}),
                    CryptoTables.tableL.decode( new byte[]{}, new byte[]{})
            );
            location.put(CryptoTables.tableL.decode( new byte[]{}, new byte[]{}),
                    CryptoTables.tableL.decode( new byte[]{}, new byte[]{})
            );
        }
        result.putAll(location);
        // Common SDK parameters are added after the location, so an SDK entry with the same key
        // would overwrite the location value.
        result.putAll(CommonsSDK.getCommonParams());

        // The referrer is included only when non-empty; null and "" both skip it.
        if (!TextUtils.isEmpty(referrer)) {
            byte[] bt = {};
            byte[] bt1 = {-47, 65};
            for (int i = 0, j = 0; i < bt.length; i++, j++) {
                if (j >= bt1.length) j = 0;
                bt[i] ^= bt1[j];
            }
            result.put(new String(bt, StandardCharsets.UTF_8), referrer);
        }

        // The service token is added only when non-empty.
        if (!TextUtils.isEmpty(AppManager.service.getToken())) {
            byte[] bt = {};
            byte[] bt1 = {98, -47};
            for (int i = 0, j = 0; i < bt.length; i++, j++) {
                if (j >= bt1.length) j = 0;
                bt[i] ^= bt1[j];
            }
            result.put(new String(bt, StandardCharsets.UTF_8), AppManager.service.getToken());
        }


        byte[] bt = {};
        byte[] bt1 = {59, 111};
        for (int i = 0, j = 0; i < bt.length; i++, j++) {
            if (j >= bt1.length) j = 0;
            bt[i] ^= bt1[j];
        }
        // The device key is put last, so it replaces any same-named entry from the common
        // parameters.
        result.put(new String(bt, StandardCharsets.UTF_8), DeviceUtils.getDeviceKey());


        // ParamEncoder turns the assembled map into the string returned as the secret.
        return ParamEncoder.encode(result);
    }

}
