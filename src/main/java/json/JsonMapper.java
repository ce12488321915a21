package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 把 JSON 对象映射成属性接口：接口方法 access_名字(value, mode) 读写同名字段，
 * mode 1 读取（字段不存在时返回 value），mode 2 写入 value。
 */
public class JsonMapper {
    public static final int MODE_READ = 1;
    public static final int MODE_WRITE = 2;
    public static final String PREFIX = "access_";

    /**
     * 属性支持的值类型
     */
    public static final HashSet<Class<?>> TYPE_SET = new HashSet<>(Arrays.asList(
            String.class, int.class, long.class, boolean.class, double.class, float.class));

    @SuppressWarnings("unchecked")
    public static <T> T map(Class<T> cls, JSONObject json) {
        final JSONObject inner = json == null ? new JSONObject() : json;
        return (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls}, new Handler(inner));
    }

    public static final class Handler implements InvocationHandler {
        public final JSONObject json;

        public Handler(JSONObject json) {
            this.json = json;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws JSONException {
            String name = method.getName();
            if (name.startsWith(PREFIX) && args != null && args.length == 2) {
                String key = name.substring(PREFIX.length());
                Object value = args[0];
                int mode = (Integer) args[1];
                if (mode == MODE_WRITE) {
                    json.put(key, value);
                    return value;
                }
                return read(key, value, method.getReturnType());
            }
            switch (name) {
                case "getInnerJSONObject":
                    return json;
                case "toString":
                    return json.toString();
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                default:
                    throw new UnsupportedOperationException(name);
            }
        }

        public Object read(String key, Object defaultValue, Class<?> type) {
            if (!json.has(key) || json.isNull(key) || !TYPE_SET.contains(type)) {
                return defaultValue;
            }
            if (type == String.class) {
                return json.optString(key, (String) defaultValue);
            } else if (type == int.class) {
                return json.optInt(key, (Integer) defaultValue);
            } else if (type == long.class) {
                return json.optLong(key, (Long) defaultValue);
            } else if (type == boolean.class) {
                return json.optBoolean(key, (Boolean) defaultValue);
            } else if (type == double.class) {
                return json.optDouble(key, (Double) defaultValue);
            } else {
                return (float) json.optDouble(key, (Float) defaultValue);
            }
        }
    }

    /**
     * JSON 数组中每个对象映射出的列表
     */
    public static class JsonArrayList<T> extends ArrayList<T> {
        public JsonArrayList(JSONArray array, Class<T> cls) {
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    add(map(cls, object));
                }
            }
        }
    }

    public static class ParsedList<T> extends JsonArrayList<T> {
        public ParsedList(JSONArray array, Class<T> cls) {
            super(array, cls);
        }
    }
}
