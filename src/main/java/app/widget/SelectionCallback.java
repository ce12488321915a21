/*
 * Receives a FlowTagLayout together with the positions of its selected items.
 */
package app.widget;

import java.util.List;

public interface SelectionCallback {
    void onItemsSelected(FlowTagLayout grid, List<Integer> selectedPositions);
}
