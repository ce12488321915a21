package member;

import app.live.dialog.LegionMembersActivity;
import app.model20.TaskInfo;

/** One member row's action on the legion members page: the page, the member and its position. */
public class ItemActionHolder {
    public final LegionMembersActivity activity;
    public final TaskInfo member;
    public final int position;

    public ItemActionHolder(LegionMembersActivity activity, TaskInfo member, int position) {
        this.activity = activity;
        this.member = member;
        this.position = position;
    }
}
