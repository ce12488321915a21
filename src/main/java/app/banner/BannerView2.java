/*
 * Inflates a layout whose RelativeLayout holds a stack of SimpleDraweeView cards and fills the top
 * three with GameItem image URLs. setData resets those cards, stores the list, then picks which
 * items to show by list size. getImageView supplies the cards, counting from the topmost child.
 * setBanner links a banner3 BannerView to this view through a ListenerAdapter.
 */
package app.banner;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.plusme.live.R;

import app.main.GameItem;


import java.util.ArrayList;
import java.util.List;

import callbacks.ListenerAdapter;

import app.util.LocaleUtils;

import app.util3.ScreenUtils;

public class BannerView2 extends FrameLayout {

    public Context context;

    public RelativeLayout container;

    public List<GameItem> items = new ArrayList<>();

    public ValueAnimator animator;

    /**
     * Left offset for the lower cards, and right margin for the top card in right-to-left layouts;
     * 10 dp rounded to whole pixels.
     */
    public int margin = ScreenUtils.dpToPixelsRounded(10);

    public BannerView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.blr, this);

        // Looked up once here, so every later call depends on the inflated layout containing this
        // id.
        container = findViewById(R.id.doc);

    }

    // Children are indexed from the top of the stack (last child first).
    public final SimpleDraweeView getImageView(int index) {
        if (container != null) {
            int count = container.getChildCount();
            // With three children, index 0 maps to child 2 and index 2 to child 0; a child that is
            // not a SimpleDraweeView fails the cast.
            return (SimpleDraweeView) container.getChildAt(count - 1 - index);
        }
        return null;
    }

    public void setBanner(app.banner3.BannerView banner) {
       if (banner != null) {
           banner.setListener(new ListenerAdapter(this));
       }


    }
    public void setData(List<GameItem> list) {
        // A null or empty list returns before any reset, leaving the previous images and items in
        // place.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Assumes at least three children. Each top card is removed and re-added at a fixed index,
        // with its translation cleared and visibility restored. With exactly three children the
        // order is unchanged, the top card gets no margin and the two beneath get a left margin.
        if (container != null) {
            int count = container.getChildCount();

            SimpleDraweeView imageView = (SimpleDraweeView) container.getChildAt(count - 1);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            imageView.setTranslationX(0);
            container.removeView(imageView);
            params.setMargins(0, 0, 0, 0);
            imageView.setLayoutParams(params);
            container.addView(imageView, 2);
            imageView.setVisibility(VISIBLE);

            SimpleDraweeView imageView2 = (SimpleDraweeView) container.getChildAt(count - 2);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) imageView2.getLayoutParams();
            imageView2.setTranslationX(0);
            container.removeView(imageView2);
            params2.setMargins(margin, 0, 0, 0);
            imageView2.setLayoutParams(params2);
            container.addView(imageView2, 1);
            imageView2.setVisibility(VISIBLE);

            SimpleDraweeView imageView3 = (SimpleDraweeView) container.getChildAt(0);
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) imageView3.getLayoutParams();
            imageView3.setTranslationX(0);
            container.removeView(imageView3);
            params3.setMargins(margin, 0, 0, 0);
            imageView3.setLayoutParams(params3);
            container.addView(imageView3, 0);
            imageView3.setVisibility(VISIBLE);
        }

        items = list;

        if (items.size() == 1) {
            // A single item shows only on the top card; the two cards beneath are hidden.
            for (int i = 0; i < 3; i++) {

                SimpleDraweeView img = getImageView(i);

                if (img != null) {
                    if (i > 0) {
                        img.setVisibility(INVISIBLE);
                    }else {
                        img.setImageURI(items.get(0).imageUrl, 0);
                    }
                }
            }
        } else if (items.size() == 2) {
            SimpleDraweeView view = getImageView(0);
            if (view != null) {
                view.setImageURI(items.get(0).imageUrl, 0);
            }

            SimpleDraweeView view2 = getImageView(1);
            if (view2 != null) {
                view2.setImageURI(items.get(1).imageUrl, 0);
            }

            SimpleDraweeView view3 = getImageView(2);
            if (view3 != null) {
                // With two items the third card repeats the first, giving items 0, 1, 0 from the
                // top.
                view3.setImageURI(items.get(0).imageUrl, 0);
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                // Three or more items fill the cards with the first three; later items are not
                // shown.
                if (i <= 2) {
                    SimpleDraweeView img = getImageView(i);
                    if (img != null) {
                        img.setImageURI(items.get(i).imageUrl, 0);
                    }
                }
            }
        }
        ImageView v = getImageView(0);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
                ScreenUtils.dpToPixelsRounded(47),
                ScreenUtils.dpToPixelsRounded(47));
        // Fresh LayoutParams start with zero margins, so this branch always runs; the top card
        // becomes 47 dp square with a right margin only in right-to-left layouts.
        if (params4.leftMargin == 0 && params4.rightMargin == 0) {
            params4.rightMargin = margin;
            if (v != null) {
                if (LocaleUtils.isRtlLayout()) {
                    v.setLayoutParams(params4);
                }
            }
        }
    }
}
