/*
 * Turns a chat search result into a YouTubeVideoSelection and hands it to GroupBaseFrg on the
 * fragment's main handler, along with the type and user list fixed at construction.
 */
package com.beldetia.user.fra;

import com.beldetia.letter.data.ChatListener;
import com.beldetia.letter.data.UserInfo;
import com.galvatix.video.chat.youtube.uplive.YouTubeVideoSelection;

import java.util.ArrayList;

/**
 * 用户列表回调
 */
public class GroupUserListCallback extends ChatListener {
    public final GroupBaseFrg fragment;
    public final int type;
    public final ArrayList userList;

    public GroupUserListCallback(GroupBaseFrg group, int type, ArrayList userList) {
        this.fragment = group;
        this.type = type;
        this.userList = userList;
    }

    @Override
    public void onSearchResult(String keyword, ArrayList<UserInfo> users) {
        // Checked here to skip posting, and checked again inside the runnable because the activity
        // can finish before the runnable runs.
        if (this.fragment.isActivityFinishing()) {
            return;
        }

        this.fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                run2(keyword, users);
            }

            private void run2(String keyword, ArrayList<UserInfo> userList) {
                if (GroupUserListCallback.this.fragment.isActivityFinishing()) {
                    return;
                }

                YouTubeVideoSelection info = new YouTubeVideoSelection();
                info.type = GroupUserListCallback.this.type;
                info.keyword = keyword;
                // The searched users go into the selection, and the constructor's list is passed
                // separately. The parameter name shadows that field, hence the qualified access.
                info.users = userList;
                info.searchResult = true;
                GroupUserListCallback.this.fragment.showSearchResult(info, GroupUserListCallback.this.userList);
            }
        });
    }
}
