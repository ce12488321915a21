/*
 * Runnable with two jobs, chosen by mode. Mode 0 shows a tip popup above the paid layout of a
 * ChatTipWindow. It builds a per-user preference key from the user id and decoded suffixes. If
 * that flag is false, it inflates the tip layout and shows it as a non-touchable popup stored on
 * the window. Every other mode treats the target as a BatchCollector and passes it to
 * BatchCollector.flush.
 */
package app.chat.listener;

import android.view.LayoutInflater;
import android.view.View;

import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.chat5.BatchCollector;
import app.support2.Preferences;
import app.core3.AppManager;
import app.session.UserManager;
import app.ui13.ChatTipWindow;
import app.util3.ScreenUtils;
import app.widget.EventPopupWindow;

public final class TipPopupRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public TipPopupRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ChatTipWindow window = (ChatTipWindow) this.target;
                // When the window is not attached, nothing is read or shown.
                if (window.isAttachedToWindow()) {
                    Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
                    String userId = UserManager.instance.getUserId();
                    StringBuilder builder = new StringBuilder().append(userId);
                    byte[] part = {-114};
                    byte[] partKey = {-47, 0};
                    int i = 0;
                    int j = 0;
                    // Each byte is XORed in place with the key, whose index wraps to 0 after two
                    // entries. The result is then read as UTF-8 and appended after the user id.
                    while (i < 1) {
                        if (j >= 2) {
                            j = 0;
                        }
                        part[i] ^= partKey[j];
                        i++;
                        j++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    StringBuilder keyBuilder = builder.append(new String(part, charset));
                    byte[] tail = {};
                    byte[] tailKey = {-45, -107};
                    int n = 0;
                    int m = 0;
                    // The same in-place XOR with a wrapping key index produces the second suffix.
                    while (n < tail.length) {
                        if (m >= 2) {
                            m = 0;
                        }
                        tail[n] ^= tailKey[m];
                        n++;
                        m++;
                    }
                    Charset tailCharset = StandardCharsets.UTF_8;
                    // This runnable only reads the flag and never sets it.
                    if (!preferences.getBoolean(keyBuilder.append(new String(tail, tailCharset)).toString(), false)) {
                        View view = LayoutInflater.from(window.getContext()).inflate(R.layout.clf, null);
                        int[] location = new int[2];
                        window.paidLayout.getLocationOnScreen(location);
                        // For example, if paidLayout is at (200, 900) and 18dp is 36px, x = 164. y
                        // is 900 minus the layout height, the popup view height and 30dp.
                        int x = location[0] - ScreenUtils.dp2px(18.0F);
                        int y = location[1] - window.paidLayout.getHeight() - view.getHeight() - ScreenUtils.dp2px(30.0F);
                        (window.tipPopup = new EventPopupWindow()).setContentView(view);
                        // -2 is WRAP_CONTENT, so the popup takes the size of its inflated layout.
                        window.tipPopup.setWidth(-2);
                        window.tipPopup.setHeight(-2);
                        window.tipPopup.setOutsideTouchable(false);
                        // Because the popup is neither touchable nor focusable, touches reach the
                        // views underneath it.
                        window.tipPopup.setTouchable(false);
                        window.tipPopup.setFocusable(false);
                        // Gravity 0 places the popup at x, y on screen.
                        window.tipPopup.showAtLocation(window.paidLayout, 0, x, y);
                    }
                }
                return;
            }
            default:
                // The cast fails if the target is not a BatchCollector.
                BatchCollector.flush((BatchCollector) this.target);
                return;
        }
    }
}
