/*
 * Wires the recording dialog's layout into RecordController. It looks up the views, moves the
 * detail text, resets the views, attaches touch and click listeners, and builds the progress and
 * pulse animators. The progress animator runs toward 100 over maxDurationMs, so that field must be
 * set before binding, and it feeds ProgressUpdateListener. The pulse animator makes pulseView's
 * alpha fade out and back in.
 */
package app.dialog3;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.live.ui2.UiUtils;
import app.util3.ScreenUtils;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.plusme.live.R;

public class DialogViewBinder implements Dialog2.ViewBinder {
    public final RecordController owner;

    public DialogViewBinder(RecordController recordController) {
        owner = recordController;
    }

    @Override
    public void bindView(Dialog2 dialog, View view) {
        owner.progressBar = view.findViewById(R.id.ice);
        owner.pulseView = view.findViewById(R.id.iet);
        owner.recordIcon = view.findViewById(R.id.ies);
        owner.countdownText = view.findViewById(R.id.ahl);
        owner.statusText = view.findViewById(R.id.ieu);
        owner.detailText = view.findViewById(R.id.igq);
        // The cast needs detailText's layout params to be margin params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) owner.detailText.getLayoutParams();
        int canvasWidth = ScreenUtils.getRealWidth() / 2;
        int dia = ScreenUtils.dpToPixelsRounded(42.0f);

        // The end margin is half the real screen width plus 42 dp and 10 dp, each converted to
        // rounded pixels separately, which keeps the text clear of the centred icon area.
        layoutParams.setMarginEnd(canvasWidth + dia + ScreenUtils.dpToPixelsRounded(10.0f));
        owner.resetViews();
        owner.recordIcon.setOnTouchListener(new TouchStateListener(owner));
        owner.countdownText.setOnClickListener(new ButtonClickListener(owner));
        owner.progressAnimator = new ValueAnimator();
        // The progress duration comes from maxDurationMs, so a zero or unset value gives an
        // instant animation.
        owner.progressAnimator.setDuration(owner.maxDurationMs);
        owner.progressAnimator.setFloatValues(100.0f);
        UiUtils.setLinearInterpolator(owner.progressAnimator);
        owner.progressAnimator.addUpdateListener(new ProgressUpdateListener(owner));
        // If pulseView is missing from the layout, pulseAnimator is never assigned here, and code
        // that starts it must allow for null.
        View[] views = {owner.pulseView};
        boolean anyNull = false;
        for (View item : views) {
            if (item == null) {
                anyNull = true;
                break;
            }
        }
        if (!anyNull) {
            owner.pulseAnimator = ObjectAnimator.ofFloat(owner.pulseView, View.ALPHA,
                    new float[]{1.0f, 0.0f, 1.0f});
            owner.pulseAnimator.setDuration(1000L);
            // A repeat count of -1 is ValueAnimator.INFINITE, so the one-second fade out and in
            // loops until it is cancelled.
            owner.pulseAnimator.setRepeatCount(-1);
            owner.pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
    }
}
