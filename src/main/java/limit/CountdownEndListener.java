package limit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.beldetia.letter.view.presenter.LimitPicPresenter;

/** Closes the picture that may be viewed only for a while once its countdown has run out. */
public class CountdownEndListener extends AnimatorListenerAdapter {
    public final LimitPicPresenter presenter;
    public boolean cancelled;

    public CountdownEndListener(LimitPicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            presenter.activity.finish();
        }
    }
}
