/*
 * Routes item actions from the moments list to MomentsFragment. An item tap opens its action
 * sheet, a reward tap opens the buy dialog, a comment tap opens the detail view, and a tag tap
 * opens a room. For the tag case, a Cancelable whose cancel refreshes the fragment's list is
 * registered with the lifecycle registry before navigation. The id returned by register is passed
 * to openRoom.
 */
package com.beldetia.follow.fragment;

import android.content.Context;

import com.beldetia.follow.bean.DynamicBean;

import app.dynamic.view.DynamicActionListener;
import app.lifecycle.observers.Cancelable;
import app.lifecycle.observers.LifecycleCallbackRegistry;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.util.ActivityLauncher;

/**
 * Callback for dynamic item actions.
 */
public class MomentsActionListener implements DynamicActionListener {

    public final MomentsFragment fragment;

    public MomentsActionListener(MomentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDynamicClick(DynamicBean bean) {
        String tag = MomentsFragment.trackingSource;
        fragment.showActionSheet(bean);
    }

    @Override
    public void onRewardClick(DynamicBean bean, int position) {
        MomentsFragment.showBuyDialog(fragment, bean, position);
    }

    @Override
    public void onTagClick(String token) {
        Cancelable cancelable = new Cancelable() {
            @Override
            public void cancel() {
                String tag = MomentsFragment.trackingSource;
                fragment.refreshList();
            }
        };
        int type = LifecycleCallbackRegistry.KIND_FRAGMENT;
        // register returns an int id for this fragment and Cancelable pair; that id, not the
        // KIND_FRAGMENT constant read above, is the last argument to openRoom.
        int type2 = LifecycleCallbackRegistry.CallbackRegistryHolder.INSTANCE.register(fragment, cancelable);
        // The session's ActivityHelper is cast to ActivityLauncher to reach openRoom, so the
        // session object must implement ActivityLauncher or the cast throws.
        ActivityHelper helper = SessionManager.getInstance().session;
        Context context = fragment.getContext();
        ((ActivityLauncher) helper).openRoom(context, token, null, 0, true, -1, type2);
    }

    @Override
    public void onCommentClick(DynamicBean bean, int position) {
        String tag = MomentsFragment.trackingSource;
        fragment.openDetail(bean, position);
    }
}
