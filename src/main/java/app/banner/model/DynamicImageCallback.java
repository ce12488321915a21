package app.banner.model;

import android.graphics.Bitmap;

import app.banner.BannerView;
import app.widget.RetryImageView;
import callbacks.BannerItem;

import com.beldetia.live.utils.classload.ImageUtils;

public class DynamicImageCallback implements ImageUtils.ImageLoadListener {
    public final BannerView.BannerAdapter adapter;
    public final RetryImageView image;
    public final String url;
    public final BannerItem bannerItem;

    public DynamicImageCallback(BannerView.BannerAdapter adapter, RetryImageView image, String url, BannerItem bannerItem) {
        this.adapter = adapter;
        this.image = image;
        this.url = url;
        this.bannerItem = bannerItem;
    }

    @Override
    public void onImageLoaded(String imageUri, Bitmap bitmap) {
        if (bitmap != null) {
            image.displayImage(url, -1);
        } else {
            image.displayImage(bannerItem.getUrl(), -1);
        }
    }
}
