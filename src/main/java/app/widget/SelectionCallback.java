package app.widget;

import java.util.List;

public interface SelectionCallback {
    void onItemsSelected(SelectableGridView grid, List<Integer> selectedPositions);
}
