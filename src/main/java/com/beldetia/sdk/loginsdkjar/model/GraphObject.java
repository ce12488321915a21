package com.beldetia.sdk.loginsdkjar.model;

import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 登录接口返回的一个JSON对象。cast得到的接口把getXxx()读成同名（或下划线形式）的字段。
 */
public interface GraphObject {
    Map<String, Object> asMap();

    /** The JSON object this graph object reads. */
    JSONObject getInnerJSONObject();

    <T extends GraphObject> T cast(Class<T> graphObjectClass);

    final class Factory {
        private Factory() {
        }

        public static GraphObject create(JSONObject json) {
            return create(json, GraphObject.class);
        }

        public static <T extends GraphObject> T create(JSONObject json, Class<T> graphObjectClass) {
            Object proxy = Proxy.newProxyInstance(graphObjectClass.getClassLoader(),
                    new Class<?>[]{graphObjectClass}, new JsonHandler(json));
            return graphObjectClass.cast(proxy);
        }

        public static Map<String, Object> toMap(JSONObject json) {
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.opt(key);
                map.put(key, value == JSONObject.NULL ? null : value);
            }
            return map;
        }

        static Object get(JSONObject json, String methodName) {
            String name = methodName.substring(3);
            String camel = Character.toLowerCase(name.charAt(0)) + name.substring(1);
            if (json.has(camel)) {
                return json.opt(camel);
            }
            StringBuilder snake = new StringBuilder();
            for (int i = 0; i < camel.length(); i++) {
                char c = camel.charAt(i);
                if (Character.isUpperCase(c)) {
                    snake.append('_').append(Character.toLowerCase(c));
                } else {
                    snake.append(c);
                }
            }
            return json.opt(snake.toString());
        }
    }

    final class JsonHandler implements InvocationHandler {
        final JSONObject json;

        JsonHandler(JSONObject json) {
            this.json = json;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if (name.equals("asMap")) {
                return Factory.toMap(json);
            }
            if (name.equals("getInnerJSONObject")) {
                return json;
            }
            if (name.equals("cast")) {
                return Factory.create(json, (Class<? extends GraphObject>) args[0]);
            }
            if (name.equals("toString")) {
                return json.toString();
            }
            if (name.equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            if (name.equals("equals")) {
                return proxy == args[0];
            }
            if (name.startsWith("get") && name.length() > 3 && (args == null || args.length == 0)) {
                Object value = Factory.get(json, name);
                if (value == null || value == JSONObject.NULL) {
                    return null;
                }
                if (method.getReturnType() == String.class) {
                    return String.valueOf(value);
                }
                return value;
            }
            throw new UnsupportedOperationException(name);
        }
    }
}
