package app.main;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;

// The play panel of a live room: the viewer's follow, share and gift tasks and whether the room is private
public class LivePlayFragment extends Fragment {
    public static final String FOLLOW_TASK_CODE = "1";
    public static final String SHARE_TASK_CODE = "2";
    public static final String GIFT_TASK_CODE = "3";

    public boolean privateRoom;
    public boolean followTaskDone;
    public boolean shareTaskDone;
    public boolean giftTaskDone;
    /** The codes of the tasks done so far, in the order they were done. */
    public final JSONArray completedTaskCodes = new JSONArray();

    public boolean isPrivateRoom() {
        return privateRoom;
    }
}
