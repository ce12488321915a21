package app.widget.factory;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of a list item.
 *
 * @param <T> The type handed along as the adapter argument.
 */
public interface ViewFactory<T> {
    View createView(ViewGroup parent, int viewType, T adapter);
}
