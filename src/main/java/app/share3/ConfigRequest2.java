/*
 * Sends device hardware properties as a signed API request and, when the reply succeeds, stores a
 * link-enabled flag and version data. getSecret collects the CPU hardware string, core count,
 * total memory and maximum CPU frequency into a map and encodes it with ParamEncoder. getBaseUrl
 * appends a masked path to the shared base URL from AppConstants. parseStatus first passes the raw
 * reply to ConfigManager, then reads the JSON, updates Preferences and sets tag to the parsed
 * AppVersion. It returns 1 on success and 2 otherwise.
 */
package app.share3;

import app.session.ApiClient;
import app.util3.ConfigManager;
import app.util.CryptoTables;
import app.session.UserManager;
import app.core3.AppManager;
import app.support2.Preferences;
import app.media2.ResultCallback;
import app.content.AppVersion;
import app.audio4.CpuInfoReader;
import app.device.DeviceHardware;
import app.async.pool.ParamEncoder;
import app.widget.TextHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest2 extends ApiClient.BaseRequest {

    public ConfigRequest2(final ResultCallback callback) {
        // Sets signRequest and stores the callback, both fields inherited from BaseRequest; the
        // callback is kept as given, including null.
        super(true);
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public String getSecret() {
        // The parameter keys are decoded from CryptoTables each time this runs; ParamEncoder
        // receives them in HashMap order.
        final HashMap<String, String> paramMap = new HashMap<>();
        final String hardwareKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        // TextHelper places the CPU hardware string in paramMap under hardwareKey, given a fresh
        // StringBuilder and an empty string as its other inputs.
        TextHelper.putAppendedInMap(new StringBuilder(), CpuInfoReader.getInstance().hardware, "", paramMap, hardwareKey);
        // Numbers become strings through concatenation, so 8 cores is sent as "8".
        paramMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), "" + DeviceHardware.getCpuCores());
        paramMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), "" + DeviceHardware.getTotalMemory(AppManager.application));
        paramMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), "" + DeviceHardware.getCpuMaxFreq());
        return ParamEncoder.encode(paramMap);
    }

    @Override
    public int parseStatus(final String text) {
        // ConfigManager sees the raw text before any status check, so it also receives failed or
        // malformed replies.
        ConfigManager.getInstance().parseResponse(text);
        try {
            final JSONObject resp = new JSONObject(text);
            // Only a status of exactly 200 counts as success; optInt yields 0 when the field is
            // missing, so a reply without a status fails.
            if (resp.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{50, -101})) == 200) {
                final JSONObject data = resp.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                if (data != null) {
                    // The flag is true only when the field equals 1; a missing field reads as 0,
                    // which gives false.
                    boolean openLink = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})) == 1;
                    // The flag is stored against the current user's token.
                    Preferences.getInstance(AppManager.getAppContext()).setLinkEnabled(UserManager.instance.getToken(), openLink);
                    // Users with login type 104 also get the same flag stored under the mini token
                    // kept in Preferences.
                    if (UserManager.instance.getCurrentUser().loginType.value == 104) {
                        final String miniToken = Preferences.getInstance(AppManager.getAppContext()).getMiniToken();
                        Preferences.getInstance(AppManager.getAppContext()).setMiniLinkEnabled(miniToken, openLink);
                    }
                    // optJSONObject yields null when the nested object is absent, and that null is
                    // passed to AppVersion.parse unchanged.
                    tag = AppVersion.parse(data.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})));
                    return 1;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the method then falls through to the failure
            // code.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        final StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        final byte[] pathBytes = {};
        final byte[] mask = {64, 125};
        int length = pathBytes.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        // Each path byte is XORed with the mask byte at the same position, and the mask restarts
        // from its start when it runs out; for example, byte 2 uses mask[0] again.
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            pathBytes[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        final Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(pathBytes, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null rather than a map, so the request adds no headers of its own.
        return null;
    }
}
