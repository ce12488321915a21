/*
 * Runs one slot of a gift banner: the slot layout slides in, then hit rounds bump the count text
 * and pop the gift image, and finally the layout slides out. setStep must come first, because it
 * inflates `container`, puts it into the player's slot layout, tags it with a GiftView and takes
 * three containers from the player, which it casts to LMNineSlotAnimationPlayer. reset fills the
 * views from the gift, and prepare slides the container in and then the gift image. cancel and
 * advanceRound call each other, directly or from an animation end, adding one to gift.count per
 * round until it passes gift.total and beginShow runs. release slides the slot out and resets it,
 * and onDestroy cancels the animators held in the five animator fields, which all methods share.
 */
package com.tellevio.animation.slot.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import app.widget.AnchorView;
import app.widget.AvatarImageView;
import app.widget.SafeImageView;
import app.widget.TextHelper;

import app.live.widget.AvatarView;

import com.beldetia.live.utils.CommonsSDK;
import com.tellevio.animation.slot.LMSlotAnimationStatus;
import com.tellevio.animation.slot.player.BaseSlotAnimationPlayer;
import com.tellevio.animation.slot.player.LMNineSlotAnimationPlayer;
import com.plusme.live.R;

import app.widget5.StrokeTextView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;

import app.session.ApiClient;

import app.text.TextBuilder;

import app.log3.LogHelper;

import app.runnable.AnimationEndListener;
import app.runnable.GiftAnimUtils;
import app.runnable.GiftInfo;
import app.runnable.GiftView;
import app.runnable.SlotEntry;

import app.animation4.ShortHeartLoopListener;
import app.animation4.NineFlyEndListener;
import app.animation4.LongHeartLoopListener;

import app.util3.ScreenUtils;

import app.gift.data.GiftData;

import app.chat3.PaintFactory;

import app.res.ResourceProvider;

/**
 * 翻滚样式的动画（九宫格动画）
 */
public class LMNineFlySlotAnimation extends BaseSlotAnimation {
    /**
     * Built once in the static block below and used as the tag for the debug logs in beginShow,
     * cancel and release.
     */
    public static final String logTag;
    /**
     * Copied from the player in setStep and passed to each GiftView tag; topContainer is also the
     * origin for the rect measured in cancel.
     */
    public ViewGroup topContainer;
    public ViewGroup midContainer;
    public ViewGroup bottomContainer;

    /**
     * Hold the running animator sets so onDestroy can cancel them; slideInAnimator, exitAnimator,
     * idleAnimator and pulseAnimator are set back to null by their own end listeners.
     */
    public Animator slideBackAnimator;
    public Animator exitAnimator;
    public Animator slideInAnimator;
    public Animator idleAnimator;
    public ValueAnimator pulseAnimator;

    static {
        // XOR-decode the log tag
        byte[] data = {};
        byte[] key = {24, -126};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // Each data byte is XORed with key[j], and j wraps to 0 after the last key byte, so a
        // two-byte key alternates: data of length 3 uses key indexes 0, 1, 0.
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        // The XORed bytes are read as UTF-8 text.
        Charset charset = StandardCharsets.UTF_8;
        logTag = new String(data, charset);
    }

    public LMNineFlySlotAnimation(@NonNull SlotEntry slotState, @NonNull BaseSlotAnimationPlayer player) {
        super(slotState, R.layout.aox, player);
    }

    /**
     * Ends one hit round. If total is 3 and count is 2 on entry, count becomes 3; 3 > 3 is false,
     * so cancel plays another round. The next call makes count 4, and beginShow moves the slot to
     * showing.
     */
    public final void advanceRound(@NonNull SlotEntry slot, @NonNull GiftInfo gift) {
        gift.count++;
        boolean finish = gift.count > gift.total;
        if (finish) {
            beginShow(slot);
        } else {
            cancel();
        }
    }

    /**
     * 准备开始显示在界面上的动画
     */
    @Override
    public void prepare() {
        slotState.status = LMSlotAnimationStatus.SLID_IN;
        // The container starts 183 dp to the left at 20% alpha, then slides to its place while
        // fading in.
        float offset = ScreenUtils.dpToPixelsRounded(183);
        container.setVisibility(View.VISIBLE);
        ObjectAnimator slide = ObjectAnimator.ofFloat(container, View.TRANSLATION_X, -offset, 0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(container, View.ALPHA, .2f, 1f);
        AnimatorSet set = PaintFactory.createAnimatorSet(200);
        set.playTogether(slide, alpha);
        // The second stage starts only after the container is in place, so the gift image enters
        // after the container.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                SlotEntry slotState = LMNineFlySlotAnimation.this.slotState;
                GiftInfo gift = LMNineFlySlotAnimation.this.gift;

                //准备完成，直接显示
                slotState.status = LMSlotAnimationStatus.DO_HIT;

                // Views are looked up in slotState.container, the player's slot layout that
                // setStep filled, not in the inflated container field.
                ViewGroup container = slotState.container;
                View gift_image = container.findViewById(R.id.crs);
                TextView tv_discount = container.findViewById(R.id.cua);
                // Looping gifts hide the normal image and animate the alternate view instead, with
                // the same fade and slide.
                if (gift.looping) {
                    gift_image.setVisibility(View.INVISIBLE);
                    gift_image = container.findViewById(R.id.imj);
                }
                gift_image.setVisibility(View.VISIBLE);
                float offset = ScreenUtils.dpToPixelsRounded(183);
                ObjectAnimator slide = ObjectAnimator.ofFloat(gift_image, View.ALPHA, 0.2f, 1f);
                ObjectAnimator slide1 = ObjectAnimator.ofFloat(gift_image, View.TRANSLATION_X, -offset, 0f);
                AnimatorSet set = PaintFactory.createAnimatorSet(200);
                // Kept in slideBackAnimator so onDestroy can cancel it; the end listener gets this
                // animation, the slot and the gift.
                set.addListener(new NineFlyEndListener(LMNineFlySlotAnimation.this, slotState, gift));
                slideBackAnimator = set;
                set.playTogether(slide, slide1);

                // A discount of -1 means no discount label. Otherwise the label's fade and slide
                // are added to the same set, so they run with the image's animators.
                int discount = GiftAnimUtils.getDiscountPercent(gift);
                if (discount != -1 && tv_discount != null) {
                    tv_discount.setVisibility(View.VISIBLE);
                    tv_discount.setText(ResourceProvider.getInstance().getFormattedString(R.string.daw, discount));
                    set.playTogether(
                            ObjectAnimator.ofFloat(tv_discount, View.ALPHA, .2f, 1f),
                            ObjectAnimator.ofFloat(tv_discount, View.TRANSLATION_X, -offset, 0f)
                    );
                } else {
                    if (tv_discount != null) {
                        tv_discount.setVisibility(View.GONE);
                    }
                }
                set.start();

                // The first stage has finished, so nothing is left to cancel for it.
                slideInAnimator = null;
            }
        });
        set.start();
        // Stored after start so a later cancel in onDestroy can reach the running set.
        slideInAnimator = set;
    }

    /**
     * 开始显示动画
     */
    public final void beginShow(@NonNull SlotEntry slot) {
        // Marks the slot as showing and hands timing to scheduleFrameMessage; the XOR loop below
        // builds the debug message the same way as the static block.
        slot.status = LMSlotAnimationStatus.SHOW_ING;
        scheduleFrameMessage();
        byte[] data = {};
        byte[] key = {-9, -73};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        LogHelper.logDebug(logTag, new String(data, charset), false);
    }

    /**
     * 显示中
     */
    @Override
    public void cancel() {
        // Plays one hit round: it shows the count text, restyles on a level change, may pop the
        // gift image and start the gift's flight, then advances the round.
        slotState.status = LMSlotAnimationStatus.DO_HIT;
        GiftInfo gift = LMNineFlySlotAnimation.this.gift;
        ViewGroup container = slotState.container;
        View gift_image = container.findViewById(R.id.crs);
        StrokeTextView tv_count = container.findViewById(R.id.dig);
        TextView tv_name = container.findViewById(R.id.cyw);
        View tag_tv_layout = container.findViewById(R.id.dih);

        // Without the tag layout or the count text there is nothing to bump, so the round is
        // skipped and the slot goes straight to showing.
        if (tag_tv_layout == null || tv_count == null) {
            byte[] data = {};
            byte[] key = {-97, -52};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            LogHelper.logDebug(logTag, new String(data, charset), false);
            beginShow(slotState);
            return;
        }
        tag_tv_layout.setVisibility(View.GONE);
        // R.id.cyw is the step label that reset filled and hid; it is shown here only when
        // GiftAnimUtils.shouldAnimate holds.
        if (GiftAnimUtils.shouldAnimate(gift.tier, gift.getSteps(), true, gift.isBroadcast()) && tv_name != null) {
            tv_name.setVisibility(View.VISIBLE);
        }
        tv_count.setVisibility(View.VISIBLE);

        // A count of 0 is shown as 1. The text is built by TextBuilder.appendDecoded from an
        // encoded byte pair and c, followed by a space.
        int c = gift.count;
        if (c == 0) c = 1;
        StringBuilder builder = new StringBuilder();
        byte[] bs = {-66, -61};
        XorCodec codec = ApiClient.codec;
        TextBuilder.appendDecoded(codec, bs, new byte[]{-98, -69}, builder, c);
        tv_count.setAppText(builder.append(" ").toString());

        int tier = GiftAnimUtils.getTier(gift);
        // Restyle on the first hit or when the tier changes: with level 2 and tier 3, level
        // becomes 3 and the style and pulse are rebuilt; with tier 0 on hit 2, nothing changes.
        if (gift.count == 1 || (tier > 0 && tier != gift.level)) {
            gift.level = tier;
            GiftAnimUtils.applyLevelStyle((AnchorView) container.findViewById(R.id.dwp), tv_count, gift);
            //等级变了，重新按照等级驱动颜色光效
            startPulse(slotState, gift);
        }

        // compareAndSet claims the GiftView's animating flag, so a round starts the pop only while
        // the flag is false; otherwise the round advances at once.
        View gift_view = container.findViewById(R.id.cru);
        boolean shouldAnimate = false;
        Object tag = gift_view.getTag();
        if (tag instanceof GiftView) {
            if (((GiftView) tag).animating.compareAndSet(false, true)) {
                shouldAnimate = true;
            }
        }
        // Logs whether this round claimed the pop.
        StringBuilder logBuilder = new StringBuilder();
        LogHelper.logDebug(logTag,
                TextHelper.concatDecoded(codec, new byte[]{}, new byte[]{}, logBuilder, shouldAnimate), true);
        if (shouldAnimate) {
            //翻滚动画
            AnimatorListenerAdapter listenerAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    advanceRound(slotState, LMNineFlySlotAnimation.this.gift);
                }
            };
            // Property names come from codec.decode. Because animatorSet.setDuration(500) sets the
            // length of each child, both the scale-up and the scale-back run 500 ms and replace
            // their own 200 and 300.
            ObjectAnimator scale05 = ObjectAnimator.ofPropertyValuesHolder(gift_image,
                    PropertyValuesHolder.ofFloat(codec.decode(new byte[]{}, new byte[]{}), 1f, 1.2f),
                    PropertyValuesHolder.ofFloat(codec.decode(new byte[]{}, new byte[]{}), 1f, 1.2f)
            );
            scale05.setDuration(200);
            ObjectAnimator scale05_a = ObjectAnimator.ofPropertyValuesHolder(gift_image,
                    PropertyValuesHolder.ofFloat(codec.decode(new byte[]{}, new byte[]{}), 1.2f, 1f),
                    PropertyValuesHolder.ofFloat(codec.decode(new byte[]{}, new byte[]{}), 1.2f, 1f)
            );
            scale05_a.setDuration(300);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(500);
            animatorSet.playSequentially(scale05, scale05_a);
            animatorSet.addListener(listenerAdapter);
            animatorSet.start();

            // The tag is read again to get the GiftView whose flag was just claimed.
            tag = gift_view.getTag();
            if (tag instanceof GiftView) {
                GiftView giftView = (GiftView) tag;
                //防卫，万一gift_image未带过来或者没了
                View topContainer = this.topContainer;
                View gift_image2 = gift_view.findViewById(R.id.crs);
                Rect rect = new Rect();
                // The rect is the image's place relative to topContainer in window coordinates.
                // With the parent at (0,100) and the child at (40,260), size 80x80, the rect is
                // (40,160,120,240). It stays all zeros when any check fails.
                if (topContainer != null && gift_image2 != null && gift_image2.getWidth() > 0 && gift_image2.getHeight() > 0) {
                    int[] parentLocation = new int[2];
                    topContainer.getLocationInWindow(parentLocation);
                    int[] childLocation = new int[2];
                    gift_image2.getLocationInWindow(childLocation);
                    rect.left = childLocation[0] - parentLocation[0];
                    rect.top = childLocation[1] - parentLocation[1];
                    rect.right = gift_image2.getWidth() + rect.left;
                    rect.bottom = gift_image2.getHeight() + rect.top;
                }
                // A missing giftInfo or an empty key skips the flight entirely.
                String name = giftView.giftInfo == null ? "" : giftView.giftInfo.getGiftKey();
                if (!TextUtils.isEmpty(name)) {
                    // A target rect can be found only when the player is an
                    // LMNineSlotAnimationPlayer; otherwise findRect stays null and the else branch
                    // logs.
                    Rect findRect = player instanceof LMNineSlotAnimationPlayer ? ((LMNineSlotAnimationPlayer) player).findRect(name, false) : null;
                    if (giftView.isReady() && findRect != null) {
                        giftView.visibleRect = new Rect(rect);
                        giftView.targetRect = new Rect(findRect);
                        // This shrinks the target by 40% of its width, 20% per side, using integer
                        // math: width 250 gives 250/100=2, then 80, then 40, so left+40 and
                        // right-40; any width under 100 gives 0.
                        int dx = giftView.targetRect.width() / 100 * 40 / 2;
                        giftView.targetRect.left += dx;
                        giftView.targetRect.right -= dx;
                        // Invalid rects are only logged. Valid ones place the flying view over the
                        // source image at the source's size.
                        if (!giftView.hasValidRects()) {
                            LogHelper.logDebug(codec.decode(new byte[]{}, new byte[]{}),
                                    codec.decode(new byte[]{}, new byte[]{}) + giftView.hasValidRects() +
                                    codec.decode(new byte[]{}, new byte[]{}) + giftView.visibleRect +
                                    codec.decode(new byte[]{}, new byte[]{}) + giftView.targetRect, true);
                        } else {
                            giftView.giftView.setX(giftView.visibleRect.left);
                            giftView.giftView.setY(giftView.visibleRect.top);
                            giftView.giftView.getLayoutParams().width = giftView.visibleRect.width();
                            giftView.giftView.getLayoutParams().height = giftView.visibleRect.height();
                        }
                    } else {
                        LogHelper.logDebug(codec.decode(new byte[]{}, new byte[]{}),
                                codec.decode(new byte[]{}, new byte[]{}) + giftView.isReady() +
                                codec.decode(new byte[]{}, new byte[]{}) + rect +
                                codec.decode(new byte[]{}, new byte[]{}) + findRect, true);
                    }
                    // The flight starts only with a ready view, valid rects, a non-empty image URL
                    // and a flying view that is not yet visible, so a second call does not restart
                    // a flight already showing.
                    if (giftView.isReady() && giftView.hasValidRects() && giftView.targetRect != null && giftView.visibleRect != null) {
                        GiftData giftData = giftView.giftData;
                        if (giftData != null && !TextUtils.isEmpty(giftData.imageUrl) && giftView.giftView.getVisibility() != View.VISIBLE) {
                            //准备动画数据
                            giftView.giftView.setVisibility(View.VISIBLE);
                            // This centres the flying view on the target: a target centre of
                            // (300,500) and a visible size of 80x80 give (260,460).
                            int x1 = giftView.targetRect.centerX() - giftView.visibleRect.width() / 2;
                            int y1 = giftView.targetRect.centerY() - giftView.visibleRect.height() / 2;
                            // The first animator takes one decoded property from 0.7 to 1.0 and
                            // moves two others from their current values to x1 and y1. The second
                            // takes two properties from 1 to 0. set.setDuration(400) then makes
                            // each of them 400 ms.
                            ObjectAnimator obj0 = ObjectAnimator.ofPropertyValuesHolder(giftView.giftView,
                                    PropertyValuesHolder.ofFloat(codec.decode(new byte[]{}, new byte[]{}), 0.7f, 1.0f),
                                    PropertyValuesHolder.ofFloat(codec.decode(new byte[]{}, new byte[]{}), x1),
                                    PropertyValuesHolder.ofFloat(codec.decode(new byte[]{}, new byte[]{}), y1))
                                    .setDuration(300);
                            ObjectAnimator obj1 = ObjectAnimator.ofPropertyValuesHolder(giftView.giftView,
                                    PropertyValuesHolder.ofFloat(codec.decode(new byte[]{}, new byte[]{}), 1.0f, 0.0f),
                                    PropertyValuesHolder.ofFloat(codec.decode(new byte[]{}, new byte[]{}), 1.0f, 0.0f)).setDuration(100);
                            AnimatorSet set = new AnimatorSet();
                            set.playSequentially(obj0, obj1);
                            set.setDuration(400);
                            set.addListener(new AnimationEndListener(giftView));
                            set.start();
                        }
                    }
                }
            }

        } else {
            // No pop for this round, so the count advances without waiting.
            advanceRound(slotState, gift);
        }
        // The count bump runs every round, alongside any pop: alpha goes from 0.2 to 1 and the
        // scale overshoots 4 to 0.2 to 1.5 before settling at 1, decelerating over
        // GiftAnimUtils.getDelay(gift).
        ObjectAnimator cnt_ani0 = ObjectAnimator.ofFloat(tv_count, View.ALPHA, .2f, 1f, 1f, 1f);
        ObjectAnimator cnt_ani1 = ObjectAnimator.ofFloat(tv_count, View.SCALE_X, 4.0f, 0.2f, 1.5f, 1.0f);
        ObjectAnimator cnt_ani2 = ObjectAnimator.ofFloat(tv_count, View.SCALE_Y, 4.0f, 0.2f, 1.5f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(GiftAnimUtils.getDelay(gift));
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                idleAnimator = null;
            }
        });
        animatorSet.playTogether(cnt_ani1, cnt_ani2, cnt_ani0);
        animatorSet.start();
        // Stored so onDestroy can cancel it; its end listener clears it.
        idleAnimator = animatorSet;
    }

    @Override
    public void setStep(int step) {
        // Needs the player to be an LMNineSlotAnimationPlayer, or the cast throws. step is the
        // layout resource that is inflated here.
        topContainer = ((LMNineSlotAnimationPlayer) player).clipContainer;
        midContainer = ((LMNineSlotAnimationPlayer) player).overlayContainer;
        bottomContainer = ((LMNineSlotAnimationPlayer) player).rootContainer;
        slotState.container = player.getLayout(slotState.slotId);
        // Inflated with no parent, so the root's layout attributes are not applied until addView
        // gives it params.
        container = (RelativeLayout) inflater.inflate(step, null);
        container.findViewById(R.id.dwp).setOnClickListener(clickListener);
        // The GiftView tag holds the current gift and the three containers; cancel reads it later
        // through R.id.cru.
        container.setTag(new GiftView(slotState, gift, topContainer, midContainer, bottomContainer));
        // Clearing first means the slot layout holds only this container.
        slotState.container.removeAllViews();
        slotState.container.addView(container);
    }

    @Override
    public void reset() {
        int gone = View.GONE;
        // Kept hidden until prepare makes it visible and slides it in.
        container.setVisibility(View.GONE);

        AvatarView iv_avatar = container.findViewById(R.id.hsj);
        SafeImageView gift_image = container.findViewById(R.id.crs);
        TextView tv_message = container.findViewById(R.id.lsb);
        TextView tv_name = container.findViewById(R.id.crv);
        AnchorView receiver_avatar = container.findViewById(R.id.dwp);
        StrokeTextView tv_count = container.findViewById(R.id.dig);
        StrokeTextView tv_step = container.findViewById(R.id.cyw);
        ViewGroup stay_container = container.findViewById(R.id.gty);
        if (iv_avatar != null) {
            String avatarUrl = gift.getAvatarUrl();
            AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
            iv_avatar.loadAvatarUrl(avatarUrl, R.drawable.bzd);
        }
        boolean multi = GiftAnimUtils.shouldAnimate(gift.tier, gift.getSteps(), true, gift.isBroadcast());
        if (receiver_avatar != null) {
            // A tier of 0 or below keeps the existing level; the style is applied either way and
            // the gift is kept as the avatar's tag.
            int tier = GiftAnimUtils.getTier(gift);
            if (tier > 0) {
                gift.level = tier;
            }
            GiftAnimUtils.applyLevelStyle(receiver_avatar, tv_count, gift);
            receiver_avatar.setTag(gift);
        }
        if (tv_name != null) {
            // Video-call gifts with their own text show that text in place of the gift name.
            if (gift.getGiftType() == CommonsSDK.GiftType.VCALL && !TextUtils.isEmpty(gift.getVcallText())) {
                tv_name.setText(gift.getVcallText());
            } else {
                tv_name.setText(gift.getName());
            }
        }

        String img_url = gift.getImageUrl();
        // An empty image URL falls back to the gift config's URL.
        if (TextUtils.isEmpty(img_url)) {
            img_url = gift.config.fallbackUrl;
        }
        gift_image.setVisibility(View.VISIBLE);
        gift_image.loadUrlWithFallback(img_url, R.drawable.bql);

        tv_message.setText(gift.getMessage());
        // Looping gifts show the alternate image view loaded from the same URL and hide the normal
        // image, matching the choice prepare makes.
        if (gift.looping) {
            container.findViewById(R.id.imj).setVisibility(View.VISIBLE);
            AnchorView imj_img = container.findViewById(R.id.crt);
            imj_img.loadUrl(gift.getImageUrl(), R.drawable.bql);
            gift_image.setVisibility(View.GONE);
            imj_img.setVisibility(View.VISIBLE);
        }
        // The step text is a prefix XOR-decoded from data with key, then the step count and a
        // space. The label is still hidden below, and cancel may show it later.
        if (multi && tv_step != null) {
            StringBuilder builder = new StringBuilder();
            byte[] data = {16, -72};
            byte[] key = {48, -64};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            tv_step.setAppText(builder.append(new String(data, charset)).append(gift.getSteps()).append(" ").toString());
        }
        if (tv_step != null) {
            tv_step.setVisibility(View.GONE);
        }
        if (stay_container != null) {
            // The stay container shows only when GiftAnimUtils.isMatchingSender accepts the gift.
            stay_container.setVisibility(GiftAnimUtils.isMatchingSender(gift) ? View.VISIBLE : gone);
        }
    }

    @Override
    public void release() {
        byte[] data = {};
        byte[] key = {36, 41};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        LogHelper.logDebug(logTag, new String(data, charset), false);
        // The pulse is cancelled before any exit so its loop stops in every path out of this
        // method.
        ViewGroup gift_view = slotState.container.findViewById(R.id.cru);
        cancelAnimator(pulseAnimator);
        // With no gift view the slot is cleared only if it is already disappearing; in any other
        // status release leaves it untouched.
        if (gift_view == null) {
            //直接消失
            if (slotState.status == LMSlotAnimationStatus.DISAPPEAR_ING) {
                slotState.container.removeAllViews();
                resetSlotState(slotState);
            }
            return;
        }
        // The status is set before the exit runs. Then the gift view fades 1 to 0.5 to 0 and
        // slides 250 dp to the left.
        slotState.status = LMSlotAnimationStatus.DISAPPEAR_ING;
        ObjectAnimator exit_ani1 = ObjectAnimator.ofFloat(gift_view, View.ALPHA, 1.0f, .5f, 0f);
        ObjectAnimator exit_ani2 = ObjectAnimator.ofFloat(gift_view, View.TRANSLATION_X, 0f, -ScreenUtils.dpToPixelsRounded(190 + 60));
        AnimatorSet exit_animator = PaintFactory.createAnimatorSet(200);
        exit_animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the exit ends the slot layout is emptied and reset. Then a log tag and a
                // message are each built with their own XOR key, and exitAnimator is cleared.
                slotState.container.removeAllViews();
                resetSlotState(slotState);
                byte[] tagData = {};
                byte[] tagKey = {-77, -108};
                int tagLength = tagData.length;
                int tagKeyLength = tagKey.length;
                int i = 0;
                int j = 0;
                while (i < tagLength) {
                    if (j >= tagKeyLength) {
                        j = 0;
                    }
                    tagData[i] ^= tagKey[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String tag = new String(tagData, charset);
                byte[] msgData = {};
                byte[] msgKey = {-23, -87};
                int msgLength = msgData.length;
                int msgKeyLength = msgKey.length;
                int k = 0;
                int l = 0;
                while (k < msgLength) {
                    if (l >= msgKeyLength) {
                        l = 0;
                    }
                    msgData[k] ^= msgKey[l];
                    k++;
                    l++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                LogHelper.logDebug(tag, new String(msgData, charset1), false);
                exitAnimator = null;
            }
        });
        exit_animator.playTogether(exit_ani1, exit_ani2);
        exit_animator.start();
        exitAnimator = exit_animator;
    }

    public void startPulse(@NonNull SlotEntry slotState, @NonNull GiftInfo gift) {
        ViewGroup container = slotState.container;
        int level = gift.level;
        // Levels below 1 count as 1, and level 1 gets no pulse: a level of 0 becomes 1 and returns
        // here.
        if (level < 1) level = 1;
        if (container == null || level == 1) {
            return;
        }
        AvatarImageView gift_avatar = container.findViewById(R.id.hew);
        AvatarImageView gift_bg_avatar = container.findViewById(R.id.hex);
        if (gift_avatar == null || gift_bg_avatar == null) {
            return;
        }
        // Any earlier pulse is cancelled first, so at most one pulse animator is held.
        cancelAnimator(pulseAnimator);
        ValueAnimator animator = new ValueAnimator();
        gift_avatar.setFrameResource(R.drawable.cug);
        // Levels 2 and 3 get a short 400 ms loop over 0 to 1. Level 4 and higher get a 600 ms loop
        // over 0, 2, 2.5 with a different background frame for 4 than for 5 and up.
        if (level == 2 || level == 3) {
            animator.setFloatValues(0, 1);
            animator.addUpdateListener(new ShortHeartLoopListener(gift_avatar, gift_bg_avatar));
            animator.setDuration(400);
        } else if (level == 4) {
            gift_bg_avatar.setFrameResource(R.drawable.cun);
            animator.setFloatValues(0, 2, 2.5f);
            animator.addUpdateListener(new LongHeartLoopListener(gift_avatar, gift_bg_avatar));
            animator.setDuration(600);
        } else {
            gift_bg_avatar.setFrameResource(R.drawable.cuo);
            animator.setFloatValues(0, 2, 2.5f);
            animator.addUpdateListener(new LongHeartLoopListener(gift_avatar, gift_bg_avatar));
            animator.setDuration(600);
        }
        // With infinite repeats the pulse never ends on its own; its end listener clears the field
        // only when it is cancelled.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                pulseAnimator = null;
            }
        });
        // Assigned before start so cancelAnimator can reach it at once.
        pulseAnimator = animator;
        animator.start();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        androidx.lifecycle.a_2.b(this, owner);
        // Cancels each of the five stored animators through cancelAnimator.
        cancelAnimator(pulseAnimator);
        cancelAnimator(slideInAnimator);
        cancelAnimator(idleAnimator);
        cancelAnimator(slideBackAnimator);
        cancelAnimator(exitAnimator);
    }
}
