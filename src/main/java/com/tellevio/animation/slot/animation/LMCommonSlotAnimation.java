/*
 * Runs one gift-notification slot through its lifecycle. It puts a row layout into the player's
 * container for the slot, fills it from the gift, slides it in, pops the gift count once per step
 * and finally slides it out. Calls go setStep, then reset, then prepare; prepare's end listener
 * slides in the gift image and attaches a CommonSlotEndListener. cancel plays one count pop and
 * calls itself again until gift.count passes gift.total, and release fades the row out and resets
 * the slot. slotState.status records the current phase, and each running animator is kept in a
 * field so onDestroy can cancel it.
 */
package com.tellevio.animation.slot.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import app.animation4.CommonSlotEndListener;
import app.animation4.LongHeartLoopListener;
import app.animation4.ShortHeartLoopListener;
import app.session.ApiClient;
import app.chat3.PaintFactory;
import app.crypto.XorCodec;
import app.live.widget.AvatarView;
import app.res.ResourceProvider;
import animation2.AnimationBusyListener;
import animation2.AnimationHost;
import app.runnable.CommandHandler;
import app.runnable.GiftAnimUtils;
import app.runnable.GiftInfo;
import app.runnable.SlotEntry;
import app.share3.WeakImageSpan;
import app.text.TextBuilder;
import app.log3.LogHelper;
import app.util.DeviceChecks;
import app.util3.ScreenUtils;
import app.widget.RemoteImageView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;
import app.widget5.StrokeTextView;

import com.beldetia.live.utils.CommonsSDK;
import com.facebook.drawee.controller.ControllerListener;
import com.tellevio.animation.slot.LMSlotAnimationStatus;
import com.tellevio.animation.slot.player.BaseSlotAnimationPlayer;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class LMCommonSlotAnimation extends BaseSlotAnimation
{
    /**
     * Built once when the class loads, using the XOR routine below; reset looks for this text in
     * the formatted reward string and covers it with an icon span.
     */
    public static final String ICON_PLACEHOLDER = xorDecode(new byte[]{}, new byte[]{-83, -61});

    /**
     * Each animator field holds the running set for one phase so onDestroy can cancel it; the end
     * listeners in prepare, release and cancel set their own field back to null.
     */
    public Animator slideInAnimator;
    public Animator hitAnimator;
    public Animator giftSlideAnimator;
    /**
     * Repeats forever, so it only stops when cancelled; release, startLoopAnimation and onDestroy
     * all cancel it.
     */
    public ValueAnimator loopAnimator;
    public Animator disappearAnimator;

    /**
     * The base class receives R.layout.aox along with the slot entry and the player that owns the
     * slot containers.
     */
    public LMCommonSlotAnimation(@NonNull SlotEntry slotState, @NonNull BaseSlotAnimationPlayer player) {
        super(slotState, R.layout.aox, player);
    }

    // XORs the data in place with the repeating key and reads it as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        // keyIndex wraps to 0 when it reaches the key length, so the key repeats; with 3 data
        // bytes and a 2-byte key the key indices are 0, 1, 0. The data array is overwritten in
        // place, and the key must be non-empty whenever data is.
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void setStep(int step) {
        // step is used as a layout resource id; the slot's host container is fetched fresh from
        // the player each time, so slotState.container always points at the current host.
        this.slotState.container = this.player.getLayout(this.slotState.slotId);
        final ViewGroup container = this.slotState.container;
        // The row is inflated without a parent, so it gets no layout params from the host;
        // this.container then refers to the row, while slotState.container refers to the host.
        RelativeLayout mLayout = (RelativeLayout) inflater.inflate(step, null);
        this.container = mLayout;
        View mImgGift =  mLayout.findViewById(R.id.dwp);
        mImgGift.setOnClickListener(clickListener);
        // The host is cleared first, so it holds only this row and never a leftover from an
        // earlier gift.
        container.removeAllViews();
        container.addView(mLayout);
    }

    @Override
    public void reset() {
        // The row stays hidden until prepare makes it visible and slides it in.
        container.setVisibility(View.GONE);
        final AvatarView mImgProfileHead =  container.findViewById(R.id.hsj);
        final SafeImageView mShapeGiftImage =  container.findViewById(R.id.crs);
        final LMTextView mDescription =  container.findViewById(R.id.lsb);
        final LMTextView txtGiftName =  container.findViewById(R.id.crv);
        final ShapeImageView mShapeGiftImg =  container.findViewById(R.id.dwp);
        final StrokeTextView mCount =  container.findViewById(R.id.dig);
        final StrokeTextView mTxtCount = container.findViewById(R.id.cyw);
        final ViewGroup mPairWin = container.findViewById(R.id.gty);
        final ViewGroup mThanksHintView = container.findViewById(R.id.fve);
        final LMAppCompatTextView mTxtRamadoganMark = container.findViewById(R.id.klv);
        // The thanks hint appears only for a first-sent gift that has playback and a config, and
        // only when the device feature check passes; in every other case it is hidden.
        if (hasPlayback && gift.config != null && gift.config.isFirstSendGift && DeviceChecks.isHintFeatureEnabled()) {
            // mode is the reward amount. A positive amount builds formatted text with an icon,
            // zero or less shows a plain string, and both paths pass the amount (0 in the else
            // branch) to the host panel through setMode.
            final int mode = gift.config != null ? gift.config.giftRewardAmount:0;
            mThanksHintView.setVisibility(View.VISIBLE);
            if (mode > 0) {
                try {
                    String text = ResourceProvider.getInstance().getFormattedString(R.string.csj, mode);
                    int idx = text.indexOf(ICON_PLACEHOLDER);
                    // The mark text is only replaced when the placeholder is found after index 0;
                    // otherwise this branch leaves its previous text in place.
                    if (idx > 0) {
                        text += " ";

                        // Replace the placeholder with a small icon
                        SpannableStringBuilder span = new SpannableStringBuilder(text);
                        Drawable drawable = ResourceProvider.getInstance().getDrawable(R.drawable.fmi);
                        ImageSpan img = new WeakImageSpan(drawable);
                        Rect bounds = img.getDrawable().getBounds();
                        // The left bound stays as it was and the icon is sized to 8dp wide and 8dp
                        // high with its top at 0.
                        img.getDrawable().setBounds(bounds.left, 0, bounds.left + ScreenUtils.dpToPixelsRounded(8), ScreenUtils.dpToPixelsRounded(8));
                        // The span covers exactly the placeholder characters, so the icon is drawn
                        // in their place; the space appended earlier lies outside the span.
                        span.setSpan(img, idx, idx + ICON_PLACEHOLDER.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTxtRamadoganMark.setAppText(span);
                    }
                    CommandHandler controller = player.controller;
                    if (controller != null) {
                        AnimationHost hintPanel = ((AnimationBusyListener) controller).adapter.callback;
                        if (hintPanel != null) {
                            hintPanel.setMode(mode);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                mTxtRamadoganMark.setAppText(ResourceProvider.getInstance().getString(R.string.csi) + " ");
                CommandHandler controller = player.controller;
                if (controller != null) {
                    AnimationHost hintPanel = ((AnimationBusyListener) controller).adapter.callback;
                    if (hintPanel != null) {
                        hintPanel.setMode(0);
                    }
                }
            }
        } else {
            mThanksHintView.setVisibility(View.GONE);
        }
        if (mImgProfileHead != null) {
            mImgProfileHead.loadAvatar(this.gift.getInfoTitle(), R.drawable.bzd);
        }
        // Computed once here and used further down to decide whether the count label gets its
        // text.
        final boolean isValid = GiftAnimUtils.shouldAnimate(gift.type, gift.getSteps(), false, this.gift.isBroadcast());
        if (mShapeGiftImg != null) {
            int level = GiftAnimUtils.getTier(gift);
            // Only a positive tier replaces gift.level; a tier of 0 or less keeps the level
            // already stored, and applyLevelStyle then styles the image and count from it.
            if (level > 0) {
                gift.level = level;
            }
            GiftAnimUtils.applyLevelStyle(mShapeGiftImg, mCount, gift);
            mShapeGiftImg.setTag(gift);
        }
        if (txtGiftName != null) {
            // VCALL gifts that have a non-empty extra path show that path instead of the gift
            // name.
            if (gift.getGiftType() == CommonsSDK.GiftType.VCALL && !TextUtils.isEmpty(gift.getExtraPath())) {
                txtGiftName.setText(gift.getExtraPath());
            } else {
                txtGiftName.setText(gift.getName());
            }
        }
        String urlGiftImg = null;

        // When the gift has no image URL, the config's fallback URL is loaded instead, so config
        // must be non-null here.
        if (TextUtils.isEmpty(gift.getImageUrl())) {
            urlGiftImg = this.gift.config.fallbackUrl;
        } else {
            urlGiftImg = this.gift.getImageUrl();
        }

        XorCodec codec = ApiClient.codec;
        // These debug lines log the gift's image URL, the fallback URL and the URL that was
        // chosen.
        LogHelper.logDebug(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}) + gift.getImageUrl(), true);
        LogHelper.logDebug(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}) + gift.config.fallbackUrl, true);
        LogHelper.logDebug(codec.decode(new byte[]{}, new byte[]{}),
                TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, new StringBuilder(), urlGiftImg), true);

        mShapeGiftImage.setVisibility(View.VISIBLE);
        // The load listener only logs: the final image, intermediate images and both kinds of
        // failure are logged, and submit and release do nothing.
        mShapeGiftImage.loadUrlWithListener(urlGiftImg, R.drawable.bql, new ControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {
            }

            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                LogHelper.logMessageWithTrace(xorDecode(new byte[]{}, new byte[]{11, -60}), xorDecode(new byte[]{}, new byte[]{-60, -60}), true);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                LogHelper.logMessageWithTrace(xorDecode(new byte[]{}, new byte[]{-87, -61}), xorDecode(new byte[]{}, new byte[]{-128, 10}), true);
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                LogHelper.logMessageWithTrace(xorDecode(new byte[]{}, new byte[]{110, 8}), xorDecode(new byte[]{}, new byte[]{-118, -1}) + throwable.getMessage(), true);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                LogHelper.logMessageWithTrace(xorDecode(new byte[]{}, new byte[]{-102, 62}), xorDecode(new byte[]{}, new byte[]{124, -104}) + throwable.getMessage(), true);
            }

            @Override
            public void onRelease(String id) {
            }
        }, true);
        mDescription.setText(gift.getDescription());
        // Looping gifts use a separate container and image loaded from the gift's own URL, without
        // the fallback, and the static image is hidden.
        if (gift.looping) {
            container.findViewById(R.id.imj).setVisibility(View.VISIBLE);
            ShapeImageView mShapeGiftLoopingImg = container.findViewById(R.id.crt);
            mShapeGiftLoopingImg.loadUrl(gift.getImageUrl(), R.drawable.bql);
            mShapeGiftImage.setVisibility(View.GONE);
            mShapeGiftLoopingImg.setVisibility(View.VISIBLE);
        }
        // The label text is prepared here but the label is hidden right away; cancel makes it
        // visible during the hit phase when isValid holds.
        if (isValid && mTxtCount != null) {
            mTxtCount.setAppText(codec.decode(new byte[]{}, new byte[]{}) + gift.getSteps() + " ");
        }
        if (mTxtCount != null) {
            mTxtCount.setVisibility(View.GONE);
        }
        if (mPairWin != null) {
            mPairWin.setVisibility(GiftAnimUtils.isMatchingSender(gift) ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Slides the row in from 183dp to the left while its alpha goes from 0.2 to 1, using a set
     * made by PaintFactory with 200. The status is set to SLID_IN first, so the slot counts as
     * busy from the start.
     */
    @Override
    public void prepare() {
        this.slotState.status = LMSlotAnimationStatus.SLID_IN;
        float width = ScreenUtils.dpToPixelsRounded(183);
        container.setVisibility(View.VISIBLE);
        ObjectAnimator left = ObjectAnimator.ofFloat(container, View.TRANSLATION_X, -width, 0);
        ObjectAnimator alp = ObjectAnimator.ofFloat(container, View.ALPHA, 0.2f, 1);
        AnimatorSet animatorSet = PaintFactory.createAnimatorSet(200);
        animatorSet.playTogether(left, alp);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                SlotEntry slotState = LMCommonSlotAnimation.this.slotState;
                GiftInfo gift = LMCommonSlotAnimation.this.gift;
                // When the row slide ends, the slot moves to DO_HIT and a second set slides the
                // gift image in over the same distance; CommonSlotEndListener runs when that set
                // ends.
                slotState.status = LMSlotAnimationStatus.DO_HIT;
                ViewGroup slotContainer = slotState.container;
                View giftView = slotContainer.findViewById(R.id.crs);
                TextView hintText = (TextView) slotContainer.findViewById(R.id.cua);
                if (gift.looping) {
                    // For a looping gift the static image is made INVISIBLE, which keeps its
                    // space, and the looping container is animated instead.
                    giftView.setVisibility(View.INVISIBLE);
                    giftView = slotContainer.findViewById(R.id.imj);
                }
                giftView.setVisibility(View.VISIBLE);
                float offset = ScreenUtils.dpToPixelsRounded(183);
                ObjectAnimator giftAlpha = ObjectAnimator.ofFloat(giftView, View.ALPHA, 0.2f, 1);
                ObjectAnimator giftTranslate = ObjectAnimator.ofFloat(giftView, View.TRANSLATION_X, -offset, 0);
                AnimatorSet giftSet = PaintFactory.createAnimatorSet(200);
                giftSet.addListener(new CommonSlotEndListener(LMCommonSlotAnimation.this, slotState, gift));
                giftSet.playTogether(giftAlpha, giftTranslate);
                int rank = GiftAnimUtils.getDiscountPercent(gift);
                // A discount percent other than -1 shows the hint text; the second playTogether
                // adds its fade and slide to the same set, so they start together with the gift's
                // animators.
                if (rank != -1 && hintText != null) {
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(ResourceProvider.getInstance().getFormattedString(R.string.daw, Integer.valueOf(rank)));
                    giftSet.playTogether(ObjectAnimator.ofFloat(hintText, View.ALPHA, 0.2f, 1),
                            ObjectAnimator.ofFloat(hintText, View.TRANSLATION_X, -offset, 0));
                } else if (hintText != null) {
                    hintText.setVisibility(View.GONE);
                }
                giftSet.start();
                LMCommonSlotAnimation.this.giftSlideAnimator = giftSet;
                // The row slide has finished, so its field is cleared and giftSlideAnimator now
                // tracks the running set.
                LMCommonSlotAnimation.this.slideInAnimator = null;
            }
        });
        animatorSet.start();
        this.slideInAnimator = animatorSet;
    }

    @Override
    public void release() {
        // If the content view is missing, nothing is animated: the slot is only cleared and reset
        // when it is already DISAPPEAR_ING; in any other state it is left as it is.
        ViewGroup contentView = slotState.container.findViewById(R.id.cru);
        cancelAnimator(loopAnimator);
        if (contentView == null) {
            if (slotState.status == LMSlotAnimationStatus.DISAPPEAR_ING) {
                slotState.container.removeAllViews();
                resetSlotState(slotState);
            }
            return;
        }
        // The row fades through 0.5 to 0 while it slides 250dp to the left; the views are removed
        // and the slot reset only when that set ends.
        slotState.status = LMSlotAnimationStatus.DISAPPEAR_ING;
        ObjectAnimator alp = ObjectAnimator.ofFloat(contentView, View.ALPHA, 1f, 0.5f, 0f);
        float width = ScreenUtils.dpToPixelsRounded(250);
        ObjectAnimator translate = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, 0, -width);
        AnimatorSet animatorSet = PaintFactory.createAnimatorSet(200);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                slotState.container.removeAllViews();
                resetSlotState(slotState);
                LMCommonSlotAnimation.this.disappearAnimator = null;
            }
        });
        animatorSet.playTogether(alp, translate);
        animatorSet.start();
        this.disappearAnimator = animatorSet;
    }

    public void startLoopAnimation(@NonNull SlotEntry slotState, @NonNull GiftInfo info) {
        ViewGroup containerView = slotState.container;
        // A level below 1 counts as 1, and one heart gets no loop. For example level 0 or 1
        // returns here, level 2 or 3 uses the short 400ms loop, level 4 the long 600ms loop with
        // the cun drawable, and level 5 or more the long loop with cuo.
        int heartCount = info.level >= 1 ? info.level:1;
        if (containerView == null || heartCount == 1) {
            return;
        }
        RemoteImageView heart1View = containerView.findViewById(R.id.hew);
        RemoteImageView heart2View = containerView.findViewById(R.id.hex);
        if (heart1View == null || heart2View == null) {
            return;
        }

        // The old loop is cancelled before loopAnimator is set to the new one, so the old loop's
        // end listener clears the field before the new animator is stored and cannot null it.
        cancelAnimator(loopAnimator);

        ValueAnimator animator = new ValueAnimator();
        heart1View.setSrcResIdAndShow(R.drawable.cug);
        switch (heartCount) {
            case 4:
                heart2View.setSrcResIdAndShow(R.drawable.cun);
                animator.setFloatValues(0, 2, 2.5f);
                animator.addUpdateListener(new LongHeartLoopListener(heart1View, heart2View));
                animator.setDuration(600);
                break;
            case 2:
            // The short loop gives heart2View no new drawable, so it keeps whatever it showed
            // before.
            case 3:
                animator.setFloatValues(0, 1);
                animator.addUpdateListener(new ShortHeartLoopListener(heart1View, heart2View));
                animator.setDuration(400);
                break;
            default:
                heart2View.setSrcResIdAndShow(R.drawable.cuo);
                animator.setFloatValues(0, 2, 2.5f);
                animator.addUpdateListener(new LongHeartLoopListener(heart1View, heart2View));
                animator.setDuration(600);
                break;
        }
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        loopAnimator = animator;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loopAnimator = null;
            }
        });
        animator.start();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        cancelAnimator(loopAnimator);
        cancelAnimator(slideInAnimator);
        cancelAnimator(hitAnimator);
        cancelAnimator(giftSlideAnimator);
        cancelAnimator(disappearAnimator);
    }

    @Override
    public void cancel() {
        slotState.status = LMSlotAnimationStatus.DO_HIT;
        ViewGroup container = slotState.container;
        StrokeTextView txtCount = container.findViewById(R.id.dig);
        StrokeTextView ramadoganTxtBg = container.findViewById(R.id.cyw);
        View giftBg = container.findViewById(R.id.dih);
        if (giftBg == null || txtCount == null) {
            slotState.status = LMSlotAnimationStatus.SHOW_ING;
            scheduleFrameMessage();
            return;
        }
        giftBg.setVisibility(View.GONE);
        boolean isValid = GiftAnimUtils.shouldAnimate(gift.type, gift.getSteps(), false, gift.isBroadcast());
        if (isValid && ramadoganTxtBg != null) {
            ramadoganTxtBg.setVisibility(View.VISIBLE);
        }
        txtCount.setVisibility(View.VISIBLE);
        // A count of 0 is shown as 1. The label shows a decoded prefix, then the count and a
        // trailing space.
        int tier = gift.count == 0 ? 1 : gift.count;
        txtCount.setAppText(xorDecode(new byte[]{-67, -94}, new byte[]{-99, -38}) + tier + " ");
        int level = GiftAnimUtils.getTier(gift);
        // The first hit always restyles the gift and starts the heart loop; later hits do so only
        // when the tier is positive and differs from the stored level.
        if (gift.count == 1 || (level > 0 && level != gift.level)) {
            gift.level = level;
            final ShapeImageView imgGiftBg = container.findViewById(R.id.dwp);
            GiftAnimUtils.applyLevelStyle(imgGiftBg, txtCount, gift);
            startLoopAnimation(slotState, gift);
        }
        // The label shrinks from 4x to 0.2x, overshoots to 1.5x and settles at 1x while its alpha
        // rises from 0.2 and holds; the duration comes from GiftAnimUtils.getDelay.
        ObjectAnimator alp = ObjectAnimator.ofFloat(txtCount, View.ALPHA, 0.2f, 1, 1, 1);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(txtCount, View.SCALE_X, 4, 0.2f, 1.5f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(txtCount, View.SCALE_Y, 4, 0.2f, 1.5f, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(GiftAnimUtils.getDelay(gift));
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Keep hitting until the count passes the total, then show the slot
                if (++gift.count > gift.total) {
                    slotState.status = LMSlotAnimationStatus.SHOW_ING;
                    scheduleFrameMessage();
                } else {
                    LMCommonSlotAnimation.this.cancel();
                }
                hitAnimator = null;
            }
        });
        animatorSet.playTogether(scaleX, scaleY, alp);
        animatorSet.start();
        this.hitAnimator = animatorSet;
    }

}
