/*
 * Turns a JSON array into an ItemList, building one ListItem per element in array order. Each
 * field of an element is read by a key decoded through the chat key decoder, and the nested VIP
 * object is wrapped in VipLevelInfo when it is present.
 */
package app.json5;

import com.app.immsg.msg.base.BaseContent;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemList {
    /**
     * Starts empty, so an ItemList made directly never holds a null list; parseList replaces it.
     */
    public List<ListItem> items = new ArrayList<>();

    public static ItemList parseList(JSONArray jsonArray) {
        ItemList itemList = new ItemList();
        ArrayList<ListItem> arrayList = new ArrayList<>();
        // An empty array skips the loop and gives an empty list, not null.
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ListItem listItem = new ListItem();
                JSONObject optJSONObject = jsonArray.optJSONObject(i);
                XorCodec codec = ChatUtils.keyDecoder;
                JSONObject optJSONObject2 = optJSONObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                // When the VIP entry is absent, vipInfo keeps its default value.
                if (optJSONObject2 != null) {
                    listItem.vipInfo = new BaseContent.VipLevelInfo(optJSONObject2);
                }
                // Missing or mistyped fields fall back to the org.json defaults: optString returns
                // an empty string and optInt returns 0.
                listItem.name = optJSONObject.optString(codec.decode(new byte[]{}, new byte[]{}));
                listItem.id = optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                listItem.title = optJSONObject.optString(codec.decode(new byte[]{}, new byte[]{}));
                listItem.level = optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                listItem.icon = optJSONObject.optString(codec.decode(new byte[]{}, new byte[]{}));
                listItem.sort = optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                listItem.score = optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                listItem.type = optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                arrayList.add(listItem);
            }
        }
        // The new list replaces the default one only after every element has been read.
        itemList.items = arrayList;
        return itemList;
    }
}
