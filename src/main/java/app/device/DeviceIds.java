/*
 * Supplies device identifiers and connection details as strings, caching some of them in static
 * fields. getSettingsId reads a system setting whose name is XOR-decoded with a two-byte repeating
 * key. getSerial chooses the serial API by SDK level. getNetworkType maps the active connection
 * reported by NetworkMonitor to a short label, decoded the same way.
 */
package app.device;

import android.content.ContentResolver;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

import app.util.CryptoTables;
import app.connection.FileLogger;
import app.connection.NetworkMonitor;
import app.crypto.XorCodec;

public class DeviceIds {
    /**
     * Null until a lookup succeeds; getSettingsId stores whatever Settings returns, so a setting
     * that is absent is looked up again on the next call.
     */
    public static String settingsId;
    /**
     * Empty means "not yet read"; a failed lookup stores empty again, so the next getSerial call
     * retries.
     */
    public static String serialNumber = "";
    public static String altId = "";
    public static String altName = "";

    static {
        byte[] bArr = new byte[]{};
        // Three decode calls run through the shared codec from CryptoTables when the class loads;
        // their results are not kept.
        XorCodec codec = CryptoTables.tableM;
        codec.decode(bArr, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }

    public static String getSettingsId(Context context) {
        String str = settingsId;
        if (str != null) {
            return str;
        }
        ContentResolver contentResolver = context.getContentResolver();
        byte[] bArr = new byte[]{};
        byte[] key = new byte[]{-41, 114};
        // XOR-decode the setting name with the repeating key
        int i = 0;
        int k = 0;
        // The key index wraps at 2, so byte i is XORed with key[i % 2].
        while (i < 10) {
            if (k >= 2) {
                k = 0;
            }
            bArr[i] ^= key[k];
            i++;
            k++;
        }
        // Settings.System.getString returns null when the setting does not exist, which leaves the
        // cache unset.
        settingsId = Settings.System.getString(contentResolver, new String(bArr, StandardCharsets.UTF_8));
        return settingsId;
    }

    public static String getNetworkType() {
        NetworkInfo activeNetworkInfo = NetworkMonitor.getActiveNetworkInfo();
        // With no active network, or one that is not connected, the method falls through to an
        // empty string.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE; other types, such
            // as Ethernet, also return an empty string.
            if (activeNetworkInfo.getType() == 1) {
                byte[] bArr = new byte[]{};
                byte[] key = new byte[]{46, -127};
                int i = 0;
                int k = 0;
                while (i < bArr.length) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    bArr[i] ^= key[k];
                    i++;
                    k++;
                }
                return new String(bArr, StandardCharsets.UTF_8);
            }
            if (activeNetworkInfo.getType() == 0) {
                // Subtypes are TelephonyManager network-type codes grouped under three labels:
                // GPRS, EDGE, CDMA, 1xRTT and iDEN; UMTS, the EVDO revisions, HSDPA, HSUPA, HSPA,
                // eHRPD and HSPA+; and LTE (13) alone. Unlisted codes, including 0 for unknown,
                // return an empty string.
                switch (activeNetworkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11: {
                        byte[] bArr2 = new byte[]{-112, 116};
                        byte[] key = new byte[]{-94, 51};
                        int i = 0;
                        int k = 0;
                        // Each label is two bytes XORed pairwise with a two-byte key, so the key
                        // index never wraps in these branches.
                        while (i < bArr2.length) {
                            if (k >= key.length) {
                                k = 0;
                            }
                            bArr2[i] ^= key[k];
                            i++;
                            k++;
                        }
                        return new String(bArr2, StandardCharsets.UTF_8);
                    }
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15: {
                        byte[] bArr3 = new byte[]{0, 28};
                        byte[] key = new byte[]{51, 91};
                        int i = 0;
                        int k = 0;
                        while (i < bArr3.length) {
                            if (k >= key.length) {
                                k = 0;
                            }
                            bArr3[i] ^= key[k];
                            i++;
                            k++;
                        }
                        return new String(bArr3, StandardCharsets.UTF_8);
                    }
                    case 13: {
                        byte[] bArr4 = new byte[]{121, -114};
                        byte[] key = new byte[]{77, -55};
                        int i = 0;
                        int k = 0;
                        while (i < bArr4.length) {
                            if (k >= key.length) {
                                k = 0;
                            }
                            bArr4[i] ^= key[k];
                            i++;
                            k++;
                        }
                        return new String(bArr4, StandardCharsets.UTF_8);
                    }
                    default:
                        return "";
                }
            }
        }
        return "";
    }

    public static String getSerial() {
        if (!TextUtils.isEmpty(serialNumber)) {
            return serialNumber;
        }
        try {
            // Build.getSerial is used from API 27 onward and can throw SecurityException when the
            // caller lacks the required phone-state permission; the catch then stores an empty
            // string.
            serialNumber = Build.VERSION.SDK_INT >= 27 ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            FileLogger.printStackIfDebug(e);
            serialNumber = "";
        }
        return serialNumber;
    }
}
