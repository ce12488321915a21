/*
 * Connects the shared dynamic list's click events to MomentsFragment. Item clicks open the
 * fragment's action sheet, reward clicks open its buy dialog, and comment clicks open the detail
 * view. Tag clicks open a room, passing the id of a lifecycle callback that refreshes the moments
 * list when the registry invokes it.
 */
package com.beldetia.follow.fragment;

import app.dynamic.view.DynamicActionListener;
import app.lifecycle.observers.Cancelable;
import app.lifecycle.observers.LifecycleCallbackRegistry;
import app.navigation.SessionManager;
import app.util.ActivityLauncher;

import com.beldetia.follow.bean.DynamicBean;

public class MomentsDynamicListener implements DynamicActionListener {

    public final MomentsFragment momentsFragment;

    public MomentsDynamicListener(MomentsFragment fragment) {
        this.momentsFragment = fragment;
    }

    @Override
    public void onDynamicClick(DynamicBean item) {
        momentsFragment.showActionSheet(item);
    }

    @Override
    public void onTagClick(String aliasId) {
        int kind = LifecycleCallbackRegistry.KIND_FRAGMENT;
        // The registry ties this callback to the fragment, and the returned id is handed to
        // openRoom so the room can trigger the list refresh through cancel.
        int callbackId = LifecycleCallbackRegistry.CallbackRegistryHolder.INSTANCE.register(momentsFragment, new Cancelable() {
            @Override
            public void cancel() {
                momentsFragment.refreshList();
            }
        });
        ((ActivityLauncher) SessionManager.getInstance().session).openRoom(momentsFragment.getContext(),aliasId,null,0,true, -1, callbackId);
    }




    @Override
    public void onRewardClick(DynamicBean item,int id) {
        MomentsFragment.showBuyDialog(momentsFragment,item,id);
    }

    @Override
    public void onCommentClick(DynamicBean item, int adapterPosition) {
        // The adapter position goes along with the item so the detail view can refer back to the
        // same row of the list.
        momentsFragment.openDetail(item,adapterPosition);
    }
}
