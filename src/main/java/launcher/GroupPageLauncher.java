package launcher;

import android.app.Activity;

import app.chat8.GroupDetailActivity;

/** Opens the group pages. */
public final class GroupPageLauncher {
    /** The source the detail page is told it was opened from: an anchor's subscription page. */
    public static final int SOURCE_SUBSCRIPTION = 0;

    private GroupPageLauncher() {
    }

    /** Opens the detail page of the group, where a user who is not in it yet can join. */
    public static void open(Activity activity, String groupId) {
        if (activity == null) {
            return;
        }
        GroupDetailActivity.launch(activity, groupId, SOURCE_SUBSCRIPTION);
    }
}
