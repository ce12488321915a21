/*
 * Shows the gift's animated image centred over each of the spec's image positions and ends once
 * every image has played through or failed to load. setStep, called from the base constructor,
 * lays out one 82dp view per image URL that the player can locate, inside the player's clip
 * container. prepare loads the gift URL into every view and counts pending loads; the shared
 * listener decrements the count on the last frame or on failure, and at zero cancel marks DO_HIT,
 * advances the renderer queue and frees the slot.
 */
package com.tellevio.animation.slot.animation;

import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.runnable.GiftAnimSpec;
import app.runnable.SlotEntry;
import app.runnable.SlotQueueRenderer;
import app.util3.ScreenUtils;
import widget.GiftView;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.tellevio.animation.slot.LMSlotAnimationStatus;
import com.tellevio.animation.slot.player.BaseSlotAnimationPlayer;
import com.tellevio.animation.slot.player.LMNineSlotAnimationPlayer;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class LMNineAllSlotV2Animation extends BaseSlotAnimation {
    public LMNineSlotAnimationPlayer player2;
    public GiftAnimSpec slotLayer;
    public ArrayList<String> imageUrls;
    public ArrayList<GiftView> imageViews;
    public AtomicInteger pendingLoads;

    /**
     * Assigned after the base constructor returns, so prepare can use it but setStep cannot.
     */
    public final ControllerListener imageListener = new ControllerListener() {
        @Override
        public void onSubmit(String id, Object callerContext) {
        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            if (animatable instanceof AnimatedDrawable2) {
                AnimatedDrawable2 drawable = (AnimatedDrawable2) animatable;
                // Captured once per drawable so the frame callback can detect the final frame.
                final int frameCount = drawable.getFrameCount();
                // 播放到最后一帧时停止，全部图片播完后结束动画
                drawable.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(AnimatedDrawable2 animatedDrawable) {
                    }

                    @Override
                    public void onAnimationStop(AnimatedDrawable2 animatedDrawable) {
                    }

                    @Override
                    public void onAnimationReset(AnimatedDrawable2 animatedDrawable) {
                    }

                    @Override
                    public void onAnimationRepeat(AnimatedDrawable2 animatedDrawable) {
                    }

                    @Override
                    public void onAnimationFrame(AnimatedDrawable2 animatedDrawable2, int currentFrame) {
                        // Reaching frame frameCount - 1 stops the drawable and counts as one
                        // finished view; a 10-frame image stops at frame 9.
                        if (currentFrame >= frameCount - 1) {
                            animatedDrawable2.stop();
                            LMNineAllSlotV2Animation.this.pendingLoads.decrementAndGet();
                            // The view that finishes last ends the whole animation; with three
                            // views, the third to finish triggers cancel.
                            if (LMNineAllSlotV2Animation.this.pendingLoads.get() == 0) {
                                LMNineAllSlotV2Animation.this.cancel();
                            }

                        }
                    }
                });
            }
        }

        @Override
        public void onIntermediateImageSet(String url, Object value) {

        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {

        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            // A failed load counts as finished, so one image that fails to load does not keep the
            // slot waiting.
            LMNineAllSlotV2Animation.this.pendingLoads.decrementAndGet();
            if (LMNineAllSlotV2Animation.this.pendingLoads.get() == 0) {
                LMNineAllSlotV2Animation.this.cancel();
            }

        }

        @Override
        public void onRelease(String id) {
        }
    };

    public LMNineAllSlotV2Animation(@NonNull SlotEntry slotState, @NonNull BaseSlotAnimationPlayer baseSlotAnimationPlayer) {
        super(slotState, R.layout.chv, baseSlotAnimationPlayer);
    }


    @Override
    public void cancel() {
        // DO_HIT is set, but resetSlotState below then marks the slot NOT_USE.
        slotState.status = LMSlotAnimationStatus.DO_HIT;
        // 结束动画
        ((SlotQueueRenderer) slotLayer).playNext();
        resetSlotState(slotState);
    }

    @Override
    public void prepare() {
        slotState.status = LMSlotAnimationStatus.SLID_IN;

        // 解析礼物图片
        Object giftUrl = gift.getImageUrl();
        // A gift URL that is not a non-empty String ends the animation immediately without loading
        // anything.
        if (!(giftUrl instanceof String)) {
            cancel();
            return;
        }
        String url = (String) giftUrl;
        if (TextUtils.isEmpty(url)) {
            cancel();
            return;
        }

        // Every view loads the same gift URL, raising pendingLoads just before its load begins; if
        // setStep laid out no views, no load starts and nothing here calls cancel.
        for (int i = 0; i < imageViews.size(); ++i) {
            GiftView giftView = imageViews.get(i);
            giftView.setVisibility(View.VISIBLE);
            this.pendingLoads.incrementAndGet();
            giftView.loadUrlWithListener(url, -1, this.imageListener, true);
        }


    }

    @Override
    public void release() {
        ((SlotQueueRenderer) slotLayer).playNext();
        resetSlotState(slotState);
    }

    @Override
    public void setStep(int layoutResId) {
        // Runs from the base constructor; the player must be an LMNineSlotAnimationPlayer or the
        // cast throws.
        this.player2 = (LMNineSlotAnimationPlayer) this.player;
        this.slotLayer = this.player2.animationHost;
        this.imageUrls = this.gift.getState().getReceiverNames();
        this.imageViews = new ArrayList<>();
        this.pendingLoads = new AtomicInteger(0);
        // The slot takes over the player's clip container and empties it, removing views left by
        // an earlier slot.
        this.slotState.container = this.player2.clipContainer;

        this.slotState.container.removeAllViews();
        // 在每个图片位置的中心放置一个 82dp 的动画视图
        for (int i = 0; i < imageUrls.size(); ++i) {
            String imageUrl = imageUrls.get(i);
            // URLs for which findRect returns null get no view, so imageViews can be shorter than
            // imageUrls.
            Rect rect = this.player.findRect(imageUrl, false);
            if (rect != null) {
                // With a null parent the root's XML layout params are not applied; the explicit
                // 82dp params below size the view.
                RelativeLayout layout = (RelativeLayout) inflater.inflate(layoutResId, (ViewGroup) null);
                GiftView giftView = layout.findViewById(R.id.crs);
                this.imageViews.add(giftView);
                // Subtracting 41dp, half the view's size, from the rectangle's centre centres the
                // view; a rect from 100 to 300 px, at a density where 41dp is 123 px, gives left
                // 200 - 123 = 77.
                int left = rect.left + rect.width() / 2 - ScreenUtils.dpToPixelsRounded(41f);
                int top = rect.top + rect.height() / 2 - ScreenUtils.dpToPixelsRounded(41f);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dpToPixelsRounded(82f), ScreenUtils.dpToPixelsRounded(82f));
                params.setMargins(left, top, 0, 0);
                this.slotState.container.addView(layout, params);
            }
        }
    }

    @Override
    public void reset() {

    }
}
