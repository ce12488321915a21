package com.beldetia.follow.adapter;

import app.async.MainHandler;
import app.media2.ResultCallback;

import com.beldetia.follow.bean.DynamicBean;

/**
 * Takes the share count fetched after a video is shared: on the main thread it stores the count
 * in the bean and rebinds the share count of the row, while the row still holds that bean.
 */
public class DynamicResultCallback implements ResultCallback {
    public final VideoViewpager2Adapter adapter;
    public final int position;
    public final DynamicBean bean;

    public DynamicResultCallback(VideoViewpager2Adapter adapter, int position, DynamicBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onResult(final int code, final Object result) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                if (code == 1 && result instanceof Integer) {
                    bean.setShare_count((Integer) result);
                }
                if (position >= 0 && position < adapter.items.size() && adapter.items.get(position) == bean) {
                    adapter.notifyItemChanged(position, VideoViewpager2Adapter.payloadShare);
                }
            }
        });
    }
}
