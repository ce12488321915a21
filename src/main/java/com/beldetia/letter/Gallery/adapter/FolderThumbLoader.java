/*
 * Background half of the folder-cover load, queued by ImageFolderAdapter.onBindViewHolder. It
 * decodes the bean's coverUri to a THUMB_SIZE square and hands the result, which may be null, to a
 * ThumbApplyTask on MainHandler. That task targets the holder captured here.
 */
package com.beldetia.letter.Gallery.adapter;

import android.graphics.Bitmap;

import app.async.MainHandler;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.letter.Gallery.bean.ImageFolderBean;

public class FolderThumbLoader implements java.lang.Runnable {

    public final ImageFolderBean bean;
    /**
     * The holder captured at bind time; ThumbApplyTask reads it through this field.
     */
    public final ImageFolderAdapter.PhotoFolderViewHolder holder;

    public FolderThumbLoader(ImageFolderAdapter imageFolderAdapter,
                      ImageFolderBean bean,
                      ImageFolderAdapter.PhotoFolderViewHolder holder) {
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void run() {
        // 解码缩略图
        Bitmap thumb = LMBitmapHelper.decodeScaledBitmap(
                bean.coverUri, ImageFolderAdapter.THUMB_SIZE, ImageFolderAdapter.THUMB_SIZE);
        // 交给 MainHandler 设置位图
        MainHandler.post2(new ThumbApplyTask(this,thumb));
    }
}
