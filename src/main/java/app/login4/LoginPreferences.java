/*
 * Stores four credential strings in a named key-value store. The store name is decoded in the
 * constructor, and the four key names are decoded once in the static block. saveCredentials writes
 * all four values through a single editor and applies them together.
 */
package app.login4;

import app.crypto.XorCodec;
import kvstore.KvStore;
import app.util4.BitFormatter;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;

public class LoginPreferences {
    public KvStore prefs = null;
    /**
     * Taken once in the constructor and reused by every saveCredentials call.
     */
    public SharedPreferences.Editor editor = null;

    public static final String KEY_1;
    public static final String KEY_2;
    public static final String KEY_3;
    public static final String KEY_4;

    static {
        BitFormatter formatter = XorCodec.formatter;
        // The first result is discarded, so only the four assigned calls give key names.
        formatter.toMask(new byte[]{}, new byte[]{});
        KEY_3 = formatter.toMask(new byte[]{}, new byte[]{});
        KEY_2 = formatter.toMask(new byte[]{}, new byte[]{});
        KEY_4 = formatter.toMask(new byte[]{}, new byte[]{});
        KEY_1 = formatter.toMask(new byte[]{}, new byte[]{});
    }

    public LoginPreferences(Context context) {
        byte[] nameData = {};
        byte[] nameKey = {-33, -46};
        for (int pos = 0, keyPos = 0; pos < nameData.length; pos++, keyPos++) {
            if (keyPos >= nameKey.length) {
                keyPos = 0;
            }
            nameData[pos] ^= nameKey[keyPos];
        }
        this.prefs = KvStore.openNamed(context, new String(nameData, StandardCharsets.UTF_8));
        this.editor = this.prefs.edit();
    }



    public void saveCredentials(String accessToken, String accountNum, String authToken, String cookies) {
        editor.putString(KEY_2, accountNum);
        editor.putString(KEY_4, cookies);
        editor.putString(KEY_1, accessToken);
        editor.putString(KEY_3, authToken);
        // apply() commits all four puts as one batch. With a SharedPreferences editor the disk
        // write happens asynchronously.
        editor.apply();
    }
}
