/*
 * Resolves taps on @-mentioned nicknames inside one comment through the comment's mention map to a
 * DynamicAtBean and opens that user's profile. isKnownNickName does the same lookup for a
 * different question: whether the mentioned user id equals the token held by UserManager. Both
 * methods treat a missing map, a missing key or a null entry as no match.
 */
package app.dynamic.listener;

import android.app.Application;
import android.text.TextUtils;

import app.core3.AppManager;
import app.home2.ProfileNavigator;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.session.UserManager;
import app.util.ActivityLauncher;
import app.widget.MentionTextView;

import com.beldetia.follow.bean.CommentBean;
import com.beldetia.follow.bean.DynamicAtBean;

import java.util.Objects;

public class AtMentionListener implements MentionTextView.NickNameClickListener {
    public final CommentBean comment;

    public AtMentionListener(CommentAdapter adapter, CommentBean comment) {
        this.comment = comment;
    }

    @Override
    public void onNickNameClick(String nickName) {
        // The three checks guard the cast and the getUser_id call below; an empty user id ends the
        // tap with no navigation.
        if (comment.getmAtMap() != null && comment.getmAtMap().containsKey(nickName) && comment.getmAtMap().get(nickName) != null) {
            DynamicAtBean bean = (DynamicAtBean) comment.getmAtMap().get(nickName);
            String id = bean.getUser_id();
            if (!TextUtils.isEmpty(id)) {
                ActivityHelper helper = SessionManager.getInstance().session;
                Application application = AppManager.application;
                Objects.requireNonNull((ActivityLauncher) helper);
                ProfileNavigator.openProfile(application, id, null, 0, true);
            }
        }
    }

    @Override
    public boolean isKnownNickName(String nickName) {
        if (comment.getmAtMap() == null ||
                !comment.getmAtMap().containsKey(nickName) ||
                comment.getmAtMap().get(nickName) == null)
            return false;
        // TextUtils.equals returns true when both sides are null, so a null user id matches a null
        // token.
        return TextUtils.equals(((DynamicAtBean) comment.getmAtMap().get(nickName)).getUser_id(), UserManager.instance.getToken());
    }
}
