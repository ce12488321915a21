/*
 * Receives ImageUtils load results for one card image and moves the work to the main thread. A
 * failure posts a PlaceholderRunnable, and a success posts a BitmapApplyRunnable with the reported
 * URL and bitmap; both use the requested URL and holder kept here.
 */
package app.follow3;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.async.MainHandler;
import app.ads.query.RefreshLayoutHelper;

import com.beldetia.live.utils.classload.ImageUtils;

public class ImageLoadCallback implements ImageUtils.ImageLoadListener {
    public final String url;
    public final RecyclerView.ViewHolder holder;

    public ImageLoadCallback(FollowCard card, String url, RecyclerView.ViewHolder holder) {
        this.url = url;
        this.holder = holder;
    }

    @Override
    public void onLoadFailed(String url, View imageView, RefreshLayoutHelper state) {
        //设置默认头像
        MainHandler.post2(new PlaceholderRunnable(this));
    }

    @Override
    public void onLoadComplete(String url, View imageView, Bitmap bitmap) {
        //设置头像
        MainHandler.post2(new BitmapApplyRunnable(this, url, bitmap));
    }
}
