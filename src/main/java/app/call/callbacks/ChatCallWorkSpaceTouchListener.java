package app.call.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.misatec.fragment.ChatCallWorkSpaceFragment;

// A touch on the work space list slides its drawer out while the drawer shows; the touch itself
// goes on to the list
public class ChatCallWorkSpaceTouchListener implements View.OnTouchListener {
    public final ChatCallWorkSpaceFragment fragment;

    public ChatCallWorkSpaceTouchListener(ChatCallWorkSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // animateDrawer sets drawerOpen to false when it slides the drawer in and to true when it
        // slides it out.
        if (event.getAction() == MotionEvent.ACTION_DOWN && fragment.drawerView != null
                && fragment.drawerView.getVisibility() == View.VISIBLE && !fragment.drawerOpen) {
            fragment.animateDrawer(false);
        }
        return false;
    }
}
