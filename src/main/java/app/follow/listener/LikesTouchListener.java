/*
 * Forwards every touch on the likes list to the fragment's onListInteraction and returns false, so
 * the touch is not consumed and the view still gets its normal scrolling and clicks.
 */
package app.follow.listener;

import android.view.MotionEvent;
import android.view.View;

import com.beldetia.follow.fragment.LikesFragment;

public class LikesTouchListener implements View.OnTouchListener {

    public final LikesFragment likesFragment;

    public LikesTouchListener(LikesFragment likesFragment) {
        this.likesFragment = likesFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        likesFragment.onListInteraction();
        return false;
    }
}
