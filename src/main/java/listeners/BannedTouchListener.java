/*
 * Takes focus off the banned list's search field whenever the attached view is touched.
 */
package listeners;

import android.view.MotionEvent;
import android.view.View;

import com.beldetia.letter.view.fragment.BannedListFragment;

/**
 * Touch listener for {@link BannedListFragment} that takes the focus off the search field.
 */
public class BannedTouchListener implements View.OnTouchListener {

    public final BannedListFragment fragment;

    public BannedTouchListener(BannedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.searchEdit.clearFocus();
        // Returning false leaves the touch unconsumed, so the view still scrolls and clicks
        // normally.
        return false;
    }
}
