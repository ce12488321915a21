package com.telriren.android.device.checks;

import java.lang.reflect.Method;

import com.telriren.android.shell.inter.InvokeHandler;

/**
 * Runs a call of the device-id shell through reflection on its handler, so that a hook on the
 * handler's class is not passed by a direct call; a call that fails gives null.
 */
public final class ReflectionHelper {
    /** The handler methods the shell calls by name; the signature read uses index 1. */
    public static final String[] methods = {"toString", "invoke"};

    private ReflectionHelper() {
    }

    public static Object invokeMethod(String name, InvokeHandler handler) {
        try {
            Method method = handler.getClass().getMethod(name);
            method.setAccessible(true);
            return method.invoke(handler);
        } catch (Throwable t) {
            return null;
        }
    }
}
