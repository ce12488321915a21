/*
 * Posts the toast to the main looper, so show can be called from any thread, and builds it from
 * the application context, so no activity is needed.
 */
package toast;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import app.core3.AppManager;

// 在屏幕底部弹出一条短提示
public class BottomToast {

    public static void show(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(AppManager.application, text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        });
    }
}
