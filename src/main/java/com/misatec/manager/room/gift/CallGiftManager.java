/*
 * Shows the gift panel during a call, sends the gift the user picks and plays gift messages that
 * arrive, one at a time. initView takes the handler and listener from the controller, finds the
 * container and panel views, and builds the panel callbacks that initWidget then passes to the
 * sender widget, so initView must run before initWidget. enqueueGift feeds a PostingQueue that
 * runs on the shared handler, and queueCallback shows each item as a full animation through the
 * call fragment's gift component, or as a slide-in pop view when that is not possible.
 * playNextGift resumes the queue, onDestroy clears it, and the other lifecycle events go to
 * ChatCallLifecycleObserver.
 */
package com.misatec.manager.room.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.animation.player.AnimationInfo;
import app.animation.player.AnimationPlayer;
import app.chat3.PaintFactory;
import app.live.widget.AvatarView;
import app.media2.ResultCallback;
import app.gift.call.GiftCallController;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import giftanim.GiftEndListener;
import giftanim.GiftStartListener;
import listener.ErrorCallback;
import giftpanel.GiftPanelListener;
import giftpanel.GiftSender;
import app.gift.panel.PanelCallback;
import giftpop.AnimationEndListener;
import app.remote2.GiftListRequest;
import app.remote2.PraiseConfig;
import chat.call.ChatCallLifecycleObserver;
import app.ui13.ChatMessageHandler;
import app.data.Product;
import app.chat.join.PostingQueue;
import app.banner6.ReportHelper;
import app.util3.ScreenUtils;
import app.dialog6.AppServiceImpl;
import app.widget5.StrokeTextView;
import app.text.TextBuilder;
import app.session.UserManager;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import com.app.immsg.msg.LiveChatGiftContent;
import com.beldetia.animation.vvgift.GiftAnimationRequest;
import com.beldetia.common.http.HttpManager;
import com.beldetia.game.match.dao.GameBean;
import com.beldetia.letter.data.UserInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.component.gift.ChatCallGiftComponent;
import com.misatec.component.gift.GiftContract;
import com.misatec.fragment.CallChatFragment;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Fields are public and are shared with the anonymous callbacks below, which read handler,
 * senderId, roomId, inflater and container when they run rather than when they are created.
 */
public class CallGiftManager implements IGiftManager {
    static {
        byte[] data = {};
        byte[] key = {-69, -9};
        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Set in initView from the controller; when it is not null, queueCallback casts it to
     * CallChatFragment.GiftListenerImpl to reach the gift component.
     */
    public GiftListener listener;
    /**
     * Holds at most one gift pop view at a time, because queueCallback removes every child before
     * it adds a new one.
     */
    public ViewGroup container;
    /**
     * Its visibility is the only state that isPanelShowing reads.
     */
    public View panelView;
    public LayoutInflater inflater;
    /**
     * Comes from the controller in initView; it drives the PostingQueue and receives the posted
     * send results, so both run on the same thread.
     */
    public Handler handler;
    public GiftCallController roomInterface;

    /**
     * Stays null until initWidget runs; pauseWidget and dispatchMessage check for null, but
     * showPanel uses it directly.
     */
    public GiftSender giftWidget;
    /**
     * Created lazily by the first enqueueGift, which is why playNextGift and onDestroy check it
     * for null.
     */
    public PostingQueue giftQueue;

    /**
     * Set from user.userId in initWidget and written into the avatarUrl field of every send
     * request.
     */
    public String senderId;
    /**
     * Set in initWidget and written into the url field of every send request.
     */
    public String roomId;

    /**
     * 开启礼物界面
     */
    @Override
    public void showPanel() {
        // Shows the view before it notifies the widget; initWidget must have set giftWidget by
        // then.
        panelView.setVisibility(View.VISIBLE);
        giftWidget.onShow();

        byte[] data = {};
        byte[] key = {59, -31};
        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        String first = new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {73, -112};
        for (int index = 0, keyIndex = 0; index < data2.length; index++, keyIndex++) {
            if (keyIndex >= key2.length) {
                keyIndex = 0;
            }
            data2[index] ^= key2[keyIndex];
        }
        // Reports the panel opening with code 1; the send path reports with code 2.
        ReportHelper.reportCoded(first, new String(data2, StandardCharsets.UTF_8), 1, "");
    }

    /**
     * 隐藏礼物界面
     */
    @Override
    public void hidePanel() {
        // Only hides the view; unlike showPanel, it does not notify the widget.
        panelView.setVisibility(View.GONE);
    }

    /**
     * 添加礼物
     *
     * @param content 消息
     */
    @Override
    public void enqueueGift(LiveChatGiftContent content) {
        // Builds the queue on the handler and attaches queueCallback before the first enqueue, so
        // the first gift already reaches the listener; handler must be set, so initView comes
        // first.
        if (this.giftQueue == null) {
            this.giftQueue = new PostingQueue(this.handler);
            this.giftQueue.listener = this.queueCallback;
        }
        this.giftQueue.enqueue(content);
    }

    /**
     * 初始化礼物
     */
    public boolean initView(@NonNull View parent, GiftCallController roomInterface) {
        // Stores the controller and takes its handler and listener, then builds the two panel
        // callbacks that initWidget hands to the widget; it always returns false.
        this.roomInterface = roomInterface;

        this.handler = roomInterface.getHandler();
        roomInterface.getPresenter();
        this.listener = roomInterface.getListener();

        this.inflater = LayoutInflater.from(parent.getContext());
        // The parent must contain both views, because later methods use container and panelView
        // without checking for null.
        this.container = parent.findViewById(R.id.csi);
        this.panelView = parent.findViewById(R.id.cfs);

        new ChatMessageHandler(this.handler);
        // Only onSendGift does any work here: interceptSend and isInCall return false, and every
        // other callback is empty.
        this.widgetCallback = new GiftPanelListener() {
            @Override
            public boolean interceptSend() {
                return false;
            }

            @Override
            public boolean isInCall() {
                return false;
            }

            @Override
            public void onSendGift(Object object, ErrorCallback errorCallback) {
                // Closes the panel as soon as a gift is sent, before the request result arrives.
                hidePanel();
                // The selected object must be a Product; its fields and the stored ids are then
                // copied into the request: productId into nickname, senderId into avatarUrl, the
                // count into title, getKind2 into subtitle, roomId into url, tagText into
                // shareText and note into channel.
                Product pid = (Product) object;
                PraiseConfig.Builder builder = new PraiseConfig.Builder();
                builder.userId = 1;
                builder.nickname = pid.productId;
                builder.avatarUrl = CallGiftManager.this.senderId;
                builder.openId = ChatUtils.decoderC.decode(new byte[]{-115}, new byte[]{});
                builder.title = TextBuilder.appendIntAndString(new StringBuilder(), pid.count, "");
                builder.subtitle = "" + pid.getKind2();
                builder.url = CallGiftManager.this.roomId;
                builder.shareText = pid.tagText;
                builder.channel = pid.note;
                PraiseConfig config = builder.build();
                GiftListRequest req =
                        new GiftListRequest(config, new ResultCallback() {
                            @Override
                            public void onResult(final int code, final Object result) {
                                // Handles the result on the handler, so the ErrorCallback and the
                                // gift-count update run on that handler's thread and not on
                                // whatever thread delivered it.
                                CallGiftManager.this.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ErrorCallback callback = errorCallback;
                                        // A code of 1 means result is a GiftItem, and only a
                                        // status of 1 counts as success; for example, code 1 with
                                        // status 1 calls onSuccess and then refreshes the gift
                                        // count.
                                        if (code == 1) {
                                            GiftListRequest.GiftItem item = (GiftListRequest.GiftItem) result;
                                            if (item.status == 1) {
                                                if (callback != null) {
                                                    callback.onSuccess(item);
                                                }
                                                // roomInterface here is the initView parameter that
                                                // the callback captured; the count comes from the
                                                // current user in UserManager.
                                                if (roomInterface != null) {
                                                    roomInterface.setGiftCount(UserManager.instance.getCurrentUser().giftCount);
                                                }
                                            } else {
                                                if (item.status == 0) {
                                                    byte[] data = {};
                                                    byte[] key = {-112, -96};
                                                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                                                        if (keyIndex >= key.length) {
                                                            keyIndex = 0;
                                                        }
                                                        data[index] ^= key[keyIndex];
                                                    }
                                                    new String(data, StandardCharsets.UTF_8);
                                                    byte[] data2 = {};
                                                    byte[] key2 = {-21, -100};
                                                    for (int index = 0, keyIndex = 0; index < data2.length; index++, keyIndex++) {
                                                        if (keyIndex >= key2.length) {
                                                            keyIndex = 0;
                                                        }
                                                        data2[index] ^= key2[keyIndex];
                                                    }
                                                    new String(data2, StandardCharsets.UTF_8);
                                                } else if (item.status == 50005) {
                                                    byte[] data = {};
                                                    byte[] key = {-6, 64};
                                                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                                                        if (keyIndex >= key.length) {
                                                            keyIndex = 0;
                                                        }
                                                        data[index] ^= key[keyIndex];
                                                    }
                                                    new String(data, StandardCharsets.UTF_8);
                                                    byte[] data2 = {};
                                                    byte[] key2 = {16, 94};
                                                    for (int index = 0, keyIndex = 0; index < data2.length; index++, keyIndex++) {
                                                        if (keyIndex >= key2.length) {
                                                            keyIndex = 0;
                                                        }
                                                        data2[index] ^= key2[keyIndex];
                                                    }
                                                    new String(data2, StandardCharsets.UTF_8);
                                                } else if (item.status == 50006) {
                                                    byte[] data = {};
                                                    byte[] key = {-106, 58};
                                                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                                                        if (keyIndex >= key.length) {
                                                            keyIndex = 0;
                                                        }
                                                        data[index] ^= key[keyIndex];
                                                    }
                                                    new String(data, StandardCharsets.UTF_8);
                                                    byte[] data2 = {};
                                                    byte[] key2 = {-45, -66};
                                                    for (int index = 0, keyIndex = 0; index < data2.length; index++, keyIndex++) {
                                                        if (keyIndex >= key2.length) {
                                                            keyIndex = 0;
                                                        }
                                                        data2[index] ^= key2[keyIndex];
                                                    }
                                                    new String(data2, StandardCharsets.UTF_8);
                                                } else if (item.status == 50007) {
                                                    byte[] data = {};
                                                    byte[] key = {-42, 56};
                                                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                                                        if (keyIndex >= key.length) {
                                                            keyIndex = 0;
                                                        }
                                                        data[index] ^= key[keyIndex];
                                                    }
                                                    new String(data, StandardCharsets.UTF_8);
                                                    byte[] data2 = {};
                                                    byte[] key2 = {-36, 23};
                                                    for (int index = 0, keyIndex = 0; index < data2.length; index++, keyIndex++) {
                                                        if (keyIndex >= key2.length) {
                                                            keyIndex = 0;
                                                        }
                                                        data2[index] ^= key2[keyIndex];
                                                    }
                                                    new String(data2, StandardCharsets.UTF_8);
                                                } else {
                                                    byte[] data = {};
                                                    byte[] key = {107, -117};
                                                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                                                        if (keyIndex >= key.length) {
                                                            keyIndex = 0;
                                                        }
                                                        data[index] ^= key[keyIndex];
                                                    }
                                                    new String(data, StandardCharsets.UTF_8);
                                                    byte[] data2 = {};
                                                    byte[] key2 = {1, 101};
                                                    for (int index = 0, keyIndex = 0; index < data2.length; index++, keyIndex++) {
                                                        if (keyIndex >= key2.length) {
                                                            keyIndex = 0;
                                                        }
                                                        data2[index] ^= key2[keyIndex];
                                                    }
                                                    new String(data2, StandardCharsets.UTF_8);
                                                }

                                                // Each status other than 1 (0, 50005, 50006, 50007
                                                // or any other) ends here, with dialog code 0.
                                                if (callback != null) {
                                                    callback.onFailure(item, 0);
                                                }
                                            }
                                        } else {
                                            ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
                                            ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
                                            // When the code is not 1, the failure reports an empty
                                            // GiftItem and dialog code 0 unless result is a JSON
                                            // string, which can replace either of them.
                                            GiftListRequest.GiftItem giftItem = new GiftListRequest.GiftItem();
                                            int dialogCode = 0;
                                            if (result != null) {
                                                try {
                                                    if (result instanceof String) {

                                                        JSONObject obj = new JSONObject((String) result);
                                                        JSONObject objGift =
                                                                obj.optJSONObject(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                                                        if (objGift != null) {
                                                            // Replaces the empty item only when the gift object
                                                            // is present; parseGift gets config.hasMessage() as
                                                            // its last argument.
                                                            giftItem = GiftListRequest.parseGift(objGift, false, null, config.hasMessage());
                                                        }

                                                        // optInt gives 261 when the key is missing or its
                                                        // value is not numeric, so a JSON body without the
                                                        // code key still fails with 261.
                                                        dialogCode = obj.optInt(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), 261);
                                                    }
                                                } catch (Exception e) {
                                                }

                                            }
                                            // Any exception during parsing is caught; the failure
                                            // then reports whatever giftItem and dialogCode held
                                            // when it was thrown.
                                            if (callback != null) {
                                                callback.onFailure(giftItem, dialogCode);
                                            }
                                        }
                                    }
                                });
                            }
                        });
                // The request starts only after its callback is fully wired, and the code-2 report
                // below is sent right away, without waiting for the result.
                HttpManager manager = HttpManager.getInstance();
                manager.execute(req);

                ReportHelper.reportCoded(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}),
                        ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), 2, "");
            }

            // Selection, link, tab, recharge, help, VIP and visibility events are received but not
            // acted on.
            @Override
            public void onGiftSelected(Object object) {

            }

            @Override
            public void onOpenLink(Uri paramUri) {

            }

            @Override
            public void onPanelHide() {

            }

            @Override
            public void onPanelShow() {

            }

            @Override
            public void onBackpackClick() {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onGameClick(GameBean bean) {

            }

            @Override
            public void onTabChanged() {
            }

            @Override
            public void onMoreClick() {

            }

            @Override
            public void onRechargeClick() {

            }

            @Override
            public void onPanelVisibilityChanged(boolean b) {

            }

            @Override
            public void onHelpClick() {
            }

            @Override
            public void onVipClick() {
            }
        };
        // Empty close callback; initWidget passes this instance to the widget.
        this.widgetListener = new PanelCallback() {
            @Override
            public void onPanelClosed() {

            }
        };
        // Always returns false, whatever the view lookups found.
        return false;
    }

    /**
     * Both are assigned in initView and read in initWidget; if initWidget runs first, the widget
     * gets null callbacks.
     */
    public GiftPanelListener widgetCallback;
    public PanelCallback widgetListener;

    @Override
    public boolean initWidget(Context context, PanelCallback callback, UserInfo user, String roomId) {
        // AppManager.service must be an AppServiceImpl, and the fragment it returns must be a
        // GiftSender, because both are cast; the widget is placed in the view with id fum.
        giftWidget = (GiftSender) ((AppServiceImpl) AppManager.service).showChatFragment(context, R.id.fum, user, 4, this.widgetCallback, this.widgetListener);
        // user must not be null; its id becomes the sender id used by every later send.
        this.senderId = user.userId;
        this.roomId = roomId;
        return false;
    }

    @Override
    public void pauseWidget() {
        // Does nothing before initWidget has created the widget.
        if (giftWidget != null) {
            giftWidget.pause();
        }
    }

    @Override
    public boolean isPanelShowing() {
        // True only for VISIBLE; both GONE and INVISIBLE count as hidden.
        return this.panelView.getVisibility() == View.VISIBLE;
    }


    //礼物播放动画队列监听
    public PostingQueue.Listener queueCallback = new PostingQueue.Listener() {
        // Called by the queue for each item; any item that is not a LiveChatGiftContent is skipped
        // at once by resuming the queue, so the queue does not stall.
        @Override
        public void accept(Object o) {
            if (o instanceof LiveChatGiftContent) {
                LiveChatGiftContent content = (LiveChatGiftContent) o;
                // Stays true unless an animation player is created and started, and then decides
                // whether the pop view is shown.
                boolean playFail = true;
                if (listener != null) {
                    // Reaches the fragment's gift component through two casts; the full animation
                    // is tried only when that component has both an animationManager and an
                    // overlayFrame.
                    GiftContract giftManager = ((CallChatFragment.GiftListenerImpl) listener).getGiftManager();
                    if (giftManager != null) {
                        ChatCallGiftComponent component = (ChatCallGiftComponent) giftManager;
                        if (component.animationManager != null && component.overlayFrame != null) {
                            GiftAnimationRequest request;
                            // A request is built only when the resource URL is not empty and the
                            // animation type equals FREE_GIFT; for example, an empty URL leaves
                            // request null and the gift goes to the pop view.
                            if (TextUtils.isEmpty(content.getResourceUrl())
                                    || !TextUtils.equals(content.getAnimationType(), ChatCallGiftComponent.AnimationType.FREE_GIFT)) {
                                request = null;
                            } else {
                                // The animation info takes uid, name and head from the message,
                                // and the resource URL becomes the cache key.
                                AnimationInfo.InfoBuilder infoBuilder = new AnimationInfo.InfoBuilder();
                                infoBuilder.name = content.getUid();
                                infoBuilder.url = content.getName();
                                infoBuilder.title = content.getHead();
                                AnimationInfo info = new AnimationInfo(infoBuilder);
                                GiftAnimationRequest.GiftAnimationRequestBuilder requestBuilder = new GiftAnimationRequest.GiftAnimationRequestBuilder();
                                requestBuilder.info = info;
                                requestBuilder.cacheKey = content.getResourceUrl();
                                request = requestBuilder.build();
                            }
                            if (request != null) {
                                AnimationPlayer player = component.animationManager.createAnimation(request);
                                if (player != null) {
                                    // The start and end listeners both get the component, and the
                                    // end listener also gets the message that played.
                                    player.play(new GiftStartListener(component), new GiftEndListener(component, content));
                                    playFail = false;
                                }
                            }
                        }
                    }
                }

                // Fallback display: a new pop view is inflated for every gift and replaces any
                // earlier one in the container.
                if (playFail) {
                    final RelativeLayout giftPopView = (RelativeLayout) inflater.inflate(R.layout.aox, null);
                    container.removeAllViews();
                    container.addView(giftPopView);

                    // Stays hidden while its child views are filled in, and is shown only just
                    // before the entry animation.
                    giftPopView.setVisibility(View.GONE);

                    AvatarView avatarView = giftPopView.findViewById(R.id.hsj);//用户头像
                    SafeImageView giftIV = giftPopView.findViewById(R.id.crs);//礼物图片
                    LMTextView nickNameTV = giftPopView.findViewById(R.id.lsb);
                    LMTextView giftNameTV = giftPopView.findViewById(R.id.crv);
                    ShapeImageView countNumIV = giftPopView.findViewById(R.id.dwp);
                    StrokeTextView countNumTV = giftPopView.findViewById(R.id.dig);
                    StrokeTextView comboTV = giftPopView.findViewById(R.id.cyw);
                    ViewGroup posterLayout = giftPopView.findViewById(R.id.gty);

                    // The avatar loads from the message's head URL, with drawable bzd as the
                    // fallback.
                    if (avatarView != null) {
                        String head = content.getHead();
                        AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
                        avatarView.loadAvatar(head, R.drawable.bzd);
                    }

                    // Only the avatar, the count image and the count text are checked for null;
                    // the layout must contain the other views used below.
                    if (countNumIV != null) {
                        countNumIV.setSrcResIdAndShow(R.drawable.akd);
                    }
                    if (countNumTV != null) {
                        countNumTV.setTextColor(0xFFFFFFFF);
                        countNumTV.setBorderColor(0xFFFFFFFF);
                    }

                    giftNameTV.setText(content.getGiftName());
                    // Loads the gift image and falls back to drawable bql.
                    giftIV.loadUrlWithFallback(content.getGiftImg(), R.drawable.bql);
                    giftIV.setVisibility(View.VISIBLE);

                    nickNameTV.setText(content.getName());
                    // XORs each byte of data with the key byte at the same index, where keyIndex
                    // goes back to 0 after the second byte, to build a prefix; the count text is
                    // then that prefix, the send count and a space, so a count of 3 ends in "3 ".
                    byte[] data = {99, -22};
                    byte[] key = {67, -110};
                    for (int index = 0, keyIndex = 0; index < 2; index++, keyIndex++) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                    }
                    countNumTV.setAppText(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)).append(content.getSendNum()).append(" ").toString());
                    countNumTV.setVisibility(View.VISIBLE);

                    // The slide distance is 183dp, rounded to pixels for the current screen.
                    float offset = ScreenUtils.dpToPixelsRounded(183.0f);

                    //播放礼物
                    giftPopView.setVisibility(View.VISIBLE);
                    // Slides the view in from offset pixels to its left back to its place while it
                    // fades from 0.2 to 1.0 alpha, both in one 200 ms set.
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(giftPopView, View.TRANSLATION_X, -offset, 0);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(giftPopView, View.ALPHA, 0.2f, 1.0f);

                    AnimatorSet inAnimation = PaintFactory.createAnimatorSet(200L);
                    inAnimation.playTogether(animator1, animator2);
                    // The end listener gets this manager and is attached before start so it sees
                    // the end of the animation.
                    inAnimation.addListener(new AnimationEndListener(CallGiftManager.this));
                    inAnimation.start();
                }
            } else {
                playNextGift();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Drops gifts that are still waiting; nothing else is released here.
        if (this.giftQueue != null) {
            this.giftQueue.clear();
        }
    }

    @Override
    public void dispatchMessage(Object msg) {
        // Messages that arrive before initWidget has created the widget are dropped.
        if (this.giftWidget == null) {
            return;
        }
        this.giftWidget.dispatchMessage(msg);
    }

    @Override
    public void playNextGift() {
        // Before the first enqueueGift there is no queue, so this does nothing.
        if (this.giftQueue == null) {
            return;
        }
        // Resumes giftQueue so that it can deliver its next item to queueCallback.
        this.giftQueue.resume();
    }


    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Each lifecycle event is passed to ChatCallLifecycleObserver along with this manager.
        ChatCallLifecycleObserver.onStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        ChatCallLifecycleObserver.onResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        ChatCallLifecycleObserver.onPause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        ChatCallLifecycleObserver.onStop(this);
    }

    /**
     * Has no methods; the instance set in initView is cast to CallChatFragment.GiftListenerImpl in
     * queueCallback.
     */
    public interface GiftListener {
    }

}
