/*
 * A LinearLayout whose state lives in a PanelHandler: open, hidden, locked, the target view and a
 * two-slot location array. The open flag drives setVisible and isShowing. The hidden flag drives
 * isVisible and onMeasure. setVisibility clears hidden and filters requests before they reach the
 * framework. Height requests go to state.view unless setIgnoreRecommendHeight has set locked.
 */
package app.ui.visibility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.panel3.HeightView;
import app.panel3.Visibility;
import app.panel4.PanelHandler;
import app.view.helper.ViewSetter;

public class RecommendLayout extends LinearLayout implements HeightView, Visibility {

    public PanelHandler state;

    public RecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        state = new PanelHandler(this, attrs);
    }

    @Override
    public void setVisible(boolean visible) {
        state.open = visible;
    }

    @Override
    public void show() {
        state.hidden = true;
    }

    @Override
    public void hide() {
        super.setVisibility(VISIBLE);
    }

    @Override
    public boolean isShowing() {
        return state.open;
    }

    @Override
    public void setHeight(int value) {
        // While locked is true, height requests are dropped and state.view keeps its current size.
        if (state.locked) return;

        ViewSetter.setHeight(state.view, value);
    }

    @Override
    public boolean isVisible() {
        return !state.hidden;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When hidden, state.view becomes GONE and both specs become EXACTLY 0, so this layout
        // measures to 0×0 whatever its parent asked for.
        if (state.hidden) {
            state.view.setVisibility(GONE);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }

        // The specs actually passed to super are kept in state.location, with width at index 0 and
        // height at index 1.
        state.location[0] = widthMeasureSpec;
        state.location[1] = heightMeasureSpec;
        super.onMeasure(state.location[0], state.location[1]);
    }

    /**
     * 是否不受推荐区域高度控制
     */
    public void setIgnoreRecommendHeight(boolean ignoreRecommendHeight) {
        state.locked = ignoreRecommendHeight;
    }

    @Override
    public void setVisibility(int visibility) {
        // A VISIBLE request clears hidden even when it is dropped below, so the next measure pass
        // no longer forces 0×0.
        if (visibility == VISIBLE) {
            state.hidden = false;
        }

        if (visibility == state.view.getVisibility()) return;

        // While open is true, VISIBLE requests stop here; other values still reach super.
        if (state.open && visibility == VISIBLE) return;

        super.setVisibility(visibility);
    }
}
