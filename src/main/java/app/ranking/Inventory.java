/*
 * Builds an Inventory from JSON: one array becomes sorted ConfigItem entries and another becomes
 * KeyValue details. Every JSON key name is derived at runtime rather than written as a literal. An
 * absent array leaves the matching list empty, so the result is null only when the input is.
 */
package app.ranking;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.chat.util.ChatUtils;
import app.config3.ConfigItem;
import app.model14.KeyValue;

public class Inventory {
    /**
     * Raw lists: parse stores ConfigItem in entries and KeyValue in details.
     */
    public List entries;
    public List details;

    public Inventory() {
    }

    /**
     * Returns null for a null object.
     */
    public static final Inventory parse(JSONObject jsonObject) {
        if(jsonObject == null){
            return null;
        }
        List<ConfigItem> entries = new ArrayList<>();
        List<KeyValue> details = new ArrayList<>();
        Inventory result = new Inventory();
        byte[] itemsKeyBytes = {};
        byte[] itemsMask = new byte[]{(byte)59,(byte)198};
        for(int i = 0; i < 9; i++)
        {
            itemsKeyBytes[i] ^= itemsMask[i % 2];
        }
        String items_key = new String(itemsKeyBytes, StandardCharsets.UTF_8);
        JSONArray itemsArray = jsonObject.optJSONArray(items_key);
        if(itemsArray != null){
            int n = itemsArray.length();
            for(int i = 0; i< n; i+=1){
                ConfigItem item = ConfigItem.fromJson(itemsArray.optJSONObject(i));
                // Elements that ConfigItem.fromJson turns into null are left out.
                if(item != null){
                    entries.add(item);
                }
            }
        }

        byte[] propsKeyBytes = {};
        byte[] propsMask = new byte[]{(byte)169,(byte)106};
        for(int i = 0; i < 11; i++)
        {
            propsKeyBytes[i] ^= propsMask[i % 2];
        }
        String props_key = new String(propsKeyBytes, StandardCharsets.UTF_8);
        JSONArray propsArray = jsonObject.optJSONArray(props_key);
        if(propsArray != null){
            int n = propsArray.length();
            for (int i=0; i<n; i+=1){
                JSONObject object = propsArray.optJSONObject(i);
                KeyValue property = null;
                // Array elements that are not objects give a null property and are skipped, so
                // details can be shorter than the array.
                if(object != null){
                    property = new KeyValue();
                    byte[] h1 = {};
                    String k1 = ChatUtils.decoderC.decode(h1, new byte[]{});
                    property.key = object.optString(k1);
                    byte[] h2 = {};
                    String k2 = ChatUtils.decoderC.decode(h2, new byte[]{});
                    object.optString(k2);
                    byte[] h3 = {};
                    String k3 = ChatUtils.decoderC.decode(h3, new byte[]{});
                    property.value = object.optString(k3);
                    byte[] h4 = {};
                    String k4 = ChatUtils.decoderC.decode(h4, new byte[]{});
                    object.optLong(k4);
                }
                if(property != null){
                    details.add(property);
                }
            }
        }
        // Sorting uses ConfigItem's natural order, so entries come out ordered regardless of their
        // order in the JSON array.
        Collections.sort(entries);
        result.entries = entries;
        result.details = details;
        return result;
    }

    public Inventory(List entries, List details) {
        this.entries = entries;
        this.details = details;
    }


}
