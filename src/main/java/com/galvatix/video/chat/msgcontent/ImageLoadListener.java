/*
 * Forwards image load results for an activity message holder to the chat controller's handler, so
 * both outcomes are handled on that handler's thread.
 */
package com.galvatix.video.chat.msgcontent;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.live.utils.classload.ImageUtils;

import app.attribute.DispatchRunnable;
import app.ads.query.RefreshLayoutHelper;
import animation2.TaskRunnable;

public class ImageLoadListener implements ImageUtils.ImageLoadListener {
    public final ChatMessageListController.ActivityMessageViewHolder holder;

    public ImageLoadListener(ChatMessageListController.ActivityMessageViewHolder activityMessageViewHolder) {
        this.holder = activityMessageViewHolder;
    }

    @Override
    public void onLoadingFailed(String str, View view, RefreshLayoutHelper refreshLayoutHelper) {
        // A failed load posts a TaskRunnable built with this listener and 3.
        this.holder.controller.handler.post(new TaskRunnable(this, 3));
    }

    @Override
    public void onImageLoaded(String str, View view, Bitmap bitmap) {
        // A successful load posts a DispatchRunnable carrying this listener, the bitmap and 19.
        this.holder.controller.handler.post(new DispatchRunnable(this, bitmap, 19));
    }
}
