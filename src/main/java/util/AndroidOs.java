package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

/**
 * Small helpers over Android system services.
 */
public final class AndroidOs {

    private AndroidOs() {
    }

    /** Puts the text of the field on the clipboard. */
    public static void copyToClipboard(Context context, EditText editText) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && editText.getText() != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, editText.getText().toString()));
        }
    }
}
