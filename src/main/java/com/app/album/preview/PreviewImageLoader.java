/*
 * Background task that decodes a preview image at the real screen width and height. It posts the
 * result, which may be null, to PreviewBitmapApplier on the main thread so the view is touched
 * only there.
 */
package com.app.album.preview;

import android.graphics.Bitmap;
import android.net.Uri;

import app.widget.ShapeImageView;

import com.beldetia.common.resource.LMBitmapHelper;

import app.async.MainHandler;

import app.util3.ScreenUtils;

public class PreviewImageLoader implements Runnable {
    public final Uri uri;
    public final ShapeImageView imageView;

    public PreviewImageLoader(AlbumPreviewFragment.PreviewPagerAdapter adapter, Uri uri, ShapeImageView imageView) {
        this.uri = uri;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        Bitmap bitmap = LMBitmapHelper.decodeBitmap(uri, ScreenUtils.getRealWidth(), ScreenUtils.getRealHeight());
        MainHandler.post2(new PreviewBitmapApplier(this, bitmap));
    }
}
