/*
 * Contract for a container of PanelItems. It shows a loading state, gives access to items by
 * position, and can scroll, clear and remove entries. Its PanelHostListener adapter answers
 * per-position questions and receives click, move, refresh and removal events.
 */
package app.live.panel2;

import java.util.List;

public interface PanelHost {

    void setLoading(boolean loading);

    PanelHostListener getAdapter();

    public interface PanelHostListener {
        boolean isSelectable(int pos);
        boolean isExpandable(int pos);
        void onItemClick(int pos);
        void onItemMoved(int from, int to);
        void onRefresh();
        void onItemRemoved(int pos);
    }

    void scrollTo(int pos);

    /** An entry of the panel was chosen. */
    void onItemSelected(int pos);

    void clear();

    PanelItem getItem(int pos);

    void removeItem(int pos);

    List<PanelItem> getItems();

    public static interface PanelMarker {
    }
}
