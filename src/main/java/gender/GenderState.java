/*
 * Holds a process-wide gender filter in static fields and turns it into a numeric code. The static
 * block sets the filter to ALL with the flag off. The first getGender call sets ALL again and
 * turns the flag on, which replaces any value assigned before that call.
 */
package gender;

import app.home2.GenderConfig;
import app.navigation.SessionManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class GenderState {
    public static boolean initialized;
    public static GenderConfig.GENDER gender;

    static {
        // Each byte is XORed with the key byte at its position modulo the key length, then read as
        // UTF-8.
        byte[] data = {-8, 19, -47, 18, -38, 4, -19, 19, -50, 3, -38, 5, -53, 38, -34, 4, -34, 27, -38, 2, -38, 4};
        byte[] key = {-65, 118};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        initialized = false;
        gender = GenderConfig.GENDER.ALL;
    }

    public static GenderConfig.GENDER getGender() {
        Objects.requireNonNull(SessionManager.getInstance().session);
        if (GenderState.initialized) {
            return null == gender ? GenderConfig.GENDER.ALL : gender;
        } else {
            gender = GenderConfig.GENDER.ALL;
            initialized = true;
            return gender;
        }
    }

    public static int getGenderCode() {
        GenderConfig.GENDER gender = getGender();
        if (null == gender) {
            return 1;
        }
        // FEMALE maps to 3, MALE to 2, and ALL or any other value to 1.
        switch (gender) {
            case FEMALE:
                return 3;
            case MALE:
                return 2;
            default:
                return 1;
        }
    }
}
