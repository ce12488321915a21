/*
 * Background cover decode for ImageGridApter on the Android Q path. It scales the bean's coverUri
 * to COLUMN_WIDTH by THUMB_SIZE, then posts a step to MainHandler. That step applies the bitmap
 * only if the holder still has a content view and the thumbnail's tag still equals this bean's
 * coverUri.
 */
package com.beldetia.letter.Gallery.adapter;

import android.graphics.Bitmap;

import app.async.MainHandler;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.letter.Gallery.bean.ImageFolderBean;

public class GridThumbLoader implements Runnable {

    public final ImageFolderBean bean;
    public final ImageGridApter.GridItemHolder holder;

    public GridThumbLoader(ImageGridApter imageGridApter, ImageFolderBean beanItem, ImageGridApter.GridItemHolder itemHolder) {
        this.bean = beanItem;
        this.holder = itemHolder;
    }

    @Override
    public void run() {
        // 解码缩略图
        final Bitmap thumb = LMBitmapHelper.decodeScaledBitmap(
                bean.coverUri, ImageGridApter.COLUMN_WIDTH, ImageGridApter.THUMB_SIZE);
        // 交给 MainHandler 设置位图，仅当视图仍对应同一图片时生效
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                if (holder.contentView == null) {
                    return;
                }
                Object tag = holder.thumbView.getTag();
                // The tag check drops results for a holder that was recycled and rebound to
                // another image while decoding; a null decode leaves the placeholder set at bind
                // time.
                if (tag != null && tag.equals(bean.coverUri)) {
                    if (null != thumb) {
                        holder.thumbView.setImageBitmap(thumb);
                    }
                }
            }
        });
    }
}
