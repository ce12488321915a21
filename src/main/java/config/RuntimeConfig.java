package config;

/** The runtime mode the app's screens read when they load their data; 0 is the default one. */
public class RuntimeConfig {

    public static final int MODE = 0;
}
