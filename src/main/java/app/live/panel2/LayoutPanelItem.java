/*
 * PanelItem variant that stores a layout resource id in place of a view; createLayoutItem fills it
 * and leaves view null.
 */
package app.live.panel2;

import androidx.annotation.LayoutRes;

public class LayoutPanelItem extends PanelItem {
    @LayoutRes
    public int layoutRes;
}
