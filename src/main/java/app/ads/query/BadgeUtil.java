/*
 * Sets the app's launcher icon badge count by choosing a delivery method from Build.MANUFACTURER
 * and Build.BRAND. It then sends the count either as a broadcast or through a content-provider
 * call. Intent actions, extra keys, URIs and the names being compared are produced at run time by
 * ChatUtils.codec from byte arrays. When a send helper or the launcher lookup fails, it calls
 * markBadgeFailed in Preferences, and once that flag is set updateBadgeCount returns at once, so a
 * device that failed is not tried again.
 */
package app.ads.query;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.support2.Preferences;

/**
 * Badge utility that adapts to a wide variety of laucher forks.
 */

public class BadgeUtil {

    public static final int DEFAULT_COUNT = 0;

    static {
        // decodes a string whose result is not kept
        byte[] data = {};
        // The two key bytes are used in turn, with k reset to 0 after index 1, so data byte i is
        // XORed with key[i % 2].
        byte[] key = {6, -88};
        int i = 0;
        int k = 0;
        while (i < 9) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Will updates badge count when shown.
     *
     * @param count Number on badge.
     */
    public static void updateBadgeCount(Context context, int count) {
        // Checked before any work, so one recorded failure turns off all later badge updates for
        // this install.
        if (Preferences.getInstance(context).getBoolean(Preferences.KEY_BADGE_FAILED, false)) {
            return;
        }

        // Counts are clamped to 0..99 before any method is chosen: 150 becomes 99, -3 becomes 0
        // and 0 stays 0.
        int newCount = count > 0 ? Math.max(0, Math.min(count, 99)) : 0;
        try {
            String manufacturer = Build.MANUFACTURER;
            XorCodec codec = ChatUtils.codec;
            // The first branch needs an exact case-insensitive match, while the later ones test
            // whether the lowercased manufacturer contains a name; the first branch that matches
            // wins, so their order decides the method.
            if (manufacturer.equalsIgnoreCase(codec.decode(new byte[]{}, new byte[]{110, -71})))
                sendActionBadge(context, newCount);
            else if (manufacturer.toLowerCase().contains(codec.decode(new byte[]{}, new byte[]{})) || manufacturer.toLowerCase().contains(codec.decode(new byte[]{}, new byte[]{})))
                sendExtrasBadge(context, newCount);
            else if (manufacturer.toLowerCase().contains(codec.decode(new byte[]{}, new byte[]{})))
                sendComponentBadge(context, newCount);
            else if (manufacturer.toLowerCase().contains(codec.decode(new byte[]{}, new byte[]{})))
                sendBundleBadge(context, newCount);
            else if (manufacturer.toLowerCase().contains(codec.decode(new byte[]{}, new byte[]{})))
                sendProviderBadge(context, newCount);
            else if (manufacturer.toLowerCase().contains(codec.decode(new byte[]{}, new byte[]{}))) {
                // no badge is sent for this manufacturer
            } else if (manufacturer.toLowerCase().contains(codec.decode(new byte[]{}, new byte[]{})))
                sendPackageBadge(context, newCount);
            else if (Build.BRAND.equals(codec.decode(new byte[]{}, new byte[]{})) || Build.BRAND.equals(codec.decode(new byte[]{}, new byte[]{})) || manufacturer.toLowerCase().contains(codec.decode(new byte[]{}, new byte[]{}))) {
                // This branch is reached when the brand equals either of two names or the
                // manufacturer contains a third, and it uses the same Bundle provider path as an
                // earlier branch.
                sendBundleBadge(context, newCount);
            } else
                codec.decode(new byte[]{}, new byte[]{});
        } catch (Exception e) {
            // Exceptions thrown here, such as those from the decode calls or the string tests, are
            // only printed; the failure flag is set only inside the helpers.
            e.printStackTrace();
        }
    }


    /**
     * 获取默认启动Activity名称
     */
    public static String getLauncherActivityName(Context context) {
        // Builds an intent from an action and a category, each decoded in place by cycling two key
        // bytes over its array, limits it to this package, and resolves the activity that handles
        // it.
        try {
            final PackageManager packageManager = context.getPackageManager();
            byte[] action = {};
            byte[] actionKey = {39, 114};
            int actionIndex = 0;
            int actionKeyIndex = 0;
            while (actionIndex < action.length) {
                if (actionKeyIndex >= actionKey.length) {
                    actionKeyIndex = 0;
                }
                action[actionIndex] ^= actionKey[actionKeyIndex];
                actionIndex++;
                actionKeyIndex++;
            }
            byte[] category = {};
            byte[] categoryKey = {-71, 123};
            int categoryIndex = 0;
            int categoryKeyIndex = 0;
            while (categoryIndex < category.length) {
                if (categoryKeyIndex >= categoryKey.length) {
                    categoryKeyIndex = 0;
                }
                category[categoryIndex] ^= categoryKey[categoryKeyIndex];
                categoryIndex++;
                categoryKeyIndex++;
            }
            final Intent intent = new Intent(new String(action, StandardCharsets.UTF_8))
                    .setPackage(context.getPackageName())
                    .addCategory(new String(category, StandardCharsets.UTF_8));

            // A lookup with MATCH_DEFAULT_ONLY is tried first; the retry with flags 0 also accepts
            // activities that lack the default category.
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

            if (resolveInfo == null)
                resolveInfo = packageManager.resolveActivity(intent, 0);

            // If both lookups return null, this dereference throws and the catch below handles it.
            return resolveInfo.activityInfo.name;
        } catch (Exception e) {
            e.printStackTrace();
            // Marks the badge as failed, so updateBadgeCount stops at its first check from now on;
            // the caller then gets an empty string.
            Preferences.getInstance(context).markBadgeFailed();
        }

        return "";
    }


    /**
     * Sends the package name, the launch activity class name and the count in a Bundle through
     * ContentResolver.call on a decoded URI and method.
     */
    public static void sendBundleBadge(Context context, int newCount) {
        try {
            Bundle localBundle = new Bundle();
            XorCodec codec = ChatUtils.codec;
            localBundle.putString(codec.decode(new byte[]{}, new byte[]{-78, -106}), context.getPackageName());
            // getLaunchIntentForPackage returns null when the package has no launch intent; the
            // exception that follows takes the catch path and sets the failure flag.
            String str = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
            localBundle.putString(codec.decode(new byte[]{}, new byte[]{}), str);
            localBundle.putInt(codec.decode(new byte[]{}, new byte[]{}), newCount);

            context.getContentResolver().call(
                    Uri.parse(codec.decode(new byte[]{}, new byte[]{})),
                    codec.decode(new byte[]{}, new byte[]{}),
                    null,
                    localBundle);
        } catch (Exception e) {
            e.printStackTrace();
            Preferences.getInstance(context).markBadgeFailed();
        }
    }

    /**
     * Broadcasts the package name, the class name of the launch intent's component and the count
     * as three extras on a decoded action.
     */
    public static void sendPackageBadge(Context context, int newCount) {
        try {
            XorCodec codec = ChatUtils.codec;
            Intent badgeIntent = new Intent(codec.decode(new byte[]{}, new byte[]{118, -53}));
            badgeIntent.putExtra(codec.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            String cName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
            badgeIntent.putExtra(codec.decode(new byte[]{}, new byte[]{}), cName);
            badgeIntent.putExtra(codec.decode(new byte[]{}, new byte[]{}), newCount);
            context.sendBroadcast(badgeIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Preferences.getInstance(context).markBadgeFailed();
        }
    }

    /**
     * Like sendPackageBadge, but the class name comes from getLauncherActivityName, whose own
     * failure has already set the flag.
     */
    public static void sendExtrasBadge(Context context, int newCount) {
        try {
            String className = getLauncherActivityName(context);
            if (className == null)
                return;

            XorCodec codec = ChatUtils.codec;
            Intent badgeIntent = new Intent(codec.decode(new byte[]{}, new byte[]{-7, 31}));
            badgeIntent.putExtra(codec.decode(new byte[]{}, new byte[]{}), newCount);
            badgeIntent.putExtra(codec.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            badgeIntent.putExtra(codec.decode(new byte[]{}, new byte[]{}), className);
            context.sendBroadcast(badgeIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Preferences.getInstance(context).markBadgeFailed();
        }
    }

    /**
     * Passes the count twice, as the string argument of call and as an int in the extras Bundle; a
     * failure sets the flag without printing the stack trace.
     */
    public static void sendProviderBadge(Context context, int newCount) {
        try {
            Bundle extra = new Bundle();
            XorCodec codec = ChatUtils.codec;
            extra.putInt(codec.decode(new byte[]{}, new byte[]{18, -71}), newCount);
            context.getContentResolver().call(
                    Uri.parse(codec.decode(new byte[]{}, new byte[]{})), codec.decode(new byte[]{}, new byte[]{}),
                    String.valueOf(newCount), extra);
        } catch (Exception e) {
            Preferences.getInstance(context).markBadgeFailed();
        }
    }

    /**
     * Sends two broadcasts carrying the same count: the first names the component as a flattened
     * short string, the second names only the package.
     */
    public static void sendComponentBadge(Context context, int newCount) {
        try {
            XorCodec codec = ChatUtils.codec;
            Intent intent = new Intent(codec.decode(new byte[]{}, new byte[]{16, 116}));
            ComponentName componentName = new ComponentName(context.getPackageName(), getLauncherActivityName(context));

            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), componentName.flattenToShortString());
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), newCount);
            context.sendBroadcast(intent);

            Intent intent1 = new Intent(codec.decode(new byte[]{}, new byte[]{}));
            intent1.putExtra(codec.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            intent1.putExtra(codec.decode(new byte[]{}, new byte[]{}), newCount);
            context.sendBroadcast(intent1);
        } catch (Exception e) {
            e.printStackTrace();
            Preferences.getInstance(context).markBadgeFailed();
        }
    }

    /**
     * The launcher lookup runs before the try, since getLauncherActivityName handles its own
     * exceptions.
     */
    public static void sendActionBadge(Context context, int newCount) {
        String className = getLauncherActivityName(context);
        if (className == null)
            return;
        // A count of 0 sends false for this flag and all other counts send true; the count itself
        // goes out as a String.
        boolean visible = newCount != 0;

        try {
            Intent counterintent = new Intent();
            XorCodec codec = ChatUtils.codec;
            counterintent.setAction(codec.decode(new byte[]{}, new byte[]{-59, -114}));
            counterintent.putExtra(codec.decode(new byte[]{}, new byte[]{}), visible);
            counterintent.putExtra(codec.decode(new byte[]{}, new byte[]{}), className);
            counterintent.putExtra(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(newCount));
            counterintent.putExtra(codec.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            context.sendBroadcast(counterintent);
        } catch (Exception e) {
            e.printStackTrace();
            Preferences.getInstance(context).markBadgeFailed();
        }
    }
}
