/*
 * Shows a timed club banner in a live room. The banner pairs two participant cards with a short
 * video and posts a system chat message naming both participants. bindView inflates the banner
 * once from a ViewStub and must succeed before showBanner, because showBanner does nothing without
 * a host. showBanner loads the images, plays the video, and schedules hideTask for the given
 * number of seconds. hideTask, hideBanner and destroy all go through releaseBanner, which acts
 * only when the key matches the one currently shown. Resume and pause start and pause the video,
 * and the two card areas open a red packet for their participant.
 */
package com.galvatix.video.chat.presenter.club;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.widget.ShapeImageView;
import app.chat.message.ChatMessage;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.live.room.LiveRoomFragment;
import app.timing.PlayerConfig;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;

import com.app.immsg.msg.SystemMsgContent;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveClubPresenter implements ILiveClubPresenter, View.OnClickListener {
    public LiveRoomView host;
    public ViewGroup bannerContainer;
    public ShapeImageView firstCard;
    public ShapeImageView secondCard;
    public FrameLayout firstClickArea;
    public FrameLayout secondClickArea;
    public LMTextView titleView;
    public LMTextView subtitleView;
    public ChatMessage firstTarget = null;
    public ChatMessage secondTarget = null;
    public long displaySeconds;
    public String currentKey;
    public ViewGroup videoParent;
    public KewlPlayerVideoHolder videoHolder;
    /**
     * When the video size changes, the holder is set to 135dp high and given the width that keeps
     * the video's aspect ratio. For example, a 1280x720 video gives a width of about 1.78 times
     * the height. Before this callback runs, the holder keeps the 137dp, 4:3 size set in
     * showBanner.
     */
    public IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
            if (LiveClubPresenter.this.videoHolder != null) {
                LiveClubPresenter.this.videoHolder.getLayoutParams().height =ScreenUtils.dpToPixelsRounded(135.0F);
                LiveClubPresenter.this.videoHolder.getLayoutParams().width = (int) ((float) LiveClubPresenter.this.videoHolder.getLayoutParams().height * ((float) width / (float) height));
            }

        }
    };

    @Override
    public boolean bindView(@NonNull View bindRoot, LiveRoomView root) {
        // A ViewStub is replaced after it is inflated, so a second bindView call cannot find it
        // and returns false without changing host.
        ViewStub stub = (ViewStub) bindRoot.findViewById(R.id.auo);
        if (stub != null) {
            this.host = root;
            this.bannerContainer = (ViewGroup) stub.inflate();
            this.firstCard = (ShapeImageView) this.bannerContainer.findViewById(R.id.oa);
            this.firstClickArea = (FrameLayout) this.bannerContainer.findViewById(R.id.od);
            this.secondClickArea = (FrameLayout) this.bannerContainer.findViewById(R.id.djw);
            this.secondCard = (ShapeImageView) this.bannerContainer.findViewById(R.id.djv);
            this.titleView = (LMTextView) this.bannerContainer.findViewById(R.id.og);
            this.subtitleView = (LMTextView) this.bannerContainer.findViewById(R.id.djz);
            this.videoParent = (ViewGroup) this.bannerContainer.findViewById(R.id.hrp);
            // The card border colours come from UTF-8 strings built with the repeating two-byte
            // XOR. Color.parseColor throws IllegalArgumentException for any string it cannot
            // parse.
            byte[] b = new byte[]{-105, 95, -9, 90, -15, 42, -14};
            byte[] b2 = new byte[]{-76, 108};
            int i = 0;
            int i3 = 0;
            while (i < b.length) {
                if (i3 >= b2.length) {
                    i3 = 0;
                }
                b[i] = (byte) (b[i] ^ b2[i3]);
                i++;
                i3++;
            }
            this.firstCard.setBorder(1, Color.parseColor(new String(b, StandardCharsets.UTF_8)));
            byte[] b3 = new byte[]{48, -26, 32, -106, 38, -29, 85};
            byte[] b4 = new byte[]{19, -91};
            int i2 = 0;
            int i4 = 0;
            while (i2 < b3.length) {
                if (i4 >= b4.length) {
                    i4 = 0;
                }
                b3[i2] = (byte) (b3[i2] ^ b4[i4]);
                i2++;
                i4++;
            }
            this.secondCard.setBorder(1, Color.parseColor(new String(b3, StandardCharsets.UTF_8)));
            this.firstClickArea.setOnClickListener(this);
            this.secondClickArea.setOnClickListener(this);
            this.videoParent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Objects.requireNonNull(LiveClubPresenter.this);
                    Objects.requireNonNull(LiveClubPresenter.this);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showBanner(String id1, String img1, String name1, String id2, String img2, String name2, String mediaUrl, long duration, String bannerKey) {
        // The whole call is skipped until bindView has set host and while the host activity is not
        // alive.
        if (this.host != null) {
            if (this.host.isActivityAlive()) {
                this.firstCard.loadImage(img1, R.drawable.bzd);
                this.secondCard.loadImage(img2, R.drawable.bzd);
                this.firstTarget = new ChatMessage(id1, name1, img1);
                this.secondTarget = new ChatMessage(id2, name2, img2);
                this.titleView.setAppText(R.string.ers);
                this.subtitleView.setAppText(R.string.err);
                this.displaySeconds = duration;
                this.currentKey = bannerKey;
                // The first banner creates the video holder. Later banners release the existing
                // holder and reuse it with the new path.
                if (this.videoHolder == null) {
                    PlayerConfig configProxy = LiveRoomFragment.sharedPlayerConfig;
                    this.videoHolder = new KewlPlayerVideoHolder(this.host.getContext(), configProxy, false, false);
                    this.videoHolder.setBackgroundColor(-16777216);
                    int baseHeight = ScreenUtils.dpToPixelsRounded(137.0F);
                    // The width is 4:3 of the height, using integer math. For example, a height of
                    // 411 px gives 411 * 4 / 3 = 548 px.
                    int baseWidth = baseHeight * 4 / 3;
                    FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(baseWidth, baseHeight);
                    this.videoHolder.setLayoutParams(para);
                    this.videoHolder.setmScreenChangedListener(this.videoSizeListener);
                } else {
                    this.videoHolder.release();
                }

                // The video is muted when the host reports isReady.
                if (this.host.isReady()) {
                    this.videoHolder.setNoSound(true);
                }

                this.videoHolder.setParentView(this.videoParent);
                this.videoHolder.setVideoPath(mediaUrl);
                this.videoHolder.requestFocus();
                this.bannerContainer.setVisibility(View.VISIBLE);
                // Removing the callback before posting it again restarts the timer for each new
                // banner. The duration is in seconds, so 5 becomes 5000 ms, and 0 hides the banner
                // on the handler's next turn.
                this.host.getHandler().removeCallbacks(this.hideTask);
                this.host.getHandler().postDelayed(this.hideTask, this.displaySeconds * 1000L);
                if (this.host.isActivityAlive()) {
                    String tips = ResourceProvider.getInstance().getFormattedString(R.string.erv, new Object[]{name1, name2});
                    SystemMsgContent msgContent = new SystemMsgContent(tips);
                    this.host.onRongMessageSent(msgContent);
                }

            }
        }
    }

    @Override
    public void hideBanner(String id) {
        this.releaseBanner(id);
    }

    /**
     * hideTask reads currentKey when it runs, so it always closes the banner that is current at
     * that moment.
     */
    public final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            LiveClubPresenter.this.releaseBanner(LiveClubPresenter.this.currentKey);
        }
    };

    /**
     * Empty keys and keys that differ from currentKey (ignoring case) are ignored, so a hide
     * request for an older banner cannot close a newer one. Setting videoHolder to null makes the
     * next showBanner build a fresh holder.
     */
    public final void releaseBanner(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (key.equalsIgnoreCase(this.currentKey)) {
                this.bannerContainer.setVisibility(View.GONE);
                if (this.videoHolder != null) {
                    this.videoParent.removeAllViews();
                    this.videoHolder.pause();
                    this.videoHolder.setmScreenChangedListener((IMediaPlayer.OnVideoSizeChangedListener) null);
                    this.videoHolder = null;
                }

                this.host.getHandler().removeCallbacks(this.hideTask);
            }

        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }

    @Override
    public void destroy() {
        PageLifecycleHandlers.onPageDestroy(this);
        // Any visible banner and its pending hide timer are cleared when the page is destroyed.
        this.releaseBanner(this.currentKey);
    }

    @Override
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
        // Resume and pause only act on the video while a banner's holder exists.
        if (this.videoHolder != null) {
            this.videoHolder.start();
        }

    }

    @Override
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
        if (this.videoHolder != null) {
            this.videoHolder.pause();
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A card area opens a red packet only after showBanner has created its ChatMessage. The
        // click is reported to the tracker in every case.
        if (v == this.firstClickArea) {
            if (this.host != null && this.firstTarget != null) {
                this.host.showRedPacket(this.firstTarget);
            }
        } else if (v == this.secondClickArea) {
            if (this.host != null && this.secondTarget != null) {
                this.host.showRedPacket(this.secondTarget);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
