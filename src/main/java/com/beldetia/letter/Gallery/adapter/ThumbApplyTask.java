/*
 * Last step of the folder-cover load: FolderThumbLoader posts this task through MainHandler.post2
 * with the decoded bitmap, and run writes it into that loader's holder.
 */
package com.beldetia.letter.Gallery.adapter;

import android.graphics.Bitmap;

import com.plusme.live.R;

/**
 * 将 Bitmap 应用到 RemoteImageView，若 Bitmap 为 null 或已回收则设置默认图片。
 */
public class ThumbApplyTask implements Runnable {

    public final Bitmap bitmap;
    public final FolderThumbLoader loader;

    public ThumbApplyTask(FolderThumbLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Bitmap bitmap = this.bitmap;
        // Drawing a recycled Bitmap throws, so a recycled bitmap gets the placeholder, the same as
        // a null decode.
        if (null != bitmap && !bitmap.isRecycled()) {
            loader.holder.thumbView.setImageBitmap(bitmap);
        } else {
            loader.holder.thumbView.setImageResource(R.drawable.bzk);
        }
    }
}
