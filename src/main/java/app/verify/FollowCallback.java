/*
 * Receives the result of a follow or unfollow request started by a row click and posts the UI
 * follow-up to the adapter context's handler. Success re-binds the icon from the item's current
 * badge; an error first rewrites the badge from isSuccess.
 */
package app.verify;

import app.async.pool.ParamEncoder;
import app.dialog20.ValueCallback2;
import app.widget.BitmapGuardImageView;

/**
 * 关注结果回调
 * */
public class FollowCallback implements ValueCallback2 {

    public final FollowListAdapter adapter;
    public final TalentInfoRequest.Item item;
    public final BitmapGuardImageView icon;


    public FollowCallback(FollowListAdapter adapter, TalentInfoRequest.Item item, BitmapGuardImageView icon) {
        this.adapter = adapter;
        this.item = item;
        this.icon = icon;
    }

    @Override
    public void onSuccess(Object data, boolean isSuccess) {
        // 线程切换
        ParamEncoder.getHandler(adapter.context).post(new RefreshTask(this));
    }

    @Override
    public void onError(Object result, boolean isSuccess) {

        // 线程切换
        ParamEncoder.getHandler(adapter.context).post(new StateUpdateTask(this, isSuccess));
    }
}
