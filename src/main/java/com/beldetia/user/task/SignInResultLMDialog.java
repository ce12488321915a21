/*
 * Shows the outcome of a check-in as a full-screen dialog with up to three reward slots filled
 * from checkInResult, an optional skin (header, banner, card images, border and fill colors) and
 * an action text. Callers set checkInResult and pendingLocation before initViews runs, because
 * initViews reads both to fill the slots and to copy pendingLocation into targetLocation. Once the
 * dialog is shown with a target, onShow posts message 18 three seconds later, and animHandler then
 * flies each reward icon toward that target. A skin with a jump URL also starts a separate
 * three-second countdown that opens the URL and dismisses the dialog. releaseResources cancels the
 * animation set, the pending messages and the countdown.
 */
package com.beldetia.user.task;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;
import app.widget.ShapeView;

import com.beldetia.user.checkin.presenter.info.CheckInResult;
import com.beldetia.user.checkin.presenter.info.CheckInSkinInfo;
import com.beldetia.user.checkin.presenter.info.RewardItem;
import com.beldetia.user.checkin.presenter.utils.CheckInUtil;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.Host;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.share3.AppConstants;

import app.checkin.BezierEvaluator;
import app.checkin.SignInHideListener;
import app.checkin.SignInMoveUpdateListener;

import app.crypto.Strings;

import app.dialog9.ClickDispatcher;

import app.selvitec.ClickRouter;

import app.res.ResourceProvider;

import app.text3.ViewUtils;

import app.ui8.WebViewActivity;

import app.util.CountdownTimer;
import app.util.CryptoTables;

import app.util3.ScreenUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Registers itself as the dialog's show listener in buildDialogConfig, so showing the dialog is
 * what arms the delayed fly-to-target animation.
 */
public class SignInResultLMDialog extends LMDialogProxy implements Dialog2.OnShowListener {
    
    /**
     * Parallel per-slot arrays for the three reward rows, filled by initViews: index k in every
     * array belongs to reward k, and rewards past the third match no slot and are not shown.
     */
    public final TextView[] descViews = new TextView[3];
    public final TextView[] titleViews = new TextView[3];
    public final RemoteImageView[] iconViews = new RemoteImageView[3];
    public final ViewGroup[] itemContainers = new ViewGroup[3];
    /**
     * Second copies of the reward icons, which are the views that actually fly; they load the same
     * URL as iconViews but hideAllItems never touches them.
     */
    public final ShapeImageView[] rewardIcons = new ShapeImageView[3];
    
    /**
     * Created only when hasValidSkin is true, so it stays null for results without a skin jump
     * URL.
     */
    public CountdownTimer countDownTimer;
    public CheckInResult checkInResult;
    public LMTextView actionText;
    public ShapeImageView skinHeaderImage;
    public ShapeImageView skinBannerImage;
    public ShapeView colorBox1;
    public ShapeView colorBox2;
    public ShapeView colorBox3;
    public ShapeImageView cardImage1;
    public ShapeImageView cardImage2;
    public ShapeImageView cardImage3;
    public AnimatorSet animatorSet;
    public ConstraintLayout rootLayout;
    
    /**
     * Set by the caller before initViews; it is copied to targetLocation only when the result has
     * at least one reward.
     */
    public int[] pendingLocation;
    /**
     * Destination point read as {x, y}; both onShow and animHandler need it to be non-null and
     * non-empty before anything moves.
     */
    public int[] targetLocation;
    /**
     * Same list object as checkInResult.rewards; animHandler uses its size to cap how many icons
     * fly.
     */
    public ArrayList<RewardItem> rewardItems;
    
    // Flies each shown reward icon along a curve towards targetLocation
    public Handler animHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 18 is the only message handled here, and onShow is the one place in this class that
            // posts it.
            if (msg.what != 18) return;
            if (rootLayout == null) return;
            if (targetLocation == null || targetLocation.length == 0) return;
            if (rewardIcons == null) return;
            if (rewardItems == null || rewardItems.isEmpty()) return;
            
            // The message arrives three seconds after showing, so the dialog may already be gone;
            // in that case nothing is hidden or animated.
            if (!isShowing()) return;
            
            // Hides the content layout before any icon starts to move.
            rootLayout.setVisibility(View.INVISIBLE);
            
            byte[] tagBytes = {};
            byte[] tagKey = {58, 92};
            for (int i = 0, k = 0; i < 8; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                tagBytes[i] ^= tagKey[k];
            }
            new String(tagBytes, StandardCharsets.UTF_8);
            // Limits the flights to both the slot count and the reward count: 2 rewards give 2
            // flights, 5 rewards give 3.
            int size = Math.min(rewardIcons.length, rewardItems.size());
            
            for (int j = 0; j < size; j++) {
                ImageView icon = rewardIcons[j];
                if (icon == null) continue;
                icon.setVisibility(View.VISIBLE);
                
                int[] loc = new int[2];
                // The flight starts where the matching iconViews slot sits; if that slot is
                // missing, this reward does not fly.
                if (j >= iconViews.length || iconViews[j] == null) continue;
                iconViews[j].getLocationInWindow(loc);
                
                int[] target = targetLocation;
                Strings decoder = CryptoTables.decoder;
                decoder.decode(new byte[]{}, new byte[]{});
                Objects.toString(icon);
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                
                if (target.length == 0) {
                    dismiss();
                    continue;
                }
                
                PointF start = new PointF();
                PointF end = new PointF();
                PointF ctrl = new PointF();
                
                // Starts the curve at the slot's window position.
                start.x = loc[0];
                start.y = loc[1];
                // Ends the curve 20 dp left of and 40 dp above the target point.
                end.x = target[0] - ScreenUtils.dpToPixelsRounded(20.0F);
                end.y = target[1] - ScreenUtils.dpToPixelsRounded(40.0F);
                // Puts the control point a fixed 300 px right of and 500 px above the start, in
                // pixels rather than dp, so the path bows up and to the right: a start at (100,
                // 800) gives a control point at (400, 300).
                ctrl.x = start.x + 300.0F;
                ctrl.y = start.y - 500.0F;
                
                // Over the same 700 ms the icon shrinks to one tenth of its size on both axes
                // while it moves.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(icon, View.SCALE_X, new float[]{1.0F, 0.1F});
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(icon, View.SCALE_Y, new float[]{1.0F, 0.1F});
                // Interpolates PointF values from start to end with ctrl passed to the evaluator;
                // the update listener is given this dialog and the icon so it can apply each
                // point.
                ValueAnimator move = ValueAnimator.ofObject(new BezierEvaluator(ctrl), start, end);
                move.addUpdateListener(new SignInMoveUpdateListener(SignInResultLMDialog.this, icon));
                
                // Each pass replaces this field, so after the loop it holds only the last reward's
                // set, which is the one releaseResources can cancel.
                animatorSet = new AnimatorSet();
                animatorSet.setDuration(700L);
                animatorSet.playTogether(scaleX, scaleY, move);
                animatorSet.start();
                animatorSet.addListener(new SignInHideListener(SignInResultLMDialog.this, icon));
            }
        }
    };

    public SignInResultLMDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog2 buildDialogConfig(Context context) {
        // The config fixes the content layout with -1 for both size arguments, the same values
        // initViews passes to the host's setSize.
        Dialog2.BaseBuilder dialog_base = new Dialog2.BaseBuilder(context);
        byte[] tagBytes = {};
        byte[] tagKey = {57, 58};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        dialog_base.tag = new String(tagBytes, StandardCharsets.UTF_8);
        dialog_base.setContentLayout(R.layout.rg, -1, -1);
        dialog_base.setCancelable(false);
        // Links showing the dialog to onShow, which arms the animation.
        dialog_base.onShowListener = this;
        dialog_base.styleRes = R.style.aim;
        return dialog_base.build();
    }

    @Override
    public void onShow(Dialog2 dialog) {
        // With no rewards, pendingLocation is never copied and targetLocation stays null, so no
        // animation is posted. A null animHandler, as left by releaseResources, also stops the
        // post.
        if (targetLocation != null && targetLocation.length > 0 && animHandler != null) {
            animHandler.sendEmptyMessageDelayed(18, 3000L);
        }
    }

    @Override
    public void initViews() {
        Host host = getHost();
        // The host is cast to WindowHelper without a type check, so any host of another type
        // throws here.
        if (host != null) {
            ((WindowHelper) host).setSize(-1, -1);
        }
        
        LMTextView titleTextView = (LMTextView) findView(R.id.apa);
        ImageView closeBtnView = (BitmapGuardImageView) findView(R.id.aol);
        iconViews[0] = (RemoteImageView) findView(R.id.aot);
        titleViews[0] = (LMTextView) findView(R.id.ijl);
        descViews[0] = (LMTextView) findView(R.id.aon);
        itemContainers[0] = (ViewGroup) findView(R.id.arm);
        iconViews[1] = (RemoteImageView) findView(R.id.aou);
        titleViews[1] = (LMTextView) findView(R.id.ijm);
        descViews[1] = (LMTextView) findView(R.id.aoo);
        itemContainers[1] = (ViewGroup) findView(R.id.arn);
        iconViews[2] = (RemoteImageView) findView(R.id.aov);
        titleViews[2] = (LMTextView) findView(R.id.ijn);
        descViews[2] = (LMTextView) findView(R.id.aop);
        itemContainers[2] = (ViewGroup) findView(R.id.aro);
        rootLayout = (ConstraintLayout) findView(R.id.azc);
        actionText = (LMTextView) findView(R.id.aoi);
        
        // With a skin jump URL, counts down 3000 ms in 1000 ms ticks. Each tick shows the whole
        // seconds left, using integer division: 2999 ms shows 2.
        if (hasValidSkin()) {
            countDownTimer = new CountdownTimer(3000L, 1000L);
            countDownTimer.listener = new CountdownTimer.TickListener() {
                @Override
                public void onFinish() {
                    actionText.setAppText(R.string.jgx);
                    // Builds the page address by putting the AppConstants prefix in front of the
                    // skin's jumpUrl.
                    WebViewActivity.startWithFlag(context, AppConstants.getPrefix() + checkInResult.skinInfo.jumpUrl, true);
                    dismiss();
                }
                @Override
                public void onTick(long millisUntilFinished) {
                    int remainingSeconds = (int) (millisUntilFinished / 1000L);
                    actionText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.jgy, Integer.valueOf(remainingSeconds)));
                }
            };
            countDownTimer.start();
            // Sets the starting label to 3 straight away, so the text is filled before the first
            // tick arrives.
            actionText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.jgy, Integer.valueOf(3)));
        } else if (CheckInUtil.isActionEnabled()) {
            actionText.setAppText(R.string.bio);
        }
        
        // Clicks are forwarded back into this dialog with codes 5 (action text) and 9 (close
        // button), where the dispatcher classes route them.
        actionText.setOnClickListener(new ClickDispatcher(this, 5));
        closeBtnView.setOnClickListener(new ClickRouter(this, 9));
        // Hides every slot before filling them, so only slots that get a reward become visible.
        // This step needs every slot view lookup to have succeeded.
        hideAllItems();
        
        rewardIcons[0] = (ShapeImageView) findView(R.id.anj);
        rewardIcons[1] = (ShapeImageView) findView(R.id.ank);
        rewardIcons[2] = (ShapeImageView) findView(R.id.anl);
        
        if (checkInResult != null) {
            if (!checkInResult.rewards.isEmpty()) {
                // The target is taken only when rewards exist, which is the same condition
                // animHandler checks before moving icons.
                if (pendingLocation != null) {
                    targetLocation = pendingLocation;
                }
                
                if (checkInResult.rewards.isEmpty()) {
                    hideAllItems();
                } else {
                    rewardItems = checkInResult.rewards;
                    int itemCount = checkInResult.rewards.size();
                    
                    // For each non-null reward, fills the slot in a fixed order: container, icon,
                    // flying icon, description, then title.
                    for (int k = 0; k < itemCount; k++) {
                        RewardItem reward = checkInResult.rewards.get(k);
                        if (reward == null) continue;
                        
                        // A missing view slot skips the rest of this reward
                        if (k < itemContainers.length) {
                            if (itemContainers[k] == null) continue;
                            itemContainers[k].setVisibility(View.VISIBLE);
                        }
                        if (k < iconViews.length) {
                            if (iconViews[k] == null) continue;
                            iconViews[k].setVisibility(View.VISIBLE);
                            iconViews[k].loadImage(reward.iconUrl, 0);
                        }
                        if (k < rewardIcons.length) {
                            if (rewardIcons[k] == null) continue;
                            rewardIcons[k].loadImage(reward.iconUrl, 0);
                        }
                        if (k < descViews.length) {
                            if (descViews[k] == null) continue;
                            descViews[k].setVisibility(View.VISIBLE);
                            byte[] prefixBytes = {22};
                            byte[] prefixKey = {78, -26};
                            for (int i = 0, m = 0; i < 1; i++, m++) {
                                if (m >= 2) {
                                    m = 0;
                                }
                                prefixBytes[i] ^= prefixKey[m];
                            }
                            // The description is a short prefix string followed by reward.count,
                            // passed together with the slot's view.
                            ViewUtils.appendInt(new StringBuilder().append(new String(prefixBytes, StandardCharsets.UTF_8)), reward.count, descViews[k]);
                        }
                        if (k < titleViews.length && titleViews[k] != null) {
                            titleViews[k].setVisibility(View.VISIBLE);
                            titleViews[k].setText(reward.name);
                        }
                    }
                }
            }
            
            // The skin views are looked up only here, so they stay null for results without a
            // skin.
            CheckInSkinInfo skinInfo = checkInResult.skinInfo;
            if (skinInfo != null) {
                skinHeaderImage = (ShapeImageView) findView(R.id.iip);
                skinBannerImage = (ShapeImageView) findView(R.id.aoj);
                colorBox1 = (ShapeView) findView(R.id.aow);
                colorBox2 = (ShapeView) findView(R.id.aox);
                colorBox3 = (ShapeView) findView(R.id.aoy);
                cardImage1 = (ShapeImageView) findView(R.id.aoq);
                cardImage2 = (ShapeImageView) findView(R.id.aor);
                cardImage3 = (ShapeImageView) findView(R.id.aos);
                
                // Each image loads only when its URL is non-empty; the three cards share one URL
                // and one placeholder drawable.
                if (!TextUtils.isEmpty(skinInfo.headerUrl)) {
                    skinHeaderImage.loadImage(skinInfo.headerUrl, 0);
                }
                if (!TextUtils.isEmpty(skinInfo.bannerUrl)) {
                    skinBannerImage.loadImage(skinInfo.bannerUrl, 0);
                }
                if (!TextUtils.isEmpty(skinInfo.cardUrl)) {
                    cardImage1.loadImage(skinInfo.cardUrl, R.drawable.btr);
                    cardImage2.loadImage(skinInfo.cardUrl, R.drawable.btr);
                    cardImage3.loadImage(skinInfo.cardUrl, R.drawable.btr);
                }
                
                // A failed stroke color also leaves the fill color unset
                int strokeColor = -1;
                int fillColor;
                try {
                    strokeColor = Color.parseColor(skinInfo.borderColor);
                    fillColor = Color.parseColor(skinInfo.backgroundColor);
                } catch (Exception e) {
                    fillColor = -1;
                }
                
                // -1 is the "unset" marker, and Color.parseColor("#FFFFFFFF") also returns -1, so
                // an opaque white border or fill is treated as unset and not applied.
                if (strokeColor != -1) {
                    colorBox1.setStroke(ScreenUtils.dpToPixelsRounded(1.0F), strokeColor);
                    colorBox2.setStroke(ScreenUtils.dpToPixelsRounded(1.0F), strokeColor);
                    colorBox3.setStroke(ScreenUtils.dpToPixelsRounded(1.0F), strokeColor);
                }
                
                if (fillColor != -1) {
                    colorBox1.setSolid(fillColor);
                    colorBox2.setSolid(fillColor);
                    colorBox3.setSolid(fillColor);
                }
            }
        }
    }

    @Override
    public void releaseResources() {
        // The animation set is cancelled only while it runs. Nulling animHandler after clearing
        // its queue makes the guard in onShow skip any later post.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (animHandler != null) {
            animHandler.removeCallbacksAndMessages(null);
            animHandler = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    
    /**
     * Sets all four slot arrays to GONE, including slots that hold no reward; rewardIcons are left
     * as they are.
     */
    public final void hideAllItems() {
        byte[] tagBytes = {};
        byte[] tagKey = {-110, 103};
        for (int i = 0, m = 0; i < tagBytes.length; i++, m++) {
            if (m >= tagKey.length) {
                m = 0;
            }
            tagBytes[i] ^= tagKey[m];
        }
        new String(tagBytes, StandardCharsets.UTF_8);
        for (int k = 0; k < iconViews.length; k++) {
            iconViews[k].setVisibility(View.GONE);
        }
        for (int k = 0; k < descViews.length; k++) {
            descViews[k].setVisibility(View.GONE);
        }
        for (int k = 0; k < titleViews.length; k++) {
            titleViews[k].setVisibility(View.GONE);
        }
        for (int k = 0; k < itemContainers.length; k++) {
            itemContainers[k].setVisibility(View.GONE);
        }
    }
    
    /**
     * True only when a result, its skin and a non-empty jump URL all exist; this gates the
     * countdown in initViews.
     */
    public final boolean hasValidSkin() {
        return checkInResult != null && checkInResult.skinInfo != null && !TextUtils.isEmpty(checkInResult.skinInfo.jumpUrl);
    }

    public static final int DEFAULT_INDEX;
    
    static {
        DEFAULT_INDEX = 0;
        byte[] encoded = {};
        byte[] key = {2, -114};
        for (int i = 0, k = 0; i < 19; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        new String(encoded, StandardCharsets.UTF_8);
    }
}
