/*
 * Holds a TabbedListDialog so TabClickListener can reach it through the adapter's listener.
 */
package app.panel;

public class PanelSlotImpl implements TabbedListDialog.ItemClickListener {

    public final TabbedListDialog panel;

    public PanelSlotImpl(TabbedListDialog slot) {
        this.panel = slot;
    }
}
