/*
 * Handles taps on @-mentioned nicknames in a hot comment by looking the nickname up in the comment
 * bean's mention map and opening the mapped user's profile.
 */
package com.beldetia.follow.adapter;

import android.text.TextUtils;

import app.session.UserManager;
import app.core3.AppManager;
import app.home2.ProfileNavigator;
import app.widget.MentionTextView;

import com.beldetia.follow.bean.DynamicAtBean;
import com.beldetia.follow.bean.DynamicHotCommentBean;

/**
 * The adapter argument is not kept; only the bean is stored.
 */
public class HotCommentAtListener implements MentionTextView.NickNameClickListener {
    public final DynamicHotCommentBean bean;
    public HotCommentAtListener(DynamicHotCommentAdapter dynamicHotCommentAdapter, DynamicHotCommentBean bean) {
        this.bean = bean;
    }

    @Override
    public void onNickNameClick(String s) {
        // A missing map, an unknown nickname or a null entry ends the tap silently; an entry with
        // an empty user id is ignored just below.
        if (bean.getmAtMap() == null || !bean.getmAtMap().containsKey(s) || bean.getmAtMap().get(s) == null) {
            return;
        }
        DynamicAtBean atBean = bean.getmAtMap().get(s);
        String userId = atBean.getUser_id();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        ProfileNavigator.openProfile(AppManager.application, userId, null, 0, true);
    }

    @Override
    public boolean isKnownNickName(String s) {
        // Returns true only for a mapped, non-null entry whose user id equals
        // UserManager.instance.getToken(); unmapped nicknames give false.
        return bean.getmAtMap() != null && bean.getmAtMap().containsKey(s) && bean.getmAtMap().get(s) != null && TextUtils.equals(bean.getmAtMap().get(s).getUser_id(), UserManager.instance.getToken());
    }
}
