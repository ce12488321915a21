package queue;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.app.immsg.bean.BoxInfo;
import com.app.immsg.bean.LeaderBoardInfo;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;

import java.util.LinkedList;
import java.util.Queue;

/**
 * The boxes still to be opened one after another by the box dialogs, with the context, handler
 * and leaderboard info that each new dialog in the chain takes from it.
 */
public class DialogQueue {
    public final LinkedList<BoxInfo> items = new LinkedList<>();
    /** The same boxes as items, read in order: clearing items ends the chain. */
    public final Queue<BoxInfo> boxQueue = items;
    public Object owner;
    public Context context;
    public Handler handler;
    public LeaderBoardInfo leaderBoardInfo;
    public LMDialogProxy currentDialog;

    /** The next box may open while the owner is alive and no dialog of the chain is showing. */
    public static boolean canShowNext(Object owner, DialogQueue queue) {
        if (queue == null) {
            return false;
        }
        if (owner instanceof Activity) {
            Activity activity = (Activity) owner;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
        }
        return queue.currentDialog == null || !queue.currentDialog.isShowing();
    }
}
