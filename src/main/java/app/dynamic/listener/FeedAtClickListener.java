/*
 * Forwards a tapped @nickname in a feed post to the adapter's clickListener as the mapped user id,
 * looked up in the post's at-map; names missing from the map are ignored. isKnownNickName always
 * returns false, so no nickname is ever marked as known.
 */
package app.dynamic.listener;

import app.widget.MentionTextView;

import com.beldetia.follow.bean.DynamicAtBean;
import com.beldetia.follow.bean.DynamicBean;

public class FeedAtClickListener implements MentionTextView.NickNameClickListener {
    public final DynamicFeedAdapter host;
    public final DynamicBean bean;

    public FeedAtClickListener(DynamicFeedAdapter adapter, DynamicBean dynamicBean) {
        this.host  = adapter;
        this.bean = dynamicBean;
    }



    @Override
    public void onNickNameClick(String nickName) {
        if (bean.getmAtMap() != null && bean.getmAtMap().containsKey(nickName) && bean.getmAtMap().get(nickName) != null) {
            if (host.clickListener != null) {
                host.clickListener.onTagClick(((DynamicAtBean) bean.getmAtMap().get(nickName)).getUser_id());
            }
        }

    }

    @Override
    public boolean isKnownNickName(String nickName) {
        return false;
    }
}
