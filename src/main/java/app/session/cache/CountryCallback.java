/*
 * Handles the reply to a country lookup. Each result is first recorded in the owning PendingStore,
 * and only a status-1 reply that carries a JSONObject goes further. Its nested objects are parsed
 * into a CountryResponse. The country name and code are saved in preferences keyed by the current
 * user's token, and then a CountryEvent with the code is dispatched.
 */
package app.session.cache;

import androidx.media3.common.f0_2;

import app.core3.AppManager;
import app.crypto.XorCodec;
import events.EventDispatcher;
import app.media2.JsonResultCallback;
import app.model4.CountryResponse;
import app.session.UserManager;
import app.support2.Preferences;
import app.util.CryptoTables;

import com.beldetia.user.World.bean.CountryBean;

import org.json.JSONObject;

public class CountryCallback implements JsonResultCallback {
    public final PendingStore owner;

    public CountryCallback(PendingStore owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int status, Object data) {
        XorCodec codec = CryptoTables.codec;
        PendingStore.putResult(owner, status, data, codec.decode(new byte[]{-55}, new byte[]{}));
        // The result is stored before this check, so failures still reach the store, as a
        // non-success entry.
        if (status != 1) {
            return;
        }
        if (data instanceof JSONObject) {
            JSONObject json = (JSONObject) data;
            JSONObject resultJson = json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            // If the nested object is missing, processing stops quietly and nothing is saved or
            // dispatched.
            if (resultJson == null) {
                return;
            }
            JSONObject countryJson = resultJson.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            CountryResponse response = CountryResponse.parse(countryJson);
            if (response != null) {
                CountryBean country = response.getCountry();
                if (country != null) {
                    Preferences prefs = Preferences.get(AppManager.application);
                    prefs.putName(UserManager.instance.getToken(), country.countryName);
                    Preferences prefs2 = Preferences.get(AppManager.application);
                    String token = UserManager.instance.getToken();
                    String countryCode = country.countryCode;
                    // The code is stored under a key made from the result of f0_2.i on the
                    // preferences and token, followed by Preferences.keySuffix.
                    String keySuffix = f0_2.i(prefs2, token).append(Preferences.keySuffix).toString();
                    prefs2.putValue(keySuffix, countryCode);
                    // The event is dispatched only after both preference writes.
                    EventDispatcher.getInstance().dispatch(new PendingStore.CountryEvent(country.countryCode));
                }
            }
        }
    }

    @Override
    public void onJsonResult(JSONObject response) {
        // A JSON-only callback is recorded as type 5 with no data. putResult stores that with
        // status 0, so takeResult will not return it.
        onResult(5, null);
    }
}
