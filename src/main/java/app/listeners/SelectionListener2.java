/*
 * Bridges a selection callback to ShareFragment. It stores the chosen position in the fragment's
 * selection field, then replays a click on the fragment's contentView through the fragment's own
 * onClick.
 */
package app.listeners;

import app.config11.SelectionListener;
import app.share.ShareFragment;

public class SelectionListener2 implements SelectionListener {
    public final ShareFragment owner;

    public SelectionListener2(ShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int position) {
        ShareFragment fragment = owner;
        fragment.selection = position;
        fragment.onClick(fragment.contentView);
    }
}
