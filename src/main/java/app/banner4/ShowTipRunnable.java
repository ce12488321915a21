/*
 * Shows a tooltip near the dialog's first option button, after a 1500 ms delay from the dialog
 * showing. It stops if the dialog has closed or the button is missing. It also stops unless a
 * count, stored in Preferences under a key built from the user token, is below 3. It then stores
 * an incremented count under token-based keys. Finally it measures the inflated tooltip and places
 * it above the button in a popup window.
 */
package app.banner4;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.f0_2;

import com.plusme.live.R;

import app.util.CryptoTables;
import app.crypto.XorCodec;
import app.ui7.SafePopupWindow;
import app.util3.ScreenUtils;
import app.session.UserManager;
import app.support2.Preferences;
import app.text.TextBuilder;

import java.nio.charset.StandardCharsets;

public class ShowTipRunnable implements Runnable {
    public final TreasureBoxPopup state;

    public ShowTipRunnable(TreasureBoxPopup state) {
        this.state = state;
    }

    @Override
    public void run() {
        boolean shouldShowTip = false;

        // The dialog may close during the delay; DialogDismissListener nulls state.dialog then, so
        // nothing is shown.
        if (state.dialog != null && state.dialog.isShow()) {
            View targetView = state.dialog.findViewById3(R.id.imd);
            if (targetView == null) {
                return;
            }

            Preferences prefs = Preferences.get(state.context);
            String token = UserManager.instance.getToken();

            {
                StringBuilder keyPrefix = f0_2.i(prefs, token);
                byte[] separatorBytes = {-82};
                final byte[] separatorMask = {-15, -47};
                for (int i = -1, n = separatorMask.length; ++i < 1; ) {
                    separatorBytes[i] ^= separatorMask[i % n];
                }
                StringBuilder countKey = keyPrefix.append(new String(separatorBytes, StandardCharsets.UTF_8));
                byte[] keyBytes = {};
                final byte[] keyMask = {-122, -63};
                for (int i = -1, n = keyMask.length; ++i < 40; ) {
                    keyBytes[i] ^= keyMask[i % n];
                }
                String shownKey = new String(keyBytes, StandardCharsets.UTF_8);
                int count = f0_2.b(countKey, shownKey, prefs, 0);
                // Counts 0, 1 and 2 allow the tip; 3 or more end the run at the check below.
                if (count < 3) {
                    shouldShowTip = true;
                }
            }
            if (!shouldShowTip) {
                return;
            }

            // count how often the tip has been shown
            Preferences counterPrefs = Preferences.get(state.context);
            String userToken = UserManager.instance.getToken();
            StringBuilder readKeyBuilder = f0_2.i(counterPrefs, userToken);
            byte[] readSuffix = {117};
            XorCodec codec = CryptoTables.codec;
            StringBuilder readKey = readKeyBuilder.append(codec.decode(readSuffix, new byte[]{}));
            // The count defaults to 0, so the first showing writes 1.
            int shownCount = counterPrefs.getInt(TextBuilder.decodeToString(codec,
                    new byte[]{}, new byte[]{}, readKey), 0);
            StringBuilder writeKey = TextBuilder.newBuilderWith(userToken).append(codec.decode(new byte[]{35}, new byte[]{}));
            counterPrefs.putInt(TextBuilder.decodeToString(codec,
                    new byte[]{}, new byte[]{}, writeKey), shownCount + 1);

            Rect anchorRect = new Rect();
            // Gives the button's on-screen bounds; only the top edge is used, for vertical
            // placement.
            targetView.getGlobalVisibleRect(anchorRect);

            View tooltipView = LayoutInflater.from(state.context).inflate(R.layout.brc, null);
            int paddingDp = 12;
            int xOffset = ScreenUtils.dpToPixelsRounded(paddingDp);

            // Measuring with AT_MOST and a very large limit gives the tooltip its wrap-content
            // size before it is shown, so its height is known for placement.
            tooltipView.measure(View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST));
            // Puts the tooltip's bottom a 4 dp gap above the button. For example, a top of 800 px,
            // a height of 120 px and a 12 px gap give 668.
            int yOffset = anchorRect.top - tooltipView.getMeasuredHeight() - ScreenUtils.dpToPixelsRounded(4);

            SafePopupWindow popup = new SafePopupWindow();
            popup.setContentView(tooltipView);
            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(true);
            popup.setTouchable(true);
            // Focusable together with outside-touchable lets a tap outside the popup dismiss it.
            popup.setFocusable(true);

            // With TOP|END gravity, x counts in from the right edge by 12 dp and y counts down
            // from the top; the view passed supplies the window to attach to.
            popup.showAtLocation((View) state.dialog.findViewById3(R.id.imd), Gravity.TOP | Gravity.END, xOffset, yOffset);
        }
    }


}
