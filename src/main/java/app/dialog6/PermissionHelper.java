/*
 * Starts other activities only once the runtime permissions they depend on are granted, and turns
 * permission lists into readable text for a dialog that sends the user to the system settings.
 * Both start paths test each permission through isPermissionDenied. On API 23 and later, if that
 * test fails, they put the target intent, the permission list and the required flags into a launch
 * of PermissionRequestActivity; otherwise they start the target directly. The many alias methods
 * forward to one of these two paths. The static arrays hold permission groups that the getters
 * choose by API level. Other helpers open the overlay, app details and notification settings pages
 * and report whether overlays or notifications are allowed.
 */
package app.dialog6;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.PermissionChecker;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.main.PermissionRequestActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.util.AppUtils;
import app.util.CryptoTables;
import app.crypto.Strings;
import app.text.TextBuilder;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.dialog9.SafeDialog;
import app.share3.AppConstants;
import app.media2.MediaUtils;
import app.core3.AppManager;

public class PermissionHelper {
    /**
     * Prefix joined with a package name to build the data URI in openOverlaySettings and both app
     * details methods.
     */
    public static final String packageScheme = CryptoTables.decode(new byte[]{}, new byte[]{});
    /**
     * These arrays are public, non-final statics. The getters below choose between each legacy and
     * current pair by API level, so code that reads a field directly skips that choice.
     */
    public static String[] permissionsAll = new String[]{};
    public static String[] legacyMediaPermissions = new String[]{};
    public static String[] mediaPermissions = new String[]{};
    public static String[] callPermissions = new String[]{};
    public static String[] audioPermissions = new String[]{};
    public static String[] legacyStoragePermissions = new String[]{};
    public static String[] storagePermissions = new String[]{};
    public static String[] legacyNotificationPermissions = new String[]{};
    public static String[] notificationPermissions = new String[]{};
    public static String[] overlayPermissions = new String[]{};
    public static String[] emptyPermissions;

    static {
        CryptoTables.decode(new byte[]{}, new byte[]{});
        CryptoTables.decode(new byte[]{}, new byte[]{});
        emptyPermissions = new String[]{};
    }

    /** The permissions the camera pages ask for. */
    public static String[] cameraPermissions() {
        // A new array is built on each call, so a caller may change it without affecting other
        // callers.
        return new String[]{Manifest.permission.CAMERA};
    }

    /** Opens this app's page of the system settings, where the user grants what was refused. */
    public static void request(Context context) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Android throws when a non-activity context, such as the application, starts an activity
        // without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts args directly when no required permission is denied, otherwise starts
     * PermissionRequestActivity with args wrapped inside. For example, with permissions {A, B},
     * required {false, true}, A denied and B granted, anyRequiredPermissionDenied returns false
     * and args starts at once. A null required array makes every entry required. args must be
     * non-null, and required, when given, must be at least as long as permissions.
     */
    public static void startWithPermissions(final Context context,
            Intent args,
            String[] permissions,
            boolean[] required) {
        if (context == null) {
            return;
        }
        boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            // The flag goes on args before any branch, so args carries it on every path, including
            // when it travels as an extra.
            args.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Below API 23, permissions are granted at install time, so there is nothing to check at
        // runtime.
        if (Build.VERSION.SDK_INT < 23) {
            context.startActivity(args);
            return;
        }
        if (anyRequiredPermissionDenied(permissions, required)) {
            String tag = PermissionRequestActivity.TAG;
            Intent intent = new Intent(context, PermissionRequestActivity.class);
            // The wrapper carries the permission list, the target intent and the required flags
            // under PermissionRequestActivity's extra keys.
            intent.putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, permissions);
            intent.putExtra(PermissionRequestActivity.EXTRA_INTENT, args);
            intent.putExtra(PermissionRequestActivity.EXTRA_GRANTED, required);
            if (!isActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        context.startActivity(args);
    }

    /**
     * Unlike the Context variant, this one decides with anyPermissionDenied, so the required flags
     * are only passed along and never prevent the wrapper. With {A, B}, required {false, true} and
     * A denied, the wrapper is still started. A null, finishing or destroyed activity, or a null
     * args, returns silently.
     */
    public static void startActivityForResultWithPermissions(final Activity activity,
                                                             Intent args,
                                                             String[] permissions,
                                                             boolean[] required,
                                                             final int requestCode) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || args == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < 23) {
            activity.startActivityForResult(args, requestCode);
            return;
        }
        if (anyPermissionDenied(permissions)) {
            String tag = PermissionRequestActivity.TAG;
            Intent intent = new Intent(activity, PermissionRequestActivity.class);
            intent.putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, permissions);
            intent.putExtra(PermissionRequestActivity.EXTRA_INTENT, args);
            intent.putExtra(PermissionRequestActivity.EXTRA_REQUEST_CODE, requestCode);
            intent.putExtra(PermissionRequestActivity.EXTRA_GRANTED, required);
            // The wrapper is started with the caller's requestCode, the same code the direct path
            // uses, and that code is also sent as an extra.
            activity.startActivityForResult(intent, requestCode);
            return;
        }
        activity.startActivityForResult(args, requestCode);
    }

    // The same two starts under the names the callers use for them.
    public static void launchWithPermissions(Context context, Intent args, String[] permissions, boolean[] required) {
        startWithPermissions(context, args, permissions, required);
    }

    public static void startActivity(Context context, Intent args, String[] permissions, boolean[] required) {
        startWithPermissions(context, args, permissions, required);
    }

    /**
     * With an Activity and a request code, these overloads reach the for-result path. The
     * four-argument overloads take a Context and never ask for a result.
     */
    public static void startWithPermissions(Activity activity, Intent args, String[] permissions, boolean[] required,
            int requestCode) {
        startActivityForResultWithPermissions(activity, args, permissions, required, requestCode);
    }

    public static void requestAndStart(Context context, Intent args, String[] permissions, boolean[] required) {
        startWithPermissions(context, args, permissions, required);
    }

    public static void startIntentWithPermissions(Activity activity, Intent args, String[] permissions, boolean[] required, int requestCode) {
        startActivityForResultWithPermissions(activity, args, permissions, required, requestCode);
    }

    public static void startForResult(Activity activity, Intent args, String[] permissions, boolean[] required, int requestCode) {
        startActivityForResultWithPermissions(activity, args, permissions, required, requestCode);
    }

    public static void launchWithPermissionsForResult(Activity activity, Intent args, String[] permissions, boolean[] required, int requestCode) {
        startActivityForResultWithPermissions(activity, args, permissions, required, requestCode);
    }

    public static void startActivityWithPermissions(Activity activity, Intent args, String[] permissions, boolean[] required, int requestCode) {
        startActivityForResultWithPermissions(activity, args, permissions, required, requestCode);
    }

    /**
     * Builds one text from the distinct descriptions of the given permissions. Each permission is
     * mapped to a group number from 0 to 10 or to -1. Groups map to six string resources, and each
     * new text is appended with a separator. For [X in group 0, Y in group 1, Z unknown], X's text
     * is appended, Y's shares the same resource and is skipped, and Z adds nothing. The array and
     * its entries must be non-null, since hashCode is called on each entry.
     */
    public static String describePermissions(String[] permissions) {
        StringBuilder builder = new StringBuilder();
        ArrayList added = new ArrayList();
        for (int index = 0; index < permissions.length; index++) {
            String permission = permissions[index];
            // match by hash first, then against the decoded permission name
            int group;
            // A matching hash alone is not trusted. Each case also compares the full string, so an
            // unknown name with a colliding hash still ends as -1.
            switch (permission.hashCode()) {
                case -1928411001:
                    group = permission.equals(xorDecode(new byte[]{}, new byte[]{23, -32}, 32)) ? 10 : -1;
                    break;
                case -1888586689:
                    group = permission.equals(xorDecode(new byte[]{}, new byte[]{17, 44}, 39)) ? 1 : -1;
                    break;
                case -406040016:
                    group = permission.equals(xorDecode(new byte[]{}, new byte[]{-32, -95}, 40)) ? 2 : -1;
                    break;
                case -63024214:
                    group = permission.equals(xorDecode(new byte[]{}, new byte[]{71, 103}, 41)) ? 0 : -1;
                    break;
                case -5573545:
                    group = permission.equals(xorDecode(new byte[]{}, new byte[]{-48, 83}, 35)) ? 8 : -1;
                    break;
                case 175802396:
                    group = permission.equals(xorDecode(new byte[]{}, new byte[]{96, 37}, 36)) ? 4 : -1;
                    break;
                case 463403621:
                    group = permission.equals(xorDecode(new byte[]{}, new byte[]{-124, 39}, 25)) ? 6 : -1;
                    break;
                case 603653886:
                    group = permission.equals(xorDecode(new byte[]{}, new byte[]{-77, 82}, 33)) ? 9 : -1;
                    break;
                case 710297143:
                    group = permission.equals(xorDecode(new byte[]{}, new byte[]{-94, 77}, 35)) ? 5 : -1;
                    break;
                case 1365911975:
                    group = permission.equals(xorDecode(new byte[]{}, new byte[]{121, 77}, 41)) ? 3 : -1;
                    break;
                case 1831139720:
                    group = permission.equals(xorDecode(new byte[]{}, new byte[]{-20, -22}, 31)) ? 7 : -1;
                    break;
                default:
                    group = -1;
                    break;
            }
            int resId;
            // Groups 0–1, 2–5 and 9–10 each share one resource, and -1 means no description.
            // Because of this sharing, the added list is what keeps text from repeating.
            switch (group) {
                case 0:
                case 1:
                    resId = R.string.gzt;
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    resId = R.string.gzy;
                    break;
                case 6:
                    resId = R.string.gzr;
                    break;
                case 7:
                    resId = R.string.gzu;
                    break;
                case 8:
                    resId = R.string.gzv;
                    break;
                case 9:
                case 10:
                    resId = R.string.gzq;
                    break;
                default:
                    resId = -1;
                    break;
            }
            if (resId != -1) {
                String string = ResourceProvider.getInstance().getString(resId);
                // Texts are compared, not resource ids, so two resources with the same wording
                // still appear once.
                if (!added.contains(string)) {
                    builder.append(ResourceProvider.getInstance().getString(resId));
                    added.add(string);
                    // The separator is skipped only after the array's last element, not after the
                    // last described one. A last permission that is unknown or repeated therefore
                    // leaves text ending in a separator.
                    if (index != permissions.length - 1) {
                        builder.append(xorDecode(new byte[]{-11}, new byte[]{-38, 80}));
                    }
                }
            }
        }
        String result = builder.toString();
        // The end of the result is compared with a decoded suffix and, on a match, shortened
        // through TextBuilder.trimEnd with 1 and 0.
        if (result.endsWith(xorDecode(new byte[]{120}, new byte[]{87, 12}))) {
            return TextBuilder.trimEnd(result, 1, 0);
        }
        return result;
    }

    /**
     * Each getter returns the current array on API 33 and later and the legacy one below, using
     * isApi33OrAbove.
     */
    public static String[] getNotificationPermissions() {
        return isApi33OrAbove() ? notificationPermissions : legacyNotificationPermissions;
    }

    public static String[] getStoragePermissions() {
        return isApi33OrAbove() ? storagePermissions : legacyStoragePermissions;
    }

    public static String[] getMediaPermissions() {
        return isApi33OrAbove() ? mediaPermissions : legacyMediaPermissions;
    }

    public static boolean isApi33OrAbove() {
        return Build.VERSION.SDK_INT >= 33;
    }

    /**
     * Asks through the application context. Any exception leaves the result false, so a failed
     * query reads as disabled, unlike isPermissionDenied, where a failure reads as granted.
     */
    public static boolean areNotificationsEnabled2() {
        boolean areNotificationsEnabled = false;

        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(AppManager.application);
            areNotificationsEnabled = manager.areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return areNotificationsEnabled;
    }

    public static boolean canDrawOverlays() {
        // The short-circuit keeps Settings.canDrawOverlays, added in API 23, from running on older
        // versions, where this returns false.
        return Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(AppManager.getAppContext());
    }

    // a failed check is logged and treated as granted
    public static boolean isPermissionDenied(String permission) {
        // PermissionChecker returns 0 only when the permission is granted. Every other result,
        // such as denied or denied by app op, leaves this as true.
        boolean denied = true;
        try {
            if (PermissionChecker.checkSelfPermission(AppManager.application.getApplicationContext(), permission) == 0) {
                denied = false;
            }
        } catch (Throwable error) {
            error.printStackTrace();
            // The error is printed and reported through AppUtils.reportError with its message,
            // then the permission counts as not denied.
            AppUtils.reportError(2007, 0, xorDecode(new byte[]{}, new byte[]{-86, 12}, 12) + error.getMessage());
            denied = false;
        }
        return denied;
    }

    /**
     * Stops at the first denied permission. An empty array gives false.
     */
    public static boolean anyPermissionDenied(String[] permissions) {
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * isPermissionDenied runs before isRequired is tested, so every permission up to the first hit
     * is checked even when it is optional. With {A, B}, required {false, true}, A denied and B
     * denied, A is checked and skipped, then B returns true.
     */
    public static boolean anyRequiredPermissionDenied(String[] permissions, boolean[] required) {
        for (int index = 0; index < permissions.length; index++) {
            String permission = permissions[index];
            boolean isRequired = required != null ? required[index] : true;
            if (isPermissionDenied(permission) && isRequired) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing below API 23. From an activity, the settings page is started for a result that
     * comes back to that activity under code 304. From any other context, it is started in a new
     * task.
     */
    public static void openOverlaySettings(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            String name = xorDecode(new byte[]{}, new byte[]{12, 93});
            Intent intent = new Intent(name);
            intent.setData(Uri.parse(packageScheme + context.getPackageName()));
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 304);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Shows a fixed-width dialog that neither the back key nor an outside touch can close, so one
     * of its three buttons must dismiss it. requestWindowFeature(1) is the no-title feature and
     * must come before setContentView. Gravity 17 centres the window, height -2 wraps the content,
     * and the width is 288 dp converted to pixels.
     */
    public static void showPermissionDialog(final Activity activity,
                                            String[] permissions,
                                            final boolean finishOnClose,
                                            final int requestCode,
                                            final PermissionDialogListener listener) {

        final SafeDialog dialog = new SafeDialog(activity, R.style.no);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.xw);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(17);
        attributes.x = 0;
        attributes.y = 0;
        attributes.width = ScreenUtils.dpToPixelsRounded(288.0f);
        attributes.height = -2;
        window.setAttributes(attributes);
        LMTextView messageView = (LMTextView) dialog.findViewById(R.id.hgx);
        TextView settingsButton = (LMTextView) dialog.findViewById(R.id.hgw);
        dialog.findViewById(R.id.hgu);
        TextView closeButton = (LMTextView) dialog.findViewById(R.id.hgt);
        TextView cancelButton = (LMTextView) dialog.findViewById(R.id.hgv);
        // The message is the R.string.hac format filled with the describePermissions text.
        messageView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.hac, describePermissions(permissions)));
        View.OnClickListener settingsListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The settings page is started for a result, so the return reaches the activity
                // under the caller's requestCode.
                PermissionHelper.openAppDetailsSettingsForResult(activity, requestCode);
            }
        };
        settingsButton.setOnClickListener(settingsListener);
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Close finishes the activity only when finishOnClose is set, while cancel always
                // finishes it.
                if (finishOnClose) {
                    activity.finish();
                }
            }
        };
        closeButton.setOnClickListener(closeListener);
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.finish();
            }
        };
        cancelButton.setOnClickListener(cancelListener);
        // Showing is skipped for a finishing activity. An exception from show, such as a bad
        // window token, is printed instead of crashing.
        if (!activity.isFinishing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The package comes from MediaUtils.getPackageName2, not from the activity. Any failure to
     * start is swallowed silently.
     */
    public static void openAppDetailsSettings(Activity activity) {
        try {
            String name = xorDecode(new byte[]{}, new byte[]{-99, -88});
            Intent intent = new Intent(name);
            String appConstant = AppConstants.value;
            intent.setData(Uri.parse(packageScheme + MediaUtils.getPackageName2()));
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same page as openAppDetailsSettings but started for a result under requestCode. Failures are
     * printed.
     */
    public static void openAppDetailsSettingsForResult(Activity activity,
                                                       int requestCode) {
        try {
            String name = xorDecode(new byte[]{}, new byte[]{-87, -14});
            Intent intent = new Intent(name);
            String appConstant = AppConstants.value;
            intent.setData(Uri.parse(packageScheme + MediaUtils.getPackageName2()));
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * First tries an intent that sends the package name and uid twice each, under four decoded
     * extra keys. If starting it throws, for example when no activity handles it, a second intent
     * with a package-part URI is tried. A failure of that fallback is ignored.
     */
    public static void openNotificationSettings(Context context) {
        try {
            Intent intent = new Intent();
            Strings decoder = CryptoTables.decoder;
            intent.setAction(decoder.decode(new byte[]{}, new byte[]{-25, -7}));
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), context.getApplicationInfo().uid);
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), context.getApplicationInfo().uid);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent2 = new Intent();
                intent2.setAction(xorDecode(new byte[]{}, new byte[]{31, 99}));
                intent2.setData(Uri.fromParts(xorDecode(new byte[]{}, new byte[]{-19, -106}), context.getPackageName(), null));
                context.startActivity(intent2);
            } catch (Exception ignored) {
            }
        }
    }

    // XORs the whole array with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // data is changed in place, so each call needs a fresh array. Every caller here passes a
        // new array literal.
        return xorDecode(data, key, data.length);
    }

    // XORs the first count bytes with the repeating key and reads the array as UTF-8
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // keyIndex wraps to 0 at the key's length, so the key repeats. With a two-byte key and
        // count 3, the key bytes used are 0, 1, 0. When count is above zero, the key must be
        // non-empty.
        int keyIndex = 0;
        for (int index = 0; index < count; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        // The whole array is read as UTF-8, including bytes past count that were not XORed.
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Adds nothing to ActivityCompat's result callback and gives it a name under this class.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
    }

    /**
     * Declares three no-argument callbacks. The type of showPermissionDialog's last parameter.
     */
    public interface PermissionDialogListener {
        void onSettingsClicked();
        void onCancelClicked();
        void onRetryClicked();
    }
}
