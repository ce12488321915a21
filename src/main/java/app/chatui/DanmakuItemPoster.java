/*
 * Builds one danmaku item view for a slot and starts its horizontal slide. run() inflates the item
 * layout into the slot's container and fills in the avatar, nickname, level and message. It styles
 * the item by message type, then lets hide data and shop status override parts of that styling. It
 * then computes the travel distance, the duration and the fraction at which the slot may take the
 * next item, and stores these with the content and slot in a DanmakuViewTag. DanmakuUpdateListener
 * and DanmakuAnimationListener read that tag, and start times are spaced using the overlay's
 * lastShowTime and interval.
 */
package app.chatui;

import android.animation.ObjectAnimator;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import app.color.ColorUtils;
import app.dialog6.TextValidator;
import gradient.GradientBackgroundDrawable;
import app.live.widget.AvatarView;
import app.session.ShopStatus;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;
import app.widget.UrlHelper;

import com.app.immsg.msg.DanmakuMsgContent;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.zalvirix.immsgmodel.MessageFlowHideBean;
import com.plusme.live.R;
import com.plusme.live.R;

import elrerio.badge.ElreRioTagView;

import java.util.Random;

public class DanmakuItemPoster implements Runnable {
    public final DanmakuOverlay controller;
    public final DanmakuMsgContent content;
    public final DanmakuOverlay.DanmakuSlot holder;

    public DanmakuItemPoster(DanmakuOverlay danmakuOverlay, DanmakuMsgContent danmakuMsgContent,
                             DanmakuOverlay.DanmakuSlot danmakuSlot) {
        this.controller = danmakuOverlay;
        this.content = danmakuMsgContent;
        this.holder = danmakuSlot;
    }

    /**
     * Adds a child view and starts an animator, so it must run on the thread that owns
     * danmakuSlot.view.
     */
    @Override
    public void run() {
        DanmakuOverlay danmakuOverlay = this.controller;
        DanmakuMsgContent danmakuMsgContent = this.content;
        DanmakuOverlay.DanmakuSlot danmakuSlot = this.holder;
        // Inflating with attachToRoot false applies the container's layout params, but the view is
        // only added below, after its click listener is set.
        ViewGroup viewGroup = (ViewGroup) ((LayoutInflater) danmakuOverlay.context
                .getSystemService(CryptoTables.codec.decode(new byte[0], new byte[0])))
                .inflate(R.layout.nw, danmakuSlot.view, false);
        viewGroup.setOnClickListener(danmakuOverlay.itemClickListener);
        danmakuSlot.view.addView(viewGroup);
        AvatarView avatarView = (AvatarView) viewGroup.findViewById(R.id.beo);
        AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
        // The avatar loads from the sender's logo URL with a placeholder drawable; hide data
        // further down may load a different one.
        avatarView.loadAvatar(danmakuMsgContent.getUserLogoUrl(), R.drawable.bzd);
        LMTextView lMTextView = (LMTextView) viewGroup.findViewById(R.id.bes);
        BitmapGuardImageView bitmapGuardImageView = (BitmapGuardImageView) viewGroup.findViewById(R.id.beq);
        SafeImageView safeImageView = (SafeImageView) viewGroup.findViewById(R.id.bet);
        BitmapGuardImageView bitmapGuardImageView2 = (BitmapGuardImageView) viewGroup.findViewById(R.id.bev);
        SafeImageView safeImageView2 = (SafeImageView) viewGroup.findViewById(R.id.ceu);
        ShapeImageView shapeImageView = (ShapeImageView) viewGroup.findViewById(R.id.ben);
        lMTextView.setAppText(danmakuMsgContent.getUserNickname());
        LMTextView lMTextView2 = (LMTextView) viewGroup.findViewById(R.id.ber);
        // -1 is opaque white, the message color unless a type case below changes it.
        lMTextView2.setTextColor(-1);
        String message = danmakuMsgContent.getMessage();
        // Example: with maxLength 70 from DanmakuSettings, a 90-character message keeps its first
        // 67 characters and gets the codec suffix appended. Messages of 70 or fewer characters,
        // and empty or null ones, are left as they are.
        if (!TextUtils.isEmpty(message) && message.length() > danmakuOverlay.config.getMaxLength()) {
            message = message.substring(0, danmakuOverlay.config.getMaxLength() - 3);
            message = TextBuilder.appendXorCodec(CryptoTables.codec, new byte[0], new byte[0], new StringBuilder().append(message));
        }
        lMTextView2.setText(message);
        // Measuring with unspecified specs (0) gives the natural size, and the width read further
        // down comes from this pass.
        viewGroup.measure(0, 0);
        // Places the view at the same X the animator starts from, so it waits there during any
        // start delay.
        viewGroup.setX(danmakuOverlay.slotCount);
        long j2 = danmakuMsgContent.getCommonData().level;
        // A negative level skips the badge. Otherwise the badge is set if its view exists in the
        // layout, and the companion text is cleared.
        if (j2 >= 0) {
            BitmapGuardImageView bitmapGuardImageView3 = (BitmapGuardImageView) viewGroup.findViewById(R.id.lsw);
            if (bitmapGuardImageView3 != null) {
                TextValidator.setLevelBadge(bitmapGuardImageView3, (int) j2);
            }
            LMTextView lMTextView3 = (LMTextView) viewGroup.findViewById(R.id.lsx);
            if (lMTextView3 != null) {
                lMTextView3.setText("");
            }
        }
        // An optional view that is shown for most types; the null checks allow layouts without it.
        View findViewById = viewGroup.findViewById(R.id.lsv);
        // Each case sets the nickname color, the bubble background and which of the five image
        // views are visible; visibility 8 is View.GONE and 0 is View.VISIBLE.
        switch (danmakuMsgContent.getType()) {
            case 1:
                lMTextView.setTextColor(-1);
                lMTextView2.setBackgroundResource(R.drawable.aeu);
                bitmapGuardImageView.setVisibility(8);
                safeImageView.setVisibility(8);
                bitmapGuardImageView2.setVisibility(8);
                safeImageView2.setVisibility(8);
                shapeImageView.setVisibility(8);
                if (findViewById != null) {
                    findViewById.setVisibility(0);
                    break;
                }
                break;
            case 5:
                lMTextView.setTextColor(-1);
                bitmapGuardImageView.setVisibility(8);
                safeImageView.setVisibility(8);
                bitmapGuardImageView2.setVisibility(8);
                safeImageView2.setVisibility(8);
                shapeImageView.setVisibility(8);
                lMTextView2.setBackgroundResource(R.drawable.aew);
                if (findViewById != null) {
                    findViewById.setVisibility(0);
                    break;
                }
                break;
            // Types 175 and 176 show the first safe image, from a local drawable and from a URL
            // respectively.
            case 175:
                lMTextView.setTextColor(-1);
                lMTextView2.setBackgroundResource(R.drawable.aez);
                bitmapGuardImageView.setVisibility(8);
                safeImageView.setImageRes(R.drawable.byw);
                safeImageView.setVisibility(0);
                bitmapGuardImageView2.setVisibility(8);
                safeImageView2.setVisibility(8);
                shapeImageView.setVisibility(8);
                if (findViewById != null) {
                    findViewById.setVisibility(0);
                    break;
                }
                break;
            case 176:
                lMTextView.setTextColor(-38930);
                lMTextView2.setBackgroundResource(R.drawable.afa);
                lMTextView2.setTextColor(-38930);
                bitmapGuardImageView.setVisibility(8);
                safeImageView.loadUrl(UrlHelper.buildUrl(CryptoTables.codec.decode(new byte[0], new byte[0])), 0);
                safeImageView.setVisibility(0);
                bitmapGuardImageView2.setVisibility(8);
                safeImageView2.setVisibility(8);
                shapeImageView.setVisibility(8);
                if (findViewById != null) {
                    findViewById.setVisibility(0);
                    break;
                }
                break;
            // Gradient bubble: the colors come from the message's name color, font color and
            // background list. The message text is measured first so the drawable is built at the
            // text's size.
            case 1401:
                String nameColor = danmakuMsgContent.getNameColor();
                String bubbleFontColor = danmakuMsgContent.getBubbleFontColor();
                ColorUtils.GradientColors gradientColors = new ColorUtils.GradientColors(nameColor, bubbleFontColor,
                        danmakuMsgContent.getBgColors() == null ? null :
                                danmakuMsgContent.getBgColors().toArray(new String[0]));
                lMTextView.setTextColor(gradientColors.startColor);
                lMTextView2.measure(0, 0);
                lMTextView2.setBackground(new GradientBackgroundDrawable(gradientColors.gradientColors,
                        lMTextView2.getMeasuredWidth(), lMTextView2.getMeasuredHeight()));
                lMTextView2.setTextColor(gradientColors.endColor);
                bitmapGuardImageView.setVisibility(8);
                safeImageView.setVisibility(8);
                bitmapGuardImageView2.setVisibility(8);
                safeImageView2.setVisibility(8);
                shapeImageView.setVisibility(8);
                if (findViewById != null) {
                    findViewById.setVisibility(0);
                    break;
                }
                break;
            // Within the switch, type 2 is the only case that hides the optional view.
            case 2:
                lMTextView.setTextColor(-1120353);
                lMTextView2.setBackgroundResource(R.drawable.aex);
                bitmapGuardImageView.setVisibility(8);
                safeImageView.setVisibility(8);
                bitmapGuardImageView2.setVisibility(8);
                safeImageView2.setVisibility(8);
                shapeImageView.setVisibility(8);
                if (findViewById != null) {
                    findViewById.setVisibility(8);
                    break;
                }
                break;
            // Type 3 is the only case that shows the first guard image. No image is set here, so
            // it shows whatever the layout provides.
            case 3:
                lMTextView.setTextColor(-1120353);
                bitmapGuardImageView.setVisibility(0);
                safeImageView.setVisibility(8);
                bitmapGuardImageView2.setVisibility(8);
                safeImageView2.setVisibility(8);
                shapeImageView.setVisibility(8);
                lMTextView2.setBackgroundResource(R.drawable.aey);
                if (findViewById != null) {
                    findViewById.setVisibility(0);
                    break;
                }
                break;
            case 4:
                lMTextView.setTextColor(-1);
                bitmapGuardImageView.setVisibility(8);
                safeImageView.setVisibility(8);
                bitmapGuardImageView2.setVisibility(8);
                safeImageView2.setVisibility(8);
                shapeImageView.setVisibility(8);
                lMTextView2.setBackgroundResource(R.drawable.afc);
                if (findViewById != null) {
                    findViewById.setVisibility(0);
                    break;
                }
                break;
            // Type 3003 shows both a safe image and the second guard image, each with a local
            // drawable.
            case 3003:
                lMTextView.setTextColor(-15994881);
                bitmapGuardImageView.setVisibility(8);
                safeImageView.setImageRes(R.drawable.hfq);
                safeImageView.setVisibility(0);
                bitmapGuardImageView2.setImageResource(R.drawable.hft);
                bitmapGuardImageView2.setVisibility(0);
                safeImageView2.setVisibility(8);
                shapeImageView.setVisibility(8);
                lMTextView2.setBackgroundResource(R.drawable.afb);
                if (findViewById != null) {
                    findViewById.setVisibility(0);
                    break;
                }
                break;
            case 3020:
                lMTextView.setTextColor(-1);
                bitmapGuardImageView.setVisibility(8);
                safeImageView.setVisibility(8);
                bitmapGuardImageView2.setVisibility(8);
                safeImageView2.setVisibility(8);
                shapeImageView.setVisibility(8);
                lMTextView2.setBackgroundResource(R.drawable.aet);
                if (findViewById != null) {
                    findViewById.setVisibility(0);
                    break;
                }
                break;
            case 3030:
                lMTextView.setTextColor(-4532);
                bitmapGuardImageView.setVisibility(8);
                safeImageView.setVisibility(8);
                bitmapGuardImageView2.setVisibility(8);
                safeImageView2.setVisibility(8);
                shapeImageView.setVisibility(8);
                lMTextView2.setBackgroundResource(R.drawable.aer);
                lMTextView2.setTextColor(-6800);
                if (findViewById != null) {
                    findViewById.setVisibility(0);
                    break;
                }
                break;
            case 3040:
                lMTextView.setTextColor(-1);
                bitmapGuardImageView.setVisibility(8);
                safeImageView.setVisibility(8);
                bitmapGuardImageView2.setImageResource(R.drawable.cnj);
                bitmapGuardImageView2.setVisibility(0);
                safeImageView2.setVisibility(8);
                shapeImageView.setVisibility(8);
                lMTextView2.setBackgroundResource(R.drawable.aeq);
                if (findViewById != null) {
                    findViewById.setVisibility(0);
                    break;
                }
                break;
            case 3050:
                lMTextView.setTextColor(-6040);
                bitmapGuardImageView.setVisibility(8);
                safeImageView.setVisibility(8);
                bitmapGuardImageView2.setVisibility(8);
                safeImageView2.setVisibility(8);
                shapeImageView.setVisibility(8);
                lMTextView2.setBackgroundResource(R.drawable.aes);
                lMTextView2.setTextColor(-6040);
                if (findViewById != null) {
                    findViewById.setVisibility(0);
                    break;
                }
                break;
            // Type 3060 loads the shape image and the second safe image from URLs. It pads the
            // message 30dp on the left and 15dp on the right, converted to pixels.
            case 3060:
                lMTextView.setTextColor(-5181);
                bitmapGuardImageView.setVisibility(8);
                safeImageView.setVisibility(8);
                bitmapGuardImageView2.setVisibility(8);
                safeImageView2.setVisibility(0);
                shapeImageView.setVisibility(0);
                lMTextView2.setTextColor(-7517170);
                shapeImageView.loadUrl(UrlHelper.buildUrl(CryptoTables.codec.decode(new byte[0], new byte[0])), 0);
                safeImageView2.loadUrl(UrlHelper.buildUrl(CryptoTables.codec.decode(new byte[0], new byte[0])), 0);
                lMTextView2.setPadding(ScreenUtils.dpToPixelsRounded(30.0f), 0, ScreenUtils.dpToPixelsRounded(15.0f), 0);
                lMTextView2.setBackgroundResource(R.drawable.dox);
                if (findViewById != null) {
                    findViewById.setVisibility(0);
                    break;
                }
                break;
            // Unknown types get a white nickname and the default bubble. Unlike the named cases,
            // this leaves the second safe image and the shape image as the layout defines them.
            default:
                lMTextView.setTextColor(-1);
                lMTextView2.setBackgroundResource(R.drawable.aeu);
                bitmapGuardImageView.setVisibility(8);
                safeImageView.setVisibility(8);
                bitmapGuardImageView2.setVisibility(8);
                if (findViewById != null) {
                    findViewById.setVisibility(0);
                    break;
                }
                break;
        }
        // Runs after the switch, so it overrides the type styling. A non-empty title replaces the
        // nickname, the subtitle is used as the avatar URL and extra is loaded into the shape
        // image. The optional view and three image views are hidden.
        MessageFlowHideBean data = danmakuMsgContent.getCommonData().messageFlowHideBean;
        if (data != null && !TextUtils.isEmpty(data.title)) {
            if (findViewById != null) {
                findViewById.setVisibility(8);
            }
            bitmapGuardImageView2.setVisibility(8);
            bitmapGuardImageView.setVisibility(8);
            safeImageView.setVisibility(8);
            lMTextView.setAppText(data.title);
            avatarView.loadAvatar(data.subtitle, R.drawable.bzd);
            shapeImageView.loadUrl(data.extra, -1);
        }
        // Shop status is applied only when present and valid, and only if the layout contains the
        // tag view.
        ShopStatus elrerioData = danmakuMsgContent.getCommonData().shopStatus;
        if (elrerioData != null && elrerioData.isValid()) {
            int type = ElreRioTagView.TYPE_NONE;
            ElreRioTagView elrerioTag = (ElreRioTagView) viewGroup.findViewById(R.id.glt);
            if (elrerioTag != null) {
                elrerioTag.setElreRioInfo(elrerioData);
            }
        }
        // Uses the width from the measure pass earlier in run(); the styling steps re-measure only
        // the message text, not the whole item.
        int measuredWidth = viewGroup.getMeasuredWidth();
        double baseProbability = danmakuOverlay.slotCount;
        // Travel distance is at least one slotCount plus the item width. Example: slotCount 1000,
        // secondary scale 0.5 and width 200 give 1.0*1000+200 = 1200 px. The view then moves from
        // X 1000 to -200, so its right edge ends at 0.
        int distance = (int) (Math.max(1.0, danmakuOverlay.config.getSecondaryScale()) * baseProbability) + measuredWidth;
        // randomFactor lies in [-1, 1), so with base probability 0.1 the speed multiplier falls
        // between 0.9 and 1.1.
        double randomFactor = (new Random().nextDouble() - 0.5) * 2.0;
        double primaryScale = danmakuOverlay.config.getPrimaryScale();
        // Duration in ms is distance/slotCount seconds divided by the randomized primary scale.
        // The divisor is floored at 0.01, which rules out division by zero or by a negative
        // factor. Example: 1200/1000 = 1.2, and with primary scale 0.2 and randomFactor 0 this
        // gives 1.2/0.2 = 6 s, or 6000 ms.
        long ceil = (long) (distance * 1000.0 / (double) danmakuOverlay.slotCount /
                Math.max((danmakuOverlay.config.getBaseProbability() * randomFactor + 1.0) * primaryScale, 0.01));
        // The distance the view must travel before its slot counts as free is its width plus the
        // secondary scale times slotCount; with the numbers above that is 200 + 500 = 700.
        int secondaryScale = measuredWidth + (int) (danmakuOverlay.config.getSecondaryScale() * danmakuOverlay.slotCount);
        DanmakuOverlay.DanmakuViewTag danmakuViewTag = new DanmakuOverlay.DanmakuViewTag();
        danmakuViewTag.content = danmakuMsgContent;
        danmakuViewTag.slot = danmakuSlot;
        // The fraction DanmakuUpdateListener checks: 700/1200 ≈ 0.583. With a secondary scale of 1
        // or more the two distances are equal, giving 1, so the slot frees only at the end.
        danmakuViewTag.speed = Math.min(1.0f, ((float) secondaryScale) * 1.0f / ((float) distance));
        viewGroup.setTag(danmakuViewTag);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(viewGroup, View.X, new float[]{(float)
                danmakuOverlay.slotCount, (float) (danmakuOverlay.slotCount - distance)});
        ofFloat.setDuration(ceil);
        ofFloat.setInterpolator(new LinearInterpolator());
        // Both listeners read the tag set above, so it has to be attached before start().
        ofFloat.addUpdateListener(new DanmakuUpdateListener(danmakuOverlay));
        ofFloat.addListener(new DanmakuAnimationListener(danmakuOverlay));
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Start spacing: if the previous start plus the interval is still in the future, the start
        // is delayed until then and that time is recorded. Example: lastShowTime 10000, interval
        // 300 and now 10100 give a 200 ms delay, and lastShowTime becomes 10300.
        long intervalMillis = danmakuOverlay.lastShowTime + danmakuOverlay.config.getIntervalMillis();
        if (elapsedRealtime < intervalMillis) {
            ofFloat.setStartDelay(intervalMillis - elapsedRealtime);
            danmakuOverlay.lastShowTime = intervalMillis;
        } else {
            danmakuOverlay.lastShowTime = elapsedRealtime;
        }
        ofFloat.start();
    }
}
