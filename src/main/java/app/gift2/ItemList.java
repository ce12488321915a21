/*
 * Turns a JSON object holding an array of entries into an ItemList with one ItemInfo per array
 * element, in array order. The array's key is built by XOR and each field name comes from a
 * decoder call. Every read uses the opt accessors, so missing or mistyped fields fall back to
 * defaults instead of throwing. On return, items is a new list, empty when the array is absent or
 * empty.
 */
package app.gift2;

import app.session.ThemeStyle;

import app.chat.util.ChatUtils;

import com.app.immsg.msg.base.BaseContent;
import com.zalvirix.immsgmodel.NameTailLightBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemList {
    public List<ItemInfo> items = new ArrayList<>();

    public static ItemList parse(JSONObject obj) {
        String DecodeStrOrBytes;
        byte[] prn = {};
        // The array's key is the UTF-8 text of prn XORed byte by byte with this two-byte key,
        // cycling through it.
        byte[] key = {(byte) 0x8c, 0x0f};
        // 异或解码列表字段名
        int deCount = 4;
        int keyMaxIndex = 2;
        int curIndex = 0;
        int keyIndex = 0;
        while (curIndex < deCount) {
            if (keyIndex >= keyMaxIndex) keyIndex = 0;
            prn[curIndex] = (byte) (prn[curIndex] ^ key[keyIndex]);
            curIndex = curIndex + 1;
            keyIndex = keyIndex + 1;
        }
        DecodeStrOrBytes = new String(prn, StandardCharsets.UTF_8);
        ItemList itemList = new ItemList();
        List<ItemInfo> list = new ArrayList<>();
        // optJSONArray gives null when the key is absent or not an array, which leaves items
        // empty.
        JSONArray children = obj.optJSONArray(DecodeStrOrBytes);
        if (children != null && children.length() > 0) {
            for (int i = 0; i < children.length(); i++) {
                ItemInfo item = new ItemInfo();
                // The parameter is reused as the current child, so the outer object is not
                // reachable after this point.
                obj = children.optJSONObject(i);
                // A non-object element still adds an ItemInfo with all defaults, so the list
                // length always equals the array length: [{...}, 5] yields two items, the second
                // blank.
                if (obj != null) {
                    // optString returns an empty string, not null, for a missing key.
                    DecodeStrOrBytes = obj.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
                    item.title = DecodeStrOrBytes;
                    DecodeStrOrBytes = obj.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
                    item.id = DecodeStrOrBytes;
                    DecodeStrOrBytes = obj.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
                    item.description = DecodeStrOrBytes;
                    // optInt gives 0 when the value is missing or not numeric.
                    int level = obj.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
                    item.level = level;
                    int count = obj.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
                    item.count = count;
                    int status = obj.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
                    item.status = status;
                    DecodeStrOrBytes = obj.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
                    item.subtitle = DecodeStrOrBytes;
                    DecodeStrOrBytes = obj.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
                    item.name = DecodeStrOrBytes;
                    DecodeStrOrBytes = obj.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
                    item.avatar = DecodeStrOrBytes;
                    // When the sub-object is absent, ThemeStyle.parse is called with null.
                    ThemeStyle detail = ThemeStyle.parse(obj.optJSONObject(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{})));
                    item.detail = detail;
                    JSONObject vipLevel = obj.optJSONObject(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
                    // vipLevel stays null when absent, whereas detail and nameTail are always set
                    // from their parse calls.
                    if (vipLevel != null) {
                        BaseContent.VipLevelInfo vipLevelInfo = new BaseContent.VipLevelInfo(vipLevel);
                        item.vipLevel = vipLevelInfo;
                    }
                    DecodeStrOrBytes = obj.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
                    item.icon = DecodeStrOrBytes;
                    NameTailLightBean nameTail = NameTailLightBean.fromJson(obj.optJSONObject(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{})));
                    item.nameTail = nameTail;
                    // status is reused as a scratch variable for the flags below; item.status was
                    // already assigned and is not affected.
                    status = obj.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
                    // Flags are true only for exactly 1; any other number, or a missing value,
                    // gives false.
                    item.selected = status == 1;
                    status = obj.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
                    item.hidden = status == 1;
                    DecodeStrOrBytes = obj.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
                    item.tag = DecodeStrOrBytes;
                    status = obj.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
                    item.locked = status == 1;
                    status = obj.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
                    // sortOrder keeps the raw integer, defaulting to 0.
                    item.sortOrder = status;
                }
                list.add(item);
            }
        }
        itemList.items = list;
        return itemList;
    }


}
