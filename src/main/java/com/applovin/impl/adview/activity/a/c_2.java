/*
 * Places an ad's views into container d, then attaches d either to a caller-supplied parent or to
 * the activity as its content view. The main a(...) picks the mask gravity from c.aL() and stacks
 * the ad view, an optional touch-blocking backdrop and the mask in an order set by c.aI(). It then
 * sizes the web view as a percentage of the parent or window, schedules its show and hide
 * animations, and adds the optional close button, overlay, progress bar and icon. The second
 * a(...) is a later step that reveals the close button and places the cached close button again.
 */
package com.applovin.impl.adview.activity.a;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.applovin.adview.AppLovinAdView;
import com.applovin.impl.adview.m_2;
import com.applovin.impl.adview.s_2;
import com.applovin.impl.adview.t_2;
import com.applovin.impl.sdk.ad.e_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.impl.sdk.utils.h_2;
import com.applovin.impl.sdk.utils.r_2;
import com.applovin.sdk.AppLovinSdkUtils;

/**
 * Lays out the views of an AppLovin ad.
 */
public class c_2 extends a_2 {

    public c_2(final e_2 ad, final Activity activity, final n_2 sdk) {
        super( ad, activity, sdk);
    }

    /**
     * addView appends children in call order, so the sequence below fixes the child order of d.
     * All children are added before d is attached at the end.
     */
    public void a(final ImageView closeView, final m_2 cacheRecord, final t_2 adWebView,
                  final com.applovin.impl.adview.a_2 adOverlayView, final ProgressBar progressBar, final View maskView,
                  final AppLovinAdView adView, @Nullable final ImageView adIconView, @Nullable final ViewGroup parent) {
        FrameLayout.LayoutParams maskLayoutParams;
        // The four orientation values give the mask a full-width strip at the top or bottom, or a
        // full-height strip at the left or right. Any other value reuses the shared params e.
        if (this.c.aL() == e_2.d_2.b) {
            maskLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        } else if (this.c.aL() == e_2.d_2.c) {
            maskLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        } else if (this.c.aL() == e_2.d_2.d) {
            maskLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT);
        } else if (this.c.aL() == e_2.d_2.e) {
            maskLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        } else {
            maskLayoutParams = e;
        }

        // When aI() is true the ad view goes underneath: it is added first and then covered by a
        // nearly opaque black backdrop and the mask. Otherwise the mask goes first, and the ad
        // view is added after it but hidden.
        if (this.c.aI()) {
            // add ad view div and then mask into ad layout
            adView.setLayoutParams(e);
            this.d.addView(adView);

            // Add dark background
            final View backgroundView = new View( this.b);
            backgroundView.setLayoutParams(e);
            backgroundView.setBackgroundColor(Color.argb(254, 0, 0, 0));
            // Returning true consumes every touch, so taps on the backdrop are not passed on to
            // the ad view beneath it.
            backgroundView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    return true;
                }
            });
            this.d.addView(backgroundView);

            // Add mask layer
            maskView.setLayoutParams(maskLayoutParams);
            this.d.addView(maskView);
        } else {
            maskView.setLayoutParams(maskLayoutParams);
            this.d.addView(maskView);

            adView.setLayoutParams(e);
            this.d.addView(adView);
            // The ad view is left INVISIBLE here, and nothing in this method makes it visible
            // again.
            adView.setVisibility(View.INVISIBLE);
        }

        // Layout webview if provided
        if (adWebView != null) {
            // The web view is sized as a percentage of the available area. Example: percents 80
            // and 50 against a 1080x1920 parent give (int)(1080*0.8)=864 by (int)(1920*0.5)=960
            // pixels, placed with gravity d() and an equal margin of c() dp on every side.
            final s_2 adSizeSettings = this.c.D();
            final double widthPercent = adSizeSettings.a() / 100.0;
            final double heightPercent = adSizeSettings.b() / 100.0;

            final int parentWidth;
            final int parentHeight;
            // Without a parent, the window size from h_2.a is used for the percentages. This
            // matches the full-screen setContentView path at the end.
            if (parent != null) {
                parentWidth = parent.getWidth();
                parentHeight = parent.getHeight();
            } else {
                final Point windowSize = h_2.a( this.b);
                parentWidth = windowSize.x;
                parentHeight = windowSize.y;
            }

            final FrameLayout.LayoutParams chatLayoutParams = new FrameLayout.LayoutParams(
                    (int) (parentWidth * widthPercent), (int) (parentHeight * heightPercent), adSizeSettings.d()
            );

            final int margin = AppLovinSdkUtils.dpToPx(this.b, adSizeSettings.c());
            chatLayoutParams.setMargins(margin, margin, margin, margin);

            // Add ad webview to container
            d.addView(adWebView, chatLayoutParams);

            // If animation is applied
            if (adSizeSettings.i() > 0.0f) {
                // Set as invisible, so it does not appear before animation starts
                adWebView.setVisibility(View.INVISIBLE);

                // i() is a delay in seconds. The view stays INVISIBLE until r_2.a runs after that
                // delay with duration g(); when i() is 0, the view is never hidden and no task is
                // queued.
                final long showAdWebViewDelayMs = Utils.secondsToMillisLong(adSizeSettings.i());
                final long showAdWebViewAnimationDurationMs = adSizeSettings.g();

                // Create animation task to display AdWebView after the delay in adSizeSettings
                AppLovinSdkUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        r_2.a(adWebView, showAdWebViewAnimationDurationMs, null);
                    }
                }, showAdWebViewDelayMs);
            }

            // If hide animation is applied
            if (adSizeSettings.j() > 0.0f) {
                // j() is likewise a delay in seconds before r_2.b runs with duration h(). Both
                // delays count from this call, so the hide delay is not added on top of the show
                // delay.
                final long hideAdWebViewDelayMs = Utils.secondsToMillisLong(adSizeSettings.j());
                final long hideAdWebViewAnimationDurationMs = adSizeSettings.h();

                // Create animation task to fade-out AdWebView after the delay in adSizeSettings
                AppLovinSdkUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        r_2.b(adWebView, hideAdWebViewAnimationDurationMs, null);
                    }
                }, hideAdWebViewDelayMs);
            }
        }

        // Setup ad view close button
        if (cacheRecord != null) {
            // NO_GRAVITY is zero and adds nothing, so the result is TOP|LEFT when c.ac() is true
            // and TOP|RIGHT otherwise.
            int buttonLocation = Gravity.NO_GRAVITY | Gravity.TOP;
            if (this.c.ac()) {
                buttonLocation = buttonLocation | Gravity.LEFT;
            } else {
                buttonLocation = buttonLocation | Gravity.RIGHT;
            }

            a( this.c.X(), buttonLocation, cacheRecord);
        }

        // Add close button
        if (closeView != null) {
            // Size and margin come from the cD and cE settings read through this.a and converted
            // from dp to pixels. The gravity from cF is used as is.
            final int closeButtonSize = AppLovinSdkUtils.dpToPx( this.b, this.a.a(com.applovin.impl.sdk.c.b_2.cD).intValue());
            final FrameLayout.LayoutParams buttonLayoutParamRight = new FrameLayout.LayoutParams(closeButtonSize, closeButtonSize, this.a.a(com.applovin.impl.sdk.c.b_2.cF).intValue());

            final int buttonMargin = AppLovinSdkUtils.dpToPx( this.b, this.a.a(com.applovin.impl.sdk.c.b_2.cE).intValue());
            buttonLayoutParamRight.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);

            this.d.addView(closeView, buttonLayoutParamRight);
        }

        // Add overlay view
        if (adOverlayView != null) {
            this.d.addView(adOverlayView, e);
        }

        // Add progress bar
        if (progressBar != null) {
            // The bar is full width, 20 raw pixels tall (not dp) and pinned to the bottom. It is
            // lifted by the cI setting, which is also applied as raw pixels.
            final FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20, Gravity.BOTTOM);
            progressBarParams.setMargins(0, 0, 0, this.a.a(com.applovin.impl.sdk.c.b_2.cI).intValue());

            this.d.addView(progressBar, progressBarParams);
        }

        // Add ad icon
        if (adIconView != null) {
            // This cast requires c to be a com.applovin.impl.b.a_2 whenever an icon view is
            // passed; any other ad type throws ClassCastException here.
            final com.applovin.impl.b.a_2 ad = (com.applovin.impl.b.a_2) this.c;
            // If an icon is available, display it
            if (ad.aQ()) {
                final int iconWidth = AppLovinSdkUtils.dpToPx( this.b, ad.aP().c());
                final int iconHeight = AppLovinSdkUtils.dpToPx( this.b, ad.aP().d());
                final int iconMargin = AppLovinSdkUtils.dpToPx( this.b, this.a.a(com.applovin.impl.sdk.c.b_2.ez).intValue());

                final FrameLayout.LayoutParams adIconLayoutParams = new FrameLayout.LayoutParams(iconWidth, iconHeight, Gravity.BOTTOM | Gravity.LEFT);
                adIconLayoutParams.setMargins(iconMargin, iconMargin, iconMargin, iconMargin);

                this.d.addView(adIconView, adIconLayoutParams);
            }
        }

        // If parent is present, AD will be rendered within this viewgroup
        if (parent != null) {
            parent.addView(this.d);
        } else {
            // parent is null, so we render full-screen using setContentView
            this.b.setContentView(this.d);
        }
    }

    /**
     * Makes the close button visible, hands d and the button to c_2.a, then places the cached
     * close button again. The left or right side is chosen here from c.ab().
     */
    public void a(final m_2 cacheRecord, final View closeButton) {
        // A null closeButton is skipped here but is still passed on to c_2.a below.
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
        com.applovin.impl.sdk.utils.c_2.a( this.d, closeButton);

        // Setup ad view close button
        if (cacheRecord != null) {
            int buttonLocation = Gravity.NO_GRAVITY | Gravity.TOP;
            if (this.c.ab()) {
                buttonLocation = buttonLocation | Gravity.LEFT;
            } else {
                buttonLocation = buttonLocation | Gravity.RIGHT;
            }
            a( this.c.X(), buttonLocation, cacheRecord);
        }
    }


}
