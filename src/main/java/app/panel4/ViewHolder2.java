/*
 * Holds a view with a public visible flag and anchor view.
 */
package app.panel4;

import android.view.View;

public class ViewHolder2
{
    public final View view;
    public boolean visible;
    public View anchor;

    public ViewHolder2(View view)
    {
        this.view = view;
    }
}
