package com.beldetia.user.lib_zxing.camera;

import android.content.SharedPreferences;

/** When the scanner turns the torch on: always, automatically in low light, or never. */
public enum FrontLightMode {
    ON,
    AUTO,
    OFF;

    public static final String KEY_FRONT_LIGHT_MODE = "preferences_front_light_mode";

    private static FrontLightMode parse(String modeString) {
        return modeString == null ? OFF : valueOf(modeString);
    }

    /** The mode the user chose in the preferences, OFF when none is set. */
    public static FrontLightMode readPref(SharedPreferences sharedPrefs) {
        return parse(sharedPrefs.getString(KEY_FRONT_LIGHT_MODE, OFF.toString()));
    }
}
