/*
 * Sends location, paging and identity values and keeps the raw JSON reply. getHeaders carries the
 * user token, count, page size, offset, a gender code, the app version and, when present, the
 * session id. getSecret layers the last known location, the common SDK parameters, the
 * type-dependent value and device id entries, and the client version into one map. parseStatus
 * treats any non-empty reply as success. Header and parameter names are rebuilt at run time.
 */
package app.request9;

import android.location.Location;
import android.text.TextUtils;

import app.client.ClientInfo;
import app.core3.AppManager;
import app.crypto.XorCodec;
import gender.GenderState;
import app.location.LocationService;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationStatsRequest extends ApiClient.BaseRequest {
    public int type;
    public String value;
    public String deviceId;
    public int pageSize;
    public int count;
    public int offset;

    /**
     * The fakeClick argument is accepted but not stored. This request passes true to the base
     * constructor, while the others in this package pass false.
     */
    public LocationStatsRequest(String deviceId, int type, String value,
                                boolean fakeClick,
                                int pageSize, int count, int offset, ResultCallback callback) {
        super(true);
        this.deviceId = deviceId;
        this.type = type;
        this.value = value;
        this.pageSize = pageSize;
        this.count = count;
        this.offset = offset;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(responseString);
            // tag is set only when parsing succeeds. A non-JSON body still returns 1 and leaves
            // tag as it was.
            tag = json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] pathKey = { 99, 88 };
        // repeating-key XOR
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map is built on each call. Numeric values become decimal text, so offset 20 is
        // sent as "20".
        Map<String, String> headers = new HashMap<>();
        XorCodec codec = CryptoTables.tableL;
        headers.put(codec.decode(new byte[] {}, new byte[] {}), codec.decode(new byte[] {}, new byte[] {}));
        headers.put(codec.decode(new byte[] {}, new byte[] {}), UserManager.instance.getToken());
        headers.put(codec.decode(new byte[] {}, new byte[] {}), count + "");
        headers.put(codec.decode(new byte[] {}, new byte[] {}), pageSize + "");
        headers.put(codec.decode(new byte[] {}, new byte[] {}), offset + "");
        headers.put(codec.decode(new byte[] {}, new byte[] {}), GenderState.getGenderCode() + "");
        headers.put(codec.decode(new byte[] {}, new byte[] {}), ProviderFacade.getVersionName());
        headers.put(codec.decode(new byte[] {}, new byte[] {}), codec.decode(new byte[] {}, new byte[] {}));
        // The session id header is added only when the id is non-empty. getSessionId is called
        // once for the check and again for the value.
        if (!TextUtils.isEmpty(AppManager.service.getSessionId())) {
            headers.put(codec.decode(new byte[] {}, new byte[] {}), AppManager.service.getSessionId());
        }
        return headers;
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        Map<String, String> paramsTmp = new HashMap<>();
        // With no last location, neither coordinate is added and the fallback below applies.
        Location lastLocation = LocationService.instance.lastLocation();
        if (lastLocation != null) {
            byte[] latName = {};
            byte[] latKey = { 35, -107 };
            // repeating-key XOR
            for (int i = 0, k = 0; i < 3; i++, k++) {
                // The bound and the reset use fixed numbers instead of array lengths. Indices 0,
                // 1, 2 use key bytes 0, 1, 0.
                if (k >= 2) {
                    k = 0;
                }
                latName[i] ^= latKey[k];
            }
            // The latitude is sent as the double's text form, so 12.5 becomes "12.5".
            paramsTmp.put(new String(latName, StandardCharsets.UTF_8), lastLocation.getLatitude() + "");
            byte[] lonName = {};
            byte[] lonKey = { -27, 110 };
            for (int i = 0, k = 0; i < 3; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                lonName[i] ^= lonKey[k];
            }
            paramsTmp.put(new String(lonName, StandardCharsets.UTF_8), lastLocation.getLongitude() + "");
        }

        // When no coordinates were added, two fixed entries decoded from tableL take their place.
        if (paramsTmp.isEmpty()) {
            XorCodec codec = CryptoTables.tableL;
            paramsTmp.put(codec.decode(new byte[] {}, new byte[] {}), codec.decode(new byte[] {}, new byte[] {}));
            paramsTmp.put(codec.decode(new byte[] {}, new byte[] {}), codec.decode(new byte[] {}, new byte[] {}));
        }
        // Merge order matters. Location entries go in first, and common SDK parameters then
        // replace any entry with the same name. Entries put below replace both.
        params.putAll(paramsTmp);
        params.putAll(CommonsSDK.getCommonParams());

        // Type 1 sends only value. Any other type sends value under a different name plus
        // deviceId.
        if (type == 1) {
            byte[] valueName = {};
            byte[] valueKey = { 60, -120 };
            // repeating-key XOR
            for (int i = 0, k = 0; i < valueName.length; i++, k++) {
                if (k >= valueKey.length) {
                    k = 0;
                }
                valueName[i] ^= valueKey[k];
            }
            params.put(new String(valueName, StandardCharsets.UTF_8), value);
        } else {
            byte[] valueName = {};
            byte[] valueKey = { -95, 108 };
            // repeating-key XOR
            for (int i = 0, k = 0; i < valueName.length; i++, k++) {
                if (k >= valueKey.length) {
                    k = 0;
                }
                valueName[i] ^= valueKey[k];
            }
            params.put(new String(valueName, StandardCharsets.UTF_8), value);
            byte[] deviceName = {};
            byte[] deviceKey = { 52, 113 };
            for (int i = 0, k = 0; i < deviceName.length; i++, k++) {
                if (k >= deviceKey.length) {
                    k = 0;
                }
                deviceName[i] ^= deviceKey[k];
            }
            params.put(new String(deviceName, StandardCharsets.UTF_8), deviceId);
        }
        byte[] versionName = {};
        byte[] versionKey = { -112, 111 };
        // repeating-key XOR
        for (int i = 0, k = 0; i < versionName.length; i++, k++) {
            if (k >= versionKey.length) {
                k = 0;
            }
            versionName[i] ^= versionKey[k];
        }
        // The version comes from ClientInfo.getVersion and is put last, so it wins over any
        // earlier entry with the same name.
        params.put(new String(versionName, StandardCharsets.UTF_8), ClientInfo.getVersion());
        return ParamEncoder.encode(params);
    }
}
