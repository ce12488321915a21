package app.ui.callback;

import android.view.View;

// Told of a click on an item of a list, with the clicked view and the item's position.
public interface ItemClickCallback {
    void onItemClick(View view, int position);
}
