/*
 * Keeps the FollowFragment as a CollapsibleView callback and adds no behaviour beyond holding that
 * reference.
 */
package app.follow.listener;

import app.widget.CollapsibleView;

import com.beldetia.follow.fragment.FollowFragment;

public class CollapsibleCallback implements CollapsibleView.Callback {
    public final FollowFragment fragment;

    public CollapsibleCallback(FollowFragment f) {
        this.fragment = f;
    }
}
