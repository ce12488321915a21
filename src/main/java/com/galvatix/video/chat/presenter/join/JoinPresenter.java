/*
 * Plays an animated join effect for each accepted chat-room join message, plus a bottom popup
 * variant. bindView finds the effect and banner containers, creates a JoinQueue and attaches
 * queueCallback. enqueue drops repeated uids and some effect codes, offers the rest under the
 * queue's lock, and then asks the queue to show the next item. The static showEffect inflates a
 * layout chosen by the effect code into effectContainer and passes it to SlideInLayoutListener,
 * which animates it and calls finishCurrent. showPopup builds a PopupWindow with its own enter and
 * exit animators, and release cancels animators, empties the pending queue and finishes the
 * current item.
 */
package com.galvatix.video.chat.presenter.join;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import anim.AnimatorUtils;
import app.chat.join.JoinQueue;
import app.chat.text.ChatTextUtils;
import app.crypto.XorCodec;
import app.core3.AppManager;
import app.dialog6.TextValidator;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.anchor3.DialogItem;
import app.session.UserManager;
import app.support2.Preferences;
import app.util.CryptoTables;
import log.Logger;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.EventPopupWindow;
import app.widget.RemoteImageView;
import app.widget.RetryImageView;
import app.widget.SafeImageView;
import app.live.widget.AvatarView;

import media.loader2.ConfigDrawable;
import media.loader2.ImageLoader2;
import media.loader2.ServiceConfig;

import viplevel.VipBadgeView;

import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.live.utils.CommonsSDK;
import com.facebook.drawee.drawable.ScalingUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;

public class JoinPresenter implements IJoinPresenter {

    /**
     * Room view used for the inflation context, the activity-alive checks, the readiness test in
     * bindView and opening the tapped user's item.
     */
    public LiveRoomView view;
    public FrameLayout effectContainer;
    public View rootView;
    /**
     * slideInAnimator and slideOutAnimator are created and replaced by SlideInLayoutListener for
     * each effect; this class only cancels them in release.
     */
    public ValueAnimator slideInAnimator;
    public ValueAnimator slideOutAnimator;
    /**
     * In this file alphaAnimator and scaleAnimator are only cancelled, in release.
     */
    public ValueAnimator alphaAnimator;
    public ValueAnimator scaleAnimator;
    public JoinQueue joinQueue;
    /**
     * Built in showPopup's layout callback and reset to null at the start of each showPopup, so
     * startExitAnimation always acts on the newest popup's animators.
     */
    public ValueAnimator popupEnterAnimator;
    public ValueAnimator popupExitAnimator;
    public FrameLayout bannerContainer;
    /**
     * Overwritten by bindView from the stored preference call and by setEnabled.
     */
    public boolean enabled = true;
    /**
     * Non-null only between showAtLocation and dismissal; the dismiss listener sets it back to
     * null.
     */
    public PopupWindow popupWindow;
    /**
     * One timestamp shared by every view using clickListener, so fast taps on the effect, the
     * banner and the popup share a single filter.
     */
    public long lastClickTime = 0L;
    /**
     * Opens the tapped user's item: the join message is read back from the view's tag, and
     * tracking is reported whether or not the click passes the filter.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            //队列动画的点击过滤
            if (CommonsSDK.isFastClick(lastClickTime)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Recorded only for accepted clicks, so a burst of taps is measured from the last
            // accepted one.
            lastClickTime = System.currentTimeMillis();

            Object o = v.getTag();
            // showEffect tags effectContainer and showPopup tags the popup view; bannerContainer
            // is never tagged here, so its clicks are only tracked.
            if (o instanceof JoinChatroomMsgContent) {
                JoinChatroomMsgContent content = (JoinChatroomMsgContent) o;
                // The item is built from the joining user's uid, name and logo.
                DialogItem dialogItem = DialogItem.fromTitleSubtitle(content.getUid(), content.getName(), content.getLogo());
                view.addGiftItem(dialogItem);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * Attached to each new JoinQueue in bindView.
     */
    public JoinQueue.Listener queueCallback = new QueueListener(this);

    /** The join queue's listener: the queue shows each join message through this presenter. */
    public static class QueueListener implements JoinQueue.Listener {
        /**
         * The presenter that the queue calls back into.
         */
        public final JoinPresenter presenter;

        public QueueListener(JoinPresenter presenter) {
            this.presenter = presenter;
        }
    }

    /**
     * Stops the popup's entry and starts its exit; the exit listener dismisses the window and
     * calls finishCurrent. In this file it is the only place that starts popupExitAnimator.
     */
    @Override
    public void startExitAnimation() {
        // XOR-decodes two empty inline strings; the results are unused
        byte[] data = {};
        byte[] key = {-51, 119};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        byte[] data1 = {};
        byte[] key1 = {-36, 52};
        int length1 = data1.length;
        int keyLength1 = key1.length;
        int index1 = 0;
        int keyIndex1 = 0;
        while (index1 < length1) {
            if (keyIndex1 >= keyLength1) {
                keyIndex1 = 0;
            }
            data1[index1] ^= key1[keyIndex1];
            index1++;
            keyIndex1++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        new String(data1, charset1);

        // Cancelling the entry first keeps it from fighting the exit over the same view.
        if (popupEnterAnimator != null) {
            popupEnterAnimator.cancel();
        }
        if (popupExitAnimator != null) {
            popupExitAnimator.start();
        }
    }

    /**
     * Deduplicates by uid and filters effect codes before queuing, then always asks the queue to
     * display.
     */
    @Override
    public void enqueue(JoinChatroomMsgContent joinChatroomMsgContent) {
        JoinQueue queue = joinQueue;
        if (queue != null) {
            Objects.requireNonNull(queue);
            // Extra logging only for the codes 2501, 2502, 2503 and 2506.
            if (joinChatroomMsgContent.getJoinEffect() == 2501 || joinChatroomMsgContent.getJoinEffect() == 2506
                    || joinChatroomMsgContent.getJoinEffect() == 2502 || joinChatroomMsgContent.getJoinEffect() == 2503) {
                XorCodec t = CryptoTables.tableL;
                Logger.log(t.decode(new byte[]{}, new byte[]{}) + joinChatroomMsgContent.getUid()
                        + t.decode(new byte[]{}, new byte[]{}) + queue.ids.contains(joinChatroomMsgContent.getUid())
                        + t.decode(new byte[]{}, new byte[]{})
                        + !t.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(joinChatroomMsgContent.star_is_verified));
            }
            // A message is queued only for a uid not seen before and an effect other than 0, 2010
            // or 2020; for example uid 42 with effect 2502 is queued once, and a second message
            // for uid 42 is dropped.
            if (!queue.ids.contains(joinChatroomMsgContent.getUid()) && joinChatroomMsgContent.getJoinEffect() != 0
                    && joinChatroomMsgContent.getJoinEffect() != 2010 && joinChatroomMsgContent.getJoinEffect() != 2020) {
                // In this file uids are only ever added to ids, never removed.
                queue.ids.add(joinChatroomMsgContent.getUid());
                // The same lock guards the clear in release.
                synchronized (queue.lock) {
                    queue.queue.offer(joinChatroomMsgContent);
                }
            }
            // Called even when the message was dropped, so each enqueue also asks the queue to
            // show whatever is still pending.
            queue.showEffect();
        }
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    /**
     * Must run before enqueue or showPopup, since it creates joinQueue and stores the views they
     * use; it always returns false.
     */
    @Override
    public boolean bindView(@NonNull View root, LiveRoomView view) {
        this.view = view;
        rootView = root;
        effectContainer = root.findViewById(R.id.bue);
        bannerContainer = root.findViewById(R.id.gjc);
        // A fresh queue for each bind, with the listener attached before any message arrives.
        joinQueue = new JoinQueue();
        joinQueue.listener = queueCallback;

        // Both containers share clickListener and its fast-click filter.
        bannerContainer.setOnClickListener(clickListener);
        effectContainer.setOnClickListener(clickListener);

        // Both start hidden; showEffect makes effectContainer visible only when it has content to
        // animate.
        bannerContainer.setVisibility(View.GONE);
        effectContainer.setVisibility(View.GONE);

        // The preference call is commitToken when the room view is ready and applyToken otherwise,
        // and its result becomes enabled.
        if (view.isReady()) {
            enabled = Preferences.forApp(AppManager.application).commitToken(UserManager.instance.getToken());
        } else {
            enabled = Preferences.forApp(AppManager.application).applyToken(UserManager.instance.getToken());
        }

        return false;
    }

    /**
     * Fills effectContainer for one queued message and starts the slide; if the container is
     * missing or the activity is gone, it calls finishCurrent instead, so the queue is not left
     * waiting on an item that will never animate.
     */
    public static void showEffect(final JoinPresenter presenter, JoinChatroomMsgContent content) {
        Objects.requireNonNull(presenter);
        ViewGroup view = null;
        int effectType = content.getJoinEffect();
        if (presenter.effectContainer != null && presenter.view.isActivityAlive()) {
            // Clears the previous effect, because each branch inflates into the container and
            // would otherwise stack layouts.
            presenter.effectContainer.removeAllViews();
            // Read back by clickListener when the effect is tapped.
            presenter.effectContainer.setTag(content);

            // Effect 2502 shows the logo avatar, the join text and a fixed background drawable,
            // with no level or badge views.
            if (effectType == 2502) {
                // inflate with a non-null parent attaches the layout and returns the parent, so
                // the lookups below search the whole container.
                view = (ViewGroup) LayoutInflater.from(presenter.view.getContext()).inflate(R.layout.cdk, presenter.effectContainer);
                if (view == null) {
                    if (presenter.joinQueue != null) {
                        presenter.joinQueue.finishCurrent();
                    }
                    return;
                }
                AvatarView rimvAvatar = view.findViewById(R.id.bug);
                LMTextView tvContdent = view.findViewById(R.id.buf);
                SafeImageView rimvBg = view.findViewById(R.id.bud);

                rimvAvatar.loadImage(content.getLogo(), R.drawable.bzd);
                ChatTextUtils.bindJoinChatroomText(content, tvContdent, 12, 200);
                rimvBg.setBackgroundResource(R.drawable.fkf);

            } else if (effectType == 2504) {
                view = (ViewGroup) LayoutInflater.from(presenter.view.getContext()).inflate(R.layout.bfw, presenter.effectContainer);
                if (view == null) {
                    if (presenter.joinQueue != null) {
                        presenter.joinQueue.finishCurrent();
                    }
                    return;
                }
                RemoteImageView rimvBg = view.findViewById(R.id.ijj);
                RemoteImageView rimvAvatar = view.findViewById(R.id.ciu);

                BitmapGuardImageView imgvLevel = view.findViewById(R.id.lsw);
                LMTextView tvContent = view.findViewById(R.id.gou);

                presenter.bindBadgeViews(view, content);

                TextValidator.applyLevel(imgvLevel, (int) content.getCommonData().level);
                ChatTextUtils.bindJoinChatroomText(content, tvContent, 10, 200);


                ArrayList<String> avatars = content.getJoinEffectSrcList();
                if (avatars != null) {
                    if (avatars.size() > 0) {
                        rimvAvatar.loadImage(avatars.get(0), 0);
                    }
                    if (avatars.size() > 1) {
                        rimvBg.loadImage(avatars.get(1), 0);
                    }
                }

            } else if (effectType == 2503 || effectType == 2508) {
                view = (ViewGroup) LayoutInflater.from(presenter.view.getContext()).inflate(R.layout.bqs, presenter.effectContainer);
                if (view == null) {
                    if (presenter.joinQueue != null) {
                        presenter.joinQueue.finishCurrent();
                    }
                    return;
                }
                RemoteImageView rimvBg = view.findViewById(R.id.ijj);
                RetryImageView rimvAvatar = view.findViewById(R.id.ciu);

                BitmapGuardImageView imgvLevel = view.findViewById(R.id.lsw);
                LMTextView tvContent = view.findViewById(R.id.gou);
                ConstraintLayout clContent = view.findViewById(R.id.fus);

                rimvAvatar.setImageDrawable(null);
                // FIT_START aligns the source image to the start of the avatar view.
                rimvAvatar.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_START);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) clContent.getLayoutParams();

                // For example 2508 sets 27 dp start and 30 dp end margins, while 2503 sets 15 dp
                // and 68 dp.
                if (effectType == 2508) {
                    layoutParams.setMarginStart(ScreenUtils.dpToPixelsRounded(27.0F));
                    layoutParams.setMarginEnd(ScreenUtils.dpToPixelsRounded(30.0F));
                    clContent.setLayoutParams(layoutParams);
                } else if (effectType == 2503) {
                    layoutParams.setMarginStart(ScreenUtils.dpToPixelsRounded(15.0F));
                    layoutParams.setMarginEnd(ScreenUtils.dpToPixelsRounded(68.0F));
                    clContent.setLayoutParams(layoutParams);
                }

                presenter.bindBadgeViews(view, content);

                TextValidator.applyLevel(imgvLevel, (int) content.getCommonData().level);
                ChatTextUtils.bindJoinChatroomText(content, tvContent, 10, 200);


                ArrayList<String> avatars = content.getJoinEffectSrcList();
                if (avatars != null) {
                    if (avatars.size() > 0) {
                        rimvAvatar.loadSource(avatars.get(0), 0);
                    }
                    // 2508 hides the background even when the list has a second entry.
                    if (effectType == 2508) {
                        rimvBg.setVisibility(View.GONE);
                    } else {
                        if (avatars.size() > 1) {
                            rimvBg.loadImage(avatars.get(1), 0);
                        }
                    }
                }

            } else {
                view = (ViewGroup) LayoutInflater.from(presenter.view.getContext()).inflate(R.layout.bjv, presenter.effectContainer);
                if (view == null) {
                    if (presenter.joinQueue != null) {
                        presenter.joinQueue.finishCurrent();
                    }
                    return;
                }
                RemoteImageView rimvBg = view.findViewById(R.id.egy);
                RetryImageView rimvAvatar = view.findViewById(R.id.ciw);

                RemoteImageView rimvLocalAvatar = view.findViewById(R.id.civ);

                BitmapGuardImageView imgvLevel = view.findViewById(R.id.lsw);
                LMTextView tvContdent = view.findViewById(R.id.gou);

                ChatTextUtils.bindJoinChatroomText(content, tvContdent, 12, 200);
                TextValidator.applyLevel(imgvLevel, (int) content.getCommonData().level);

                rimvAvatar.setImageDrawable(null);

                // Only 2505 uses the source list here: entry 0 is the main image, and entry 1,
                // when present, shows the second avatar.
                if (effectType == 2505) {
                    ArrayList<String> avatars = content.getJoinEffectSrcList();
                    if (avatars != null) {
                        if (avatars.size() > 0) {
                            rimvAvatar.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_START);
                            rimvAvatar.loadSource(avatars.get(0), 0);
                        }
                        if (avatars.size() > 1) {
                            rimvLocalAvatar.loadImage(avatars.get(1), 0);
                            rimvLocalAvatar.setVisibility(View.VISIBLE);
                        }
                        // The background is hidden only when the list exists; with a null list it
                        // keeps its layout visibility.
                        rimvBg.setVisibility(View.GONE);
                    }
                } else {
                    // Other codes show a fixed drawable and hide the second avatar and the
                    // background.
                    rimvAvatar.setImageResource(R.drawable.eug);
                    rimvLocalAvatar.setVisibility(View.GONE);
                    rimvBg.setVisibility(View.GONE);
                }
            }
            // Made visible before the layout listener is added, so the container is laid out and
            // has a real width and left when the listener measures it.
            presenter.effectContainer.setVisibility(View.VISIBLE);
            View view1 = presenter.effectContainer;
            // Width and position are known only after layout, so the animation is built in a
            // one-shot global layout callback.
            view1.getViewTreeObserver().addOnGlobalLayoutListener(new SlideInLayoutListener(presenter, view1));
        } else {
            if (presenter.joinQueue != null) {
                presenter.joinQueue.finishCurrent();
            }
        }
    }

    /**
     * Shows the join popup near the bottom of the room; a null message returns without touching
     * the queue.
     */
    @Override
    public void showPopup(JoinChatroomMsgContent content) {
        if (content == null) {
            return;
        }

        // Old animators are cancelled and dropped so a later startExitAnimation cannot act on a
        // previous popup.
        if (popupEnterAnimator != null) {
            popupEnterAnimator.cancel();
            popupEnterAnimator = null;
        }

        if (popupExitAnimator != null) {
            popupExitAnimator.cancel();
            popupExitAnimator = null;
        }

        // Inflated with no parent, because the view becomes the content of a new PopupWindow.
        ViewGroup popupView = (ViewGroup) LayoutInflater.from(AppManager.application).inflate(R.layout.bsr, null);
        XorCodec t = CryptoTables.tableL;
        t.decode(new byte[]{}, new byte[]{});
        t.decode(new byte[]{}, new byte[]{});
        content.getName();

        // With no view or a dead activity nothing can be shown, so the current item is finished
        // right away.
        if (popupView == null || !this.view.isActivityAlive()) {
            if ( joinQueue!=null) {
                joinQueue.finishCurrent();
            }
            return;
        }
        // The tag lets clickListener open this user's item from the popup.
        popupView.setOnClickListener(clickListener);
        popupView.setTag(content);

        BitmapGuardImageView imgvLevel = popupView.findViewById(R.id.lsw);
        LMTextView tvContdent = popupView.findViewById(R.id.gto);
        RetryImageView rimvAvatar = popupView.findViewById(R.id.ciw);
        AvatarView rimvLocalAvatar = popupView.findViewById(R.id.dgy);

        bindBadgeViews(popupView, content);
        TextValidator.applyLevel(imgvLevel, (int) content.getCommonData().level);
        tvContdent.setAppText(content.getName());

        AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
        rimvLocalAvatar.loadAvatar(content.getLogo(), R.drawable.bzd);

        // Entry 1 of the source list is used when it exists; otherwise the avatar falls back to
        // loadWithRetry.
        ArrayList<String> avatars = content.getJoinEffectSrcList();
        if (avatars != null && avatars.size() > 1) {
            rimvAvatar.loadSource(avatars.get(1), 0);
        } else {
            rimvAvatar.loadWithRetry(t.decode(new byte[]{},new byte[]{}), 3);
        }

        // Full width and content height; touchable for the click listener, but not focusable and
        // not closed by outside touches, so the room keeps input focus and the popup stays until
        // it is dismissed.
        popupWindow = new EventPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.update();
        // Clearing the field on dismissal keeps release and the exit listener from dismissing a
        // window that is already gone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });

        // With BOTTOM gravity the y offset is measured up from the bottom: for example a 300 px
        // panel plus 58 dp at density 2 (116 px) places the popup 416 px above the bottom edge.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, 0, ChatTextUtils.getPanelHeight() + ScreenUtils.dpToPixelsRounded(58.0F));

        popupView.setVisibility(View.VISIBLE);
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first because global layout fires on every layout pass and the animators
                // must be built only once.
                popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int rootViewTransX = popupView.getWidth();
                int left = popupView.getLeft();

                popupEnterAnimator = AnimatorUtils.createEnterAnimator(popupView,
                        left, null);
                // The exit animator uses the measured width and left; ending or cancelling it
                // dismisses the window and calls finishCurrent.
                popupExitAnimator = AnimatorUtils.createExitAnimator(popupView,
                        0, rootViewTransX, left, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (popupWindow!=null) {
                                    popupWindow.dismiss();
                                }
                                if (joinQueue!=null) {
                                    joinQueue.finishCurrent();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                if (popupWindow!=null) {
                                    popupWindow.dismiss();
                                }
                                if (joinQueue!=null) {
                                    joinQueue.finishCurrent();
                                }
                            }
                        });

                // Only the entry runs here; the exit waits for startExitAnimation, and if either
                // animator could not be built the item is finished at once.
                if (popupEnterAnimator != null && popupExitAnimator != null) {
                    popupEnterAnimator.start();
                } else {
                    if (joinQueue!=null) {
                        joinQueue.finishCurrent();
                    }
                }
            }
        });
    }

    /**
     * Shows either the nobility animation or the VIP badge inside root, then adjusts the level row
     * for high levels.
     */
    public final void bindBadgeViews(View root, JoinChatroomMsgContent content) {
        VipBadgeView vbvBadgeView = root.findViewById(R.id.mfw);
        SVGAImageView vSVGAImageView = root.findViewById(R.id.gzf);

        BaseContent.NobilityResourceInfo nobilityInfo = content.getCommonData().nobilityResourceInfo;

        // A non-empty nobility resource name takes precedence over the VIP badge.
        if (nobilityInfo != null && !TextUtils.isEmpty(nobilityInfo.resourceName)) {
            vbvBadgeView.setVisibility(View.GONE);
            vSVGAImageView.setVisibility(View.VISIBLE);
            try {
                Objects.requireNonNull(ImageLoader2.instance);
                // The resource name is parsed as a URL; on success the loaded config is wrapped in
                // a ConfigDrawable and set on the SVGA view, and onError does nothing.
                ImageLoader2.instance.load(
                        new URL(nobilityInfo.resourceName), new ImageLoader2.LoadCallback() {
                            @Override
                            public void onLoaded(@NonNull ServiceConfig serviceConfig) {
                                ConfigDrawable configDrawable = new ConfigDrawable(serviceConfig);
                                vSVGAImageView.setImageDrawable(configDrawable);
                                vSVGAImageView.e();
                            }

                            @Override
                            public void onError() {
                            }
                        }, null);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            // Used only when there is no nobility resource; when the rank is 0 or the info is
            // missing, neither view's visibility is changed from its layout state.
            BaseContent.VipLevelInfo vipLevelInfo = content.getCommonData().vipLevelInfo;
            if (vbvBadgeView != null && vipLevelInfo != null && vipLevelInfo.vipRank > 0) {
                vSVGAImageView.setVisibility(View.GONE);
                vbvBadgeView.setVisibility(View.VISIBLE);
                vbvBadgeView.setVipLevelInfo(vipLevelInfo);
            }
        }
        // Level is truncated to int first; for example 160 resizes the row to 12 dp while 159
        // leaves it unchanged.
        if ((int) content.getCommonData().level >= 160) {
            RelativeLayout rl_lv = root.findViewById(R.id.fln);
            if (rl_lv != null) {
                ViewGroup.LayoutParams layoutParams = rl_lv.getLayoutParams();
                layoutParams.height = ScreenUtils.dpToPixelsRounded(12.0F);
                rl_lv.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Stops everything this presenter is showing and empties the pending queue.
     */
    @Override
    public void release() {
        // Cancelling the running slide-out runs its cancel listener, which hides the effect
        // container and finishes its item.
        if (slideInAnimator != null) {
            slideInAnimator.cancel();
        }
        if (slideOutAnimator != null) {
            slideOutAnimator.cancel();
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        if (joinQueue!=null) {
            // Cleared under the same lock enqueue uses to offer, so no message is added halfway
            // through the clear.
            synchronized (joinQueue.lock) {
                LinkedBlockingQueue<JoinChatroomMsgContent> pending = joinQueue.queue;
                if (pending != null) {
                    pending.clear();
                }
            }
        }
        // Dismissal also clears popupWindow through its dismiss listener.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Finishes whatever item is current after all pending ones are gone.
        if (joinQueue!=null) {
            joinQueue.finishCurrent();
        }
    }


    /**
     * Each lifecycle callback forwards this presenter to the matching PageLifecycleHandlers
     * method.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        PageLifecycleHandlers.onPageDestroy(this);
    }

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
}
