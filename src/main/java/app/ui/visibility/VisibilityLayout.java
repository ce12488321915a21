/*
 * A LinearLayout that keeps a visible flag in a ViewHolder2 built around itself and passes height
 * changes on to ViewSetter.
 */
package app.ui.visibility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.panel3.HeightView;
import app.panel4.ViewHolder2;

import app.view.ViewCleaner;
import app.view.helper.ViewSetter;

public class VisibilityLayout extends LinearLayout implements HeightView {
    public ViewHolder2 state;

    public VisibilityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        state = new ViewHolder2(this);
    }

    @Override
    public void setVisible(boolean visible) {
        // The first check runs before the anchor check. If the view is INVISIBLE and an anchor is
        // set, it is first set GONE and then set back to INVISIBLE, and the anchor is cleaned and
        // dropped.
        state.visible = visible;

        // 不可见且 INVISIBLE，则设置为 GONE
        if (!visible && state.view.getVisibility() == INVISIBLE) {
            state.view.setVisibility(GONE);
        }

        // 不可见且 anchor 存在，则设为 INVISIBLE 并清理 anchor
        if (!visible && state.anchor != null) {
            // It ends INVISIBLE, not GONE, whenever an anchor was present.
            state.view.setVisibility(INVISIBLE);

            ViewCleaner.clean(state.anchor);
            state.anchor = null;
        }
    }

    @Override
    public void setHeight(int value) {
        ViewSetter.setHeight(this, value);
    }

}
