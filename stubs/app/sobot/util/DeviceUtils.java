// Stands in for the Sobot customer-service SDK's device helper, which no registry serves.
package app.sobot.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    /** The user id a visitor who is not signed in is known by: this device's Android id. */
    public static String getDefaultPartnerId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
