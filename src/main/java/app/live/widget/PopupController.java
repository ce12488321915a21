/*
 * Holds the state of one popup shown over an anchor view group: its window, the anchor and
 * container, a tag and the current user's email read when the controller is built.
 * PopupDismissListener clears popupWindow after dismissal, and PopupDismissAnimatorListener closes
 * it when its animation stops.
 */
package app.live.widget;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.session.UserManager;
import app.session.UserProfile;
import app.util3.ScreenUtils;

import java.nio.charset.StandardCharsets;

public class PopupController {
    /**
     * 342 dp is converted to pixels once, when the class loads.
     */
    public static final int POPUP_WIDTH = ScreenUtils.dpToPixelsRounded(342.0F);
    public String tag;
    public PopupWindow popupWindow;
    public ViewGroup anchor;
    public ViewGroup container;
    public String currentEmail;

    public PopupController(ViewGroup anchor) {
        byte[] encoded = {109, -56};
        byte[] key = {64, -7};
        for (int i = 0, k = 0; i < 2; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        this.tag = new String(encoded, StandardCharsets.UTF_8);
        this.anchor = anchor;
        UserProfile user = UserManager.instance.getCurrentUser();
        // With no signed-in user, or a user without an email, the field holds an empty string and
        // is never null.
        this.currentEmail = user != null && user.email != null ? user.email : "";
    }
}
