/*
 * Tip data listener on the main screen that reacts only to named entries. For each entry whose key
 * matches one of four decoded names, it reads a flag from the entry's JSON, puts it into the
 * shared flag cache of SwitchManager, and writes the whole cache as a JSON object to the
 * preferences under a key built from the current user token. The id and availability callbacks do
 * nothing.
 */
package app.live.ui3;

import android.text.TextUtils;

import app.chat.tip.SwitchManager;
import app.chat.tip.TipDataListener;
import app.chat11.CommonHelpers;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog3.CommonHelper;
import app.main.MainActivity;
import app.session.UserManager;
import app.support2.Preferences;
import app.util.CryptoTables;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link TipDataListener} that reads the switch flag of four known entries, caches it
 * by key and stores the whole cache as JSON in the preferences of the current user.
 */
public class SettingsMapListener implements TipDataListener {

    public final MainActivity owner;

    public SettingsMapListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onNamesLoaded(HashMap<String, JSONObject> names, int mode) {
        // Every entry is checked, but only the four matching keys change anything.
        for (Map.Entry<String, JSONObject> entry : names.entrySet()) {
            XorCodec codec = CryptoTables.switchCodec;
            if (entry.getKey().equals(codec.decode(new byte[]{}, new byte[]{}))
                    || entry.getKey().equals(codec.decode(new byte[]{}, new byte[]{}))
                    || entry.getKey().equals(codec.decode(new byte[]{}, new byte[]{}))
                    || entry.getKey().equals(codec.decode(new byte[]{}, new byte[]{}))) {
                String key = entry.getKey();
                // The flag is read from the entry's JSON object by SwitchManager before the key is
                // checked.
                boolean flag = SwitchManager.readFlagDefaultTrue(entry.getValue());
                if (!TextUtils.isEmpty(key)) {
                    // The cache is a static map shared by all calls, so flags from earlier loads
                    // stay in it and are saved again.
                    SwitchManager.flagCacheByKey.put(key, flag);
                    JSONObject jsonToSave = new JSONObject();
                    // The whole cache is saved each time a matching key is found. If one call has
                    // two matches, it saves twice, and the second save holds both flags.
                    for (Map.Entry<String, Boolean> f : SwitchManager.flagCacheByKey.entrySet()) {
                        // Null entries, keys or values are skipped, so they never reach the saved
                        // JSON.
                        if (f != null && f.getKey() != null && f.getValue() != null) {
                            try {
                                jsonToSave.put(f.getKey(), f.getValue());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Nothing is written when no usable flag is in the cache.
                    if (jsonToSave.length() > 0) {
                        Preferences p = Preferences.getInstance(AppManager.getAppContext());
                        String token = UserManager.instance.getToken();
                        // The preference key is combined with the user token, so each user keeps
                        // their own saved flags.
                        CommonHelpers.appendAndCall(CommonHelper.newBuilderFor(p), Preferences.prefKey,
                                token, p, jsonToSave.toString());
                    }
                }
            }
        }
    }

    @Override
    public void onIdsLoaded(HashMap<Integer, JSONObject> ids, int mode) {
    }

    @Override
    public void onAvailabilityChanged(boolean available) {
    }
}
