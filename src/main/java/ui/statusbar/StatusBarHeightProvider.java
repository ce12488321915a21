/*
 * Works out the status bar height in pixels by trying three sources in turn: a resource looked up
 * by name, a reflective read of an internal dimension below Android 10, and a stored preference. A
 * height found by the first two sources is passed to the app service's saveIntValue. The static
 * cachedStatusBarHeight and insetsReceived fields are shared with StatusBarInsetsListener, which
 * fills the cache from window insets. Once that cache is positive, resolveStatusBarHeight returns
 * it without any lookups.
 */
package ui.statusbar;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

import app.core3.AppManager;

import app.dialog6.AppServiceImpl;

import app.res.ResourceProvider;

import app.support2.Preferences;

import app.util.CryptoTables;

import app.util3.ScreenUtils;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class StatusBarHeightProvider {
            /**
             * Zero means unknown; StatusBarInsetsListener writes it, and resolveStatusBarHeight
             * only reads it.
             */
            public static int cachedStatusBarHeight = 0;
            /**
             * Turns true after StatusBarInsetsListener handles insets once, after which later
             * insets no longer overwrite the cache.
             */
            public static boolean insetsReceived = false;

            /**
             * Fixed fallback of 30 dp converted to pixels once, when the class loads.
             */
            public static final int defaultStatusBarHeight = ScreenUtils.dpToPixelsRounded(30.0F);

            static {
                // XOR-decode an obfuscated string whose value is not used
                byte[] unused = {};
                byte[] key = {-7, -118};
                for (int i = 0, j = 0; i < unused.length; i++, j++) {
                    if (j >= key.length) {
                        j = 0;
                    }
                    unused[i] ^= key[j];
                }
                new String(unused, StandardCharsets.UTF_8);
            }

            @SuppressLint("PrivateApi")
            public static int resolveStatusBarHeight(boolean defaultIfZero) {
                if (cachedStatusBarHeight > 0) return cachedStatusBarHeight;
                int result = 0;

                ResourceProvider provider = ResourceProvider.getInstance();
                String name = CryptoTables.tableM.decode(new byte[0], new byte[0]);
                String defType = CryptoTables.tableM.decode(new byte[0], new byte[0]);
                String defPackage = CryptoTables.tableM.decode(new byte[0], new byte[0]);
                Resources resources = provider.getResources();
                int resourceId = 0;

                // Lookup failures are swallowed, leaving resourceId at 0 so control falls through
                // to the next source.
                try {
                    resourceId = resources.getIdentifier(name, defType, defPackage);
                } catch (Exception ignore) {
                }

                // Both the id and the resulting pixel size must be positive. The height is saved
                // through the app service but is not written to cachedStatusBarHeight.
                if (resourceId > 0) {
                    result = ResourceProvider.getInstance().getDimensionPixelSize2(resourceId);
                    if (result > 0) {
                        ((AppServiceImpl) AppManager.service).saveIntValue(result);
                        return result;
                    }
                }


                // The reflective source is tried only below API 29.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                   // With the global setting on, this returns 0 at once and skips the preference
                   // step, whatever defaultIfZero says.
                   if (isGlobalSettingEnabled(AppManager.getAppContext())) {
                       return 0;
                   }
                   try {
                       // Reads a public int field of the internal dimen class reflectively. Its
                       // value is a resource id that is resolved against the app context's
                       // resources, and any failure leaves result at 0.
                       @SuppressLint("PrivateApi") Class<?> c = Class.forName("com.android.internal.R$dimen");
                       Object obj = c.newInstance();
                       // XOR-decode the obfuscated field name
                       byte[] fieldName = {};
                       byte[] key = {73, -48};
                       for (int i = 0, j = 0; i < fieldName.length; i++, j++) {
                           if (j >= key.length) {
                               j = 0;
                           }
                           fieldName[i] ^= key[j];
                       }
                       Field field = c.getField(new String(fieldName, StandardCharsets.UTF_8));
                       int x = Integer.parseInt(Objects.requireNonNull(field.get(obj)).toString());
                       result = AppManager.getAppContext().getResources().getDimensionPixelSize(x);
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
                   if (result > 0) {
                       ((AppServiceImpl) AppManager.service).saveIntValue(result);
                       return result;
                   }
                }

                // The stored int defaults to 0 when the key is absent, and only a positive value
                // is returned.
                if (defaultIfZero) {
                    Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
                    // XOR-decode the obfuscated preference key
                    byte[] prefKey = {};
                    byte[] key = {85, 85};
                    for (int i = 0, j = 0; i < 20; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        prefKey[i] ^= key[j];
                    }
                    result = preferences.getInt(new String(prefKey, StandardCharsets.UTF_8), 0);
                    if (result > 0) return result;
                }

                return 0;
            }

            public static int getStatusBarHeight() {
                return getStatusBarHeightOrDefault(true);
            }

            /**
             * Resolution always runs with the preference step enabled; this flag only governs the
             * constant fallback. With nothing found and the global setting off, true gives
             * defaultStatusBarHeight and false gives 0. With the setting on, both give 0.
             */
            public static int getStatusBarHeightOrDefault(boolean returnDefaultIfZero) {
                int height = resolveStatusBarHeight(true);

                if (height > 0) {
                    return height;
                }

                if (returnDefaultIfZero) {
                    if (!isGlobalSettingEnabled(AppManager.getAppContext())) {
                        return defaultStatusBarHeight;
                    }
                }
                return 0;
            }

            /**
             * True when the named Settings.Global integer is non-zero. An absent setting reads as
             * the default 0, which gives false.
             */
            public static boolean isGlobalSettingEnabled(Context context) {
                ContentResolver contentResolver = context.getContentResolver();
                // XOR-decode the obfuscated setting name
                byte[] settingName = {};
                byte[] key = {124, 21};
                for (int i = 0, j = 0; i < settingName.length; i++, j++) {
                    if (j >= key.length) {
                        j = 0;
                    }
                    settingName[i] ^= key[j];
                }
                return Settings.Global.getInt(contentResolver, new String(settingName, StandardCharsets.UTF_8), 0) != 0;
            }

    }
