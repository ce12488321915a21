/*
 * Frame layout that inflates its own content and keeps the two label views. A click on one child
 * is routed to a ClickDispatcher. When the bar becomes GONE, the running animator is paused,
 * cancelled and dropped. Any other visibility posts a DispatchTask2 onto the right label's message
 * queue.
 */
package welvozo;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.plusme.live.R;

import app.camera2.DispatchTask2;

import app.aimode.ui.ClickDispatcher;

public class AnimatedActionBar extends FrameLayout {

    public AnimatedActionBar(@NonNull Context context,
                             @Nullable AttributeSet attrs) {
        // DEFAULT_FLAG is 0, so no default style attribute is applied.
        super(context, attrs, DEFAULT_FLAG);
        LayoutInflater.from(context).inflate(R.layout.coa, this);
        this.leftLabel = findViewById(R.id.elb);
        this.rightLabel = findViewById(R.id.mcd);
        findViewById(R.id.ins).setOnClickListener(new ClickDispatcher(this, 19));
    }

    public ObjectAnimator animator;

    public View rightLabel;
    public View leftLabel;

    @Override
    public void onVisibilityChanged(@NonNull View changedView,
                                    int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Only GONE releases the animator. INVISIBLE or VISIBLE, whether of this view or of an
        // ancestor, posts the task again each time.
        if (visibility == View.GONE) {
            if (animator != null && animator.isRunning()) {
                animator.pause();
                animator.cancel();
            }
            animator = null;
        } else {
            rightLabel.post(new DispatchTask2(this, 26));
        }
    }

    public static final int DEFAULT_FLAG = 0;

}
