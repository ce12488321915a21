/*
 * Animator listener that hides the presenter's return view by setting it to GONE when the
 * animation ends.
 */
package app.obvitro.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.galvatix.video.chat.presenter.obvitro.ObviTroPreviousPresenter;

public class HideViewOnEndListener extends AnimatorListenerAdapter {

    public final ObviTroPreviousPresenter presenter;

    public HideViewOnEndListener(ObviTroPreviousPresenter presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // returnView is read at end time, so this acts on whatever view the presenter holds at
        // that moment.
        presenter.returnView.setVisibility(View.GONE);
    }
}
