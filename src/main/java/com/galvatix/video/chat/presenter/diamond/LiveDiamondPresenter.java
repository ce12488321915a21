/*
 * Drives the diamond counter and rank entrance shown in a live room. bindView must run first: it
 * stores the room view, reads the live type, finds the diamond, count, entrance and rank views and
 * installs their click listeners. Rank data from setRankInfo or from an entrance message goes
 * through refreshRank, which switches between the rank label and the plain entrance. showRankPage
 * opens a rank fragment in whichever host activity holds the room. Every lifecycle event is
 * forwarded to PageLifecycleHandlers.
 */
package com.galvatix.video.chat.presenter.diamond;

import live.diamond.DiamondLiveClickListener;
import live.diamond.DiamondPurchaseClickListener;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.browser.trusted.e_2;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.session.UserManager;

import com.app.immsg.msg.AlveRelEntranceMsgContent;
import com.beldetia.user.fra.BaseFra;
import com.galvatix.video.chat.presenter.common.LiveType;
import com.plusme.live.R;


import app.main.ShortLiveRoomActivity;

import room.LiveRoomActivity;
import app.live.room.LiveRoomFragment;

import app.host.SdkFacade;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;

import app.rank.RankInfo;

import app.util3.ToastUtils;

import java.nio.charset.StandardCharsets;

public class LiveDiamondPresenter implements ILiveDiamondPresenter {

    // ================================== View ==================================
    public View diamondView;
    /**
     * Rank label container, visible only while the current RankInfo has a title, a url and show
     * set.
     */
    public View rankView;
    public LinearLayout rankEntranceLayout;
    public TextView diamondCountView;
    public TextView rankTextView;

    public LiveType liveType;
    /**
     * Room view set by bindView; while it is null, showRankPage and refreshRank do nothing.
     */
    public LiveRoomView liveFragment;

    /**
     * Last RankInfo that refreshRank accepted; it is replaced only once the entrance layout and
     * the room view are bound.
     */
    public RankInfo rankInfo;

    @Override
    public void setRankInfo(RankInfo rankInfo) {
        // Because this goes through refreshRank, rank info that arrives before bindView is
        // dropped.
        refreshRank(rankInfo);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void showDiamonds(long count, boolean animation) {
        // Does nothing until bindView has found the count view.
        if (diamondCountView != null) {
            if (animation) {
                // XOR-obfuscated format string
                byte[] formatBytes = {-94, 4};
                byte[] formatKey = {-121, 96};
                // Rebuilds the format pattern by XORing each byte with the key byte at index
                // modulo key length, so with a two-byte key the key index runs 0,1,0,1. The result
                // is decoded as UTF-8 and formatted with count.
                for (int index = 0; index < formatBytes.length; index++) {
                    formatBytes[index] = (byte) (formatBytes[index] ^ formatKey[index % formatKey.length]);
                }
                diamondCountView.setText(String.format(new String(formatBytes, StandardCharsets.UTF_8), count));
            } else {
                // Without animation the count argument goes unused, and the view is passed to
                // e_2.a together with a string resource.
                e_2.a(R.string.qp, diamondCountView);
            }
        }
    }

    /**
     * cur_tab is passed unchanged to SdkFacade.createRankFragment on both paths.
     */
    public void showRankPage(int cur_tab) {
        if (liveFragment == null) { return; }
        String roomID = liveFragment.getRoomId();
        String roomLogo = liveFragment.getAvatarUrl();
        String titleRt = liveFragment.getAnchorName();
        FragmentActivity activity = liveFragment.getActivity();
        boolean isLive = liveFragment.hasStartLive();

        // Short-room activities hold the rank fragment on their own field and container, and
        // always pass false as the last argument, whatever isLive is.
        if (activity instanceof ShortLiveRoomActivity) {
            ShortLiveRoomActivity shortLiveRoomActivity = (ShortLiveRoomActivity) activity;
            shortLiveRoomActivity.baseFragment = SdkFacade.createFragment(
                    roomID, roomLogo, titleRt, cur_tab, false);
            FragmentTransaction transaction = shortLiveRoomActivity.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fhy, shortLiveRoomActivity.baseFragment);
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, but the add is lost if that state is later restored.
            transaction.commitAllowingStateLoss();
            shortLiveRoomActivity.fragmentContainer.setVisibility(View.VISIBLE);
        } else if (activity != null && activity instanceof LiveRoomActivity) {
            // If the dialog host marks the rank as restricted, only a user whose id equals the
            // room id may open it. Anyone else sees a toast, and nothing is added.
            if (liveFragment.getDialogHost() != null && liveFragment.getDialogHost().rankRestricted) {
                String hostId = liveFragment.getRoomId();
                String currentUserId = UserManager.instance.getCurrentUser().userId;
                if (!TextUtils.equals(hostId, currentUserId)) {
                    ToastUtils.showToast(liveFragment.getContext(), R.string.bpk, 0);
                    return;
                }
            }
            LiveRoomFragment liveRoomFragment = ((LiveRoomActivity) activity).currentFragment;
            BaseFra baseFragment = SdkFacade.createFragment(roomID, roomLogo, titleRt, cur_tab, isLive);
            // The rank fragment is created before this check, but it is never attached when the
            // room fragment or its activity is finishing or destroyed.
            if (liveRoomFragment.isActivityFinishing() || liveRoomFragment.attachedActivity.isFinishing() || liveRoomFragment.attachedActivity.isDestroyed()) {
                return;
            }
            liveRoomFragment.setChatSdkFlag(false);
            // The room fragment keeps the new rank fragment as parentFragment, and the transaction
            // adds that same reference.
            liveRoomFragment.parentFragment = baseFragment;
            FragmentTransaction transaction = liveRoomFragment.getChildFragmentManager().beginTransaction();
            // XOR-obfuscated back stack name
            byte[] tagBytes = {26, -1, 30, -13, 1, -2, 26, -30, 7};
            byte[] tagKey = {110, -112};
            // The same XOR loop as the diamond format builds the back stack name. Adding the
            // fragment to the child back stack lets Back pop the rank page.
            for (int index = 0; index < tagBytes.length; index++) {
                tagBytes[index] = (byte) (tagBytes[index] ^ tagKey[index % tagKey.length]);
            }
            transaction.addToBackStack(new String(tagBytes, StandardCharsets.UTF_8));
            transaction.add(R.id.fhy, liveRoomFragment.parentFragment);
            transaction.commitAllowingStateLoss();
            // The container becomes visible only after the transaction is committed.
            liveRoomFragment.container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean bindView(@NonNull View rootView, @NonNull LiveRoomView mainLiveFragment) {
        this.liveFragment = mainLiveFragment;
        this.liveType = mainLiveFragment.getLiveType();
        if (rootView != null) {
            diamondView = rootView.findViewById(R.id.liveDiamondView);
            // Stops if the layout has no diamond view, which leaves the other view fields null so
            // later calls skip their work.
            if (diamondView == null) { return false; }
            diamondView.setOnClickListener(new DiamondLiveClickListener(this));

            // Hidden for short rooms and for both gold game live types. For example,
            // LiveType.SHORT gives GONE and any other type gives VISIBLE.
            boolean showDiamondView = liveType != LiveType.SHORT
                    && liveType != LiveType.GOLD_GAME_LIVE_WATCH
                    && liveType != LiveType.GOLD_GAME_LIVE_UPLIVE;
            diamondView.setVisibility(showDiamondView ? View.VISIBLE : View.GONE);
            diamondCountView = diamondView.findViewById(R.id.eww);
            rankEntranceLayout = diamondView.findViewById(R.id.ewu);

            rankView = diamondView.findViewById(R.id.hym);
            // Taps on the rank label and on the diamond view go to separate listener classes, and
            // each of them receives this presenter.
            rankView.setOnClickListener(new DiamondPurchaseClickListener(this));
            rankTextView = rankView.findViewById(R.id.hyn);
            // While recording, the entrance starts hidden, and refreshRank keeps it hidden in that
            // state as well.
            if (liveFragment != null && liveFragment.isRecording()) {
                rankEntranceLayout.setVisibility(View.GONE);
            } else {
                rankEntranceLayout.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

    /**
     * Changes nothing, not even the stored rankInfo, unless the info, the entrance layout and the
     * room view are all present.
     */
    public final void refreshRank(RankInfo rankInfo) {
        if (rankInfo != null && rankEntranceLayout != null && liveFragment != null) {
            this.rankInfo = rankInfo;
            // All three conditions must hold. For example, a non-empty title and url with show
            // false still falls through to the entrance branch.
            boolean isOnRank = !TextUtils.isEmpty(rankInfo.title) && !TextUtils.isEmpty(rankInfo.url) && rankInfo.show;
            if (isOnRank) {
                // The rank label and the entrance are shown one at a time, so at most one of them
                // is ever visible.
                rankView.setVisibility(View.VISIBLE);
                rankEntranceLayout.setVisibility(View.GONE);
                rankTextView.setText(rankInfo.title);
            } else {
                if (liveFragment != null && liveFragment.isRecording()) {
                    rankEntranceLayout.setVisibility(View.GONE);
                    rankView.setVisibility(View.GONE);
                } else {
                    rankEntranceLayout.setVisibility(View.VISIBLE);
                    rankView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Can override the live-type decision made in bindView in either direction.
        if (diamondView != null) {
            diamondView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRankEntranceMsg(AlveRelEntranceMsgContent msgContent) {
        // Builds a fresh RankInfo from the message, so msgContent must not be null. Any fields the
        // message does not set keep the new object's defaults.
        RankInfo rankInfo = new RankInfo();
        rankInfo.show = msgContent.isShow();
        rankInfo.url = msgContent.getUrl();
        rankInfo.title = msgContent.getTitle();
        refreshRank(rankInfo);
    }

    /**
     * Status text is ignored by this presenter.
     */
    @Override
    public void onStatusText(String statusTag) {
    }

    // ================================== Lifecycle ==================================
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Each lifecycle callback only hands this presenter to the matching PageLifecycleHandlers
        // method.
        PageLifecycleHandlers.destroy(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.pause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.resume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.start(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.stop(this);
    }
}
