/*
 * Dismiss callback for a dialog raised from the game center popup. It detaches the dialog's view
 * from its parent, puts a fixed drawable back on the given image view, and clears the popup's
 * dialog field.
 */
package app.live.panel2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.plusme.live.R;

public class ImageResetDismissListener implements Dialog2.OnDismissListener {
    public final GameCenterPopup host;
    public final ShapeImageView imageView;
    public final int style;

    public ImageResetDismissListener(GameCenterPopup host, ShapeImageView imageView, int style) {
        this.host = host;
        this.imageView = imageView;
        this.style = style;
    }

    @Override
    public void onDismiss(Dialog2 dialog) {
        // The dialog's host is cast to WindowHelper, so a host of another type throws
        // ClassCastException here.
        View dialogView = ((WindowHelper) dialog.getHost()).getDialogView();
        ViewParent parent = dialogView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(dialogView);
        }

        // A null image view only skips the drawable reset; the detach above and the host.dialog
        // reset below still run.
        if (imageView != null) {
            if (style == 101) {
                imageView.setImageResource(R.drawable.fct);
            } else {
                imageView.setImageResource(R.drawable.fct);
            }
        }
        host.dialog = null;

    }
}
