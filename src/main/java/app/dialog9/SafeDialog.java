/*
 * A dialog that sends show and dismiss through an IDialogManager taken from its context when one
 * exists, and otherwise calls the framework directly behind a liveness check and an exception
 * guard. Both constructors register an internal dismiss handler with the framework. The overridden
 * setOnDismissListener only stores the caller's listener, which the handler calls first before
 * recycling Message objects held in private Dialog fields through reflection. Every setContentView
 * overload then forces left-to-right layout, and log texts and lookup keys are built at runtime by
 * the byte-XOR helper.
 */
package app.dialog9;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.galvatix.video.chat.manager.dialog.IDialogManager;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import app.chat.tip.TipCallback;
import app.chat.tip.TipCallbackSource;
import app.chat.tip.TipDispatcher;
import app.connection.FileLogger;
import app.dialog15.DebugFlags;
import app.text.TextBuilder;

public class SafeDialog extends app.ui7.SafeDialog {
    /**
     * Built once when the class loads, and used as the tag for every FileLogger and TextBuilder
     * entry below.
     */
    public static final String logTag = decode(new byte[]{-81, -126, -113, -120, -112, -98, -90, -114, -125, -117, -115, -128}, new byte[]{-30, -25});
    public Context context;
    /**
     * Stays null unless the context is a TipCallbackSource with a non-null callback; when it is
     * set, show and dismiss hand the dialog to it instead of the framework.
     */
    public IDialogManager dialogManager;
    /**
     * Holds only the caller's listener; null means dismissHandler has nothing to forward.
     */
    public DialogInterface.OnDismissListener dismissListener = null;
    /**
     * Because setOnDismissListener is overridden, this handler stays the framework's listener for
     * the dialog's whole life.
     */
    private DialogInterface.OnDismissListener dismissHandler = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }

            // Recycle and clear Message fields held by the framework Dialog
            try {
                // Each of the three blocks looks up a declared Dialog field by a decoded name,
                // reads it as a Message, recycles it and clears it; a missing or inaccessible
                // field is printed, and the next block still runs.
                Field field = Dialog.class.getDeclaredField(decode(new byte[]{28, -104, 24, -81, 28, -75, 2, -81, 60, -71, 2, -81, 16, -69, 20}, new byte[]{113, -36}));
                field.setAccessible(true);
                Message message = (Message) field.get(SafeDialog.this);
                if (message != null) {
                    try {
                        // A failing recycle is caught on its own, so the field can still be
                        // cleared.
                        message.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The field is nulled only when DebugFlags.enabled is false; otherwise the
                // recycled Message stays referenced.
                if (!DebugFlags.enabled) {
                    field.set(SafeDialog.this, (Object) null);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            try {
                // Same read, recycle and clear steps for a second field, independent of the
                // outcome of the first block.
                Field field = Dialog.class.getDeclaredField(decode(new byte[]{17, -26, 20, -38, 11, -8, 25, -58, 15, -44, 27, -48}, new byte[]{124, -75}));
                field.setAccessible(true);
                Message message = (Message) field.get(SafeDialog.this);
                if (message != null) {
                    try {
                        message.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!DebugFlags.enabled) {
                    field.set(SafeDialog.this, (Object) null);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            try {
                // Third field, handled with the same steps.
                Field field = Dialog.class.getDeclaredField(decode(new byte[]{59, -103, 55, -76, 53, -65, 58, -105, 51, -87, 37, -69, 49, -65}, new byte[]{86, -38}));
                field.setAccessible(true);
                Message message = (Message) field.get(SafeDialog.this);
                if (message != null) {
                    try {
                        message.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!DebugFlags.enabled) {
                    field.set(SafeDialog.this, (Object) null);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    };
    public boolean dismissed = false;
    /** Set by dialogs that lay out their own window instead of the default one. */
    public boolean customized;
    /** When set, dismiss skips dialogManager and closes the dialog through dismissSafely. */
    public boolean safeDismiss;

    public SafeDialog(@NonNull Context context) {
        super(context);
        // Calling the overridden setter here would only store the handler in dismissListener,
        // where it would call itself; the super call registers it with the framework.
        super.setOnDismissListener(this.dismissHandler);
        this.initDialogManager(context);
    }

    public SafeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        super.setOnDismissListener(this.dismissHandler);
        this.initDialogManager(context);
    }

    // XORs the data with the repeating key and reads it as UTF-8
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private void initDialogManager(Context context) {
        this.context = context;
        // Any other context leaves dialogManager null, so show and dismiss fall back to the
        // framework.
        if (context instanceof TipCallbackSource) {
            TipCallback callback = ((TipCallbackSource) context).getCallback();
            if (callback != null) {
                // The callback must be a TipDispatcher; the manager is fetched from its components
                // by a decoded key and cast to IDialogManager.
                this.dialogManager = (IDialogManager) ((TipDispatcher) callback).handlers.get(decode(new byte[]{69, -114, 70, -114, 79, -118, 90, -112, 76, -122, 73, -125, 71, -120}, new byte[]{8, -49}));
            }
        }

    }

    /**
     * Returns true only for a non-null activity that is neither finishing nor destroyed.
     */
    public static boolean isActivityAlive(Activity activity) {
        boolean alive = false;
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            alive = true;
        }

        return alive;
    }

    /**
     * A null context gives false, and an Activity gets the same check as isActivityAlive; any
     * other non-null context, such as an application context, gives true.
     */
    public boolean canShow() {
        if (this.context == null) {
            return false;
        } else if (this.context instanceof Activity) {
            return !((Activity) this.context).isFinishing() && !((Activity) this.context).isDestroyed();
        } else {
            return true;
        }
    }

    @Override
    public void dismiss() {
        // Logs every dismiss with the runtime class's simple name and hashCode before choosing the
        // route.
        FileLogger.logEvent(logTag, decode(new byte[]{74, -87, 93, -83, 71, -77, 93, -32, 19, -32}, new byte[]{46, -64}) + this.getClass().getSimpleName() + decode(new byte[]{-113}, new byte[]{-48, 44}) + this.hashCode());
        if (this.safeDismiss) {
            this.dismissSafely();
        } else if (this.dialogManager != null) {
            // On this path super.dismiss is not called here; dismissal is left to the manager.
            this.dialogManager.remove(this);
        } else {
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                TextBuilder.logError(new StringBuilder(), decode(new byte[]{52, 94, 35, 90, 57, 68, 35, 23, 21, 79, 51, 82, 32, 67, 57, 88, 62, 23, 109, 23}, new byte[]{80, 55}), e, logTag);
            }
        }

    }

    /**
     * Skips dialogManager and calls the framework dismiss directly, with the same exception
     * logging as dismiss.
     */
    public void dismissSafely() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            TextBuilder.logError(new StringBuilder(), decode(new byte[]{-101, 18, -120, 27, -83, 30, -102, 26, -128, 4, -102, 87, -84, 15, -118, 18, -103, 3, -128, 24, -121, 87, -44, 87}, new byte[]{-23, 119}), e, logTag);
        }

    }

    /**
     * Skips dialogManager but keeps the canShow check, so nothing is shown for a finishing or
     * destroyed Activity.
     */
    public void showSafely() {
        if (this.canShow()) {
            try {
                super.show();
            } catch (Exception e) {
                e.printStackTrace();
                TextBuilder.logError(new StringBuilder(), decode(new byte[]{92, -18, 79, -25, 125, -29, 65, -4, 14, -50, 86, -24, 75, -5, 90, -30, 65, -27, 14, -74, 14}, new byte[]{46, -117}), e, logTag);
            }

        }
    }

    /**
     * 0 is View.LAYOUT_DIRECTION_LTR; nothing happens when there is no window.
     */
    public final void forceLeftToRight() {
        Window window = this.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setLayoutDirection(0);
        }

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Applied after super.setContentView so the direction is set on the decor view once the
        // content is installed.
        this.forceLeftToRight();
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        this.forceLeftToRight();
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.forceLeftToRight();
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // Replaces rather than adds, so only one caller listener is held and null clears it; the
        // framework listener stays dismissHandler.
        this.dismissListener = listener;
    }

    @Override
    public void show() {
        // With a manager present, canShow is not checked here.
        if (this.dialogManager != null) {
            this.dialogManager.add(this);
        } else if (this.canShow()) {
            try {
                super.show();
            } catch (Exception e) {
                e.printStackTrace();
                TextBuilder.logError(new StringBuilder(), decode(new byte[]{16, 81, 12, 78, 67, 124, 27, 90, 6, 73, 23, 80, 12, 87, 67, 4, 67}, new byte[]{99, 57}), e, logTag);
            }

        }
    }

    public interface Callback2 {
    }
}
