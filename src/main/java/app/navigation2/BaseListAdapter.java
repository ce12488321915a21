/*
 * Abstract list adapter that is also its own click listener and carries an empty ItemListener
 * hook.
 */
package app.navigation2;

import android.view.View;
import android.widget.BaseAdapter;

public abstract class BaseListAdapter extends BaseAdapter implements View.OnClickListener {
    public ItemListener listener;

    public interface ItemListener {
    }

}
