package com.live.lmaimode.dialog;

import android.graphics.Bitmap;

import app.live.ui3.AIEndLiveDialogCallback;
import app.main.LiveRoomActivity;

import com.beldetia.live.utils.classload.ImageUtils;

/**
 * The AI mode's first picture has loaded: it is shown in the host's room on the main thread.
 */
public class ImageLoadListener implements ImageUtils.ImageLoadListener {
    public final AIEndLiveDialogCallback callback;

    public ImageLoadListener(AIEndLiveDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onImageLoaded(String imageUri, Bitmap bitmap) {
        LiveRoomActivity activity = callback.activity;
        if (bitmap != null && activity != null && !activity.isFinishing()) {
            activity.mainHandler.post(() -> activity.setAiBitmap(bitmap));
        }
    }
}
