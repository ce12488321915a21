/*
 * Vertical layout that inflates its content into itself and watches every touch passing through
 * it. When a move step is more horizontal than vertical, it turns off finishing on the nearest
 * SwipeLayout ancestor. Every event is then passed on to the normal dispatch, so children still
 * receive all touches.
 */
package app.live.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import app.widget.SwipeLayout;

import com.plusme.live.R;

public class SwipeFinishLayout extends LinearLayout {

    public Context context;

    public float downX;

    public float downY;

    public LinearLayout container;

    public SwipeFinishLayout(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.bjs, this);
        container=findViewById(R.id.ise);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float curX = ev.getX();
        float curY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the reference that the first move is compared against.
                downX = curX;
                downY = curY;
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetX = Math.abs(downX - curX);
                float offsetY = Math.abs(downY - curY);
                // The comparison is made per step, not against the original down point: a step of
                // dx 6 and dy 2 counts as horizontal. Nothing in this class turns finishing back
                // on.
                if (offsetX > offsetY) {
                    ViewParent parent = this;
                    // The walk starts at this view's parent and ends at the first SwipeLayout or
                    // when getParent returns null.
                    while (parent != null) {
                        parent = parent.getParent();
                        if (parent instanceof SwipeLayout) {
                            // horizontal drag: keep the enclosing SwipeLayout from finishing
                            ((SwipeLayout) parent).setEnableFinish(false);
                            break;
                        }
                    }
                }
                // The reference moves to the current point after every move, whichever way it
                // went.
                downX = curX;
                downY = curY;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
