/*
 * Holds one access token with its expiry, secret, email, state, scopes and legacy flag. It also
 * keeps a process-wide current token in the static field current. A token is turned into a map
 * whose keys are decoded once in the static block. That map is joined into one query-style string
 * and saved under prefsName in the app's KvStore. getCurrent lazily reads that string and parses
 * it back through fromMap. replaceCurrent swaps the current token and either saves the new one or
 * removes the stored entry, returning the old token.
 */
package app.session2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.CommonHelper;
import app.crypto.XorCodec;
import app.text.TextBuilder;
import kvstore.KvStore;
import utils.ParamJoiner;
import utils.RequestHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AccessToken2 {
    public String accessToken = null;
    /**
     * Lifetime in seconds; a value of 0 or less means isExpired never reports expiry.
     */
    public int expiresIn = 0;
    public String secret = null;
    public String email = null;
    public boolean isLegacy = false;
    /**
     * Creation time in epoch milliseconds, compared with System.currentTimeMillis in isExpired.
     */
    public long createdAt = 0L;
    /**
     * Volatile so that the unlocked first check in getCurrent sees a token published by another
     * thread.
     */
    public static volatile AccessToken2 current;
    public String state = null;
    /**
     * Only the key set is saved, so every value that fromMap reads back is TRUE.
     */
    public Map<String, Boolean> scopes = null;
    public static final String accessTokenKey;
    public static final String prefsName;
    public static final String secretKey;
    public static final String emailKey;
    public static final String legacyFlagKey;
    public static final String stateKey;
    public static final String scopesKey;
    public static final String expiresInKey;
    public static final String createdAtKey;

    static {
        byte[] XorValue = new byte[]{};
        XorCodec xcode = CommonHelper.cipher;
        accessTokenKey = xcode.decode(XorValue, new byte[]{});

        expiresInKey = xcode.decode(new byte[]{}, new byte[]{});

        secretKey = xcode.decode(new byte[]{}, new byte[]{});

        emailKey = xcode.decode(new byte[]{}, new byte[]{});

        legacyFlagKey = xcode.decode(new byte[]{}, new byte[]{});

        createdAtKey = xcode.decode(new byte[]{}, new byte[]{});

        xcode.decode(new byte[]{}, new byte[]{});

        stateKey = xcode.decode(new byte[]{}, new byte[]{});

        scopesKey = xcode.decode(new byte[]{}, new byte[]{});

        prefsName = xcode.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Double-checked locking: the lock is taken only while current is null, and the second check
     * stops two threads from both loading. If nothing is stored, current stays null, and every
     * later call takes the lock and reads storage again.
     */
    public static AccessToken2 getCurrent() {
        if (AccessToken2.current == null) {
            synchronized (AccessToken2.class) {
                if (AccessToken2.current == null) {
                    Context context = AppContextHolder.appContext;
                    String key = AccessToken2.prefsName;
                    // The null default makes a missing entry produce a null token without any
                    // parsing.
                    String stored = KvStore.openDefaultWithContext(context).mmkv.getString(key, null);
                    current = stored != null ? fromMap(RequestHelper.parseQuery(stored)) : null;
                }
            }
        }
        return current;
    }

    /**
     * Writes the whole token as one string under prefsName, and does nothing while
     * AppContextHolder.appContext is null.
     */
    public void saveToPrefs() {
        Context context = AppContextHolder.appContext;
        String key = AccessToken2.prefsName;
        if (context == null) {
            return;
        }

        KvStore store = KvStore.openDefaultWithContext(context);
        SharedPreferences.Editor editor = store.edit();
        editor.putString(key, ParamJoiner.joinParams(this.toMap()));
        // apply() returns without waiting for the write to reach disk.
        editor.apply();
    }

    /**
     * Always puts accessToken, expiresIn, secret and createdAt, even when null. It puts scopes,
     * email, the legacy flag and state only when set, so fromMap can tell an absent value from a
     * present one. For example, expiresIn 3600 and createdAt 1000 become the strings "3600" and
     * "1000".
     */
    public Map<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put(AccessToken2.accessTokenKey, this.accessToken);
        map.put(AccessToken2.expiresInKey, TextBuilder.newBuilderWith("").append(this.expiresIn).toString());
        map.put(AccessToken2.secretKey, this.secret);
        map.put(AccessToken2.createdAtKey, TextBuilder.newBuilderWith("").append(this.createdAt).toString());
        if (this.scopes != null) {
            // XOR-decode the obfuscated separator
            byte[] encoded = {22};
            byte[] mask = {58, 4};
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                encoded[i] ^= mask[j];
            }
            Charset charset = StandardCharsets.UTF_8;
            // Scope names are joined with a decoded separator, and fromMap splits on its own
            // decoded separator. The round trip holds only if both decode to the same text and no
            // scope name contains it. String.split reads that text as a regular expression.
            map.put(AccessToken2.scopesKey, TextUtils.join(new String(encoded, charset), this.scopes.keySet()));
        }

        if (this.email != null) {
            map.put(AccessToken2.emailKey, this.email);
        }

        // When isLegacy is false the key is left out, and fromMap then falls back to the email
        // rule.
        if (this.isLegacy) {
            // XOR-decode the obfuscated flag value
            byte[] encoded = {-48};
            byte[] mask = {-31, 124};
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                encoded[i] ^= mask[j];
            }
            Charset charset = StandardCharsets.UTF_8;
            map.put(AccessToken2.legacyFlagKey, new String(encoded, charset));
        }

        if (this.state != null) {
            map.put(AccessToken2.stateKey, this.state);
        }

        return map;
    }

    /**
     * Passing null clears both the in-memory token and its stored entry. The previous token is
     * returned on every path.
     */
    public static AccessToken2 replaceCurrent(@NonNull Context context, @Nullable AccessToken2 token) {
        AccessToken2 previous = AccessToken2.current;
        AccessToken2.current = token;
        if (AccessToken2.current != null) {
            AccessToken2.current.saveToPrefs();
        } else {
            String key = AccessToken2.prefsName;
            // With a null context, the in-memory token is already cleared but the stored entry
            // stays.
            if (context == null) {
                return previous;
            }

            KvStore store = KvStore.openDefaultWithContext(context);
            SharedPreferences.Editor editor = store.edit();
            editor.remove(key);
            editor.apply();
        }

        return previous;
    }

    /**
     * Example: expiresIn 3600 and createdAt 1,000,000 give an expiry of 1,000,000 + 3,600,000 =
     * 4,600,000 ms, and any later clock reading returns true. Casting to long before multiplying
     * keeps large second counts from overflowing int.
     */
    public boolean isExpired() {
        boolean expired;
        // expiresIn is in seconds, createdAt in milliseconds
        if (this.expiresIn > 0 && ((long) this.expiresIn) * 1000L + this.createdAt < System.currentTimeMillis()) {
            expired = true;
        } else {
            expired = false;
        }

        return expired;
    }

    /**
     * Returns null for a null or empty map and for a map without an access token. It also returns
     * null when a number fails to parse, because the catch swallows the exception.
     */
    public static AccessToken2 fromMap(@Nullable Map<String, String> map) {
        AccessToken2 result = null;
        if (map != null && map.size() != 0) {
            AccessToken2 token = new AccessToken2();
            try {
                token.accessToken = map.get(AccessToken2.accessTokenKey);
                token.secret = map.get(AccessToken2.secretKey);
                token.email = map.get(AccessToken2.emailKey);
                token.state = map.get(AccessToken2.stateKey);
                // Reset here before the legacy rules below decide the value.
                token.isLegacy = false;
                if (map.get(AccessToken2.expiresInKey) != null) {
                    token.expiresIn = Integer.parseInt(map.get(AccessToken2.expiresInKey));
                }

                String scopeList = map.get(AccessToken2.scopesKey);
                if (scopeList != null) {
                    HashMap<String, Boolean> scopeMap = new HashMap<>();
                    // XOR-decode the obfuscated separator
                    byte[] encoded = {-53};
                    byte[] mask = {-25, -17};
                    for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                        if (j >= mask.length) {
                            j = 0;
                        }
                        encoded[i] ^= mask[j];
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String[] parts = scopeList.split(new String(encoded, charset));
                    for (String scope : parts) {
                        scopeMap.put(scope, Boolean.TRUE);
                    }

                    token.scopes = scopeMap;
                }

                // With a stored flag, isLegacy is true only if the flag equals the decoded flag
                // text. With no flag, a token without an email is treated as legacy. For example,
                // a map with a token but no email and no flag gives isLegacy true.
                if (map.containsKey(AccessToken2.legacyFlagKey)) {
                    String flag = map.get(AccessToken2.legacyFlagKey);
                    // XOR-decode the obfuscated flag value
                    byte[] encoded = {-51};
                    byte[] mask = {-4, -123};
                    for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                        if (j >= mask.length) {
                            j = 0;
                        }
                        encoded[i] ^= mask[j];
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    token.isLegacy = flag.equals(new String(encoded, charset));
                } else if (token.email == null) {
                    token.isLegacy = true;
                }

                if (map.containsKey(AccessToken2.createdAtKey)) {
                    // A missing createdAt is replaced with the current time, which restarts the
                    // expiry window from the moment of loading.
                    token.createdAt = Long.parseLong(map.get(AccessToken2.createdAtKey));
                } else {
                    token.createdAt = System.currentTimeMillis();
                }

                // Even when every field parsed, a map without an access token still yields null.
                if (token.accessToken != null) {
                    result = token;
                }
            } catch (Exception ex) {
            }
        }

        return result;
    }
}
