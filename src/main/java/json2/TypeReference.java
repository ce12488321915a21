/*
 * Captures a generic type from an anonymous subclass's type argument and interns it in a shared
 * concurrent map, so equal types resolve to one shared instance.
 */
package json2;

import types.GenericType;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TypeReference<T> {
    public final Type type;
    public static ConcurrentMap<Type, Type> typeCache = new ConcurrentHashMap<Type, Type>(16, 0.75f, 1);

    public TypeReference() {
        Type superClass = getClass().getGenericSuperclass();

        // Requires a direct parameterized subclass, such as new TypeReference<List<String>>() {};
        // a raw subclass makes this cast throw ClassCastException.
        Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];

        Type cachedType = typeCache.get(type);
        if (cachedType == null) {
            // Calling putIfAbsent and then get makes racing threads all end up with whichever
            // instance was stored first.
            typeCache.putIfAbsent(type, type);
            cachedType = typeCache.get(type);
        }

        this.type = cachedType;
    }

    public static Type intern(GenericType genericType) {
        Type cachedType = typeCache.get(genericType);
        if (cachedType == null) {
            typeCache.putIfAbsent(genericType, genericType);
            cachedType = typeCache.get(genericType);
        }

        return cachedType;
    }

    static {
        new TypeReference<List<String>>() {
        };
    }
}
