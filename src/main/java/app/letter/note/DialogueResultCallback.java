/*
 * Handles a reply made from the received-note fragment. It clears the dialogue's unread count and
 * opens the chat screen with the reply summary through the activity's detail launcher. It then
 * removes the receive fragment and hides its container.
 */
package app.letter.note;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.beldetia.letter.data.DataController;
import com.beldetia.letter.data.NoteChatInfo;
import com.beldetia.letter.note.net.NoteReceiveNetWorkMessage;

/**
 * 启动聊天界面
 */
public class DialogueResultCallback implements NoteReceiveFragment.ReplyListener {
    public final NoteChatListActivity activity;
    public final NoteReceiveNetWorkMessage.ResultObject result;
    public final NoteChatInfo chatInfo;

    public DialogueResultCallback(NoteChatListActivity activity, NoteReceiveNetWorkMessage.ResultObject result, NoteChatInfo chatInfo) {
        this.activity = activity;
        this.result = result;
        this.chatInfo = chatInfo;
    }

    @Override
    public void onReply(String summary) {
        DataController.getInstance().setUnreadCount(result.getDialoguesID(), 0);
        NoteChatActivity.launch(activity, result.getDialoguesID(), chatInfo, summary, activity.detailLauncher);
        FragmentManager fm = activity.getSupportFragmentManager();

        // The fragment is torn down only when canShowLoading() is true and a fragment is held.
        // Setting the field to null makes this check fail on a later reply.
        if (activity.canShowLoading() && activity.receiveFragment != null) {
            fm.beginTransaction().remove(activity.receiveFragment).commit();
            activity.fragmentContainer.setVisibility(View.GONE);
            activity.receiveFragment = null;
        }
    }
}
