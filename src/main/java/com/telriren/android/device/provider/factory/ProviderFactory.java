package com.telriren.android.device.provider.factory;

import com.telriren.android.device.provider.RemoteProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the provider of the given class name once and keeps it; a class that is not there, or is
 * no RemoteProvider, gives null.
 */
public class ProviderFactory {
    private static final Map<String, Object> providers = new HashMap<>();

    public static synchronized Object createProvider(String className) {
        if (className == null || className.isEmpty()) {
            return null;
        }
        if (providers.containsKey(className)) {
            return providers.get(className);
        }
        Object provider = null;
        try {
            Object instance = Class.forName(className).newInstance();
            if (instance instanceof RemoteProvider) {
                provider = instance;
            }
        } catch (Throwable ignored) {
        }
        providers.put(className, provider);
        return provider;
    }
}
