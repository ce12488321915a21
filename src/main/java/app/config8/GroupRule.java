/*
 * Turns one group object from JSON into a GroupRule: a name plus optional whitelist and blacklist
 * of entry keys. The name is read first, and an empty name or one already present in ruleGroups is
 * passed to ViewUtils.reportParseError and yields null. Otherwise two arrays are read, and only
 * non-empty items that are keys of entries are kept. Unknown items are logged through Logger2 and
 * dropped; for the blacklist this log happens only when DialogManager's debugEnabled is set. Both
 * maps are only read and never added to, so the entries must already be filled when groups are
 * parsed, and the duplicate check sees only groups already placed in ruleGroups.
 */
package app.config8;

import android.text.TextUtils;

import app.chat.listener2.ViewUtils;

import com.lorbenix.lmdialogcomponent.DialogManager;

import app.logging3.Logger2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupRule {

    /**
     * Never empty in a returned group, and unique against the keys in ruleGroups at parse time.
     */
    public String name;
    /**
     * Null when the JSON has no such array, since optJSONArray returns null for a missing or
     * non-array value. Otherwise it is a possibly empty list in array order whose items were all
     * keys of entries at parse time; duplicate items are kept.
     */
    public List<String> whitelist;
    /**
     * Same rules as whitelist, filled from the second array.
     */
    public List<String> blacklist;

    /**
     * Returns a new group, or null after an error has been reported. For example, if ruleGroups
     * already maps "a" to a group, a JSON name of "a" reports an error and returns null.
     */
    public static GroupRule parse(Map<String, RuleEntry> entries, Map<String, GroupRule> ruleGroups, JSONObject json) {
        // Stays false on both error branches, so each call either reports an error or returns a
        // group, never both.
        boolean add = false;
        byte[] nameField = {};
        byte[] nameMask = {-45, -8};
        int nameIndex = 0;
        int nameMaskIndex = 0;
        while (nameIndex < 3) {
            if (nameMaskIndex >= 2) {
                nameMaskIndex = 0;
            }
            nameField[nameIndex] ^= nameMask[nameMaskIndex];
            nameIndex++;
            nameMaskIndex++;
        }
        Charset nameCharset = StandardCharsets.UTF_8;
        // optString gives an empty string for a missing key, so a JSON object without a name takes
        // the empty-name branch below.
        String name = json.optString(new String(nameField, nameCharset));
        if (TextUtils.isEmpty(name)) {
            byte[] message = {};
            byte[] mask = {42, 19};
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
        } else if (ruleGroups.get(name) != null) {
            byte[] message = {};
            byte[] mask = {41, 105};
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
            ViewUtils.reportParseError(String.format(new String(message, charset), name));
        } else {
            add = true;
        }

        if (add) {
            List<String> typeWhitelist = null;
            byte[] whiteField = {};
            byte[] whiteMask = {127, 25};
            int whiteIndex = 0;
            int whiteMaskIndex = 0;
            while (whiteIndex < 6) {
                if (whiteMaskIndex >= 2) {
                    whiteMaskIndex = 0;
                }
                whiteField[whiteIndex] ^= whiteMask[whiteMaskIndex];
                whiteIndex++;
                whiteMaskIndex++;
            }
            Charset whiteCharset = StandardCharsets.UTF_8;
            JSONArray whiteArray = json.optJSONArray(new String(whiteField, whiteCharset));
            // A missing array leaves typeWhitelist null rather than empty, so "no list" and "empty
            // list" stay distinguishable on the result.
            if (whiteArray != null) {
                typeWhitelist = new ArrayList<>();
                for (int i = 0; i < whiteArray.length(); i++) {
                    // optString converts non-string array items to text, so a number such as 5 is
                    // looked up as "5".
                    String item = whiteArray.optString(i);
                    // Empty items are skipped without any log.
                    if (!TextUtils.isEmpty(item)) {
                        // An unknown key is logged at level 2 and dropped, but the group is still
                        // built. For example, ["x","y"] with only "y" in entries gives a whitelist
                        // of ["y"].
                        if (entries.get(item) == null) {
                            byte[] message = {};
                            byte[] mask = {13, 40};
                            int index = 0;
                            int maskIndex = 0;
                            while (index < 66) {
                                if (maskIndex >= 2) {
                                    maskIndex = 0;
                                }
                                message[index] ^= mask[maskIndex];
                                index++;
                                maskIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            Logger2.log(2, String.format(new String(message, charset), item));
                        } else {
                            typeWhitelist.add(item);
                        }
                    }
                }
            }

            List<String> typeBlacklist = null;
            byte[] blackField = {};
            byte[] blackMask = {-82, 109};
            int blackIndex = 0;
            int blackMaskIndex = 0;
            while (blackIndex < 6) {
                if (blackMaskIndex >= 2) {
                    blackMaskIndex = 0;
                }
                blackField[blackIndex] ^= blackMask[blackMaskIndex];
                blackIndex++;
                blackMaskIndex++;
            }
            Charset blackCharset = StandardCharsets.UTF_8;
            JSONArray blackArray = json.optJSONArray(new String(blackField, blackCharset));
            if (blackArray != null) {
                typeBlacklist = new ArrayList<>();
                for (int i = 0; i < blackArray.length(); i++) {
                    String item = blackArray.optString(i);
                    if (!TextUtils.isEmpty(item)) {
                        if (entries.get(item) == null) {
                            // Unlike the whitelist, an unknown blacklist key is logged only in
                            // debug mode; otherwise it is dropped silently.
                            if (DialogManager.SingletonHolder.instance.debugEnabled) {
                                byte[] message = {};
                                byte[] mask = {-3, -47};
                                int index = 0;
                                int maskIndex = 0;
                                while (index < 66) {
                                    if (maskIndex >= 2) {
                                        maskIndex = 0;
                                    }
                                    message[index] ^= mask[maskIndex];
                                    index++;
                                    maskIndex++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                Logger2.log(2, String.format(new String(message, charset), item));
                            }
                        } else {
                            typeBlacklist.add(item);
                        }
                    }
                }
            }

            // The group is created only after both lists are complete, so a returned group is
            // never partly filled.
            GroupRule group = new GroupRule();
            group.name = name;
            group.whitelist = typeWhitelist;
            group.blacklist = typeBlacklist;
            return group;
        }

        // Reached only from the two error branches.
        return null;
    }
}
