/*
 * Static helpers for laying out a row of items and animating views: slide-in and slide-out
 * animations that mark a running animation with a view tag, and per-item left/right insets that
 * fall back to simpler splits when a split doesn't fit. Pixel sizes are scaled to the screen using
 * ScreenUtils.displayMetrics and the application's configuration, not the passed Context.
 */
package app.remote2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import app.countdown.SendGradeView;
import app.core3.AppManager;
import app.data.Product;
import app.data.ResponseStatus;
import app.res.ResourceProvider;
import app.util.CryptoTables;
import app.util3.ScreenUtils;

import com.plusme.live.R;

import java.util.List;

public class LayoutUtils {

    public static final String animTagIn;
    public static final String animTagOut;

    public static final int animTagKey;

    public static int cachedWidth = 0;

    public static int cachedHeight = 0;

    public static int cachedGap = 0;

    public static int cachedColumns = 0;

    public static int cachedRows = 0;

    /** The orientation last applied by applyOrientation: 2 for landscape, else 1. */
    public static int orientationMode = 1;

    /**
     * Slides the view down by its own height over 150 ms and then sets it GONE (8). A view that is
     * already GONE is left alone, and one not attached to a window is hidden at once because it
     * cannot animate.
     */
    public static void hideWithSlide(final View view) {
        if (view != null && view.getVisibility() != 8) {
            if (!view.isAttachedToWindow()) {
                view.setVisibility(8);
                return;
            }
            Object tag = view.getTag(animTagKey);
            // The out tag marks a slide-out in progress, so a second call within the 150 ms
            // doesn't restart it. onAnimationEnd clears the tag.
            if (tag == null || !animTagOut.equals(tag)) {
                view.setTag(animTagKey, animTagOut);
                // Type 1 is Animation.RELATIVE_TO_SELF, so Y moves from 0 to 1.0 of the view's
                // height while X stays put.
                TranslateAnimation slideOut = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
                slideOut.setInterpolator(new LinearInterpolator());
                slideOut.setDuration(150);
                slideOut.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setTag(LayoutUtils.animTagKey, null);
                        view.setVisibility(8);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(slideOut);
            }
        }
    }

    /**
     * Opposite of hideWithSlide: makes the view VISIBLE (0) first so the animation is drawn, then
     * slides it up from one height below into place after a 100 ms start offset.
     */
    public static void showWithSlide(final View view) {
        if (view != null && view.getVisibility() != 0) {
            if (!view.isAttachedToWindow()) {
                view.setVisibility(0);
                return;
            }
            view.setVisibility(0);
            view.setTag(animTagKey, animTagIn);
            TranslateAnimation AnimationAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
            AnimationAnimation.setInterpolator(new LinearInterpolator());
            AnimationAnimation.setDuration(150);
            AnimationAnimation.setStartOffset(100);
            AnimationAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setTag(LayoutUtils.animTagKey, null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(AnimationAnimation);
        }
    }

    /* Returns a {left, right} inset pair for each of the count items in a row. */
    public static int[][] computeItemWidths(Context context, int count) {
        int margin = getMarginPx(context);
        int gap = getGapPx(context);
        int screenWidth = ScreenUtils.displayMetrics.widthPixels;
        // This reduces to (2·margin + (count−1)·gap) / count, the space outside the items shared
        // evenly. For example, margin 30, gap 18 and count 4 give 114 / 4 = 28.5.
        float insetPerItem = (((float) screenWidth) / ((float) count)) - (((float) (screenWidth - ((margin * 2) + ((count - 1) * gap)))) / ((float) count));
        int[][] widths = layoutItemWidths(context, count, margin, gap);
        if (widths == null) {
            // Second attempt: spreads the same total over count + 1 equal spaces, used as both
            // margin and gap. With the numbers above the first pass fails because 30 > 28.5, even
            // = (int)(114 / 5) = 22, and the pairs come out {22,6}, {17,11}, {11,17}, {6,22}.
            int even = (int) ((insetPerItem * ((float) count)) / ((float) (count + 1)));
            widths = layoutItemWidths(context, count, even, even);
        }
        if (widths == null) {
            // Last resort when both passes fail: each item gets half its inset on each side,
            // rounded to nearest.
            widths = new int[count][];
            for (int index = 0; index < count; index++) {
                int half = (int) ((insetPerItem / 2.0f) + 0.5f);
                int[] pair = {half, half};
                widths[index] = pair;
            }
        }
        return widths;
    }

    /* Splits the per-item inset into left/right parts; null when the margin and gap don't fit. */
    public static int[][] layoutItemWidths(Context context, int count, int margin, int gap) {
        int screenWidth = ScreenUtils.displayMetrics.widthPixels;
        float insetPerItem = (((float) screenWidth) / ((float) count)) - (((float) (screenWidth - ((margin * 2) + ((count - 1) * gap)))) / ((float) count));
        int[][] widths = new int[count][];
        // The first item's left part is the whole margin, so it cannot exceed the item's total
        // share.
        if (((float) margin) > insetPerItem) {
            return null;
        }
        float left = 0.0f;
        for (int index = 0; index < count; index++) {
            int[] pair = new int[2];
            if (index == 0) {
                left = (float) margin;
            }
            // Each item's right part is what remains of its share after its left part, and the
            // next item's left part is the rest of the gap, so right plus the next left always
            // equals gap.
            float right = insetPerItem - left;
            float nextLeft = ((float) gap) - right;
            // All parts sum to 2·margin + (count−1)·gap, so the last item's right part works out
            // to margin. This check on the last item therefore passes only when gap is not smaller
            // than margin, float rounding aside.
            if (nextLeft < 0.0f) {
                return null;
            }
            pair[0] = (int) (0.5f + left);
            pair[1] = (int) (right + 0.5f);
            widths[index] = pair;
            left = nextLeft;
        }
        return widths;
    }

    public static boolean canShowTip(Product account) {
        if (account == null) {
            return false;
        }
        List<ResponseStatus> variants = account.variants;
        boolean hasItems = variants != null && !variants.isEmpty();
        int size = account.size;
        // True only when the product has at least one variant, is not pinned, and its size is none
        // of the three excluded values. A null product gives false.
        boolean allowed = !account.pinned && size != 1000 && size != 1001 && size != 7700;
        return hasItems && allowed;
    }

    /**
     * Converts dp with ScreenUtils, then scales by getDpScale and truncates. The context argument
     * does not change the result.
     */
    public static int dpToPx(Context context, float dp, boolean landscape) {
        return (int) (ScreenUtils.dpToPixelsRounded(dp) * getDpScale(context, landscape));
    }

    /**
     * Scales against a 375-pixel width in portrait or an 812-pixel height in landscape, divided by
     * pixels per dp. For example, if dpToPixelsRounded(1) is 3 on a 1080-pixel-wide portrait
     * screen, the scale is 1080 / 375 / 3 = 0.96, so 10 dp at 30 px becomes 28.
     */
    public static float getDpScale(Context context, boolean landscape) {
        if (landscape) {
            return (((float) ScreenUtils.displayMetrics.heightPixels) / 812.0f) / ((float) ScreenUtils.dpToPixelsRounded(1.0f));
        }
        return (((float) ScreenUtils.displayMetrics.widthPixels) / 375.0f) / ((float) ScreenUtils.dpToPixelsRounded(1.0f));
    }

    /**
     * The size getters treat orientation 2 (landscape) in the application's configuration as
     * landscape, and a null configuration as portrait.
     */
    public static int getMarginPx(Context context) {
        Configuration configuration = AppManager.getAppContext().getResources().getConfiguration();
        return dpToPx(context, 10.0f, configuration != null && configuration.orientation == 2);
    }

    /**
     * The gap is 4 dp in landscape and 6 dp otherwise, before scaling.
     */
    public static int getGapPx(Context context) {
        Configuration configuration = AppManager.getAppContext().getResources().getConfiguration();
        boolean landscape = true;
        if (configuration == null || configuration.orientation != 2) {
            landscape = false;
        }
        if (landscape) {
            return dpToPx(context, 4.0f, landscape);
        }
        return dpToPx(context, 6.0f, landscape);
    }

    public static int getLargeGapPx(Context context) {
        Configuration configuration = AppManager.getAppContext().getResources().getConfiguration();
        return dpToPx(context, 12.0f, configuration != null && configuration.orientation == 2);
    }

    public static int getPaddingPx(Context context) {
        Configuration configuration = AppManager.getAppContext().getResources().getConfiguration();
        return dpToPx(context, 8.0f, configuration != null && configuration.orientation == 2);
    }

    public static boolean isLandscape() {
        Configuration configuration = AppManager.application.getResources().getConfiguration();
        return configuration != null && configuration.orientation == 2;
    }

    /**
     * Uses the given configuration when there is one, otherwise the application's. The listener
     * must not be null, since every branch calls it.
     */
    public static void applyOrientation(Configuration configuration, OrientationListener listener) {
        if (configuration != null) {
            if (configuration.orientation == 2) {
                orientationMode = 2;
                listener.setOrientation2(2);
            } else {
                orientationMode = 1;
                listener.setOrientation2(1);
            }
        } else {
            Configuration configuration2 = AppManager.application.getResources().getConfiguration();
            if (configuration2 == null || configuration2.orientation != 2) {
                orientationMode = 1;
                listener.setOrientation2(1);
            } else {
                orientationMode = 2;
                listener.setOrientation2(2);
            }
        }
    }

    /**
     * Highlighted and normal items differ in text colour and background. When both first and last
     * are true, first wins, and items that are neither get a flat background colour instead of a
     * drawable.
     */
    public static void applyBubbleStyle(SendGradeView sendGradeView, boolean highlighted, boolean first, boolean last) {
        if (highlighted) {
            sendGradeView.setSendGradeColor(ResourceProvider.getInstance().getColor(R.color.kz));
            if (first) {
                sendGradeView.setBackgroundResource(R.drawable.ctk);
            } else if (last) {
                sendGradeView.setBackgroundResource(R.drawable.ctj);
            } else {
                sendGradeView.setBackgroundColor(-726274);
            }
        } else {
            sendGradeView.setSendGradeColor(-15263977);
            if (first) {
                sendGradeView.setBackgroundResource(R.drawable.ctl);
            } else if (last) {
                sendGradeView.setBackgroundResource(R.drawable.cti);
            } else {
                sendGradeView.setBackgroundColor(-1);
            }
        }
    }

    /**
     * Posting defers the animation to the handler's thread, after its queued work. A null handler
     * means no animation, and a null view is ignored when the task runs.
     */
    public static void startEntryAnimation(final View view, Handler handler) {
        if (handler != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (view != null && view.getContext() != null) {
                        Animation loadAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.bv);
                        view.startAnimation(loadAnimation);
                    }
                }
            });
        }
    }

    static {
        // The two tag strings come from CryptoTables.tableL.decode when the class loads, and the
        // tag key is the hashCode of a third decoded string.
        byte[] tagInBytes = {};
        animTagIn = CryptoTables.tableL.decode(tagInBytes, new byte[]{});
        animTagOut = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        animTagKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{}).hashCode();
    }

    public interface OrientationListener {
        void setOrientation2(int orientation);
    }

    /* Marker for targets that handle clicks on popup items. */
    public interface ActionTarget {
    }
}
