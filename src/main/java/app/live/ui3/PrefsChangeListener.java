/*
 * Shared-preference listener for SplashActivity. It logs every change and reacts only to one key,
 * decoded from CryptoTables.tableI. When that key's value changes to a non-empty string, it logs
 * the value and saves it through Preferences. StartupCompleteListener registers the activity's
 * prefListener on the preferences file it opens.
 */
package app.live.ui3;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.connection.FileLogger;
import app.main.SplashActivity;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.util.CryptoTables;

public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SplashActivity page;

    public PrefsChangeListener(SplashActivity splashActivity) {
        this.page = splashActivity;
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        // The result is discarded. The call throws NullPointerException if page is null.
        this.page.getClass();
        // This log line is written for every changed key, before the key is checked.
        FileLogger.logEvent(SplashActivity.logTag, CryptoTables.tableI.decode(new byte[0], new byte[0]));
        if (CryptoTables.tableI.decode(new byte[0], new byte[0]).equals(str)) {
            String string = sharedPreferences.getString(str, null);
            // A null value, as after the key is removed, or an empty string is skipped, so nothing
            // is saved for it.
            if (!TextUtils.isEmpty(string)) {
                FileLogger.logEvent(SplashActivity.logTag, TextBuilder.appendDecoded(CryptoTables.tableI, new byte[0], new byte[0], new StringBuilder(), string));
                Preferences.getInstance(this.page).saveValue(string);
            }
        }
    }
}
