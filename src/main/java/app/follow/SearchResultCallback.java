package app.follow;

import android.view.View;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.session.CardInfo;
import app.session.LiveApi;
import app.session.UserProfile;

import java.util.ArrayList;
import java.util.List;

/** Takes a page of the follow-list search: each user found goes into the list as a card. */
public class SearchResultCallback implements ResultCallback {
    public final FollowListFragment fragment;

    public SearchResultCallback(FollowListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, final Object data) {
        MainHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.progressBar.setVisibility(View.GONE);
                fragment.loading = false;
                if (code != 1 || !(data instanceof LiveApi.UserListResult)) {
                    return;
                }
                List<CardInfo> cards = new ArrayList<>();
                List<LiveApi.UserBrief> found = ((LiveApi.UserListResult) data).profiles;
                if (found != null) {
                    for (LiveApi.UserBrief brief : found) {
                        UserProfile user = new UserProfile();
                        user.userId = brief.uid;
                        user.nickname = brief.nickname;
                        user.avatar = brief.avatar;
                        user.age = brief.age;
                        user.fansCount = brief.fansCount;
                        user.signature = brief.signature;
                        CardInfo card = new CardInfo();
                        card.user = user;
                        cards.add(card);
                    }
                }
                fragment.showUsers(cards);
            }
        });
    }
}
