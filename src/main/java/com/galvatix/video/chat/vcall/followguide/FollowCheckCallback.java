/*
 * Receives the follow-status result for one or more users and decides on the main thread whether a
 * follow guide task should be queued. It captures the presenter, the user id string, the guide
 * text and an optional face URL at construction. If the payload list shows someone not yet
 * followed, it hands the captured values to the presenter's enqueueFollowTask.
 */
package com.galvatix.video.chat.vcall.followguide;

import app.media2.ResultCallback;

import java.util.List;

public class FollowCheckCallback implements ResultCallback {
    public final LMVCallFollowGuidePresenter presenter;

    public final String userId;

    public final String content;

    public final String faceUrl;

    public FollowCheckCallback(LMVCallFollowGuidePresenter presenter, String userId, String content, String faceUrl) {
        this.presenter = presenter;
        this.userId = userId;
        this.content = content;
        this.faceUrl = faceUrl;
    }

    @Override
    public void onResult(final int resultCode, final Object payload) {
        // Posting to the presenter's main-looper handler keeps queue work on that thread; a posted
        // Runnable has what 0, so the handler's 1000 branch ignores it.
        presenter.handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 1) {
                    if (payload instanceof List) {
                        List<FollowListRequest.FollowItem> info = (List<FollowListRequest.FollowItem>) payload;
                        // An empty list skips the loop and queues nothing. With two or more items
                        // the first unfollowed one queues exactly one task and returns, so
                        // [followed, unfollowed, unfollowed] gives a single task. The task always
                        // carries this callback's userId, not the item's id.
                        if (info.size() != 1) {
                            for (FollowListRequest.FollowItem item : info) {
                                if (item.isFollowed()) {
                                    continue;
                                }
                                //遍历列表看主播有没没有被关注,如果有一个没关注就发关注引导
                                presenter.enqueueFollowTask(userId, content, faceUrl);
                                return;
                            }
                        } else if (!info.get(0).isFollowed()) {
                            presenter.enqueueFollowTask(userId, content, faceUrl);
                        }
                    }
                }
            }
        });
    }
}
