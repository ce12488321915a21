/*
 * Shows the pay-to-watch prompt for a private live room, filled from a PrivatePayLiveBean that
 * initView reads out of the dialog arguments. initView binds the views, registers for events and
 * starts a once-per-second duration ticker on a main-looper Handler; onRelease undoes both. Every
 * click goes through onClick, which casts the listener to
 * PrivatePayLiveWatcherController.DialogListener. Depending on the tapped row and the listener's
 * fields, it then opens a jump URL, sends a gift request, sends a check-pay request or opens the
 * subscription dialog. The checked flag gates the two payment rows, and a RefreshEvent for the
 * same room marks the bean subscribed and updates the badge.
 */
package com.galvatix.video.chat.privatepaylive;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;

import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionUserDialog;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;
import events.EventDispatcher;
import giftbean.GiftItem;
import giftsend.SendGiftParams;
import giftsend.SendGiftRequest;
import live.LiveVideoInfo;
import app.navigation.GotoNavigator;
import payment.CheckPayRequest;
import app.res.ResourceProvider;
import anchor.subscription.RefreshEvent;
import text.TextJoiner;
import app.util3.HandlerThreads;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util.CountdownTimer;
import app.util.StatsReporter;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The dialog is its own click listener for every interactive view, so onClick tells the views
 * apart by comparing references against the fields below.
 */
public class PrivateLivePayDialog extends LMDialogFragmentProxy implements View.OnClickListener{
    /**
     * Bundle key that initView uses to read the PrivatePayLiveBean from the dialog arguments; it
     * is set once in the static block.
     */
    public static final String KEY_BEAN;
    public static final String TAG;
    public ShapeImageView closeView;
    public ShapeImageView helpIcon;
    public ShapeImageView selectIcon;
    public ShapeImageView sendGiftIcon;
    public LinearLayoutCompat payLayout;
    public LinearLayoutCompat giftLayout;
    public LMTextView priceText;
    public LMTextView giftText;
    public LMTextView acceptText;
    public LMTextView helpText;

    public ShapeImageView avatarImage;
    public LMTextView viewerCountText;
    public LMTextView durationText;

    /**
     * groupOn holds the main pay content and groupOff the rules view; the help taps and the
     * ruleBack tap swap their visibility.
     */
    public Group groupOn,groupOff;
    public ShapeImageView ruleBack;
    public CardView cardView;
    public LMTextView badgeText;

    /**
     * Set in initView from the arguments; it stays null when the dialog has no arguments, and
     * initView then skips all data binding.
     */
    public PrivatePayLiveBean bean;
    /**
     * Only ever used after a cast to PrivatePayLiveWatcherController.DialogListener in onClick.
     * When it is null, close just dismisses and the pay and subscription rows do nothing.
     */
    public PrivatePayLiveWatcherController.DialogListener listener;
    /**
     * Seconds already streamed. It is seeded from the bean in initView and advanced by
     * tickRunnable.
     */
    public long durationSeconds;
    /**
     * Starts true, so the pay and subscription rows begin enabled. refreshCheckState shows its
     * value, and onClick ignores taps on those rows while it is false.
     */
    public boolean checked = true;

    // 每秒刷新一次已直播时长
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops once the views are gone. Only a positive value ticks: starting from 59 it
            // shows the formatted 60, then 61 a second later. At 0 the initial display stays and
            // no further tick is posted.
            if (durationText != null) {
                long seconds = durationSeconds;
                if (seconds > 0L) {
                    durationSeconds = seconds + 1L;
                    // Dropping any queued tick before posting keeps at most one pending, so the
                    // display advances one second per second.
                    handler.removeCallbacks(tickRunnable);
                    durationText.setAppText(CountdownTimer.formatHms(durationSeconds));
                    handler.postDelayed(tickRunnable, 1000L);
                }
            }
        }
    };
    /**
     * Main-looper handler, so each tick updates views on the UI thread; onRelease clears its queue
     * and sets it to null.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    static {
        // decode the obfuscated text
        byte[] bytes = {8, 65, 1, 127, 20, 73, 14, 69, 39, 68, 25, 84, 25};
        // The loop XORs each byte with the two-byte key in turn, with k wrapping to 0 after the
        // last key byte, so even indexes use key[0] and odd ones key[1]; the result is read as
        // UTF-8.
        byte[] key = {120, 32};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        KEY_BEAN = new String(bytes, charset);
        TAG = "PrivateLivePayDialog";
    }

    // 将checked状态刷到UI上
    public final void refreshCheckState() {
        // When checked, the select icon and both rows show their active look and the rows accept
        // taps. When unchecked, both rows share the ww background and become unclickable.
        if (checked) {
            selectIcon.setImageResource(R.drawable.ece);
            payLayout.setBackgroundResource(R.drawable.nr);
            giftLayout.setBackgroundResource(R.drawable.mm);
            payLayout.setClickable(true);
            giftLayout.setClickable(true);
        } else {
            selectIcon.setImageResource(R.drawable.ecf);
            payLayout.setBackgroundResource(R.drawable.ww);
            giftLayout.setBackgroundResource(R.drawable.ww);
            payLayout.setClickable(false);
            giftLayout.setClickable(false);
        }
    }

    @Override
    public Dialog2 createDialog(Context context) {
        // Builds the dialog from the yr layout; the builder tag comes from the same repeating-key
        // XOR loop as KEY_BEAN.
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // decode the obfuscated text
        byte[] bytes = {56, -121, 17, -117, 7, -126, 13, -86, 1, -112, 13};
        byte[] key = {104, -26};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.tag = new String(bytes, charset);
        builder.setLayoutRes(R.layout.yr);
        builder.setCanceledOnTouchOutside(false);
        // 17 is Gravity.CENTER (CENTER_HORIZONTAL 1 | CENTER_VERTICAL 16), so the dialog sits in
        // the middle of the screen and, per the line above, ignores outside touches.
        builder.gravity = 17;
        return builder.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Closing before payment succeeded tells the pay-state listener the user backed out. After
        // a successful payment that callback is skipped, but the dialog still dismisses either
        // way.
        if (v == closeView) {
            if (listener != null) {
                // the listener is always the watcher controller's implementation
                PrivatePayLiveWatcherController controller = ((PrivatePayLiveWatcherController.DialogListener) listener).controller;
                PrivatePayLiveWatcherController.PayStateListener stateListener = controller.payStateListener;
                if (stateListener != null && !controller.paySucceeded) {
                    stateListener.onDialogClosed();
                }
            }
            dismiss();
        } else if (v == selectIcon || v == acceptText) {
            // Flips the agreement flag; the select icon and the acceptance text both toggle it.
            checked ^= true;
            refreshCheckState();
        } else if (v == helpIcon || v == helpText) {
            // Help hides the pay content, card and close button and shows the rules group; the
            // ruleBack branch reverses exactly these four changes.
            groupOn.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
            closeView.setVisibility(View.GONE);
            groupOff.setVisibility(View.VISIBLE);
        } else if (v == payLayout) {
            // Pay row: when needJump is set, the jump URL is opened instead of paying, and an
            // empty URL does nothing. Otherwise a gift-send request is built from the listener's
            // gift and the controller's live info and sent through HttpManager.
            if (listener != null && checked) {
                Context context = this.context;
                PrivatePayLiveWatcherController.DialogListener dialogListener = (PrivatePayLiveWatcherController.DialogListener) listener;
                if (dialogListener.needJump) {
                    if (!TextUtils.isEmpty(dialogListener.jumpUrl)) {
                        GotoNavigator.open(context, dialogListener.jumpUrl);
                    }
                } else {
                    PrivatePayLiveWatcherController controller = dialogListener.controller;
                    GiftItem gift = dialogListener.gift;
                    // Without live info there is no request and no onPayClicked notification.
                    if (controller.liveInfo != null && gift != null) {
                        PrivatePayLiveWatcherController.PayStateListener stateListener = controller.payStateListener;
                        if (stateListener != null) {
                            stateListener.onPayClicked();
                        }
                        SendGiftParams.Builder builder = new SendGiftParams.Builder();
                        builder.type = 1;
                        builder.giftId = gift.giftId;
                        builder.anchorId = controller.liveInfo.anchorId;
                        // decode the obfuscated text
                        byte[] sourceBytes = {21};
                        // source and subSource both come from the same repeating-key XOR loop, run
                        // here over one byte and then over three bytes.
                        byte[] sourceKey = {36, 67};
                        int i = 0;
                        int k = 0;
                        while (i < 1) {
                            if (k >= 2) {
                                k = 0;
                            }
                            sourceBytes[i] ^= sourceKey[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        builder.source = new String(sourceBytes, charset);
                        // decode the obfuscated text
                        byte[] subSourceBytes = {113, 22, 114};
                        byte[] subSourceKey = {67, 38};
                        int j = 0;
                        int m = 0;
                        while (j < 3) {
                            if (m >= 2) {
                                m = 0;
                            }
                            subSourceBytes[j] ^= subSourceKey[m];
                            j++;
                            m++;
                        }
                        Charset charset1 = StandardCharsets.UTF_8;
                        builder.subSource = new String(subSourceBytes, charset1);
                        // getPrice is turned into a String; the outer valueOf, given a String,
                        // returns an equal string.
                        builder.price = String.valueOf(String.valueOf(gift.getPrice()));
                        LiveVideoInfo liveInfo = controller.liveInfo;
                        builder.videoId = liveInfo.videoId;
                        builder.liveCategory = liveInfo.liveCategory;
                        builder.liveSubCategory = liveInfo.liveSubCategory;
                        builder.privateLive = true;
                        builder.activityId = gift.activityId;
                        builder.activityType = gift.activityType;
                        SendGiftParams params = builder.build();
                        // SendGiftCallback receives both the controller and the gift item this
                        // request was built from.
                        SendGiftRequest request = new SendGiftRequest(params, new SendGiftCallback(controller, gift));
                        HttpManager.getInstance().send(request);
                    }
                }
            }
        } else if (v == giftLayout) {
            if (listener != null && checked) {
                // Subscription row: viewers already subscribed pay through a check-pay request,
                // while the others are sent to the subscription dialog.
                if (bean.subscribed) {
                    Context context = this.context;
                    PrivatePayLiveWatcherController.DialogListener dialogListener = (PrivatePayLiveWatcherController.DialogListener) listener;
                    if (dialogListener.needJump) {
                        if (!TextUtils.isEmpty(dialogListener.jumpUrl)) {
                            GotoNavigator.open(context, dialogListener.jumpUrl);
                        }
                    } else if (dialogListener.ticketCount == 0) {
                        ToastUtils.show(AppManager.getAppContext(), R.string.va, 0);
                    } else {
                        PrivatePayLiveWatcherController controller = dialogListener.controller;
                        if (controller.liveInfo != null) {
                            PrivatePayLiveWatcherController.PayStateListener stateListener = controller.payStateListener;
                            if (stateListener != null) {
                                stateListener.onPayClicked();
                            }
                            String videoId = controller.liveInfo.videoId;
                            CheckPayCallback callback = new CheckPayCallback(controller);
                            // The request carries the live video id and true, and CheckPayCallback
                            // gets the controller to act on the reply.
                            CheckPayRequest request = new CheckPayRequest(videoId, true, callback);
                            HttpManager.getInstance().send(request);
                        }
                    }
                } else {
                    Context context = this.context;
                    PrivatePayLiveWatcherController.DialogListener dialogListener = (PrivatePayLiveWatcherController.DialogListener) listener;
                    // Stat 15104 is reported before the jump-or-dialog choice, so it fires even
                    // when needJump is set with an empty URL.
                    StatsReporter.report(15104, "");
                    if (dialogListener.needJump) {
                        if (!TextUtils.isEmpty(dialogListener.jumpUrl)) {
                            GotoNavigator.open(context, dialogListener.jumpUrl);
                        }
                    } else {
                        FragmentManager manager = dialogListener.fragmentManager;
                        LiveVideoInfo liveInfo = dialogListener.controller.liveInfo;
                        String videoId = liveInfo.videoId;
                        String anchorId = liveInfo.anchorId;
                        String anchorName = liveInfo.anchorName;
                        String anchorAvatar = liveInfo.anchorAvatar;
                        // decode the obfuscated text
                        byte[] bytes = {70, 111, 92, 99, 88, 105, 69, 107};
                        // The last argument of the show call below comes from the same
                        // repeating-key XOR loop, here over eight bytes.
                        byte[] key = {42, 6};
                        int i = 0;
                        int k = 0;
                        while (i < 8) {
                            if (k >= 2) {
                                k = 0;
                            }
                            bytes[i] ^= key[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        AnchorSubscriptionUserDialog.newInstanceWithoutVip(manager, videoId, anchorId, anchorName, anchorAvatar, false, new String(bytes, charset));
                    }
                }
            }
        }else if(v == ruleBack){
            // Back from the rules view restores the pay content, card and close button and hides
            // the rules group.
            groupOn.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.VISIBLE);
            groupOff.setVisibility(View.GONE);
        }
        // Runs for every click, including one that matched no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Ignored when the event has no target id or the bean has no gear info, which is when the
     * subscription row is hidden. A matching roomId sets subscribed, so later subscription-row
     * taps take the check-pay path, and the badge shows event.count through string sg.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (event != null && event.targetId != null) {
            if (bean.gearInfo == null) {
                return;
            }
            if (event.targetId.equals(bean.roomId)) {
                bean.subscribed = true;
                int count = event.count;
                badgeText.setText(ResourceProvider.getInstance().getFormattedString(R.string.sg, Integer.valueOf(count)));
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered first so the unregister in onRelease always has a matching call.
        EventDispatcher.getInstance().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = bundle.getParcelable(KEY_BEAN);
        }

        closeView = (ShapeImageView) this.findViewById2(R.id.epx);
        groupOn = (Group) findViewById2(R.id.day);
        groupOff = (Group) findViewById2(R.id.dav);
        cardView = (CardView) findViewById2(R.id.bdm);

        avatarImage = (ShapeImageView) findViewById2(R.id.evj);
        viewerCountText = (LMTextView) findViewById2(R.id.tv_viewer_count);
        durationText = (LMTextView) findViewById2(R.id.tv_time_duration);
        helpIcon = (ShapeImageView) findViewById2(R.id.iv_help);
        helpText = (LMTextView) findViewById2(R.id.tv_help);
        selectIcon = (ShapeImageView) findViewById2(R.id.iv_select_icon);
        sendGiftIcon = (ShapeImageView) findViewById2(R.id.iv_send_gift_icon);
        payLayout = (LinearLayoutCompat) findViewById2(R.id.fxp);
        giftLayout = (LinearLayoutCompat) findViewById2(R.id.fvg);
        priceText = (LMTextView) findViewById2(R.id.lak);
        giftText = (LMTextView) findViewById2(R.id.lcg);
        badgeText = (LMTextView) findViewById2(R.id.lch);
        ruleBack = (ShapeImageView) findViewById2(R.id.iv_rule_back);
        acceptText = (LMTextView) findViewById2(R.id.tv_accept);
        // The rows start unclickable; refreshCheckState below enables them again because checked
        // starts true.
        payLayout.setClickable(false);
        giftLayout.setClickable(false);
        acceptText.setClickable(false);

        closeView.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        helpText.setOnClickListener(this);
        acceptText.setOnClickListener(this);
        selectIcon.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        ruleBack.setOnClickListener(this);

        // Must come after the views are bound and the listeners set, because it rewrites the rows'
        // clickability.
        refreshCheckState();

        if (bean != null) {
            // With an empty coverUrl the avatar loads avatarUrl directly. Otherwise a placeholder
            // is shown and a ConversationStore built with this dialog is posted through
            // HandlerThreads.postPrimary.
            if (TextUtils.isEmpty(bean.coverUrl)){
                avatarImage.loadImage(bean.avatarUrl, R.drawable.byz);
            }else{
                avatarImage.setImageResource(R.drawable.byz);
                HandlerThreads.postPrimary(new ConversationStore(this));
            }

            viewerCountText.setAppText(String.valueOf(bean.viewerCount));
            sendGiftIcon.loadImage(bean.giftIcon, -1);

            TextJoiner.setJoinedText(new StringBuilder(), bean.priceText, "", priceText);
            PrivatePayLiveBean iconBean = bean;
            Drawable drawable;
            if (iconBean == null) {
                drawable = ResourceProvider.getInstance().getDrawable(R.drawable.ebu);
            } else {
                // iconType 102 and 103 each pick their own price icon; any other value uses ebu,
                // the same icon the subscription row shows.
                int iconType = iconBean.iconType;
                if (iconType == 102) {
                    drawable = ResourceProvider.getInstance().getDrawable(R.drawable.ebz);
                } else if (iconType == 103) {
                    drawable = ResourceProvider.getInstance().getDrawable(R.drawable.ebv);
                } else {
                    drawable = ResourceProvider.getInstance().getDrawable(R.drawable.ebu);
                }
            }
            // Compound drawables draw at their bounds, so each icon is sized to an 11dp square
            // before it is attached.
            drawable.setBounds(0, 0, ScreenUtils.dpToPixelsRounded(11f), ScreenUtils.dpToPixelsRounded(11f));
            priceText.setCompoundDrawables(drawable, null, null, null);

            // Gear info decides whether the subscription row is shown at all.
            if (bean.gearInfo != null) {
                giftLayout.setVisibility(View.VISIBLE);
                StringBuffer stringBuffer = new StringBuffer();
                // The text is the amount, a one-character separator, the duration followed by a
                // space only when above 1, then the unit. With amount 30 and duration 3 that reads
                // 30, separator, "3 ", unit; with duration 1 the number is dropped.
                stringBuffer.append(bean.gearInfo.paymentInfo.level);
                // decode the obfuscated text
                byte[] bytes = {-128};
                byte[] key = {-81, -28};
                int i = 0;
                int k = 0;
                while (i < 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                stringBuffer.append(new String(bytes, charset));
                if (bean.gearInfo.intervalCount > 1) {
                    stringBuffer.append(bean.gearInfo.intervalCount).append(" ");
                }
                stringBuffer.append(bean.gearInfo.intervalType.getString());
                giftText.setAppText(stringBuffer.toString());

                Drawable logoGift = ResourceProvider.getInstance().getDrawable(R.drawable.ebu);
                logoGift.setBounds(0, 0, ScreenUtils.dpToPixelsRounded(11f), ScreenUtils.dpToPixelsRounded(11f));
                giftText.setCompoundDrawables(logoGift, null, null, null);

                // Subscribed viewers see the subscriber count through string sg; everyone else
                // sees the fixed sk string.
                if (bean.subscribed)
                    badgeText.setText(ResourceProvider.getInstance().getFormattedString(R.string.sg, Integer.valueOf(bean.subscribeCount)));
                else
                    TextHelper.setTextFromResource(R.string.sk, badgeText);
            } else {
                giftLayout.setVisibility(View.GONE);
            }

            // The ticker's first run comes one second later; as tickRunnable shows, a starting
            // value of 0 never advances.
            durationSeconds = bean.durationSeconds;
            durationText.setAppText(CountdownTimer.formatHms(durationSeconds));
            handler.postDelayed(tickRunnable, 1000L);

            // Stat 12047 is reported once per initView, and only when a bean was supplied.
            StatsReporter.report(12047, "");
        }
    }

    @Override
    public void onRelease() {
        // Unregisters the event handler and drops every queued tick; with handler then null, no
        // further tick is posted.
        EventDispatcher.getInstance().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Declares no methods; onClick casts instances to
     * PrivatePayLiveWatcherController.DialogListener to reach its fields.
     */
    public interface ChatListener {

    }
}
