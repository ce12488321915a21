/*
 * Declares a single hook for handing an empty-state view to an implementer.
 */
package ui.view;

import android.view.View;

public interface EmptyViewHost {
    public abstract void setEmptyViewInternal(View emptyView);
}
