/*
 * Holds one parsed rule set: a version, a name, and lists of priority rules, entries and groups.
 * Static helpers check a key and name pair against defaultKey. defaultKey is built once when the
 * class loads. isDefault and isValid compare against it, and isValid reports through
 * ViewUtils.reportParseError before returning false.
 */
package app.config8;

import android.text.TextUtils;

import app.chat.listener2.ViewUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class RuleSet {
    public int version;

    public String name;

    /**
     * Items have the types produced by PriorityRule.parse, RuleEntry.parse and GroupRule.parse.
     */
    public List<PriorityRule> priorityRules;
    public List<RuleEntry> entries;
    public List<GroupRule> groups;

    /**
     * Assigned once in the static block below before any method can run, so isDefault never sees
     * it unset.
     */
    public static final String defaultKey;
    static {
        byte[] value = {};
        byte[] mask = {-15, 88};
        int index = 0;
        int maskIndex = 0;
        while (index < value.length) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            value[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        defaultKey = new String(value, charset);
    }

    /**
     * A null key returns false, because equals on a non-null string returns false for null.
     */
    public static boolean isDefault(String key) {
        return defaultKey.equals(key);
    }

    /**
     * Returns true only when the key is non-empty and either the name is non-empty or the key
     * equals defaultKey. For example, ("k", "") is rejected, while ("k", "n") is accepted.
     */
    public static boolean isValid(String key, String name) {
        // The key is checked first, so an empty key is reported whatever the name is.
        if (TextUtils.isEmpty(key)) {
            byte[] message = {};
            byte[] mask = {8, -113};
            int index = 0;
            int maskIndex = 0;
            while (index < message.length) {
                if (maskIndex >= mask.length) {
                    maskIndex = 0;
                }
                message[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The name is placed into the report even when it is itself empty.
            ViewUtils.reportParseError(String.format(new String(message, charset), name));
            return false;
        }
        // A key equal to defaultKey is the one case where an empty or null name is allowed.
        if (!isDefault(key) && TextUtils.isEmpty(name)) {
            byte[] message = {};
            byte[] mask = {105, -76};
            int index = 0;
            int maskIndex = 0;
            while (index < message.length) {
                if (maskIndex >= mask.length) {
                    maskIndex = 0;
                }
                message[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ViewUtils.reportParseError(String.format(new String(message, charset), key));
            return false;
        }
        return true;
    }
}
