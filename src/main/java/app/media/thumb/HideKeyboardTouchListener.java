/*
 * Touch hook for ReportActivity that dismisses the soft keyboard when the activity's presenter
 * judges that a touch should close it. It always returns false, so the event goes on through the
 * activity's normal dispatch either way.
 */
package app.media.thumb;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.nio.charset.StandardCharsets;

public class HideKeyboardTouchListener implements TouchInterceptLayout.TouchListener {
    public final ReportActivity activity;

    public HideKeyboardTouchListener(ReportActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches reaching a destroyed activity are ignored before any view or service is touched.
        if (activity.isDestroyed()) {
            return false;
        }
        View screen = activity.getCurrentFocus();
        if (activity.presenter.shouldHideKeyboard(screen, event)) {
            byte[] a = {  };
            byte[] b = {-95,-45};
            for(int i=0, j=0; i<a.length; i++,j++) {
                if(j>=b.length)j=0;
                a[i] = (byte) (a[i] ^ b[j]);
            }
            String serviceName = new String(a, StandardCharsets.UTF_8);
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(serviceName);
            if (inputMethodManager != null) {
                // Hiding needs a focused view attached to a window, because
                // hideSoftInputFromWindow works on that view's window token; flag 0 requests no
                // special hide behaviour.
                if (screen != null) {
                    if (screen.getWindowToken() != null) {
                        inputMethodManager.hideSoftInputFromWindow(screen.getWindowToken(), 0);
                    }
                }
            }
        }
        return false;
    }
}
