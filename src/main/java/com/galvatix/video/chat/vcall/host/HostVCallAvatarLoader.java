/*
 * Loads an avatar by URL, then shows a blurred copy in one view and the unblurred bitmap in a
 * badge view. Loading and blurring happen in the loader callbacks. Both image updates are posted
 * to the manager's handler, so the views are only touched on that handler's thread. If loading
 * fails, a fallback drawable is used the same way, blurred with radius 2 instead of the default
 * blur.
 */
package com.galvatix.video.chat.vcall.host;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

import app.ads.query.RefreshLayoutHelper;
import app.res.ResourceProvider;

public class HostVCallAvatarLoader implements Runnable {
    public final String avatarUrl;
    public final RemoteImageView avatarView;
    public final ShapeImageView badgeView;
    public final HostVCallHintManage hintManager;

    public HostVCallAvatarLoader(HostVCallHintManage hintManage, String url, RemoteImageView view, ShapeImageView badge) {
        this.hintManager = hintManage;
        this.avatarUrl = url;
        this.avatarView = view;
        this.badgeView = badge;
    }

    @Override
    public void run() {
        CommonsSDK.loadImage(this.avatarUrl, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadFailed(String s, View view, RefreshLayoutHelper refreshLayoutHelper) {
                // Fall back to the default drawable when the avatar can't be loaded
                Bitmap dc = ((BitmapDrawable)ResourceProvider.getInstance().getDrawable(R.drawable.bsg)).getBitmap();
                Bitmap scaledDc = LMBitmapHelper.blurWithRadius(dc, 2);
                hintManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        avatarView.setImageBitmap(scaledDc);
                        badgeView.setImageBitmap(dc);
                    }
                });
            }

            @Override
            public void onLoadComplete(String uri, View view, final Bitmap bm) {
                // Blurring runs in the callback before posting, so only finished bitmaps reach the
                // handler.
                Bitmap scaledBm = LMBitmapHelper.blur(bm);
                hintManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        avatarView.setImageBitmap(scaledBm);
                        badgeView.setImageBitmap(bm);
                    }
                });
            }
        });
    }
}
