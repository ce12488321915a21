package app.letter.service;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/** Where the code reads the locales from: the one the app runs in and the device's own. */
public class LocaleHolder {

    /** The locale the app's texts and requests use now. */
    public static Locale get() {
        return Locale.getDefault();
    }

    /** The device's system locale, whatever language the app has switched to. */
    public static Locale getLocale() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!configuration.getLocales().isEmpty()) {
                return configuration.getLocales().get(0);
            }
            return Locale.getDefault();
        }
        return configuration.locale;
    }
}
