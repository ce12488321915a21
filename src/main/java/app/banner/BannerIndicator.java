/*
 * Draws a horizontal row of page dots for a BannerView and marks the dot for the current page.
 * setBannerView links the banner, registers a DataChangeObserver on the adapter of the banner's
 * RecyclerView, and builds the dots. rebuildDots inflates one dot per page and runs again each
 * time the view is attached; detaching removes the dots. setPosition moves the mark between the
 * dots already built, and rebuilds first when the banner has more pages than there are dots. The
 * dots list and the child views change together: both are cleared at the same time, and each new
 * dot goes into both.
 */
package app.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import callbacks.DataChangeObserver;
import app.text.TextBuilder;
import app.util.LocaleUtils;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class BannerIndicator extends LinearLayout {
    /**
     * Dot image views in child order, where index i belongs to banner page i. Each dot sits inside
     * its own inflated item view, and that item view is the actual child of this layout.
     */
    public List<BitmapGuardImageView> dots;
    /**
     * Index into dots of the highlighted dot. setPosition can leave it negative, and then no dot
     * is highlighted.
     */
    public int currentIndex;
    public int normalColor; //正常颜色
    public int selectedColor; //选中的颜色
    public float dotSize; //小圆点直径
    public float dotRadius; //小圆点圆角半径
    public float selectedScale; //小圆点放大系数
    public float dotSpace;
    public Context context;
    public BannerView bannerView;

    public BannerIndicator(Context context) {
        super(context);
        this.context = context;
        dots = new ArrayList<>();
        setOrientation(HORIZONTAL);
        dotSize = ScreenUtils.dpToPixelsRounded(4f);
        dotSpace = ScreenUtils.dpToPixelsRounded(3f);
        // Sizes are in rounded pixels. The radius is half the size, so each dot is a full circle.
        dotRadius = dotSize / 2f;
        // 0x66FFFFFF is white with alpha 0x66, about 40% opaque. The selected color 0x00FFFFFF has
        // zero alpha, so the selected dot is fully transparent until setSelectColor changes it.
        normalColor = 0x66FFFFFF;
        selectedColor = 0x00FFFFFF;
        // A scale of 1 makes the selected dot exactly as wide as the others, because rebuildDots
        // multiplies dotSize by this value.
        selectedScale = 1f;
        setUpCircleColors(normalColor);
    }

    /**
     * Recolors the background of every dot already built. Each dot background must be a
     * GradientDrawable, or the cast throws ClassCastException.
     */
    private void setUpCircleColors(int normalColor) {
        if (dots != null) {
            for (BitmapGuardImageView dot : dots) {
                ((GradientDrawable) dot.getBackground()).setColor(normalColor);
            }
        }
    }

    /**
     * Shows the rounded dots background only when the banner has more than one page, and clears it
     * otherwise. Does nothing until a banner is set.
     */
    public void updateBackground() {
        if (null == bannerView) {
            return;
        }
        if (bannerView.getDotsCount() > 1) {
            setBackgroundResource(R.drawable.banner_dots_bg);
        } else {
            setBackground(null);
        }
    }


    /**
     * Throws away all dots and inflates a fresh one per banner page, applying dotSize, dotRadius,
     * normalColor and dotSpace. It then restores the mark from the banner's current position.
     * Values changed through the setters reach the dots only through this method.
     */
    public void rebuildDots() {
        if (null == bannerView) {
            return;
        }

        int dotsCount = bannerView.getDotsCount();
        // With no pages, the old dots stay in place and only the background is refreshed.
        if (bannerView == null || dotsCount <= 0) {
            updateBackground();
            return;
        }
        // A single page shows no dots: any dots already built are removed, and the method returns
        // without touching the background.
        if (dotsCount == 1) {
            if (dots != null && dots.size() > 0) {
                dots.clear();
                this.removeAllViews();
            }
            return;
        }

        // 清除原有的LinearLayout中的条目对应的View
        dots.clear();
        this.removeAllViews();

        for (int i = 0; i < dotsCount; i++) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_banner_dot, this, false);
            BitmapGuardImageView dot = v.findViewById(R.id.iv_dot);
            // The cast assumes item_banner_dot puts the dot inside a FrameLayout. The width set
            // here is replaced for the selected dot after the loop.
            FrameLayout.LayoutParams dotParams = (FrameLayout.LayoutParams) dot.getLayoutParams();
            dotParams.width = dotParams.height = (int) dotSize;
            // Outer edges get the full dotSpace and inner edges get half of it, using integer
            // division. For example, dotSpace 3 gives outer margins of 3 and inner margins of 1,
            // so neighbouring dots are 2 apart. In RTL the first dot sits at the right edge, so
            // its full margin moves to the right side.
            if (i == 0) {
                //第一个
                if (LocaleUtils.isRtlLayout()) {
                    dotParams.setMargins((int) dotSpace / 2, (int) dotSpace, (int) dotSpace, (int) dotSpace);
                } else {
                    dotParams.setMargins((int) dotSpace, (int) dotSpace, (int) dotSpace / 2, (int) dotSpace);
                }
            } else if (i == dotsCount - 1) {
                //最后一个
                if (LocaleUtils.isRtlLayout()) {
                    dotParams.setMargins((int) dotSpace, (int) dotSpace, (int) dotSpace / 2, (int) dotSpace);
                } else {
                    dotParams.setMargins((int) dotSpace / 2, (int) dotSpace, (int) dotSpace, (int) dotSpace);
                }
            } else {
                dotParams.setMargins((int) dotSpace / 2, (int) dotSpace, (int) dotSpace / 2, (int) dotSpace);
            }
            ((GradientDrawable) dot.getBackground()).setCornerRadius(dotRadius);
            ((GradientDrawable) dot.getBackground()).setColor(normalColor);
            dots.add(dot);
            addView(v);
        }

        if (dots == null || dots.isEmpty()) {
            updateBackground();
            return;
        }

        if (null == bannerView || bannerView.getDotsCount() <= 0) {
            updateBackground();
            return;
        }

        if (currentIndex < dots.size() && currentIndex >= 0) {
            View lastDot = dots.get(currentIndex);
            if (null != lastDot) {
                FrameLayout.LayoutParams lastClP = (FrameLayout.LayoutParams) lastDot.getLayoutParams();
                lastClP.width = (int) dotSize;
                lastDot.setLayoutParams(lastClP);
            }
        }

        // Takes the banner's position and clamps it to the last dot: 5 dots and position 7 give
        // index 4. A negative position is not clamped, so no dot is highlighted.
        currentIndex = bannerView.getCurrentPosition();
        if (currentIndex >= dots.size()) {
            currentIndex = dots.size() - 1;
        }

        if (currentIndex >= 0 && currentIndex < dots.size()) {
            View curClickDot = dots.get(currentIndex);
            if (null != curClickDot) {
                FrameLayout.LayoutParams clP = (FrameLayout.LayoutParams) curClickDot.getLayoutParams();
                // With selectedScale 1 and a 4dp dot, the selected width stays 4dp, so the
                // selected dot differs from the others only by color.
                clP.width = (int) (dotSize * selectedScale);
                curClickDot.setLayoutParams(clP);
                updateDotColor((BitmapGuardImageView) curClickDot, true);
            }
        }
        // Runs last so the background matches the final page count.
        updateBackground();
    }

    public final void updateDotColor(BitmapGuardImageView bitmapGuardImageView, boolean selected) {
        if (!selected) {
            ((GradientDrawable) bitmapGuardImageView.getBackground()).setColor(normalColor);
        } else {
            ((GradientDrawable) bitmapGuardImageView.getBackground()).setColor(selectedColor);
        }
    }

    public final void setDotWidth(BitmapGuardImageView dot, int width) {
        ViewGroup.LayoutParams lp = dot.getLayoutParams();
        lp.width = width;
        dot.setLayoutParams(lp);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds on every attach, because onDetachedFromWindow removes all dots.
        rebuildDots();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears both the list and the child views so a later rebuild starts empty. The banner
        // link and currentIndex are kept.
        if (dots != null) {
            dots.clear();
            this.removeAllViews();
        }
    }

    public void setBannerView(BannerView banner) {
        this.bannerView = banner;

        if (null != bannerView) {
            // The banner's RecyclerView must already have an adapter here, because getAdapter() is
            // used without a null check.
            bannerView.getRecyclerView().getAdapter().registerAdapterDataObserver(
                    new DataChangeObserver(this)
            );
        }
        rebuildDots();
    }

    /**
     * These setters only store the value. Existing dots keep their look until the next
     * rebuildDots, except that colors also apply to any dot that setPosition recolors later.
     */
    public void setColor(int color) {
        this.normalColor = color;
    }

    public void setSelectColor(int color) {
        this.selectedColor = color;
    }

    public void setRadius(int radius) {
        this.dotRadius = radius;
    }

    public void setSpace(int space) {
        this.dotSpace = space;
    }

    /**
     * Moves the mark to position and rebuilds only when needed. After the rebuild check, a
     * position past the last dot is ignored.
     */
    public void setPosition(int position) {
        if (dots == null || dots.size() <= 0) {
            return;
        }
        // If the banner gained pages since the dots were built, this rebuilds first and resyncs
        // currentIndex. bannerView must be set at this point.
        if (position >= dots.size() && dots.size() < bannerView.getDotsCount()) {
            // 针对banner数据改变
            rebuildDots();
            currentIndex = bannerView.getCurrentPosition();
        }
        if (position >= dots.size()) {
            return;
        }

        // Forward move: returns the old dot to normal width and color and takes the new index. The
        // next check then sees no difference.
        if (position != currentIndex && currentIndex < position && currentIndex >= 0) {
            setDotWidth(dots.get(currentIndex), (int) dotSize);
            updateDotColor(dots.get(currentIndex), false);
            currentIndex = position;
        }

        // Backward move: with currentIndex 2 and position 0, dot 2 is reset and currentIndex
        // becomes 0. A negative position also passes here and leaves currentIndex negative, so the
        // final block highlights nothing.
        if (currentIndex >= 0 && currentIndex < dots.size()
                && Math.abs(currentIndex - position) >= 1) {
            setDotWidth(dots.get(currentIndex), (int) dotSize);
            updateDotColor(dots.get(currentIndex), false);
            currentIndex = position;
        }

        // 给正在滚动的view放大并改变颜色
        if (currentIndex >= 0 && currentIndex < dots.size()) {
            // Sets the width and selected color again even when the position did not change.
            BitmapGuardImageView curDot = dots.get(currentIndex);
            int width = (int) TextBuilder.lerp(selectedScale, 1f,
                    dotSize, dotSize);
            setDotWidth(curDot, width);
            updateDotColor(curDot, true);
        }
    }


}
