/*
 * Requests location-related data for a user. Header entries carry the session token from
 * UserManager, the paging values, a gender code, the version name and, when present, an optional
 * service header. getSecret assembles a parameter map and hands it to ParamEncoder; the map
 * combines the last known coordinates (or a fixed pair when none is available), CommonsSDK base
 * parameters, token fields chosen by type, and the client version. The token and userId given to
 * the constructor go only into the secret, never the headers, and the html argument is accepted
 * but not stored.
 */
package app.request9;

import android.location.Location;
import android.text.TextUtils;

import com.beldetia.live.utils.CommonsSDK;

import app.async.pool.ParamEncoder;
import app.client.ClientInfo;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.params.ParamHelper;
import app.location.LocationService;
import app.media2.ResultCallback;
import app.service.provider.ProviderFacade;
import app.session.ApiClient.BaseRequest;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;
import gender.GenderState;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfoRequest extends BaseRequest {
    public int pageIndex;
    public int pageSize;
    public int pageCount;
    public int type;
    public String token;
    public String userId;

    public LocationInfoRequest(String userId, int type, String token, boolean html, int pageIndex, int pageSize, int pageCount, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.type = type;
        this.token = token;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.pageCount = pageCount;
        this.callback= callback;
    }

    @Override
    public int parseStatus(String response) {
        // Null or empty input gives 2, and any other text gives 1. tag holds the parsed JSONObject
        // only when parsing succeeds.
        if(TextUtils.isEmpty(response)){
            return 2;
        }
        try {
            tag = new JSONObject(response);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // the path is XOR-masked with a repeating key
        byte[] path = {};
        byte[] mask = {-55, -5};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            path[i] ^= mask[j];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        XorCodec codec = CryptoTables.codec;
        headers.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        // This header uses the token held by UserManager at call time, not the token field passed
        // to the constructor.
        headers.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        ParamHelper.putAppended(new StringBuilder(), pageSize, "", headers, codec.decode(new byte[]{}, new byte[]{}));
        ParamHelper.putAppended(new StringBuilder(), pageIndex, "", headers, codec.decode(new byte[]{}, new byte[]{}));
        ParamHelper.putAppended(new StringBuilder(), pageCount, "", headers, codec.decode(new byte[]{}, new byte[]{}));
        // The int gender code is appended to an empty string to turn it into text.
        headers.put(codec.decode(new byte[]{}, new byte[]{}), GenderState.getGenderCode() + "");
        headers.put(codec.decode(new byte[]{}, new byte[]{}), ProviderFacade.getVersionName());
        headers.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        // getOptionalHeader is called twice, once to test the value and once to store it. The
        // entry is left out entirely when the value is null or empty.
        if (!TextUtils.isEmpty(AppManager.service.getOptionalHeader())) {
            headers.put(codec.decode(new byte[]{}, new byte[]{}), AppManager.service.getOptionalHeader());
        }

        return headers;
    }


    @Override
    public String getSecret() {
        Map<String, String> map = new HashMap<>();
        Map<String, String> apiParams = new HashMap<>();
        // lastLocation may return null. In that case no coordinate entries are added, and the
        // fallback pair below fills apiParams instead.
        Location loc = LocationService.instance.lastLocation();
        if(loc != null){
            // parameter names are XOR-masked with a repeating key
            byte[] latKey = {};
            byte[] latMask = {79, -11};
            for (int i = 0, j = 0; i < 3; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                latKey[i] ^= latMask[j];
            }
            apiParams.put(new String(latKey, StandardCharsets.UTF_8),loc.getLatitude()+"");
            byte[] lonKey = {};
            byte[] lonMask = {112, 11};
            for (int i = 0, j = 0; i < 3; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                lonKey[i] ^= lonMask[j];
            }
            apiParams.put(new String(lonKey, StandardCharsets.UTF_8),loc.getLongitude()+"");
        }
        // apiParams is empty only when no location was available, so the two fixed entries replace
        // the coordinates rather than adding to them.
        if(apiParams.isEmpty()){
            XorCodec codec = CryptoTables.codec;
            apiParams.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            apiParams.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        }
        // Order matters for duplicate keys. The CommonsSDK base parameters are put after
        // apiParams, so any key they share overwrites the location entry, and the token, userId
        // and client entries put later overwrite both.
        map.putAll(apiParams);
        map.putAll(CommonsSDK.getBaseParams());
        // A type of 1 sends only the token, under one key. Every other type value sends the token
        // under a different key, plus the userId.
        if(type==1){
            byte[] tokenKey = {};
            byte[] tokenMask = {69, -116};
            for (int i = 0, j = 0; i < tokenKey.length; i++, j++) {
                if (j >= tokenMask.length) {
                    j = 0;
                }
                tokenKey[i] ^= tokenMask[j];
            }
            map.put(new String(tokenKey, StandardCharsets.UTF_8),token);
        }else {
            byte[] tokenKey = {};
            byte[] tokenMask = {-37, -118};
            for (int i = 0, j = 0; i < tokenKey.length; i++, j++) {
                if (j >= tokenMask.length) {
                    j = 0;
                }
                tokenKey[i] ^= tokenMask[j];
            }
            map.put(new String(tokenKey, StandardCharsets.UTF_8),token);
            byte[] userIdKey = {};
            byte[] userIdMask = {80, 111};
            for (int i = 0, j = 0; i < userIdKey.length; i++, j++) {
                if (j >= userIdMask.length) {
                    j = 0;
                }
                userIdKey[i] ^= userIdMask[j];
            }
            map.put(new String(userIdKey, StandardCharsets.UTF_8),userId);
        }
        byte[] clientKey = {};
        byte[] clientMask = {86, -66};
        for (int i = 0, j = 0; i < clientKey.length; i++, j++) {
            if (j >= clientMask.length) {
                j = 0;
            }
            clientKey[i] ^= clientMask[j];
        }
        // ClientInfo.getVersion is put last, so it wins over any same-named key from the earlier
        // maps.
        map.put(new String(clientKey, StandardCharsets.UTF_8),ClientInfo.getVersion());
        return ParamEncoder.encode(map);
    }
}
