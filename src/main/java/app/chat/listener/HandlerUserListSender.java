/*
 * Chat listener that forwards a loaded user list to the FamilyListActivity handler as message 104,
 * with the list in obj. Unlike the result senders, it leaves arg1 at its default, and the handler
 * receives the list on its own thread.
 */
package app.chat.listener;

import android.os.Message;

import com.beldetia.letter.data.ChatListener;
import com.beldetia.letter.data.UserInfo;

import java.util.ArrayList;

import app.ui13.FamilyListActivity;

public class HandlerUserListSender extends ChatListener {

    public final FamilyListActivity activity;

    public HandlerUserListSender(FamilyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserListLoaded(ArrayList<UserInfo> users) {
        Message msg = activity.handler.obtainMessage();
        msg.what = 104;
        msg.obj = users;
        activity.handler.sendMessage(msg);
    }
}
