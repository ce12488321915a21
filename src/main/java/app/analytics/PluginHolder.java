package app.analytics;

/**
 * Holds the analytics plugin of this build: the class to build it from (with a Context
 * constructor), the plugin once built, and whether that has happened.
 */
public final class PluginHolder {
    public static final PluginHolder holder = new PluginHolder();
    public static Class<?> pluginClass;
    public static Plugin plugin;
    public static boolean loaded;
}
