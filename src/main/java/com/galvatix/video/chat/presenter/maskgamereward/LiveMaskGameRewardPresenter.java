/*
 * Queues mask game reward messages and shows them one at a time in a FrameLayout found at bind
 * time. showReward creates a PostingQueue on the room view's handler the first time it runs, then
 * enqueues the message. The queue hands each item to rewardListener, which inflates an item view,
 * fills it from a RewardInfo, sets the container's bottom margin and registers a
 * RewardLayoutListener to animate it. The queue is resumed when that animation ends or is
 * cancelled, or at once if an item cannot be shown. destroy clears whatever is still queued.
 */
package com.galvatix.video.chat.presenter.maskgamereward;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.app.immsg.msg.MaskGameRewardMsgContent;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.common.LiveType;
import com.plusme.live.R;


import app.chat3.PaintFactory;

import app.util3.ScreenUtils;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;

import app.chat.join.PostingQueue;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Mask游戏发奖消息展示
 */
public class LiveMaskGameRewardPresenter implements ILiveMaskGameRewardPresenter {
    /**
     * Stays null unless bindView saw a WATCH_LIVE or UP_LIVE room, and every path here checks it
     * before use.
     */
    public FrameLayout container;

    public LiveRoomView liveView;

    /**
     * Null until the first showReward, which is why destroy and the listener test it.
     */
    public PostingQueue rewardQueue;

    public LiveMaskGameRewardPresenter() {
        LiveType liveType = LiveType.WATCH_LIVE;
    }

    /**
     * Restores the fixed 30 dp margin, converted to pixels, that rewardListener also uses when the
     * room is not muted.
     */
    @Override
    public void resetBottomMargin() {
        ScreenUtils.dpToPixelsRounded(32);
        setBottomMargin(ScreenUtils.dpToPixelsRounded(30));
    }

    /**
     * Only RelativeLayout or ConstraintLayout params are changed; a null container or any other
     * parent type leaves the margin as it is. Setting the params again makes the new margin take
     * part in the next layout.
     */
    public final void setBottomMargin(int bottomMargin) {
        if (container == null) {
            return;
        }

        if (container.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.bottomMargin = bottomMargin;
            container.setLayoutParams(params);
        } else if (container.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) container.getLayoutParams();
            params.bottomMargin = bottomMargin;
            container.setLayoutParams(params);
        }

    }

    /**
     * For other live types container stays null, and queued rewards are then dropped one by one
     * in rewardListener.
     */
    @Override
    public boolean bindView(@NonNull View rootView, LiveRoomView linkAgent) {
        liveView = linkAgent;
        LiveType liveType = linkAgent.getLiveType();
        if (liveType == LiveType.WATCH_LIVE
                || liveType == LiveType.UP_LIVE) {
            container = (FrameLayout) rootView.findViewById(R.id.fl_lk_global_gift);
        }
        return true;
    }

    /**
     * Pause, resume, start and stop only forward this presenter to PageLifecycleHandlers.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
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

    /**
     * Only pending rewards are cleared; an animation that is already running is not stopped here.
     */
    @Override
    public void destroy() {
        if (rewardQueue != null) {
            rewardQueue.clear();
        }
    }

    /**
     * Rewards sent before bindView are dropped silently because liveView is still null.
     */
    @Override
    public void showReward(MaskGameRewardMsgContent content) {
        if (liveView == null) {
            return;
        }

        if (rewardQueue == null) {
            // The queue is built on the room view's handler and wired to rewardListener only once;
            // later calls reuse it.
            rewardQueue = new PostingQueue(liveView.getHandler());
            rewardQueue.listener = rewardListener;
        }
        rewardQueue.enqueue(content);
    }

    /**
     * When the room view, its effect container, its container and that container's parent all
     * exist, the reward container's bottom margin is set to 120 dp; if any of them is missing,
     * nothing changes.
     */
    @Override
    public void onLayoutChanged(int bottom) {
        if (liveView == null) {
            return;
        }

        View containerEffect = liveView.getEffectContainer();
        View container2 = liveView.getContainer();
        if (containerEffect == null || container2 == null) {
            return;
        }

        ViewParent parent = container2.getParent();
        if (parent == null) {
            return;
        }

        ((View) parent).getMeasuredHeight();
        containerEffect.getTop();
        ScreenUtils.dpToPixelsRounded(32);
        setBottomMargin(ScreenUtils.dpToPixelsRounded(120));
    }

    /**
     * Receives each item the queue dispatches and either starts its on-screen animation or resumes
     * the queue straight away.
     */
    public PostingQueue.Listener rewardListener = new PostingQueue.Listener() {
        @Override
        public void accept(Object obj) {
            if (LiveMaskGameRewardPresenter.this.liveView == null) {
                return;
            }

            // rewardInfo stays null if the item is not a MaskGameRewardMsgContent, the container
            // is missing or the activity is no longer alive; the else branch then resumes the
            // queue so one unusable item does not block the ones after it.
            RewardInfo rewardInfo = null;
            if (obj instanceof MaskGameRewardMsgContent) {
                MaskGameRewardMsgContent bean = (MaskGameRewardMsgContent) obj;
                if (container != null && liveView.isActivityAlive()) {
                    rewardInfo = new RewardInfo(bean);
                }
            }

            if (rewardInfo != null) {
                if (container == null || liveView == null) {
                    return;
                }

                container.setVisibility(View.VISIBLE);
                // Inflated without a parent, so addView below gives the item the container's
                // default layout params.
                LinearLayout layout = (LinearLayout) LayoutInflater.from(liveView.getActivity()).inflate(R.layout.game_mask_global_reward_item, null);
                ShapeImageView avatar = (ShapeImageView) layout.findViewById(R.id.iv_avtar);
                LMTextView name = (LMTextView) layout.findViewById(R.id.tv_name);
                AppCompatImageView reward = (BitmapGuardImageView) layout.findViewById(R.id.iv_reward);
                LMTextView value = (LMTextView) layout.findViewById(R.id.tv_reward_value);

                // Added invisible so it is measured and laid out before it is seen; the exit set's
                // start callback in RewardLayoutListener makes it visible.
                layout.setVisibility(View.INVISIBLE);
                container.addView(layout);

                // 设置数据
                avatar.loadImage(rewardInfo.logoUrl, R.drawable.mask_reward_avatar_default);
                name.setAppText(rewardInfo.userName);
                // Any other reward type keeps whatever image the layout inflated.
                switch (rewardInfo.rewardType) {
                    case 1:
                        reward.setImageResource(R.drawable.mask_reward_type1);
                        break;
                    case 2:
                        reward.setImageResource(R.drawable.mask_reward_type2);
                        break;
                    case 3:
                        reward.setImageResource(R.drawable.mask_reward_type3);
                        break;
                }
                // 奖励数值前缀由字节解码得到
                StringBuilder builder = new StringBuilder();
                // The decoded prefix is put in an empty builder and passed with rewardValue to
                // PaintFactory.setNumberText, which writes the result into the value view.
                byte[] prefixBytes = {59};
                byte[] prefixKey = {99, 85};
                int i = 0;
                int keyIndex = 0;
                while (i < 1) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    prefixBytes[i] ^= prefixKey[keyIndex];
                    i++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                PaintFactory.setNumberText(builder.append(new String(prefixBytes, charset)), rewardInfo.rewardValue, value);
                // Big rewards get yellow text and, for type 3, a larger image. The 50 dp end
                // margin is set the same way in both branches.
                if (rewardInfo.isBig) {
                    value.setTextColor(0xfffff36b);
                    ((LinearLayout.LayoutParams) value.getLayoutParams()).setMarginEnd(ScreenUtils.dpToPixelsRounded(50));
                    if (rewardInfo.rewardType == 3) {
                        reward.setImageResource(R.drawable.mask_reward_type3_big);
                    }
                } else {
                    value.setTextColor(0xffffffff);
                    ((LinearLayout.LayoutParams) value.getLayoutParams()).setMarginEnd(ScreenUtils.dpToPixelsRounded(50));
                }
                layout.setBackgroundResource(R.drawable.mask_reward_item_bg);

                // The params are changed in place without setLayoutParams, so the 65 dp (muted) or
                // 30 dp margin takes effect in the layout pass that addView has already requested.
                if (container.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) container.getLayoutParams())
                            .bottomMargin = ScreenUtils.dpToPixelsRounded(liveView.isMuted() ? 65 : 30);
                } else if (container.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ((ConstraintLayout.LayoutParams) container.getLayoutParams())
                            .bottomMargin = ScreenUtils.dpToPixelsRounded(liveView.isMuted() ? 65 : 30);
                }

                // The listener runs after the container has laid out with the new item, so the
                // width it reads for the slide distances is current.
                container.getViewTreeObserver().addOnGlobalLayoutListener(new RewardLayoutListener(LiveMaskGameRewardPresenter.this, layout));
            } else {
                if (rewardQueue != null) {
                    rewardQueue.resume();
                }
            }
        }
    };

    /**
     * A copy of the message fields the item view needs; isBig is true only when getIsBig() returns
     * exactly 1.
     */
    public static class RewardInfo {
        public String userName;
        public String logoUrl;
        public int rewardType;
        public int rewardValue;
        public boolean isBig;

        public RewardInfo(MaskGameRewardMsgContent rewardMsgContent) {
            this.isBig = false;
            rewardMsgContent.getUid();
            this.userName = rewardMsgContent.getUname();
            this.logoUrl = rewardMsgContent.getLogo();
            this.rewardType = rewardMsgContent.getRewardType();
            this.rewardValue = rewardMsgContent.getRewardValue();
            this.isBig = rewardMsgContent.getIsBig() == 1;
        }
    }
}
