/*
 * Static layout sizes for a header and a banner, plus a helper that shows a view and plays an
 * animation-set resource on it.
 */
package app.layout2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import app.core3.AppManager;

import app.util3.ScreenUtils;

public class HeaderLayout {

    private static final float HEADER_HEIGHT_DP = 140;


    public static int cachedHeaderHeight;

    public static int getHeaderHeight() {
        // Zero doubles as the not-yet-computed marker, so the conversion is redone on each call if
        // it yields 0.
        if (cachedHeaderHeight == 0) {
            cachedHeaderHeight = ScreenUtils.dpToPixelsRounded(HEADER_HEIGHT_DP);
        }
        return cachedHeaderHeight;
    }

    public static int getBannerHeight() {
        int headerH = getHeaderHeight();
        AppManager.getAppContext();
        int screenW = ScreenUtils.displayMetrics.widthPixels;
        // Card height is half the screen width times 4/3 in integer steps; a 1080-px screen gives
        // 540 * 4 / 3 = 720.
        int cardH = screenW / 2 * 4 / 3;
        int bannerY = headerH + cardH;
        int bannerH = ScreenUtils.dpToPixelsRounded(81);
        return bannerY + bannerH;
    }

    /**
     * Animate a view with a set animation.
     */
    public static void startViewAnimation(View view, int animResId, Animation.AnimationListener listener) {
        view.setVisibility(View.VISIBLE);
        // The resource must inflate to an AnimationSet or this cast throws ClassCastException.
        AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(AppManager.getAppContext(), animResId);
        if (listener != null) {
            set.setAnimationListener(listener);
        }
        view.startAnimation(set);
    }
}
