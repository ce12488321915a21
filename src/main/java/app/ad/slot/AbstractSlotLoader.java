/*
 * Base holder for loading ad slots. It keeps the Android context, a list of loaded slot configs, a
 * list of pending ones, a last load time and a cap on count. The cap defaults to 3, but the
 * constructor always overwrites it. Its static helper picks a host based on a whitelist check, and
 * isReady gates on a stored integer plus a non-empty config value.
 */
package app.ad.slot;

import android.content.Context;
import android.text.TextUtils;

import app.text.StringUtils2;
import app.util.AppUtils;
import app.util.DeviceChecks;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSlotLoader {
    public Context context;
    public List<AdSlotConfig> items = new ArrayList();
    public long lastLoadTime;
    public int maxCount = 3;
    public List<AdSlotConfig> pendingItems = new ArrayList();

    public AbstractSlotLoader(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
    }

    /**
     * Returns the whitelist host when AppUtils reports the user as whitelisted, otherwise the
     * default host; both hosts come from DeviceChecks.
     */
    public static String getEnvHost() {
        return AppUtils.isUserInWhitelist() ?
                DeviceChecks.getWhitelistHost()
                : DeviceChecks.getDefaultHost();
    }

    public boolean isReady() {
        String firstText = DeviceChecks.firstText;
        // 异或解码配置名
        byte[] nameData = {};
        byte[] nameKey = {-41, 44};
        int pos = 0;
        int keyPos = 0;
        while (pos < 11) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            nameData[pos] ^= nameKey[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String name = new String(nameData, charset);
        byte[] fieldData = {};
        byte[] fieldKey = {-97, -2};
        int fieldPos = 0;
        int fieldKeyPos = 0;
        while (fieldPos < 4) {
            if (fieldKeyPos >= 2) {
                fieldKeyPos = 0;
            }
            fieldData[fieldPos] ^= fieldKey[fieldKeyPos];
            fieldPos++;
            fieldKeyPos++;
        }
        // Ready only when the integer read through StringUtils2, with 0 passed as the default, is
        // exactly 1 and DeviceChecks holds a non-empty config value; any other number gives false.
        return StringUtils2.getInt(name, new String(fieldData, charset), 0) == 1 &&
                !TextUtils.isEmpty(DeviceChecks.getConfigValue());
    }
}
