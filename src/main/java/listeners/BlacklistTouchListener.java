/*
 * Takes focus off the blacklist's search field whenever the attached view is touched.
 */
package listeners;

import android.view.MotionEvent;
import android.view.View;

import com.beldetia.letter.view.fragment.BlacklistFragment;

/**
 * Touch listener for {@link BlacklistFragment} that takes the focus off the search field.
 */
public class BlacklistTouchListener implements View.OnTouchListener {

    public final BlacklistFragment fragment;

    public BlacklistTouchListener(BlacklistFragment fragment) {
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
