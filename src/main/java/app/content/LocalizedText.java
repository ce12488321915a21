/*
 * Holds a progress record (state, attempts, mode, flag and three optional containers) plus a
 * static helper that picks a translated string out of a JSON object. The helper looks up the
 * upper-cased language of the current ResourceProvider locale and falls back to a second decoded
 * key. isCompleted and isEnabled compare state and mode against fixed values.
 */
package app.content;

import android.text.TextUtils;

import app.connection.FileLogger;
import app.res.ResourceProvider;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class LocalizedText {

    public int state;
    public int attempts;
    public int mode;
    public Object pending;
    public Object finished;
    public Object failed;
    public Object chatFrame;
    public boolean artifactStatus;

    /**
     * Only variant 1 creates the three lists; any other variant leaves pending, finished and
     * failed null.
     */
    public LocalizedText(int variant) {
        if (variant != 1) {
            return;
        }
        this.pending = new ArrayList();
        this.finished = new ArrayList();
        this.failed = new ArrayList();
    }

    // XORs data in place with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String extractLocalized(String raw) {
        try {
            if (!TextUtils.isEmpty(raw)) {
                // Locale.ROOT keeps the upper-casing independent of the default locale, so "en"
                // becomes "EN" even on a Turkish-locale device.
                String language = ResourceProvider.getInstance().getLocale().getLanguage().toUpperCase(Locale.ROOT);
                // Non-object text throws here and ends in the catch, giving an empty result.
                JSONObject obj = new JSONObject(raw);
                String value = obj.optString(language);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
                // optString returns an empty text if the fallback key is absent too.
                return obj.optString(xorDecode(new byte[]{52, -34}, new byte[]{113, -112}));
            }
        } catch (Exception e) {
            // Any exception is logged by message only, including one from the locale lookup, and
            // control falls through to the empty return.
            FileLogger.logEvent(xorDecode(new byte[]{}, new byte[]{60, 24}), e.getMessage());
        }
        return "";
    }

    public boolean isCompleted() {
        // Only state 5 counts as completed.
        return this.state == 5;
    }

    public boolean isEnabled() {
        return this.mode == 1;
    }

    public boolean getArtifactStatus() {
        return this.artifactStatus;
    }
}
