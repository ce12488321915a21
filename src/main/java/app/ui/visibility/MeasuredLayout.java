/*
 * Measures like a normal LinearLayout, but first hands the height from the incoming spec to a
 * KeyboardWatcher created around this layout.
 */
package app.ui.visibility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.panel4.KeyboardWatcher;

public class MeasuredLayout extends LinearLayout {

    public KeyboardWatcher measurer;

    public MeasuredLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        measurer = new KeyboardWatcher(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            // The watcher hears the spec size on every measure pass, before super measures.
            measurer.onKeyboardHeightChanged(height);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception ignore) {
        }
    }

}
