/*
 * Finishes a check-in result flight animation by hiding the animated view and dismissing the
 * result dialog, both when the animation ends and when it is cancelled.
 */
package app.checkin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.beldetia.user.task.CheckInResultLMDialog;

public class CheckInHideListener extends AnimatorListenerAdapter {

    public final View view;
    public final CheckInResultLMDialog dialog;

    public CheckInHideListener(CheckInResultLMDialog checkInResultLMDialog, View view) {
        this.dialog = checkInResultLMDialog;
        this.view = view;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // With a null view the dialog is not dismissed either.
        if (view != null) {
            view.setVisibility(View.GONE);
            dialog.dismiss();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Android calls onAnimationEnd after onAnimationCancel, so a cancelled animation runs the
        // hide and dismiss twice.
        super.onAnimationCancel(animation);
        if (view != null) {
            view.setVisibility(View.GONE);
            dialog.dismiss();
        }
    }
}
