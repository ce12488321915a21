/*
 * Builds and shows Android toasts. Below SDK level P, it also replaces the handler inside each
 * toast with a wrapper that drops exceptions thrown while messages are handled. The static
 * initializer resolves two private fields by reflection once per class load. The first is on
 * Toast, and the second is on that field's type. hookToast reads the inner object through the
 * first field, wraps the handler held in the second, and writes the wrapper back. Every creation
 * path below calls hookToast before the toast is used.
 */
package app.util3;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.StringRes;

import app.connection.FileLogger;
import app.res.ResourceProvider;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

public class ToastUtils {
    /**
     * Read once at class load; the initializer and hookToast both branch on it.
     */
    public static int sdkVersion;

    /**
     * Stays null on P and above, or when the lookup fails; hookToast then throws, and every caller
     * here catches that.
     */
    public static Field toastInnerField;
    /**
     * Declared on the type of toastInnerField, not on Toast itself.
     */
    public static Field handlerField;

    static {
        sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.P) {
            try {
                // The field name comes from XORing key1 with key2, where j wraps back to 0 on
                // reaching 2, so byte i uses key2[i % 2].
                byte[] key1 = {(byte)0xCC, (byte)0xB3, (byte)0xEF};
                byte[] key2 = {(byte)0xA1, (byte)0xE7};
                byte[] result = new byte[3];
                int j = 0;
                for (int i = 0; i < 3; ++i, ++j) {
                    if (j >= 2) j = 0;
                    result[i] = (byte)(key1[i] ^ key2[j]);
                }
                toastInnerField = Toast.class.getDeclaredField(new String(result, StandardCharsets.UTF_8));
                toastInnerField.setAccessible(true);
                // The second lookup needs this type, so toastInnerField must resolve first.
                Class<?> innerType = toastInnerField.getType();

                byte[] key3 = {0x1E, 0x72, 0x1C, 0x08, 0x76, 0x08, 0x7C, 0x6A};
                byte[] key4 = {0x52, 0x53};
                byte[] result2 = new byte[8];
                j = 0;
                for (int i = 0; i < 8; ++i, ++j) {
                    if (j >= 2) j = 0;
                    result2[i] = (byte)(key3[i] ^ key4[j]);
                }
                handlerField = innerType.getDeclaredField(new String(result2, StandardCharsets.UTF_8));
                handlerField.setAccessible(true);
            } catch (Exception e) {
                // The log tag is built with the same cycled XOR.
                byte[] key5 = {(byte)0xB9, 0x26, (byte)0x8C, 0x3A, (byte)0x99, 0x1C, (byte)0x99, 0x20, (byte)0x81, 0x3A};
                byte[] key6 = {(byte)0xED, 0x49};
                byte[] result3 = new byte[10];
                int j = 0;
                for (int i = 0; i < 10; ++i, ++j) {
                    if (j >= 2) j = 0;
                    result3[i] = (byte)(key5[i] ^ key6[j]);
                }
                FileLogger.logEvent(new String(result3, StandardCharsets.UTF_8), e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the toast from the application context and ignores hook failures; the caller still
     * has to call show.
     */
    public static Toast makeHookedToast(Context context,
                                  CharSequence sequence,
                                  int duration) {
        Toast toast = Toast.makeText(context.getApplicationContext(), sequence, duration);
        try {
            hookToast(toast);
        } catch (Exception e) {}
        return toast;
    }

    // Wraps the toast's internal handler so that exceptions raised while it handles messages are swallowed.
    public static void hookToast(Toast toast) throws Exception {
        // On P and above the fields are never resolved, so hooking is skipped.
        if (sdkVersion >= Build.VERSION_CODES.P) {
            return;
        }
        Object inner = toastInnerField.get(toast);
        Handler originalHandler = (Handler) handlerField.get(inner);
        // Hooking an already hooked toast wraps the wrapper again.
        handlerField.set(inner, new SafeToastHandler(originalHandler));
    }

    /**
     * The parameter named delay is passed as the Toast duration; a failure in lookup, hooking or
     * showing is logged, not rethrown.
     */
    public static void showToast(Context context, @StringRes int msgId, int delay) {
        try {
            Toast toast = Toast.makeText(context.getApplicationContext(),
                    ResourceProvider.getInstance().getString(msgId), delay);
            hookToast(toast);
            toast.show();
        } catch (Exception e) {
            // The log tag is built the same way, with byte i XORed with key8[i % 2].
            byte[] key7 = {0x0F, 0x2E, 0x3A, 0x32, 0x2F, 0x14, 0x2F, 0x28, 0x37, 0x32};
            byte[] key8 = {0x5B, 0x41};
            byte[] result4 = new byte[10];
            int j = 0;
            for (int i = 0; i < 10; ++i, ++j) {
                if (j >= 2) j = 0;
                result4[i] = (byte)(key7[i] ^ key8[j]);
            }
            FileLogger.logEvent(new String(result4, StandardCharsets.UTF_8), e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same path as showToast but takes the text directly, and it drops every exception without
     * logging.
     */
    public static void showToastText(Context context, CharSequence sequence, int duration) {
        try {
            Toast toast = Toast.makeText(context.getApplicationContext(), sequence, duration);
            hookToast(toast);
            toast.show();
        } catch (Exception ignored) {

        }
    }

    public static void show(Context context, @StringRes int msgId, int duration) {
        showToast(context, msgId, duration);
    }

    public static void show(Context context, CharSequence sequence, int duration) {
        showToastText(context, sequence, duration);
    }

    public static void showRes(Context context, @StringRes int msgId, int duration) {
        showToast(context, msgId, duration);
    }

    public static void showText(Context context, CharSequence sequence, int duration) {
        showToastText(context, sequence, duration);
    }

    public static void showTextToast(Context context, CharSequence sequence, int duration) {
        showToastText(context, sequence, duration);
    }

    /**
     * A short toast of the text on the application context, hooked like the others, for the
     * caller to show.
     */
    public static Toast create(CharSequence text) {
        Toast toast = Toast.makeText(app.core3.AppManager.getAppContext(), text, Toast.LENGTH_SHORT);
        try {
            hookToast(toast);
        } catch (Exception ignored) {

        }
        return toast;
    }

    /**
     * Keeps the original handler in delegate and forwards message handling to it.
     */
    public static class SafeToastHandler extends Handler {
        public Handler delegate;

        public SafeToastHandler(final Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // The base dispatch runs the message's callback or else handleMessage below, and
                // exceptions from either are dropped.
                super.dispatchMessage(msg);
            } catch (Exception ignored) {}
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // This calls the delegate's handleMessage directly, so a Handler.Callback set on
                // the delegate is not consulted.
                delegate.handleMessage(msg);
            } catch (Exception ignored) {}
        }
    }

    /**
     * The same field as toastInnerField, under the names other callers read; set after the
     * static initializer has looked it up.
     */
    public static final Field tnField = toastInnerField;
    public static final Field toastField = toastInnerField;
}
