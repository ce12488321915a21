/*
 * Turns the option picked in the duration dialog into a duration in seconds and requests member
 * operation 1 for the stored user id with it.
 */
package app.group;

import app.chat8.GroupMembersActivity;
import app.media2.ResultCallback;

public class DurationSelectListener implements ResultCallback {
    public final GroupMembersActivity owner;
    public final String userId;

    public DurationSelectListener(GroupMembersActivity activity, String userId, long duration1, long duration2, long duration3) {
        this.owner = activity;
        this.userId = userId;
    }

    @Override
    public void onResult(int result, Object data) {
        // data must be an Integer; null or any other type throws here. Option 1 sends "600",
        // option 2 "3600" and option 3 "86400", and any other value sends nothing.
        int duration = (int) data;
        if (duration == 1) {
            owner.requestMemberOperation(userId, String.valueOf((long) (10 * 60)), 1);
        } else if (duration == 2) {
            owner.requestMemberOperation(userId, String.valueOf((long) (60 * 60)), 1);
        } else if (duration == 3) {
            owner.requestMemberOperation(userId, String.valueOf((long) (24 * 60 * 60)), 1);
        }
    }
}
