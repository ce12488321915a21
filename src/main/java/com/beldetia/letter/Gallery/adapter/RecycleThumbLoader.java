/*
 * Background cover decode for ImageRecycleAdapter on the Android Q path. It scales coverUri to
 * THUMB_WIDTH by THUMB_HEIGHT and posts a step to MainHandler. That step sets the bitmap on the
 * captured view, or R.drawable.bzk when decoding returned null.
 */
package com.beldetia.letter.Gallery.adapter;

import android.graphics.Bitmap;

import app.async.MainHandler;
import app.widget.ShapeImageView;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.letter.Gallery.bean.ImageFolderBean;
import com.plusme.live.R;

public class RecycleThumbLoader implements Runnable {

    public final ImageFolderBean bean;
    /**
     * The ShapeImageView captured at bind time; the posted step writes to it directly.
     */
    public final ShapeImageView view;

    public RecycleThumbLoader(ImageRecycleAdapter imageRecycleAdapter,
                       ImageFolderBean bean,
                       ShapeImageView view) {
        this.bean = bean;
        this.view = view;
    }

    @Override
    public void run() {
        // 解码缩略图
        final Bitmap thumb = LMBitmapHelper.decodeScaledBitmap(
                bean.coverUri, ImageRecycleAdapter.THUMB_WIDTH, ImageRecycleAdapter.THUMB_HEIGHT);
        // 交给 MainHandler 设置位图
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                if (null != thumb) {
                    view.setImageBitmap(thumb);
                } else {
                    view.setImageResource(R.drawable.bzk);
                }
            }
        });
    }
}
