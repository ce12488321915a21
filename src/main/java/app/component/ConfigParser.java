package app.component;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.listener2.ViewUtils;
import app.config8.RuleSet;
import app.crypto.XorCodec;
import app.util.CryptoTables;

public class ConfigParser {
    //Assoc by alias.
    public Map<String, JSONObject> itemsByAlias = new HashMap();

    //obtain entry configs by id.
    public Map<String, JSONObject> entriesById = new HashMap();

    public Map<String, JSONObject> sectionsById = new HashMap();

    public JSONObject fallback;

    public static ConfigParser parse(String configs) throws JSONException {
        ConfigParser config = new ConfigParser();
        JSONObject o = new JSONObject(configs);
        //解析entry
        byte[] rootKey = {};
        byte[] rootMask = {116, -48};
        for (int i = 0, k = 0; i < rootKey.length; i++, k++) {
            if (k >= rootMask.length) {
                k = 0;
            }
            rootKey[i] ^= rootMask[k];
        }
        JSONObject s = o.optJSONObject(new String(rootKey, StandardCharsets.UTF_8));
        byte[] entriesKey = {};
        byte[] entriesMask = {-126, 51};
        for (int i = 0, k = 0; i < 7; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            entriesKey[i] ^= entriesMask[k];
        }
        JSONArray ls = s.optJSONArray(new String(entriesKey, StandardCharsets.UTF_8));
        ArrayList<String> arrayList = new ArrayList<>();
        for (int l = 0; l < ls.length(); ++l) {
            JSONObject item = new JSONObject(ls.getString(l));
            byte[] idKey = {};
            byte[] idMask = {-94, -95};
            for (int i = 0, k = 0; i < 3; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                idKey[i] ^= idMask[k];
            }
            String entryId = item.optString(new String(idKey, StandardCharsets.UTF_8));
            if (TextUtils.isEmpty(entryId)) {
                byte[] message = {};
                byte[] messageMask = {-33, -26};
                for (int i = 0, k = 0; i < 26; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    message[i] ^= messageMask[k];
                }
                ViewUtils.reportParseError(new String(message, StandardCharsets.UTF_8));
                continue;
            }
            if (arrayList.contains(entryId)) {
                byte[] message = {};
                byte[] messageMask = {47, 62};
                for (int i = 0, k = 0; i < 45; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    message[i] ^= messageMask[k];
                }
                ViewUtils.reportParseError(String.format(new String(message, StandardCharsets.UTF_8), entryId));
                continue;
            }
            arrayList.add(entryId);
            config.entriesById.put(entryId, item);
        }
        //解析section
        byte[] itemsKey = {};
        byte[] itemsMask = {112, -48};
        for (int i = 0, k = 0; i < 6; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            itemsKey[i] ^= itemsMask[k];
        }
        ls = s.optJSONArray(new String(itemsKey, StandardCharsets.UTF_8));
        arrayList = new ArrayList<>();
        ArrayList<String> aliases = new ArrayList<>();
        JSONObject fallbackEntry = null;
        for (int l = 0; l < ls.length(); ++l) {
            JSONObject section = ls.getJSONObject(l);
            XorCodec codec = CryptoTables.codec;
            String id = section.optString(codec.decode(new byte[]{}, new byte[]{}));
            String alias = section.optString(codec.decode(new byte[]{}, new byte[]{}));
            int accepted = 0;
            if (RuleSet.isDefault(id)) {
                if (fallbackEntry == null) {
                    fallbackEntry = section;
                } else {
                    //已经有fallback了
                    ViewUtils.reportParseError(codec.decode(new byte[]{}, new byte[]{}));
                }
            } else if (!config.isNewValue(arrayList, id)) {
                //已经有了
            } else {
                //检查alias
                if (TextUtils.isEmpty(alias)) {
                    byte[] message = {};
                    byte[] messageMask = {-37, 94};
                    for (int i = 0, k = 0; i < 40; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        message[i] ^= messageMask[k];
                    }
                    ViewUtils.reportParseError(new String(message, StandardCharsets.UTF_8));
                } else if (!aliases.contains(alias)) {
                    //新alias
                    ++accepted;
                } else {
                    byte[] message = {};
                    byte[] messageMask = {-13, -112};
                    for (int i = 0, k = 0; i < 59; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        message[i] ^= messageMask[k];
                    }
                    ViewUtils.reportParseError(String.format(new String(message, StandardCharsets.UTF_8), alias));
                }
                if (accepted != 0) {
                    arrayList.add(id);
                    aliases.add(alias);
                    //这个alias指向这个item
                    config.itemsByAlias.put(alias, section);
                }
            }
        }
        //解析sections
        byte[] sectionsKey = {};
        byte[] sectionsMask = {7, 34};
        for (int i = 0, k = 0; i < sectionsKey.length; i++, k++) {
            if (k >= sectionsMask.length) {
                k = 0;
            }
            sectionsKey[i] ^= sectionsMask[k];
        }
        ls = o.optJSONArray(new String(sectionsKey, StandardCharsets.UTF_8));
        arrayList = new ArrayList<>();
        for (int l = 0; l < ls.length(); ++l) {
            JSONObject section = ls.getJSONObject(l);
            XorCodec codec = CryptoTables.codec;
            String id = section.optString(codec.decode(new byte[]{}, new byte[]{}));
            if (RuleSet.isDefault(id)) {
                if (config.fallback == null) {
                    if (fallbackEntry != null) {
                        try {
                            //复制item
                            section.putOpt(codec.decode(new byte[]{}, new byte[]{}),
                                    fallbackEntry.optString(codec.decode(new byte[]{}, new byte[]{})));
                            section.putOpt(codec.decode(new byte[]{}, new byte[]{}),
                                    fallbackEntry.optString(codec.decode(new byte[]{}, new byte[]{})));
                            section.putOpt(codec.decode(new byte[]{}, new byte[]{}),
                                    fallbackEntry.optInt(codec.decode(new byte[]{}, new byte[]{})));
                        } catch (JSONException e) {
                            byte[] message = {};
                            byte[] messageMask = {-78, -51};
                            for (int i = 0, k = 0; i < 39; i++, k++) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                message[i] ^= messageMask[k];
                            }
                            ViewUtils.reportParseError(String.format(new String(message, StandardCharsets.UTF_8)));
                            section = null;
                        }
                    } else {
                        section = null;
                    }
                    config.fallback = section;
                } else {
                    ViewUtils.reportParseError(codec.decode(new byte[]{}, new byte[]{}));
                }
            } else {
                if (config.isNewValue(arrayList, id)) {
                    arrayList.add(id);
                    config.sectionsById.put(id, section);
                }
            }
        }
        return config;
    }

    /**
     * 检查新的id
     *
     * @param ids 已有的id
     * @param id  新的id
     * @return true，是新的id
     */
    public final boolean isNewValue(List<String> ids, String id) {
        if (TextUtils.isEmpty(id)) {
            byte[] message = {};
            byte[] messageMask = {36, 56};
            for (int i = 0, k = 0; i < 25; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                message[i] ^= messageMask[k];
            }
            ViewUtils.reportParseError(new String(message, StandardCharsets.UTF_8));
            return false;
        }
        if (ids.contains(id)) {
            byte[] message = {};
            byte[] messageMask = {-27, 45};
            for (int i = 0, k = 0; i < 44; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                message[i] ^= messageMask[k];
            }
            ViewUtils.reportParseError(String.format(new String(message, StandardCharsets.UTF_8), id));
            return false;
        } else {
            return true;
        }
    }
}
