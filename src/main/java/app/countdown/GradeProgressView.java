package app.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The grade panel's progress bar; GiftGradeView sizes it to the gift's progress. */
public class GradeProgressView extends View {

    public GradeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
