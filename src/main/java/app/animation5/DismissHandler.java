/*
 * Clears the popup reference an owner holds once that popup is dismissed. Kind 0 treats the target
 * as an SVGA play adapter and nulls its dialog field; any other kind treats it as a PopupHelper
 * and nulls its popup field.
 */
package app.animation5;

import android.widget.PopupWindow;

import com.tellevio.animation.svga.LMSvgaAnimationPlayAdapter;

import ui.popup2.PopupHelper;

public final class DismissHandler implements PopupWindow.OnDismissListener {

    public final int kind;
    public final Object target;

    public DismissHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void onDismiss() {
        switch(this.kind) {
            case 0:
                ((LMSvgaAnimationPlayAdapter)this.target).dialog = null;
                return;
            default:
                ((PopupHelper)this.target).popup = null;
        }
    }
}
