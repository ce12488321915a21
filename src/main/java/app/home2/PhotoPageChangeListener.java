/*
 * Keeps ImagePreviewActivity's counter and displayed image in step with its ViewPager. On each
 * page selection it rewrites the position counter and loads that page's URL into the matching
 * image view from the host's adapter. The host's progress bar stays visible while a load is
 * pending. Scroll callbacks are ignored.
 */
package app.home2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.ads.query.RefreshLayoutHelper;

public class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    public final ImagePreviewActivity host;

    public PhotoPageChangeListener(ImagePreviewActivity host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int position, float offset,
                               int offsetPx) {
    }

    @Override
    public void onPageSelected(int position) {
        // The counter is one-based: selecting position 0 of five URLs shows 1, the separator, then
        // 5.
        LMTextView counterText = host.counterText;
        byte[] separator = {};
        byte[] mask = {119, -47};
        for (int i = 0, j = 0; i < 3; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            separator[i] ^= mask[j];
        }
        counterText.setAppText((position + 1) + new String(separator, StandardCharsets.UTF_8) + host.imageUrls.size());
        // An empty URL gets a fixed placeholder and hides the progress bar at once. Otherwise the
        // bar shows until the load completes or fails, and both outcomes hide it.
        if (TextUtils.isEmpty(host.imageUrls.get(position))) {
            host.imageAdapter.imageViews.get(position)
                    .setImageResource(R.drawable.bzd);
            host.progressBar.setVisibility(View.GONE);
        } else {
            host.progressBar.setVisibility(View.VISIBLE);
            host.imageAdapter.imageViews.get(position).loadImageInternal(host.imageUrls.get(position), 0, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadComplete(String imageUrl, View view, Bitmap loadedImage) {
                    host.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(String imageUrl,
                                                  View view, RefreshLayoutHelper failReason) {
                        host.progressBar.setVisibility(View.GONE);
                    }
            });

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
