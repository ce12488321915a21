/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.adview.activity.video;

import android.app.Activity;
import android.graphics.PointF;
import android.view.View;
import android.widget.VideoView;

import com.applovin.impl.adview.j_2;
import com.applovin.impl.adview.activity.b.FullscreenPresenter;
import com.applovin.impl.sdk.n_2;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

/** The base of the video ad presenter that plays through a VideoView. */
public abstract class e_2 extends FullscreenPresenter {

    /** The video. */
    protected final VideoView u;
    /** The views over the video: v the skip button, w the close button, x and y the controls, z the CTA. */
    protected View v;
    protected View w;
    protected View x;
    protected View y;
    protected View z;
    /** The ad's icon, when it has one. */
    protected View A;
    /** The timers that tick while the video plays. */
    protected final j_2 B;
    /** Whether the video plays muted. */
    protected boolean C;
    /** The video's length, in milliseconds. */
    protected long D;
    /** Whether the video ended. */
    protected boolean F;

    protected e_2(com.applovin.impl.sdk.ad.e_2 ad, Activity activity, n_2 sdk, AppLovinAdClickListener clickListener,
                 AppLovinAdDisplayListener displayListener, AppLovinAdVideoPlaybackListener videoPlaybackListener) {
        super(ad, activity, sdk, clickListener, displayListener, videoPlaybackListener);
        this.u = new VideoView(activity);
        this.B = new j_2(handler, sdk);
    }

    /** How much of the video has played, in percent. */
    protected int F() {
        int duration = u.getDuration();
        return duration > 0 ? (int) Math.min(100, u.getCurrentPosition() * 100L / duration) : 0;
    }

    /** Whether the video is playing. */
    public boolean b() {
        return u.isPlaying();
    }

    /** The video is shown; the listener is told it began. */
    public void A() {
        if (videoPlaybackListener != null) {
            videoPlaybackListener.videoPlaybackBegan(a);
        }
    }

    /** A tap on the ad at that point: the click listener is told. */
    public void a(PointF point) {
        if (clickListener != null) {
            clickListener.adClicked(a);
        }
    }

    /** The video was skipped. */
    public void c() {
        F = true;
        u.stopPlayback();
    }

    /** The video failed to play. */
    public void c(String reason) {
        c.b("AppLovinVideoPresenter", "video failed: " + reason);
        h();
    }

    /** The video played this far. */
    public void c(long progressMillis) {
        progressPercent = F();
    }

    /** The video ended. */
    public void f() {
        F = true;
        progressPercent = 100;
    }

    /** The video was paused. */
    public void g() {
        u.pause();
    }

    /** Mutes or unmutes the video. */
    public void x() {
        C = !C;
    }

    /** The activity went to the background. */
    public void y() {
        u.pause();
    }

    /** The activity came back. */
    public void z() {
        if (!F) u.start();
    }
}
