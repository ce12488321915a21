/*
 * Supplies navigation hooks for a BaseNavigator subclass. It tags an intent with a flag and a
 * target class name, hands activity results to MainActivity, checks that two singletons exist, and
 * opens the login screen for a report. The methods share no state, and each one works only on its
 * arguments and on static members of other classes.
 */
package app.bootstrap.modules;

import gender.AnalyticsHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.session.UserProfile;

import app.main.MainActivity;

import app.login.LoginActivity2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.util.AttributionManager;

import app.core2.StringTable;

import app.promo.ResponseData;

import gender.BaseNavigator;

public class ActivityNavigator extends BaseNavigator implements AnalyticsHolder {

    public ActivityNavigator() {
        // XOR-decodes an obfuscated string; the result is unused
        byte[] data = {};
        // The key index wraps to 0 when it reaches keyLength, so the two key bytes alternate: a
        // five-byte input is XORed with key indices 0, 1, 0, 1, 0.
        byte[] key = {-82, 96};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * Returns the same intent instance with extras added, or null when context is null, so callers
     * must handle a null result. When context is non-null, intent and cls must be non-null because
     * both are dereferenced.
     */
    public Intent buildIntent(Context context, Intent intent, Class cls) {
        String flagsKey = LoginActivity2.KEY_FLAGS;
        if (context != null) {
            // Stores 256 under the flags key and the class's fully qualified name from getName
            // under the target key, so the class travels as a string extra.
            intent.putExtra(LoginActivity2.KEY_FLAGS, 256);
            intent.putExtra(LoginActivity2.KEY_TARGET_CLASS, cls.getName());
        } else {
            intent = null;
        }
        return intent;
    }

    public void handleActivityResult(Context context, int type, int subType, int flags, Intent intent, UserProfile userProfile) {
        // Passes the same arguments to MainActivity.startWithCallback. userProfile is not passed
        // on, and null goes in the last position.
        MainActivity.startWithCallback(context, type, subType, flags, intent, null);
    }

    public void initServices(ResponseData responseData) {
        // Only checks that both getInstance calls return non-null and throws NullPointerException
        // otherwise. responseData is not read.
        Objects.requireNonNull(AttributionManager.getInstance());
        Objects.requireNonNull(StringTable.getInstance());
    }

    public void openReportPage(Activity activity, String reason) {
        String flagsKey = LoginActivity2.KEY_FLAGS;
        // Starts login with the fixed arguments 2 and 16 plus the reason. A null activity makes
        // the call do nothing.
        if (activity != null) {
            LoginActivity2.startLogin(activity, 2, 16, reason, null, null);
        }
    }
}
