package app.config;

import app.support2.Preferences;

public class ConfigReader {

    /** Reads the saved string under the key that the builder holds, followed by name. */
    public static String readString(StringBuilder keyBuilder, String name, Preferences preferences, String defaultValue) {
        keyBuilder.append(name);
        return preferences.getString(keyBuilder.toString(), defaultValue);
    }
}
