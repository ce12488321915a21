/*
 * Handles a tap on a live item in the group panel. It notifies the dialog's callback, launches the
 * room with the item, thumbnail and group id, dismisses and reports a user action.
 */
package app.dialog22;

import android.graphics.Bitmap;

import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;

import app.session.UserManager;
import callbacks.ActionCallback;
import app.chat.util.ChatUtils;
import app.main.GameItem;
import app.live.room.LiveRoomFragment;

public class GroupItemClickListener implements AbsRecyclerViewAdapter.OnItemSelectedListener {
    public final LetterGroupDialog dialog;

    public GroupItemClickListener(LetterGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(GameItem model, Bitmap thumbnail, int position) {
        LetterGroupDialog cd = this.dialog;
        if (cd.callback != null) {
            ActionCallback cb = cd.callback;
            cb.onSelected();
        }
        LiveRoomFragment.startLiveRoom(cd.context, model, null, thumbnail, cd.groupId);
        cd.dismiss();
        // Reported after dismiss with action code 12; the error listener reports the same fields
        // with 11.
        ChatUtils.reportUserAction(cd.sourceId, UserManager.instance.getToken(), cd.sourceType, 12, 2, 0, 0);
    }
}
