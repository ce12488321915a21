/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.adview.activity.b;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.applovin.impl.adview.m_2;
import com.applovin.impl.sdk.ad.e_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.v_2;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

/**
 * What the full-screen ad presenters share (the presenter bases a_2, f_2 and the video one extend
 * it): the ad, the SDK, the activity, the ad view and the close buttons, and the steps of showing.
 */
public abstract class FullscreenPresenter {

    protected final e_2 a;
    protected final n_2 b;
    protected final v_2 c;
    protected final Activity e;
    protected final AppLovinAdView f;
    protected final m_2 g;
    protected final m_2 h;
    protected long j;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final AppLovinAdClickListener clickListener;
    protected final AppLovinAdDisplayListener displayListener;
    protected final AppLovinAdVideoPlaybackListener videoPlaybackListener;
    protected boolean muted;
    protected int progressPercent;

    protected FullscreenPresenter(e_2 ad, Activity activity, n_2 sdk, AppLovinAdClickListener clickListener,
                                  AppLovinAdDisplayListener displayListener,
                                  AppLovinAdVideoPlaybackListener videoPlaybackListener) {
        this.a = ad;
        this.b = sdk;
        this.c = sdk.D();
        this.e = activity;
        this.f = new AppLovinAdView(AppLovinAdSize.INTERSTITIAL, activity);
        this.g = new m_2(activity);
        this.h = new m_2(activity);
        this.clickListener = clickListener;
        this.displayListener = displayListener;
        this.videoPlaybackListener = videoPlaybackListener;
    }

    /** Lays the ad out in the parent, or over the whole activity when the parent is null. */
    public void a(ViewGroup parent) {
        if (parent != null) {
            parent.addView(f);
        } else {
            e.setContentView(f);
        }
        f.renderAd(a);
    }

    public void a() {
    }

    /** Shows the ad over the whole activity. */
    public void d() {
        a((ViewGroup) null);
    }

    /** Ends the showing: the display listener is told that the ad is hidden. */
    public void h() {
        handler.removeCallbacksAndMessages(null);
        if (displayListener != null) {
            displayListener.adHidden(a);
        }
    }

    /** Whether the ad may be skipped. */
    public boolean s() {
        return true;
    }

    public void u() {
    }

    /** The ad may be closed from now on. */
    public void w() {
        j = System.currentTimeMillis();
    }

    public void a(long elapsedTimeMillis) {
    }

    public void e() {
    }

    /** Reports how much of the ad was seen. */
    public void m() {
        a(progressPercent, false, r(), -2);
    }

    /** Whether the ad was seen to its end. */
    public boolean r() {
        return progressPercent >= 100;
    }

    /** Whether the ad has a countdown before it counts as seen. */
    protected boolean t() {
        return a.t() > 0;
    }

    /** Shows the view after the delay, in seconds, then runs the task. */
    protected void a(final View view, long delaySeconds, final Runnable whenShown) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
                if (whenShown != null) whenShown.run();
            }
        }, delaySeconds * 1000L);
    }

    /** Runs a script in the ad after the delay: the ad view runs no script here. */
    protected void a(String script, long delayMillis) {
    }

    /** Lets the ad be closed after the delay, in milliseconds. */
    protected void b(long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                w();
            }
        }, delayMillis);
    }

    /** Tracks the impression. */
    protected void v() {
        if (displayListener != null) {
            displayListener.adDisplayed(a);
        }
    }

    /** Whether the ad plays muted. */
    protected void b(boolean muted) {
        this.muted = muted;
    }

    /** Whether the ad view is shown. */
    protected void a(boolean shown) {
        f.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
    }

    /** Keeps how much of the ad was seen and tells the video listener when the video ended. */
    protected void a(int percentViewed, boolean completedByUser, boolean fullyWatched, int replays) {
        progressPercent = percentViewed;
        if (videoPlaybackListener != null) {
            videoPlaybackListener.videoPlaybackEnded(a, percentViewed, fullyWatched);
        }
    }
}
