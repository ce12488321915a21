/*
 * Base for album grid holders that show thumbnails, with a shared loader sized to a quarter of the
 * screen width. Before Android Q the image view loads the uri string itself. From Q on, a bitmap
 * is decoded on a background executor and posted back to the main thread.
 */
package com.app.album.holder;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import app.widget.RemoteImageView;

import com.beldetia.common.resource.LMBitmapHelper;
import com.plusme.live.R;

import app.media2.MediaUtils;

import app.async.AsyncExecutors;
import app.async.MainHandler;

import app.util3.ScreenUtils;

/**
 * Abstract class of Album ViewHolder
 */

public abstract class BaseAlbumViewHolder extends BaseViewHolder {
    /**
     * Cells are square. With a real screen width of 1080 px both sides are 270 px, fixed once when
     * the class loads.
     */
    public static final int thumbWidth = ScreenUtils.getRealWidth() / 4;
    public static final int thumbHeight = thumbWidth;

    public BaseAlbumViewHolder(@NonNull View itemView) {
        super(itemView);
    }


    public static void loadThumbnail(@NonNull RemoteImageView thumbnail, Uri uri) {
        thumbnail.setTag(uri);
        thumbnail.setImageResource(R.drawable.bzk);
        if (!MediaUtils.isAndroidQ()) {
            thumbnail.loadImage(uri == null ? "" : uri.toString(), R.drawable.bzk);
        } else {

            AsyncExecutors.execute2(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = LMBitmapHelper.decodeBitmap(uri, thumbWidth, thumbHeight);
                    MainHandler.post2(new Runnable() {
                        @Override
                        public void run() {
                            // The view's current tag is compared with the uri captured here, so a
                            // bitmap decoded for an item the recycled view no longer shows is
                            // dropped. A null bitmap leaves the placeholder in place.
                            if (thumbnail.getTag() != null && thumbnail.getTag().equals(uri)) {
                                if (bitmap != null) {
                                    thumbnail.setImageBitmap(bitmap);
                                }
                            }
                        }
                    });
                }
            });
        }
    }
}
