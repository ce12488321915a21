package swipe;

import app.main.MainActivity;

// A swipe past the edge of the home pager's first page: the main screen moves on to its follow tab.
public class EdgeSwipeHandler {

    public static void onEdgeSwipe(MainActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.showFollowTab();
        }
    }
}
