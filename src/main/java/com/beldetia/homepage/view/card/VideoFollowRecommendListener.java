/*
 * Receives the result of a follow request from a recommended-user card. Both outcomes post to the
 * card's uiHandler and dismiss the loading indicator when the context is a BaseActivity; an error
 * also writes the given follow state back to the item, redraws the follow button with it and
 * shifts the follow count held in UserManager by one.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;

import app.dialog20.ValueCallback2;
import app.live.room.BaseActivity;
import app.main.GameItem;
import app.session.UserManager;

public class VideoFollowRecommendListener implements ValueCallback2 {
    public final GameItem data;
    public final VideoFollowRecommendCard card;

    public final VideoFollowRecommendCard.VideoFollowRecommendCardHolder holder;
    public final Context context;

    public VideoFollowRecommendListener(VideoFollowRecommendCard card, Context context, GameItem data, VideoFollowRecommendCard.VideoFollowRecommendCardHolder holder) {
        this.card = card;
        this.context = context;
        this.data = data;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object data, boolean autoExit) {
        // Success only dismisses loading; the item, button and follow count are left as they are.
        card.uiHandler.post(new Runnable() {
            public void run() {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoading();
                }
            }
        });
    }

    @Override
    public void onError(Object data, final boolean follow) {
        card.uiHandler.post(new Runnable() {
            public void run() {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoading();
                }
                // The outer-class qualifier is needed because inside this method the name data
                // means the Object parameter, which shadows the GameItem field.
                VideoFollowRecommendListener.this.data.followed = follow;
                card.updateFollowButton(holder, follow);
                // keep the stored follow count in step, never below zero
                int followCount = UserManager.instance.getCurrentUser().followCount;
                // Worked values: a count of 5 with follow true becomes 6; a count of 0 with follow
                // false becomes -1 and is raised back to 0.
                if (follow) {
                    followCount++;
                } else {
                    followCount--;
                    followCount = Math.max(0, followCount);
                }
                UserManager.instance.getCurrentUser().followCount = followCount;
            }
        });
    }
}
