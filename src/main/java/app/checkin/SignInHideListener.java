/*
 * Finishes a sign-in result flight animation by hiding the animated view and dismissing the result
 * dialog, both when the animation ends and when it is cancelled.
 */
package app.checkin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.beldetia.user.task.SignInResultLMDialog;

public class SignInHideListener extends AnimatorListenerAdapter {

    public final View view;
    public final SignInResultLMDialog dialog;

    public SignInHideListener(SignInResultLMDialog signInResultLMDialog, View view) {
        this.dialog = signInResultLMDialog;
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
