/*
 * Visibility implementation wrapping a view, where show marks the panel as not visible and hide
 * always throws IllegalAccessError. isShowing reports the public open flag, which is only changed
 * from outside this class.
 */
package app.panel4;

import android.util.AttributeSet;
import android.view.View;

import app.panel3.Visibility;

public class PanelHandler implements Visibility
{
    public final View view;

    public boolean hidden = false;
    public boolean locked = false;

    public final int[] location = new int[2];
    public boolean open = false;

    public PanelHandler(View view, AttributeSet set)
    {
        this.view = view;

    }

    @Override
    public void show()
    {
        // Setting hidden makes isVisible return false afterwards.
        hidden = true;
    }

    @Override
    public void hide()
    {
        throw new IllegalAccessError("You can't invoke handle show in handler, please instead of " +
                "handling in the panel layout, maybe just need invoke super.setVisibility(View.VISIBLE)");
    }

    @Override
    public boolean isShowing()
    {
        return open;
    }

    @Override
    public boolean isVisible()
    {
        return !hidden;
    }
}
