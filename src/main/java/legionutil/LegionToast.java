package legionutil;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.util3.ToastUtils;

/**
 * Shows a legion request's message, when it has one.
 */
public final class LegionToast {

    private LegionToast() {
    }

    public static void show(Context context, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToastText(context, message, Toast.LENGTH_SHORT);
        }
    }
}
