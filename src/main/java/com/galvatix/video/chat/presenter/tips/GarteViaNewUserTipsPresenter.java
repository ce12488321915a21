/*
 * Tracks a set of distinct user ids and shows their count in a badge inside a host view. The first
 * time the count goes above zero, it also dispatches one marquee message per presenter instance.
 * Each addition plays a short bounce-and-wobble on another host view unless that animation is
 * still running. bind must run before any call that refreshes the badge, since refreshBadge uses
 * badgeText. reset and destroy empty the set and hide the badge.
 */
package com.galvatix.video.chat.presenter.tips;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.dialog3.GarteViaView;

import com.app.immsg.msg.LiveMarqueeMsgContent;
import com.app.immsg.utils.LiveMarqueeUiType;
import com.plusme.live.R;
import com.plusme.live.R;

import dispatch.MessageDispatcher;
import app.crypto.XorCodec;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.res.ResourceProvider;
import app.util.CryptoTables;

import java.util.HashSet;
import java.util.Set;

/**
 * 首充用户提醒事宜 Presenter
 */
public class GarteViaNewUserTipsPresenter implements IGarteViaNewUserTipsPresenter {

    public GarteViaView host;
    /**
     * A set, so adding the same id twice counts once; the badge number is its size.
     */
    public Set<String> seenIds = new HashSet<>();
    public TextView badgeText;
    public ObjectAnimator bounceAnimator;
    /**
     * Neither reset nor destroy clears this flag, so the marquee is sent at most once for the life
     * of the instance.
     */
    public boolean badgeShown = false; // 提示只展示一次


    @Override
    public void reset() {
        seenIds.clear();
        refreshBadge();
    }

    /**
     * Only a non-empty initial set triggers a refresh. With null or empty input, the badge keeps
     * its layout visibility until the first addition. The method always returns false.
     */
    public boolean bind(@NonNull GarteViaView host, LiveRoomView roomView, Set<String> seenIds) {
        this.host = host;
        badgeText = (TextView) host.findViewById(R.id.gai);
        if (seenIds != null && seenIds.size() > 0) {
            this.seenIds.addAll(seenIds);
            refreshBadge();
        }
        return false;
    }

    @Override
    public void destroy() {
        seenIds.clear();
        refreshBadge();
    }

    @Override
    public void addRechargeUser(String id) {
        // 进行去重
        seenIds.add(id);
        // 刷新界面显示
        refreshBadge();
        // The view is looked up on every addition; if the host has none, no animation plays.
        View wave = host.findViewById(R.id.azc);
        if (wave != null) {
            // A running animation is left alone so rapid additions don't restart it; a finished
            // one is replaced with a new animator.
            if (bounceAnimator == null || !bounceAnimator.isRunning()) {
                // Over 800ms the scale dips to 0.9 at 200ms, returns to 1 at 400ms, swells to 1.1
                // at 600ms and ends at 1. Rotation swings between -10 and 10 degrees every 160ms
                // and ends at 0.
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                        Keyframe.ofFloat(0f, 1f),
                        Keyframe.ofFloat(0.25f, 0.9f),
                        Keyframe.ofFloat(0.5f, 1f),
                        Keyframe.ofFloat(0.75f, 1.1f),
                        Keyframe.ofFloat(1f, 1f));

                PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                        Keyframe.ofFloat(0f, 1f),
                        Keyframe.ofFloat(0.25f, 0.9f),
                        Keyframe.ofFloat(0.5f, 1f),
                        Keyframe.ofFloat(0.75f, 1.1f),
                        Keyframe.ofFloat(1f, 1f));

                PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                        Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(0.2f, -10f),
                        Keyframe.ofFloat(0.4f, 10f),
                        Keyframe.ofFloat(0.6f, -10f),
                        Keyframe.ofFloat(0.8f, 10f),
                        Keyframe.ofFloat(1f, 0f));

                bounceAnimator = ObjectAnimator.ofPropertyValuesHolder(wave, scaleX, scaleY, rotate);
                bounceAnimator.setDuration(800L);
                bounceAnimator.start();
            }
        }

    }

    /**
     * The text is updated even when the count is 0. For example, clearing three ids shows "0" on a
     * view that is then set to GONE.
     */
    public final void refreshBadge() {
        int count = seenIds.size();
        badgeText.setText(String.valueOf(count));
        if (count > 0) {
            badgeText.setVisibility(View.VISIBLE);
            if (!badgeShown) {
                badgeShown = true;
                // Built only on the first non-zero count; the message goes to MessageDispatcher
                // rather than being shown here.
                LiveMarqueeMsgContent marqueeMsgContent = new LiveMarqueeMsgContent();
                marqueeMsgContent.mUiType = LiveMarqueeUiType.UI2.getUiType();
                marqueeMsgContent.mContentTxt = ResourceProvider.getInstance().getString(R.string.crt);
                XorCodec xorCodec = CryptoTables.codec;
                marqueeMsgContent.mBgStartColor = xorCodec.decode(new byte[]{}, new byte[]{});
                marqueeMsgContent.mBgEndColor = xorCodec.decode(new byte[]{}, new byte[]{});
                marqueeMsgContent.mBgBorderColor = xorCodec.decode(new byte[]{}, new byte[]{});
                marqueeMsgContent.mHeadBadgeImgUrl = xorCodec.decode(new byte[]{}, new byte[]{});
                marqueeMsgContent.mJumpIs = 1;
                marqueeMsgContent.mJumpKey = xorCodec.decode(new byte[]{}, new byte[]{});
                MessageDispatcher.getInstance().dispatch(marqueeMsgContent);
            }
        } else {
            badgeText.setVisibility(View.GONE);
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        // Each lifecycle callback only forwards this presenter to the shared page handlers.
        PageLifecycleHandlers.onPagePause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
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
}
