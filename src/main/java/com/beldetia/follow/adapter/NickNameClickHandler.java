/*
 * Tap on an @nickname in a video feed item's text: opens the profile of the mentioned user. A
 * nickname missing from the item's mention map, or mapped to an empty user id, does nothing.
 */
package com.beldetia.follow.adapter;

import android.text.TextUtils;

import com.beldetia.follow.bean.DynamicAtBean;
import com.beldetia.follow.bean.DynamicBean;

import app.home2.ProfileNavigator;
import app.widget.MentionTextView;

public class NickNameClickHandler implements MentionTextView.NickNameClickListener {
    public final VideoViewpager2Adapter.ViewHolder viewHolder;
    public final DynamicBean dynamicBean;

    public NickNameClickHandler(VideoViewpager2Adapter.ViewHolder viewHolder, DynamicBean dynamicBean) {
        this.viewHolder = viewHolder;
        this.dynamicBean = dynamicBean;
    }

    @Override
    public void onNickNameClick(String nickName) {
        String userId = mentionedUserId(nickName);
        if (!TextUtils.isEmpty(userId)) {
            ProfileNavigator.openProfile(viewHolder.getOuter().context, userId, null, 0, true);
        }
    }

    @Override
    public boolean isKnownNickName(String nickName) {
        return !TextUtils.isEmpty(mentionedUserId(nickName));
    }

    public String mentionedUserId(String nickName) {
        if (dynamicBean.getmAtMap() == null || dynamicBean.getmAtMap().get(nickName) == null) {
            return null;
        }
        return ((DynamicAtBean) dynamicBean.getmAtMap().get(nickName)).getUser_id();
    }
}
