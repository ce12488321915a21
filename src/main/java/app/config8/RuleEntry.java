/*
 * Turns one entry object from JSON into a RuleEntry with key, label and level, using field names
 * supplied by CryptoTables.decoder. The checks run in order: an empty key is reported; a level
 * outside 0 to 65535 is reported only in debug mode; a key already in entries is reported; and a
 * label that is not an id in priorityRules is reported. Because of the last check, priority rules
 * must be in priorityRules before entries are parsed. The keylist map is consulted by key only for
 * accepted entries. Every rejection reports through ViewUtils.reportParseError and returns null,
 * and none of the maps are written.
 */
package app.config8;

import android.text.TextUtils;

import app.chat.listener2.ViewUtils;
import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.util.CryptoTables;

import com.lorbenix.lmdialogcomponent.DialogManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class RuleEntry {

    /**
     * Unique among entries at parse time; GroupRule lists refer to entries by this key.
     */
    public String key;
    /**
     * At parse time this is always the id of a rule in priorityRules.
     */
    public String label;
    public int level;

    public static RuleEntry parse(Map<String, PriorityRule> priorityRules, Map<String, RuleEntry> entries, JSONObject jsons, Map<String, JSONObject> keylist) {
        boolean add = false;
        XorCodec decoder = CryptoTables.decoder;
        String key = jsons.optString(decoder.decode(new byte[]{}, new byte[]{}));
        String label = jsons.optString(decoder.decode(new byte[]{}, new byte[]{}));
        // A missing level defaults to 0, which lies inside the accepted range.
        int level = jsons.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
        jsons.optString(decoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(key)) {
            byte[] message = {};
            byte[] mask = {35, 40};
            int index = 0;
            int maskIndex = 0;
            while (index < 26) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                message[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ViewUtils.reportParseError(new String(message, charset));
        } else if ((level < 0 || level > 65535) && DialogManager.SingletonHolder.instance.debugEnabled) {
            // Out-of-range levels are only rejected in debug mode.
            StringBuilder builder = new StringBuilder();
            byte[] message = {};
            byte[] mask = {-33, -125};
            int index = 0;
            int maskIndex = 0;
            while (index < 81) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                message[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ViewUtils.reportParseError(TextBuilder.concat(builder, new String(message, charset), key));
        } else if (entries.get(key) != null) {
            byte[] message = {};
            byte[] mask = {9, 32};
            int index = 0;
            int maskIndex = 0;
            while (index < 45) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                message[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ViewUtils.reportParseError(String.format(new String(message, charset), key));
        } else if (priorityRules.get(label) == null) {
            byte[] message = {};
            byte[] mask = {-62, -45};
            int index = 0;
            int maskIndex = 0;
            while (index < 64) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                message[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ViewUtils.reportParseError(String.format(new String(message, charset), label));
        } else {
            add = true;
        }
        if (add) {
            // The keylist lookup does not affect acceptance: an entry with no matching object is
            // still returned.
            JSONObject extras = keylist.get(key);
            if (extras != null) {
                byte[] firstField = {};
                byte[] firstMask = {99, -112};
                int firstIndex = 0;
                int firstMaskIndex = 0;
                while (firstIndex < 4) {
                    if (firstMaskIndex >= 2) {
                        firstMaskIndex = 0;
                    }
                    firstField[firstIndex] ^= firstMask[firstMaskIndex];
                    firstIndex++;
                    firstMaskIndex++;
                }
                Charset firstCharset = StandardCharsets.UTF_8;
                extras.optString(new String(firstField, firstCharset));
                byte[] secondField = {};
                byte[] secondMask = {-87, -110};
                int secondIndex = 0;
                int secondMaskIndex = 0;
                while (secondIndex < 4) {
                    if (secondMaskIndex >= 2) {
                        secondMaskIndex = 0;
                    }
                    secondField[secondIndex] ^= secondMask[secondMaskIndex];
                    secondIndex++;
                    secondMaskIndex++;
                }
                Charset secondCharset = StandardCharsets.UTF_8;
                extras.optString(new String(secondField, secondCharset));
            }
            // Only the key, label and level read at the top are stored in the result.
            RuleEntry entry = new RuleEntry();
            entry.key = key;
            entry.label = label;
            entry.level = level;
            return entry;
        }
        return null;
    }
}
