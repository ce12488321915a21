/*
 * Keeps an EditFragment as the owner of a ScrollAwareRecyclerView item scroll-change listener, and
 * overrides no methods.
 */
package app.listeners;

import app.share.EditFragment;
import app.widget.ScrollAwareRecyclerView;

public class ToggleCallback implements ScrollAwareRecyclerView.OnItemScrollChangeListener {

    public final EditFragment owner;

    public ToggleCallback(EditFragment owner) {
        this.owner = owner;
    }

}
