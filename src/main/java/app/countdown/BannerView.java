/*
 * Shows a rounded banner image that is sized to span two cells of a grid, where the number of
 * columns depends on screen orientation. The constructor inflates the layout, sets the starting
 * margins and sends image clicks to an ActionClickListener, which is given this view. setOffsets
 * stores per-cell offsets and then calls updateLayout straight away. updateLayout uses those
 * offsets in place of the default margin and gap when there are at least two rows of them. The
 * gift activity info and banner listener are kept in fields.
 */
package app.countdown;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.game2.GiftActivityInfo;

import app.remote2.LayoutUtils;

import app.util3.ScreenUtils;

import app.widget.SafeImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.plusme.live.R;

public class BannerView extends FrameLayout {
    public SafeImageView bannerImage;
    public GiftActivityInfo giftActivityInfo;
    public OnBannerClickListener bannerClickListener;

    public int[][] offsets;

    public BannerView(Context context) {
        super(context, null, 0);
        LayoutInflater.from(context).inflate(R.layout.aop, this, true);
        bannerImage = (SafeImageView) findViewById(R.id.crw);
        // A 4dp radius, rounded to whole pixels, is applied to all four corners.
        int round = ScreenUtils.dpToPixelsRounded(4.0F);
        bannerImage.setCornerRadii(round, round, round, round);

        // The margins are written into the existing params object, and no setLayoutParams call
        // follows.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerImage.getLayoutParams();
        layoutParams.topMargin = LayoutUtils.getPaddingPx(getContext());
        layoutParams.leftMargin = LayoutUtils.getMarginPx(getContext());
        GenericDraweeHierarchy hierarchy = bannerImage.getHierarchy();
        // The hierarchy may be null, so the scale type is set only when one exists. CENTER_INSIDE
        // keeps the whole image visible inside the bounds.
        if (hierarchy != null) {
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        }
        bannerImage.setOnClickListener(new ActionClickListener(this));
    }

    /**
     * Recomputes width, height and margins from the screen width. When updateViewAfterSet is
     * false, the params object is changed in place but setLayoutParams is not called.
     */
    public final void updateLayout(boolean updateViewAfterSet) {

        final ImageView imgView = bannerImage;
        if (imgView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imgView.getLayoutParams();
            if (params != null) {
                Context ctx = getContext();
                int[] size = new int[2];
                // Cell width is the screen width minus two outer margins and the inner gaps,
                // divided by the cell count: 9 cells and 8 gaps in landscape, 4 cells and 3 gaps
                // in portrait. For example, portrait at 1080px with margin 30 and gap 20 gives
                // (1080-60-60)/4 = 240.
                if (LayoutUtils.isLandscape()) {
                    size[0] = (ScreenUtils.displayMetrics.widthPixels - LayoutUtils.getMarginPx(ctx ) * 2
                        - LayoutUtils.getGapPx(ctx ) * 8) / 9;
                } else {
                    size[0] = (ScreenUtils.displayMetrics.widthPixels - LayoutUtils.getMarginPx( ctx) * 2
                        - LayoutUtils.getGapPx( ctx) * 3) / 4;
                }

                // Height comes from measuring a separately inflated, unattached layout with
                // UNSPECIFIED specs (mode 0), which yields its natural height.
                View view = LayoutInflater.from(ctx).inflate(R.layout.ma, null);
                view.measure(0, View.MeasureSpec.makeMeasureSpec(0, 0));
                size[1] = view.getMeasuredHeight();
                // With two or more offset rows, width is two cells plus offsets[0][1] and
                // offsets[1][0], and the left margin is offsets[0][0]. For example, cell 240 with
                // {{12,10},{8,0}} gives 498 wide at margin 12. A null or one-row array falls back
                // to two cells plus one gap.
                if (offsets != null && offsets.length > 1) {
                    params.width = size[0] * 2 + offsets[0][1] + offsets[1][0];
                    params.height = size[1];
                    params.leftMargin = offsets[0][0];
                    params.topMargin = LayoutUtils.getPaddingPx(getContext());

                } else {
                    params.width = 2 * size[0] + LayoutUtils.getGapPx(getContext());
                    params.height = size[1];
                    params.topMargin = LayoutUtils.getPaddingPx(getContext());
                    params.leftMargin = LayoutUtils.getMarginPx(getContext());
                }

                if (updateViewAfterSet) {
                    imgView.setLayoutParams(params);
                }
            }
        }
    }

    public void setGiftActivityInfo(GiftActivityInfo giftActivityInfo) {
        this.giftActivityInfo = giftActivityInfo;
    }

    public void setOffsets(int[][] offsets) {
        this.offsets = offsets;
        updateLayout(true);
    }

    public void setOnBannerClickListener(OnBannerClickListener clickListener) {
        this.bannerClickListener = clickListener;
    }

    public interface OnBannerClickListener {
    }
}
