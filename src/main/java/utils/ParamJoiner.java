/*
 * Turns a map into one string. Each entry's key and String.valueOf(value) are formatted with a
 * pattern rebuilt by XOR, and the pieces are joined with a separator rebuilt the same way. A
 * VKAttachments value is first replaced by the result of its g() method.
 */
package utils;

import android.text.TextUtils;

import com.vk.sdk.api.model.VKAttachments;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 参数集合类
 */
public class ParamJoiner {

    public static String joinParams(Map<String, ?> map) {
        // The list is presized to map.size() and filled in the map's iteration order, so the
        // output follows that order.
        List<String> paramList = new ArrayList<String>(map.size());
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof VKAttachments) {
                value = ((VKAttachments) value).g();
            }
            byte[] data = {};
            byte[] key = {-121, -41};

            int keyPos = 0;
            for (int index = 0; index < 5; index++, keyPos++) {
                if (keyPos >= key.length) {
                    keyPos = 0;
                }
                data[index] = (byte) (data[index] ^ key[keyPos]);
            }
            // String.valueOf turns a null value into the text "null" instead of failing.
            paramList.add(String.format(new String(data, StandardCharsets.UTF_8), entry.getKey(),String.valueOf(value)));
        }
        byte[] bytes = {77};
        byte[] mask = {107, 43};

        int maskPos = 0;
        // The key index wraps to 0 once it reaches the key length, so the bytes use key[0],
        // key[1], key[0], and so on.
        for (int index = 0; index < bytes.length; index++, maskPos++) {
            if (maskPos >= mask.length) {
                maskPos = 0;
            }
            bytes[index] = (byte) (bytes[index] ^ mask[maskPos]);
        }

        return TextUtils.join(new String(bytes, StandardCharsets.UTF_8), paramList);
    }
}
