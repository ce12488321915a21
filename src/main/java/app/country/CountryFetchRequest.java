/*
 * Requests the country list for the current user and turns the reply into CountryBo objects. The
 * constructor picks the callback: the given listener, or a NoOpCallback when it is null.
 * parseStatus checks a status code, walks the country array, stores the list in tag and returns 1;
 * a non-200 status or any JSON error returns 2. getUrl appends a decoded path to
 * AppConstants.getBaseUrl(). getHeaders sends the current user's id under a decoded header name,
 * and getSecret returns null.
 */
package app.country;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.letter.service.DeviceInfo2;
import netstrings.RequestStrings;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.session.UserManager;

import com.beldetia.user.global.presenter.bo.CountryBo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryFetchRequest
        extends ApiClient.BaseRequest {
    /**
     * Kept so the constructor can fall back to NoOpCallback when it is null; callback always ends
     * up non-null.
     */
    public ResultCallback listener;

    public CountryFetchRequest(ResultCallback listener) {
        super(true);
        this.listener = listener;
        if (this.listener != null) {
            this.callback = this.listener;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String response) {
        try {
            ArrayList countryList = new ArrayList<>();
            JSONObject root = new JSONObject(response);
            // XOR-decode the key of the status code
            byte[] statusName = {};
            byte[] statusMask = {-78, 47};
            int statusMaskIndex = 0;
            int statusIndex = 0;
            while (statusIndex < 6) {
                if (statusMaskIndex >= 2) {
                    statusMaskIndex = 0;
                }
                statusName[statusIndex] ^= statusMask[statusMaskIndex];
                statusIndex++;
                statusMaskIndex++;
            }
            // Any status other than exactly 200 clears tag, so a failed reply leaves no list for
            // the caller to read.
            if (root.getInt(new String(statusName, StandardCharsets.UTF_8)) != 200) {
                this.tag = null;
                return 2;
            }
            // XOR-decode the key of the country list
            byte[] listName = {};
            byte[] listMask = {65, 91};
            int listIndex = 0;
            int listMaskIndex = 0;
            while (listIndex < 4) {
                if (listMaskIndex >= 2) {
                    listMaskIndex = 0;
                }
                listName[listIndex] ^= listMask[listMaskIndex];
                listIndex++;
                listMaskIndex++;
            }
            JSONArray countries = root.getJSONArray(new String(listName, StandardCharsets.UTF_8));
            // getJSONObject throws on a non-object element, and the catch then returns 2 and drops
            // every country already parsed.
            for (int j = 0; j < countries.length(); j++) {
                CountryBo countryBo = new CountryBo();
                JSONObject countryJson = countries.getJSONObject(j);
                XorCodec codec = RequestStrings.codec;
                countryBo.name = countryJson.optString(codec.decode(new byte[]{}, new byte[]{-93, -62}));
                countryBo.isoCode = countryJson.optString(codec.decode(new byte[]{}, new byte[]{}));
                countryBo.id = countryJson.optInt(codec.decode(new byte[]{}, new byte[]{}));
                // The key is not read from JSON; it is derived from the ISO code through
                // DeviceInfo2.buildKey.
                countryBo.key = DeviceInfo2.buildKey(countryBo.isoCode);
                // org.json optDouble yields NaN for a missing or non-numeric value, so callers
                // should expect NaN coordinates.
                countryBo.latitude = countryJson.optDouble(codec.decode(new byte[]{}, new byte[]{}));
                countryBo.longitude = countryJson.optDouble(codec.decode(new byte[]{}, new byte[]{}));
                countryList.add(countryBo);
            }
            // Set only after the whole array parses, so a successful parse never exposes a partial
            // list.
            this.tag = countryList;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] pathMask = {118, -111};
        int pathLength = path.length;
        int pathMaskLength = pathMask.length;
        int pathIndex = 0;
        int pathMaskIndex = 0;
        while (pathIndex < pathLength) {
            if (pathMaskIndex >= pathMaskLength) {
                pathMaskIndex = 0;
            }
            path[pathIndex] ^= pathMask[pathMaskIndex];
            pathIndex++;
            pathMaskIndex++;
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        byte[] userName = {};
        byte[] userMask = {-109, 115};
        int userLength = userName.length;
        int userMaskLength = userMask.length;
        int userIndex = 0;
        int userMaskIndex = 0;
        while (userIndex < userLength) {
            if (userMaskIndex >= userMaskLength) {
                userMaskIndex = 0;
            }
            userName[userIndex] ^= userMask[userMaskIndex];
            userIndex++;
            userMaskIndex++;
        }
        // Each call reads the current user at header-building time, so a user change between
        // requests is picked up.
        headers.put(new String(userName, StandardCharsets.UTF_8), UserManager.instance.getCurrentUser().userId);
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
