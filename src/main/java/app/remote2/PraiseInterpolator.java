package app.remote2;

import android.view.animation.AccelerateInterpolator;

public class PraiseInterpolator extends AccelerateInterpolator {
    public PraiseInterpolator(PraiseView praiseView) {
    }
}
