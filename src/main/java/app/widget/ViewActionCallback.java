package app.widget;

import android.view.View;

public interface ViewActionCallback {
    void onViewAction(SelectableGridView grid, View view, int data);
}
