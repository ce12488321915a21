/*
 * Turns one priority object from JSON into a PriorityRule with id, limit, priority and enabled
 * flag, using field names supplied by CryptoTables.decoder. A missing limit becomes
 * Integer.MAX_VALUE, a missing priority becomes 0, and enabled is true only when the field is
 * exactly 1. The checks run in order: an empty id is reported, a priority outside 0 to
 * Short.MAX_VALUE is reported only in debug mode, and an id already in priorityRules is rejected,
 * with the report again only in debug mode. A rejected object yields null, and the map is never
 * written.
 */
package app.config8;

import android.text.TextUtils;

import androidx.media3.common.f0_2;

import app.chat.listener2.ViewUtils;
import app.crypto.XorCodec;
import app.util.CryptoTables;

import com.lorbenix.lmdialogcomponent.DialogManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class PriorityRule {

    /**
     * Key under which rules are looked up in priorityRules; RuleEntry.parse checks each entry's
     * label against these ids.
     */
    public String id;
    /**
     * Not range-checked; any int from the JSON is kept as it is.
     */
    public int limit;
    public int priority;
    /**
     * Derived from an int rather than read as a boolean, so a value of 2 gives false.
     */
    public boolean enabled;

    public static PriorityRule parse(Map<String, PriorityRule> priorityRules, JSONObject jsons) {
        boolean add = false;
        XorCodec decoder = CryptoTables.decoder;
        String id = jsons.optString(decoder.decode(new byte[]{}, new byte[]{}));
        // With no limit field, the largest int is used, so no real count can exceed it.
        int limit = jsons.optInt(decoder.decode(new byte[]{}, new byte[]{}), Integer.MAX_VALUE);
        int priority = jsons.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
        // For example, 1 gives true, while 0, 2 or a missing field give false.
        boolean enabled = jsons.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
        if (TextUtils.isEmpty(id)) {
            byte[] message = {};
            byte[] mask = {-3, -95};
            int index = 0;
            int maskIndex = 0;
            while (index < 25) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                message[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ViewUtils.reportParseError(new String(message, charset));
        } else if ((priority < 0 || priority > Short.MAX_VALUE) && DialogManager.SingletonHolder.instance.debugEnabled) {
            // Out-of-range priorities are only rejected in debug mode.
            StringBuilder builder = new StringBuilder();
            byte[] message = {};
            byte[] mask = {47, 1};
            int index = 0;
            int maskIndex = 0;
            while (index < 79) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                message[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            StringBuilder prefixed = builder.append(new String(message, charset)).append(id);
            byte[] suffix = {};
            byte[] suffixMask = {80, 56};
            int suffixIndex = 0;
            int suffixMaskIndex = 0;
            while (suffixIndex < 18) {
                if (suffixMaskIndex >= 2) {
                    suffixMaskIndex = 0;
                }
                suffix[suffixIndex] ^= suffixMask[suffixMaskIndex];
                suffixIndex++;
                suffixMaskIndex++;
            }
            Charset suffixCharset = StandardCharsets.UTF_8;
            ViewUtils.reportParseError(f0_2.g(prefixed, new String(suffix, suffixCharset), priority));
        } else if (priorityRules.get(id) != null) {
            // Without debug mode a duplicate id is dropped silently: no report is made and null is
            // returned.
            if (DialogManager.SingletonHolder.instance.debugEnabled) {
                byte[] message = {};
                byte[] mask = {-74, -18};
                int index = 0;
                int maskIndex = 0;
                while (index < 44) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    message[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                ViewUtils.reportParseError(String.format(new String(message, charset), id));
            }
        } else {
            add = true;
        }

        // Only the final else branch sets add, so a rule is built only when every check passed.
        if (add) {
            PriorityRule rule = new PriorityRule();
            rule.id = id;
            rule.limit = limit;
            rule.priority = priority;
            rule.enabled = enabled;
            return rule;
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPriority() {
        return priority;
    }
}
