/*
 * When the user list arrives, posts it to FamilyListActivity's handler as a message with what 104
 * and the list in obj. The host then processes it on that handler's thread rather than inside the
 * listener callback.
 */
package app.group;

import android.os.Message;

import com.beldetia.letter.data.ChatListener;
import com.beldetia.letter.data.UserInfo;

import java.util.ArrayList;

import app.chat8.FamilyListActivity;

public class UserListCallback extends ChatListener {
    public final FamilyListActivity host;

    public UserListCallback(FamilyListActivity layoutRes) {
        this.host = layoutRes;
    }

    @Override
    public void onUserListLoaded(ArrayList<UserInfo> list) {
        Message createMessage = this.host.handler.obtainMessage();
        createMessage.what = 104;
        createMessage.obj = list;
        this.host.handler.sendMessage(createMessage);
    }
}
