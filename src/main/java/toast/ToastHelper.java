package toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/** Shows a toast just above the view it is about. */
public class ToastHelper {

    public static void showWithAnchor(int resId, Context context, int duration, View anchor) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, resId, duration);
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Math.max(0, location[1] - anchor.getHeight()));
        }
        toast.show();
    }
}
