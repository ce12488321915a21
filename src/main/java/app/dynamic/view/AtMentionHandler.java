/*
 * Resolves a nickname in a moment's text through the moment's mention map, which is keyed by
 * nickname and holds entries carrying a user id. A click on a mapped nickname opens ChatLauncher
 * for that user with the host's context. The check method reports whether the mapped user id
 * equals the current session token.
 */
package app.dynamic.view;

import android.text.TextUtils;

import app.dynamic.listener.MomentActionBar;
import app.home2.ChatLauncher;
import app.session.UserManager;
import app.widget.MentionTextView;

import com.beldetia.follow.bean.DynamicAtBean;
import com.beldetia.follow.bean.DynamicBean;

public class AtMentionHandler implements MentionTextView.NickNameClickListener {
    public final MomentActionBar host;
    public final DynamicBean bean;

    public AtMentionHandler(MomentActionBar host, DynamicBean bean) {

        this.host = host;
        this.bean = bean;
    }

    /**
     * 点击被@用户的昵称
     *
     * @param nickName 被点击的昵称
     */
    @Override
    public void onNickNameClick(String nickName) {
        // A null map, a missing name and a name mapped to null all make the click do nothing. The
        // map is read again from the bean on every call, not cached.
        if (this.bean.getmAtMap() != null && this.bean.getmAtMap().containsKey(nickName) && this.bean.getmAtMap().get(nickName) != null) {
            final DynamicAtBean dynamicAtBean = (DynamicAtBean) this.bean.getmAtMap().get(nickName);
            final String user_id = dynamicAtBean.getUser_id();
            ChatLauncher.launch(host.context, user_id, null, 0, true);
        }
    }

    @Override
    public boolean isKnownNickName(String nickName) {
        if (this.bean.getmAtMap() != null && this.bean.getmAtMap().containsKey(nickName) && this.bean.getmAtMap().get(nickName) != null) {
            final DynamicAtBean dynamicAtBean = (DynamicAtBean) this.bean.getmAtMap().get(nickName);
            // Returns true only when the mention's user id matches the session token.
            // TextUtils.equals also treats two null values as equal.
            return TextUtils.equals(dynamicAtBean.getUser_id(), UserManager.instance.getToken());
        }
        return false;
    }
}
