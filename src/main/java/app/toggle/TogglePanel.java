package app.toggle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A panel that a click expands or collapses: expanded it shows its content, collapsed it hides it.
 */
public class TogglePanel extends FrameLayout {

    private boolean expanded = true;

    public TogglePanel(Context context) {
        super(context);
    }

    public TogglePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        setVisibility(VISIBLE);
    }

    public void collapse() {
        expanded = false;
        setVisibility(GONE);
    }
}
