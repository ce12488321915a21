package callback4;

import android.view.View;

/** Told when a child view of a topic item is tapped, with the item's position. */
public interface TopicFlowListener {
    void onItemChildClick(View view, int index);
}
