/*
 * A single Runnable multiplexes many small deferred actions: the constructor stores an integer
 * kind and a target object, and run() switches on kind, casts target to the type that kind
 * expects, and performs one action on it. The actions cover stopping a camera capture session,
 * hiding or showing views, starting animations, refreshing gift panel state, showing a one-time
 * tip popup, and launching a live room. Each case reads and writes fields of its target directly,
 * so the only state involved belongs to the targets. A caller must pair each kind with a target of
 * the matching type, because a mismatch throws ClassCastException when run() casts it. Any kind
 * outside 0 to 28 falls to the default branch.
 */
package app.camera2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.widget.EventPopupWindow;

import com.app.immsg.msg.AnnouncementMsgContent;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lanvitor.rtc.internal.render.GlContextThread;
import com.lanvitor.rtc.internal.render.LVTextureProcessor;
import com.plusme.live.R;
import com.unity3d.services.ads.operation.show.ShowOperationState;

import app.live.dialog.LegionDetailsActivity;

import app.dialog4.BounceStartListener;

import app.livechat.ChatFragment;
import app.livechat.ChatFragment.ChatAnnouncer;
import app.livechat.LiveRoomFragment3;
import app.livechat.AbstractLiveChatFragment;

import pet.widget.PetDialogFragment;
import pet.widget.PetPulseView;
import pet.widget.PetPulseView.BounceStarter;
import pet.widget.PetJsCallback;

import app.share.RecordFragment;

import app.main.SplashActivity;
import app.main.LiveRoomActivity;

import app.garritia.GarriTiaLayout;

import app.treasure.TreasureBoxView;
import app.treasure.RevealDelayListener;
import app.treasure.ScaleOutListener;

import app.roulette.LuckyTurntableView;

import app.gift.ui.TabToggleView;

import app.gift.ChannelTabFragment;
import app.gift.GiftPanelDialog;
import app.gift.GiftController;

import chat.input.WhisperChatFragment;

import app.aimode.adapter.AIModeCustomStyleFragment;

import welvozo.AnimatedActionBar;

import app.home2.HomeVideoFragment;
import app.home2.HomeTabFragment;
import app.home2.ClickListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.util.CryptoTables;
import app.util.LocaleUtils;
import app.async.MainHandler;

import app.ui13.ChatNavigator;
import app.ui13.PaidMessageInfoListener;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import log.Logger;
import app.core3.AppManager;
import app.support2.Preferences;
import app.res.ResourceProvider;
import app.gift.panel.GiftUtils;
import app.session.UserManager;
import app.chat.input2.ChatResponseHandler;
import app.chatcall.follow.ChatCallFollowListener;
import app.chat.ChatTask;
import dispatch.DispatchRunnable;
import app.tip.TipRunnable;
import app.async.AsyncExecutors;
import ui.anim.HideOnEndListener;
import app.remote2.SelectionObservable;
import animation.overlay.StartController.StartTask;
import rendabex.PkManager;

/**
 * Is posted to a handler or executor in place of a separate Runnable class per action, and kind
 * selects which action run() performs.
 */
public final class DispatchTask2 implements Runnable {
    /**
     * Selects the branch in run(): 0 to 28 each have a case, and every other value, negatives
     * included, reaches default.
     */
    public final int kind;
    /**
     * Is held as Object and cast only inside run(), so a type mismatch with kind surfaces when the
     * task runs, not when it is built.
     */
    public final Object target;
    public DispatchTask2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {

        // Each case ends in return, so exactly one action runs per call; default is last and needs
        // no return.
        switch (kind) {
            case 0: {
                // Stops the repeating capture request on the capturer's current session, if it has
                // one.
                final Camera2Capturer capturer = (Camera2Capturer) target;
                {
                    try {
                        CameraCaptureSession session = capturer.captureSession;
                        // A null session means no session is open or one was already stopped, so
                        // nothing is stopped.
                        if (session != null) {
                            session.stopRepeating();
                            // Clearing the field after stopRepeating lets later code see that no
                            // repeating session is active. If stopRepeating throws, the field
                            // keeps the old session.
                            capturer.captureSession = null;
                        }
                        {
                            // Builds the log text by XOR-ing each byte with a two-byte key, and k
                            // wraps to 0 so the key repeats across the array.
                            byte[] bytes = {};
                            byte[] key = {-114, -2};
                            int i = 0;
                            int k = 0;
                            while (i < 23) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                bytes[i] ^= key[k];
                                i++;
                                k++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            Logger.log(Camera2Capturer.TAG, new String(bytes, charset));
                        }
                    } catch (Exception e) {
                        // Any exception from the try block, including a CameraAccessException from
                        // stopRepeating, is reported to the capturer's error handler instead of
                        // propagating out of run().
                        e.printStackTrace();
                        {
                            StringBuilder builder = new StringBuilder();
                            byte[] bytes = {};
                            byte[] key = {-56, -117};
                            int i = 0;
                            int k = 0;
                            while (i < 31) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                bytes[i] ^= key[k];
                                i++;
                                k++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            // The message is a fixed prefix followed by e.getMessage().
                            // StringBuilder appends a null message as the text "null".
                            capturer.handleError(
                                    builder
                                            .append(new String(bytes, charset))
                                            .append(e.getMessage())
                                            .toString());
                        }
                    }
                }




                return;
            }
            case 1: {
                 // Delegates entirely to a static method of the target's own class, passing the
                 // target.
                 GlContextThread.b((GlContextThread) target);



                return;
            }
            case 2:
                LVTextureProcessor.b((LVTextureProcessor) target);



                return;
            case 3: {
                // Hides the follow button and confirms with a short toast, but only while the
                // component still holds that button.
                final ChatCallFollowListener listener = (ChatCallFollowListener) target;

                View followBtn = listener.component.followButton;

                if (followBtn != null) {
                    followBtn.setVisibility(View.GONE);
                    // The toast takes its Context from the button itself, so no separate Context
                    // is needed.
                    ToastUtils.showToast(listener.component.followButton.getContext(), R.string.kmk, Toast.LENGTH_SHORT);
                }



                return;
            }
            case 4:
                // Delegates to a static method of the target's class.
                ShowOperationState.c(
                                (ShowOperationState) target);



                return;
            case 5:
                ((ChatTask) target).owner.reload();



                return;
            case 6:
                ((LegionDetailsActivity) target).binding.viewPager.setCurrentItem(1);




                return;
            case 7: {
                // Resets the target's state; the tag local is not used.
                final PkManager pkManager = (PkManager) target;
                String tag = PkManager.TAG;
                pkManager.reset();



                return;
            }
            case 8: {
                // Posts the room's announcement into the chat as a message, guarded at three
                // levels.
                final ChatAnnouncer announcer = (ChatAnnouncer) target;

                {
                    // Skips the insert when the fragment's view is not active, so no message is
                    // added to a view that is not active.
                    if (announcer.fragment.isViewActive()) {
                        ChatFragment chatFragment = announcer.fragment;
                        if (chatFragment.liveInfo != null) {
                            String announcementText = chatFragment.liveInfo.announcement;
                            // TextUtils.isEmpty is true for both null and "", so a missing or
                            // blank announcement inserts nothing.
                            if (!TextUtils.isEmpty(announcementText)) {
                                AnnouncementMsgContent content = new AnnouncementMsgContent();
                                content.setContent(announcementText);
                                chatFragment.insertMessage(content);
                            }
                        }
                    }
                }



                return;
            }
            case 9: {
                final LiveRoomFragment3 roomFragment = (LiveRoomFragment3) target;
                String tag = LiveRoomFragment3.TAG;
                // Closes the room fragment's popup window.
                roomFragment.dismissPopupWindow();




                return;
            }
            case 10: {
                final AbstractLiveChatFragment fragment = (AbstractLiveChatFragment) target;

                {
                    String tag = AbstractLiveChatFragment.TAG;
                    // Releases resources first and then updates the unread badge.
                    fragment.releaseResources3();
                    fragment.updateUnreadBadge();
                }



                return;
            }
            case 11: {
                // Shows the live room's top bar, if one can be found, and then dismisses the
                // dialog.
                final PetJsCallback callback = (PetJsCallback) target;

                {
                    LMDialogFragmentProxy dialog = callback.dialog;
                    int defaultStyle = PetDialogFragment.DEFAULT_STYLE;
                    Context context = dialog.context;
                    AbstractLiveChatFragment roomFragment = null;
                    // The room fragment is reachable only when the dialog's context is a
                    // LiveRoomActivity. In any other context roomFragment stays null and only the
                    // dismiss happens.
                    if (context instanceof LiveRoomActivity) {
                        roomFragment = ((LiveRoomActivity) context).roomFragment;
                    }
                    if (roomFragment != null) {
                        roomFragment.showTopBar();
                    }
                    dialog.dismiss();
                }



                return;
            }
            case 12: {
                // Builds and starts a 500 ms bounce on the pulse view's icon, made of two
                // animators from 0.9 to 1.0 and two from -25 dp to 0.
                final BounceStarter bounceStarter = (BounceStarter) target;

                {
                    PetPulseView pulseView = bounceStarter.pulse;
                    // Both offsets come from the same -25 dp conversion, so at 3x density both
                    // start at -75 px and settle at 0.
                    float startOffset = ScreenUtils.dpToPixelsRounded(-25.0F);
                    float startOffset2 = ScreenUtils.dpToPixelsRounded(-25.0F);

                    // The animated property names come from the decoder. All four animators target
                    // the same iconView.
                    ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(
                            pulseView.iconView,
                            CryptoTables.decoder.decode(new byte[]{}, new byte[]{}),
                            new float[]{0.9f, 1.0f});

                    ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(
                            pulseView.iconView,
                            CryptoTables.decoder.decode(new byte[]{}, new byte[]{}),
                            new float[]{0.9f, 1.0f});

                    ObjectAnimator thirdAnimator = ObjectAnimator.ofFloat(
                            pulseView.iconView,
                            CryptoTables.decoder.decode(new byte[]{}, new byte[]{}),
                            new float[]{startOffset, 0f});

                    ObjectAnimator fourthAnimator = ObjectAnimator.ofFloat(
                            pulseView.iconView,
                            CryptoTables.decoder.decode(new byte[]{}, new byte[]{}),
                            new float[]{startOffset2, 0f});
                    
                    // Replaces the view's stored AnimatorSet, so the pulse view holds only the
                    // most recent set.
                    pulseView.pulseAnimator =  new AnimatorSet();
                    
                    firstAnimator.setInterpolator(new LinearInterpolator());
                    secondAnimator.setInterpolator(new LinearInterpolator());
                    thirdAnimator.setInterpolator(new LinearInterpolator());
                    fourthAnimator.setInterpolator(new LinearInterpolator());
                    
                    // playTogether starts all four at once, and setDuration below gives each the
                    // same 500 ms, so they end together.
                    pulseView.pulseAnimator.playTogether(
                            thirdAnimator, fourthAnimator,
                            firstAnimator, secondAnimator);
                    pulseView.pulseAnimator.setDuration(500);
                    // The listener is added before start() so that it receives the start and end
                    // callbacks of this run.
                    pulseView.pulseAnimator.addListener(new BounceStartListener(pulseView));
                    pulseView.pulseAnimator.start();
                }



                return;
            }
            case 13: {
                // Hides the record fragment's hint view if it is currently visible; a view in any
                // other state is left alone.
                final RecordFragment fragment = (RecordFragment) target;

                {
                    int defaultMode = RecordFragment.DEFAULT_FLAGS;
                    if (fragment.hintView.getVisibility() == View.VISIBLE) {
                        fragment.hintView.setVisibility(View.GONE);
                    }
                }




                return;
            }
            case 14: {
                final SplashActivity activity = (SplashActivity) target;

                {
                    // Starts the splash loader, passing the activity both as context and as the
                    // third argument, together with its tracker.
                    activity.loader.launch(activity, activity.tracker, activity);
                }




                return;
            }
            case 15: {
                final GarriTiaLayout layout = (GarriTiaLayout) target;


                {
                    // The pre-increment both stores and passes the next index: with currentIndex
                    // 2, spinToIndex receives 3 and the field is now 3. The flag is true only when
                    // sectorSteps has at least two entries.
                    layout.spinToIndex(++layout.currentIndex, layout.sectorSteps.length-1 > 0);
                }



                return;
            }
            case 16: {
                // Shrinks and fades the treasure box icon over 100 ms, and only while the box is
                // visible.
                final RevealDelayListener revealDelayListener = (RevealDelayListener) target;


                {
                    final int defaultValue = TreasureBoxView.DEFAULT_VALUE;
                    TreasureBoxView treasureBoxView = revealDelayListener.treasureBox;
                    if (treasureBoxView.getVisibility() == View.VISIBLE) {
                        AnimationSet animationSet = new AnimationSet(false);
                        // Scales from 1 to 0.3 on both axes around the horizontal centre (0.5) and
                        // the top edge (0), so the icon collapses upward toward its top middle.
                        ScaleAnimation scaleOut = new ScaleAnimation(
                                1, 0.3f,
                                1, 0.3f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0f);
                        scaleOut.setDuration(100);
                        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
                        fadeOut.setDuration(100);
                        // The AnimationSet was built with false, so each child keeps its own
                        // interpolator; both last 100 ms and run in parallel.
                        animationSet.addAnimation(fadeOut);
                        animationSet.addAnimation(scaleOut);
                        // Clearing first drops any animation still attached to the icon before the
                        // new set replaces it.
                        treasureBoxView.iconView.clearAnimation();
                        treasureBoxView.iconView.setAnimation(animationSet);
                        animationSet.startNow();
                        // The ScaleOutListener receives the box so it can act when the set
                        // finishes.
                        animationSet.setAnimationListener(new ScaleOutListener(treasureBoxView));
                    }
                }


                return;
            }
            case 17: {
                final LuckyTurntableView luckyTurntableView = (LuckyTurntableView) target;

                {
                    final int defaultIndex = LuckyTurntableView.DEFAULT_INDEX;
                    // Stops the turntable's spin, passing false.
                    luckyTurntableView.stopSpin(false);
                }
                return;
            }
            case 18: {
                // Shows a one-time tip popup for the tab toggle; the first run writes a preference
                // so later runs skip it.
                final TabToggleView tabToggleView = (TabToggleView) target;


                {
                    final int defaultState = TabToggleView.DEFAULT_STATE;
                    // Both early returns come before the preference is read or written, so a
                    // skipped attempt leaves the tip pending for a later run.
                    if (tabToggleView.getContext() == null) {
                        return;
                    }
                    PopupWindow currentPopup = tabToggleView.popup;
                    if (currentPopup != null && currentPopup.isShowing()) {
                        return;
                    }
                    Preferences preferences = Preferences.getInstance(tabToggleView.getContext());
                    String tipKey = Preferences.KEY_TAB_TIP;
                    // A stored value of 0, which is also the default when the key is absent, means
                    // the tip has not been shown yet.
                    boolean disPlayTip = preferences.getInt(tipKey, 0) == 0;
                    // Marks the tip as shown before the popup is built, so even if inflation
                    // yields no view, the tip is not offered again.
                    preferences.putInt(tipKey, 1);
                    if (disPlayTip) {
                        // Inflates against the application context with no parent, which is why
                        // the layout params are set explicitly below.
                        View contentView = LayoutInflater.from(AppManager.application).inflate(R.layout.bpx, null);
                        tabToggleView.popup = new EventPopupWindow(contentView,
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tabToggleView.popup.setTouchable(true);
                        // Not focusable but outside-touchable, so the popup does not take focus
                        // from the view. The background drawable is set along with
                        // outside-touchable.
                        tabToggleView.popup.setFocusable(false);
                        tabToggleView.popup.setOutsideTouchable(true);
                        tabToggleView.popup.setBackgroundDrawable(new BitmapDrawable());
                        if (contentView != null) {
                            // The values -2 are WRAP_CONTENT for both width and height.
                            contentView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                            // measure(0, 0) passes UNSPECIFIED for both dimensions, so the content
                            // view reports its natural size before it is ever laid out.
                            contentView.measure(0, 0);
                            // Positioning is deferred with post on the toggle view, so it runs on
                            // that view's thread after the current frame, using the measured
                            // content view.
                            tabToggleView.post(new DispatchRunnable(tabToggleView, contentView, 27));
                            TipRunnable tipRunnable = new TipRunnable(tabToggleView, 0);
                            // Schedules a TipRunnable on the main handler after 5000 ms.
                            MainHandler.getHandler().postDelayed(tipRunnable, 5000);
                        }
                    }
                }



                return;
            }
            case 19: {
                final ChannelTabFragment channelTabFragment = (ChannelTabFragment) target;

                {
                    // Repaginates only when the products, the attachment to the activity, a live
                    // activity and the adapter are all present; otherwise it returns without
                    // touching the pages.
                    if (channelTabFragment.products == null || !channelTabFragment.isAdded() || !channelTabFragment.isActivityAlive() || channelTabFragment.adapter == null) {
                        return;
                    }
                    channelTabFragment.currentPage = 0;
                    // This is ceiling division, and pageSize must be non-zero or it throws. With
                    // 25 products and pageSize 10, 25 % 10 = 5, so pageCount = 2 + 1 = 3.
                    int pageCount = channelTabFragment.products.size() % channelTabFragment.pageSize == 0
                            ? channelTabFragment.products.size() / channelTabFragment.pageSize
                            : channelTabFragment.products.size() / channelTabFragment.pageSize + 1;
                    channelTabFragment.indicator.setItemNum(pageCount);
                    channelTabFragment.pages.clear();

                    for (int i = 0; i < pageCount; ++i) {

                        // Page i covers [i*pageSize, min(size, (i+1)*pageSize)), so the example
                        // pages are 0–10, 10–20 and 20–25; the min keeps the last page from
                        // running past the end.
                        List<app.data.Product> sub = channelTabFragment.products.subList(i * channelTabFragment.pageSize,
                                Math.min(channelTabFragment.products.size(), (i + 1) * channelTabFragment.pageSize));
                        // Each page is copied into its own ArrayList, so a page does not stay a
                        // subList view backed by products.
                        channelTabFragment.pages.add(new ArrayList<>(sub));
                    }
                    channelTabFragment.adapter.notifyDataSetChanged();
                    // Once the adapter holds the new pages, the page and item of the current
                    // selection decide where to scroll and what to load next.
                    Pair<Integer, SelectionObservable.Selectable> selectedItem = channelTabFragment.findSelectedItem();
                    channelTabFragment.currentPage = selectedItem.first;
                    channelTabFragment.scrollToPage(selectedItem.first);
                    channelTabFragment.loadNextItem(selectedItem.second);
                }



                return;
            }
            case 20: {
                // Refreshes the balance text on the gift panel, but only while the panel is
                // showing.
                final GiftController giftController = (GiftController) target;
                GiftPanelDialog giftPanelDialog = giftController.giftPanel;

                {
                    if (giftPanelDialog == null || !giftPanelDialog.isPanelShowing()) {
                        return;
                    }

                    String text = UserManager.instance.getCurrentUser().getBalanceText();

                    // The text is updated only when the selected gift is a limited target or the
                    // balance is marked insufficient; otherwise the label is left unchanged.
                    if (GiftUtils.isLimitedGiftTarget(giftPanelDialog.selectedGift, giftPanelDialog.targetHolder) || giftPanelDialog.balanceInsufficient) {
                        LMTextView balanceText = giftPanelDialog.balanceText;
                        if (balanceText != null) {
                            balanceText.setAppText(text);
                        }
                    }

                }



                return;
            }
            case 21: {
                WhisperChatFragment host = ((ChatResponseHandler) target).host;
                String tag = WhisperChatFragment.TAG;
                // Updates the host chat fragment's paid state.
                host.updatePaidState();




                return;
            }
            case 22: {
                final AIModeCustomStyleFragment styleFragment = (AIModeCustomStyleFragment) target;
                // Formats string resource ju with the fragment's totalCount and shows it in the
                // count label.
                styleFragment.countLabel.setText(ResourceProvider.getInstance().
                            getFormattedString(R.string.ju, styleFragment.totalCount));
                return;
            }
            case 23: {
                final StartTask task = (StartTask) target;

                {
                    // Reports the task finished to the host's dispatcher before calling the
                    // controller listener's onStart.
                    task.controller.host.dispatcher.finish(task);
                    task.controller.listener.onStart();
                }



                return;
            }
            case 24: {
                final MessageQueue.IdleHandler idleHandler = (MessageQueue.IdleHandler) target;

                {
                    Handler mainHandler = MainHandler.getHandler();
                    // Looper.myQueue() is the queue of the thread running this task, so the idle
                    // handler is invoked when that thread's queue runs out of pending messages.
                    Looper.myQueue().addIdleHandler(idleHandler);
                }



                return;
            }
            case 25: {
                final Runnable runnable = (Runnable) target;

                {
                    Handler mainHandler = MainHandler.getHandler();
                    // Hands the runnable to AsyncExecutors.execute2, so it runs there and not
                    // inline on the current thread.
                    AsyncExecutors.execute2(runnable);
                }



                return;
            }
            case 26: {
                final AnimatedActionBar actionBar = (AnimatedActionBar) target;
                final int defaultFlag = AnimatedActionBar.DEFAULT_FLAG;
                // The slide range depends on layout direction and on rightLabel's measured width,
                // which is 0 if the label has not been measured yet.
                if (LocaleUtils.isRtlLayout()) {
                    // In RTL, leftLabel moves from -(width - 50 dp) to +30 dp. A width of 200 px
                    // at 2x density gives -(200 - 100) = -100 px to 60 px.
                    actionBar.animator = ObjectAnimator.ofFloat(actionBar.leftLabel,
                            View.TRANSLATION_X,
                            -(actionBar.rightLabel.getMeasuredWidth() - ScreenUtils.dpToPixelsRounded(50.0F)),
                            ScreenUtils.dpToPixelsRounded(30.0F));
                } else {
                    // In LTR, leftLabel moves from 0 to width - 20 dp. A width of 200 px at 2x
                    // density gives 0 to 160 px.
                    actionBar.animator = ObjectAnimator.ofFloat(actionBar.leftLabel,
                            View.TRANSLATION_X,
                            0,
                            actionBar.rightLabel.getMeasuredWidth() - ScreenUtils.dpToPixelsRounded(20.0F));
                }
                actionBar.animator.setDuration(1800);
                // A repeat count of 3 means four plays in all, 4 × 1800 = 7200 ms before the end
                // callback.
                actionBar.animator.setRepeatCount(3);
                actionBar.animator.addListener(new HideOnEndListener(actionBar));
                actionBar.animator.start();

                return;
            }
            case 27: {
                // Starts the page timer, shows the refresh indicator and then refreshes the
                // layout.
                final HomeVideoFragment videoFragment = (HomeVideoFragment) target;

                {
                    String tag = HomeVideoFragment.TAG;
                    videoFragment.startPageTimer();
                    videoFragment.ptr.setRefreshing(true);
                    videoFragment.refreshLayout();
                }
                return;
            }
            case 28: {
                final ClickListener clickListener = (ClickListener) target;
                BaseFra baseFra = clickListener.host;


                {
                    String tag = HomeTabFragment.TAG;
                    int dirFlag = 7;
                    // Opens LiveRoomActivity from the host fragment's attached activity with the
                    // fixed arguments null, 7, 1 and false.
                    LiveRoomActivity.startWithOptions(baseFra.attachedActivity, null, dirFlag, 1, false);
                }
                return;
            }
            default: {
                // Handles every kind without its own case by casting target to
                // PaidMessageInfoListener and opening the chat on its room navigator.
                final PaidMessageInfoListener infoListener = (PaidMessageInfoListener) target;

                ChatNavigator chatNavigator = infoListener.room;

                {
                    String tag = ChatNavigator.TAG;
                    chatNavigator.openChat();
                }
            }

        }
    }
}
