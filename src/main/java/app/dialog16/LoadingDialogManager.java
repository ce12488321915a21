/*
 * Keeps one LoadingDialog in a static field for the whole process. showLoading creates it on first
 * use with text from a string resource; on later calls it updates the existing dialog's message
 * and its view, then shows it and ignores any exception from show(). dismissLoading hides the
 * dialog when it is showing and its Activity is not finishing, then always clears the field, so
 * the next showLoading builds a new dialog.
 */
package app.dialog16;

import android.app.Activity;
import android.content.Context;

import java.nio.charset.StandardCharsets;

import app.helper.ResourceHelper;

public class LoadingDialogManager {
    public static LoadingDialog loadingDialog;

    public static void showLoading(Context context) {
        if (context == null) {
            return;
        }
        if (loadingDialog == null) {
            byte[] nameBytes = new byte[]{};
            byte[] nameKey = new byte[]{(byte)0x5D, (byte)0x16};
            int keyLength = nameKey.length;
            // XOR-decodes the resource name
            for (int i = 0; i < 13; i++) {
                int j = i % keyLength;
                nameBytes[i] ^= nameKey[j];
            }
            loadingDialog = new LoadingDialog(context, ResourceHelper.getString(context, new String(nameBytes, StandardCharsets.UTF_8)));
        } else {
            byte[] nameBytes = new byte[]{};
            byte[] nameKey = new byte[]{(byte)0xD1, (byte)0x5A};
            int keyLength = nameKey.length;
            // XOR-decodes the resource name
            for (int i = 0; i < 13; i++) {
                int j = i % keyLength;
                nameBytes[i] ^= nameKey[j];
            }
            String s = ResourceHelper.getString(context, new String(nameBytes, StandardCharsets.UTF_8));
            // Both the stored message and the visible text are updated, so they stay in step for a
            // dialog that is already built.
            loadingDialog.message = s;
            loadingDialog.messageView.setText(s);
        }
        try {
            loadingDialog.show();
        } catch (Exception ignored) {
        }
    }

    public static void dismissLoading(Context context) {
        // context must be an Activity here; the cast sits outside the try, so another Context type
        // throws.
        if (loadingDialog != null && context != null && loadingDialog.isShowing()) {
            Activity activity = (Activity) context;
            try {
                if (!activity.isFinishing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
        }
        // Cleared even when the dismissal is skipped, so a dialog that is still showing loses its
        // reference.
        loadingDialog = null;
    }
}
