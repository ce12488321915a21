/*
 * Gives a ViewPager one page per image URL, with every page view built up front in the
 * constructor. Each page is an ImageItemView that fills the width and wraps its height.
 * instantiateItem and destroyItem only add or remove these prebuilt views, so the views stay in
 * imageViews for the adapter's whole life.
 */
package com.beldetia.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.widget.RemoteImageView;
import widget.ImageItemView;

import java.util.ArrayList;
import java.util.List;

public class ShowImageAdapter extends PagerAdapter {

    public List<String> imageUrls = null;
    public List<RemoteImageView> imageViews = null;

    public ShowImageAdapter(Context context, List<String> imageUrls) {
        this.imageUrls = imageUrls;
        // With a null or empty list, imageViews stays null and getCount reports 0 pages.
        if (this.imageUrls == null || this.imageUrls.size() == 0) {
            return;
        }
        imageViews = new ArrayList<>();
        for (int i = 0; i < this.imageUrls.size(); i++) {
            ImageView iv = new ImageItemView(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(lp);
            ((List) imageViews).add(iv);
        }
    }

    @Override
    public int getCount() {
        return imageViews == null ? 0 : imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The page key returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(imageViews.get(position));
        return imageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached from the container; it stays in imageViews and is added again
        // if the page comes back.
        container.removeView(imageViews.get(position));
    }
}
