/*
 * Resolves a tapped @nickname in a comment reply through the reply's at-map, which maps nicknames
 * to DynamicAtBean entries, and opens a chat with the mapped user; it also reports whether a
 * nickname maps to the current user. Both methods look the name up the same way, and unmapped
 * names do nothing.
 */
package app.dynamic.listener;

import android.text.TextUtils;

import app.core3.AppManager;
import app.home2.ChatLauncher;
import app.session.UserManager;
import app.widget.MentionTextView;

import com.beldetia.follow.bean.CommentReplayInfo;
import com.beldetia.follow.bean.DynamicAtBean;

public class CommentAtListener implements MentionTextView.NickNameClickListener {

    public final CommentReplayInfo info;

    public CommentAtListener(CommentReplyAdapter adapter, CommentReplayInfo info) {

        this.info = info;
    }


    @Override
    public void onNickNameClick(String nickName) {
        // A missing map, an unknown name and a null entry all fall through silently.
        if (info.getmAtMap() != null && info.getmAtMap().containsKey(nickName) && info.getmAtMap().get(nickName) != null) {
            String target = ((DynamicAtBean) info.getmAtMap().get(nickName)).getUser_id();
            // An empty user id stops here, before any chat is launched.
            if (TextUtils.isEmpty(target)) {
                return;
            }
            ChatLauncher.chatTo(AppManager.application,target,null, 0,true);

        }
    }

    @Override
    public boolean isKnownNickName(String nickName) {
        if (info.getmAtMap() != null && info.getmAtMap().containsKey(nickName) && info.getmAtMap().get(nickName) != null) {
            String token = UserManager.instance.getToken();
            // True only when the mapped user id equals the value from UserManager.getToken();
            // every other case ends at the false below.
            if (TextUtils.equals(token, ((DynamicAtBean) info.getmAtMap().get(nickName)).getUser_id())) {
                return true;
            }


        }
        return false;
    }
}
