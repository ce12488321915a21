package com.telriren.mobrisk.debug;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls a method of the risk SDK by reflection, so the bridge runs whether or not the SDK is in
 * the build: a class or method that is not there, or a call that throws, gives null.
 */
public final class ReflectionHelper {

    private ReflectionHelper() {
    }

    public static Object invoke(String className, Object target, String methodName, Object... args) {
        try {
            return invoke(Class.forName(className), target, methodName, args);
        } catch (Throwable t) {
            return null;
        }
    }

    public static Object invoke(String className, Object target, String methodName, Class<?>[] paramTypes, Object[] args) {
        try {
            Method method = Class.forName(className).getMethod(methodName, paramTypes);
            return method.invoke(target, args);
        } catch (Throwable t) {
            return null;
        }
    }

    public static Object invoke(Class<?> cls, Object target, String methodName, Object... args) {
        if (cls == null) {
            return null;
        }
        Object[] values = args == null ? new Object[0] : args;
        for (Method method : cls.getMethods()) {
            if (!method.getName().equals(methodName) || !accepts(method.getParameterTypes(), values)) {
                continue;
            }
            if (target == null && !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            try {
                return method.invoke(target, values);
            } catch (Throwable t) {
                return null;
            }
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] values) {
        if (types.length != values.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Object value = values[i];
            Class<?> type = types[i].isPrimitive() ? boxed(types[i]) : types[i];
            if (value == null ? types[i].isPrimitive() : !type.isInstance(value)) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> boxed(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
