/*
 * Turns arbitrary Java values into org.json structures by recursive descent. toJsonValue does the
 * dispatch: JSON types and boxed primitives or strings pass through, collections and Java arrays
 * become JSONArray, and maps become JSONObject. Objects from a package whose name starts with a
 * fixed decoded prefix are stringified. toJsonArray and toJsonObject call back into toJsonValue
 * for every element, so nesting of any depth is handled. Most failures end as null or dropped
 * entries rather than thrown exceptions.
 */
package app.json2;

import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter {

    /**
     * Accepts any Java array, primitive or object; Array.get boxes each element, so an int[]{1, 2}
     * yields a JSONArray holding Integer 1 and 2. Any other type raises a JSONException whose
     * message is a decoded prefix followed by the class, and a null argument fails in getClass
     * with NullPointerException.
     */
    public static JSONArray toJsonArray(Object object) throws JSONException {
        Class<?> objectClass = object.getClass();
        // 如果 object 是一个数组 (Java 的数组，而不是 JSONArray 类)
        if (objectClass.isArray()) {
            int length = Array.getLength(object);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < length; i += 1) {
                Object value = Array.get(object, i);
                // 将元素转换为 JSON 值并添加到 JSONArray 中
                jsonArray.put(toJsonValue(value));
            }
            return jsonArray;
        }
        // 如果 object 不是数组，抛出 JSONException
        StringBuilder stringBuilder = new StringBuilder();
        byte[] bytes = new byte[]{-49, 92, -11, 19, -32, 19, -15, 65, -24, 94, -24, 71, -24, 69, -28, 19, -27, 82, -11, 82, -69, 19};
        byte[] bytes2 = new byte[]{-127, 51};
        int keyIndex = 0;
        int index = 0;
        while (index < 22) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            bytes[index] = (byte) (bytes[index] ^ bytes2[keyIndex]);
            index += 1;
            keyIndex += 1;
        }
        Charset charset = StandardCharsets.UTF_8;

        throw new JSONException((stringBuilder.append(new String(bytes, charset)).append(object.getClass())).toString());
    }



    public static JSONObject toJsonObject(Map<?, ?> map) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // The cast makes a non-String key throw ClassCastException, and a null key reaches
                // the else branch. Both are swallowed by the outer catch, which ends the loop and
                // returns only the entries added before that key.
                if (((String) entry.getKey()) != null) {
                    try {
                        // If put throws JSONException, for instance for a NaN or infinite Double,
                        // only this entry is skipped. With Android's org.json, a null converted
                        // value removes the key rather than storing JSON null.
                        jsonObject.put((String) entry.getKey(), toJsonValue(entry.getValue()));
                    } catch (JSONException e) {
                    }
                } else {
                    byte[] bytes = new byte[]{-11, 21, -25, 80, -93, 77, -66, 30, -21, 28, -14};
                    byte[] bytes2 = new byte[]{-98, 112};
                    int keyIndex = 0;
                    int index = 0;
                    while (index < 11) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        bytes[index] = (byte) (bytes[index] ^ bytes2[keyIndex]);
                        index += 1;
                        keyIndex += 1;
                    }

                    Charset charset = StandardCharsets.UTF_8;
                    throw new NullPointerException(new String(bytes, charset));
                }
            }
        } catch (Exception e) {

        }
        return jsonObject;
    }


    public static Object toJsonValue(Object object) {
        // The catch turns any failure, including a JSONException from toJsonArray, into null, so
        // callers never see an exception from this method.
        try {
            if (object == null) {
                return null;
            }
            if ((object instanceof JSONArray) || (object instanceof JSONObject)) {
                return object;
            }
            if (object instanceof Collection) {
                JSONArray jsonArray = new JSONArray();
                Iterator<?> iterator = ((Collection<?>) object).iterator();
                while (iterator.hasNext()) {
                    jsonArray.put(toJsonValue(iterator.next()));
                }
                return jsonArray;
            } else if (object.getClass().isArray()) {
                return toJsonArray(object);
            } else if (object instanceof Map) {
                return toJsonObject((Map<?, ?>) object);
            } else if ((object instanceof Boolean) || (object instanceof Byte) || (object instanceof Character) || (object instanceof Double) || (object instanceof Float) || (object instanceof Integer) || (object instanceof Long) || (object instanceof Short) || (object instanceof String)) {
                return object;
            } else {
                // Any other object is kept as its toString text only when its package name starts
                // with the decoded prefix; otherwise it becomes null. A class with no Package
                // makes getPackage return null, which lands in the catch and also yields null.
                String name = object.getClass().getPackage().getName();
                byte[] bytes = new byte[]{59, -68, 39, -68, 127};
                byte[] bytes2 = new byte[]{81, -35};
                int keyIndex = 0;
                for (int index = 0; index < 5; index++) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    bytes[index] = (byte) (bytes[index] ^ bytes2[keyIndex]);
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                if (name.startsWith(new String(bytes, charset))) {
                    return object.toString();
                }
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

}
