package com.galvatix.video.chat.msgcontent;

import android.graphics.Bitmap;
import android.view.View;

import app.banner.BannerView;
import app.widget.RetryImageView;

import com.beldetia.live.utils.classload.ImageUtils;

/**
 * Puts a banner's dynamic picture in place of its fallback once it has loaded, if the banner is
 * still on screen.
 */
public class ImageLoadCallback implements ImageUtils.ImageLoadListener {
    public final BannerView bannerView;
    public final RetryImageView imageView;

    public ImageLoadCallback(BannerView bannerView, RetryImageView imageView) {
        this.bannerView = bannerView;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null && bannerView.isAttachedToWindow()) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
