/*
 * Restores state when a popup window closes, for one of two dialog types chosen by kind. It resets
 * the anchor view's background, posts a follow-up runnable 500 ms later on the dialog's handler,
 * and clears the dialog's popup field. The target is kept as Object and cast in onDismiss, so kind
 * has to match the dialog's real class or the cast throws ClassCastException.
 */
package app.dialog4;

import android.view.View;
import android.widget.PopupWindow;

import app.live.callback3.GiftAnimationRunnable;
import app.gift.GiftPanelDialog;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import pet.widget.PetDialogFragment;

/**
 * 弹窗关闭时恢复锚点 View 的背景，并延迟投递后续任务。
 */
public final class DismissListener
        implements PopupWindow.OnDismissListener {

    // 0 = PetDialogFragment，其他值 = GiftPanelDialog
    public final int kind;
    /**
     * Dialog that owns the popup; its class must agree with kind.
     */
    public final Object target;

    public DismissListener(LMDialogFragmentProxy dialog, int kind) {
        this.kind   = kind;
        this.target = dialog;
    }

    @Override
    public final void onDismiss() {
        switch (this.kind) {
            case 0: {
                PetDialogFragment c = (PetDialogFragment) this.target;
                View a = c.popupAnchor;
                if (a != null) {
                    a.setBackgroundResource(R.drawable.fwb);
                }
                // After the delay, ViewTask with mode 0 sets the fragment as the input view's
                // click listener again.
                c.handler.postDelayed(new ViewTask(c, 0), 500L);
                c.popupWindow = null;
                break;
            }
            // Any kind other than 0 comes here, including negative values.
            default: {
                GiftPanelDialog g2 = (GiftPanelDialog) this.target;
                View a = g2.popupAnchor;
                if (a != null) {
                    a.setBackgroundResource(R.drawable.cwo);
                }
                g2.handler.postDelayed(new GiftAnimationRunnable(g2, 1), 500L);
                g2.gradePopup = null;
                break;
            }
        }
    }
}
