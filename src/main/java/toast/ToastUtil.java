package toast;

import android.content.Context;
import android.widget.Toast;

/** Makes short toasts. */
public class ToastUtil {

    public static Toast makeToast(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
