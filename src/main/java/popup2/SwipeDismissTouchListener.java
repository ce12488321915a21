/*
 * Dismisses the popup after an upward drag on the view it is attached to, using the start Y and
 * touch slop stored on BottomPopup.
 */
package popup2;

import android.view.MotionEvent;
import android.view.View;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SwipeDismissTouchListener implements View.OnTouchListener {


    public final BottomPopup popup;

    public SwipeDismissTouchListener(BottomPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 异或解码字符串（结果未被使用）
        byte[] encoded = {};
        byte[] key = {-68, 36};
        int i = 0;
        int j = 0;
        while (i < 9) {
            if (j >= 2) {
                j = 0;
            }
            encoded[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
        byte[] encoded2 = {};
        byte[] key2 = {53, -89};
        int i2 = 0;
        int j2 = 0;
        while (i2 < 9) {
            if (j2 >= 2) {
                j2 = 0;
            }
            encoded2[i2] ^= key2[j2];
            i2++;
            j2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        new String(encoded2, charset2);
        // Example: down at y 400 and up at y 350 with a slop of 24 gives 50 > 24, so the window
        // closes; a downward or shorter drag does nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            popup.touchStartY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float endY = event.getY();
            if (popup.touchStartY - endY > popup.touchSlop) {
                if (popup.popupWindow != null) {
                    // Calls the window directly rather than BottomPopup.dismiss, so popupWindow
                    // and activity stay set.
                    popup.popupWindow.dismiss();
                }
            }
        }
        // Consuming every event keeps the whole gesture on this view.
        return true;
    }

}
