/*
 * Runs one deferred action chosen by an integer code. The constructor stores the code and two
 * untyped objects, and run() switches on the code, casts both objects to the classes that branch
 * expects and calls into them. The code and the argument classes must match, and a mismatch shows
 * up only as a ClassCastException when run() executes, not at construction. Most branches forward
 * straight to a listener, presenter, view or activity. Types 22 and 23 call two private helpers:
 * one parses JSON into an anniversary cake bean, the other turns a travel gift action into chat
 * messages, an animation request and reward dialogs.
 */
package dispatch;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.util.Consumer;
import androidx.media3.common.f0_2;
import androidx.media3.common.util.g_2;
import androidx.media3.exoplayer.source.m_2;

import app.aimode.adapter.AIPicAdapter;
import animation2.AnimationDispatcher2;
import app.animation.player.AnimationInfo;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;
import app.async.MainHandler;
import app.beam.parse.BeamActivityParser;
import app.bubble.BubbleDetailActivity;
import app.bubble2.BubbleInfoRequest;
import app.live.callback2.GiftActionCallback;
import app.live.callback2.LiveMessageListener;
import app.camera2.Camera2Capturer;
import app.livechat.ChatPresenter;
import app.livechat.AbstractLiveChatFragment;
import app.livechat.AbstractLiveChatFragment$FlipperCallback;
import app.chat.util.ChatUtils;
import app.component.ComponentManager;
import app.component.ConfigParser;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.gift.ui.TabToggleView;
import app.gift.data.GiftData;
import app.gift.data.GiftInfo;
import app.gift.data.GiftParams;
import app.main.LiveRoomActivity;
import live.marquee.MarqueeImageListener;
import live.marquee.MarqueeImageListenerAlt;
import app.media2.MediaUtils;
import app.sytemex.ui.NonSignLightPopup;
import pet.widget.PetDialogFragment;
import pet.PetAvatarView;
import pet.widget.PetJsCallback;
import app.obvidex.EndImageLoadListener;
import popup.PopupTip;
import app.support2.Preferences;
import app.res.ResourceProvider;
import app.animation6.ResourceRequest;
import app.util.CryptoTables;
import app.session.UserManager;
import app.treasure2.TreasureDialogController;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import chat.input.WhisperChatFragment;
import app.widget.LinkTouchTextView;

import com.app.immsg.msg.ApolloTaskMsgContent;
import com.app.immsg.msg.GiftsFallMsgContent;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.LiveMarqueeMsgContent;
import com.app.immsg.msg.SysmsgControlMsgContent;
import com.app.immsg.msg.TravelWithYouMsgContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.resource.LMBitmapHelper;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager;
import com.google.common.base.Supplier;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.DialogManager;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.galvatix.video.chat.bonus.gold.BoxRewardGoldDialog;
import com.galvatix.video.chat.filpperright.presenter.IFlipperDecoratePresenter;
import com.galvatix.video.chat.gamecontainer.bean.GameContainerDataBean;
import com.galvatix.video.chat.gamecontainer.presenter.GameContainerPresenter;
import com.galvatix.video.chat.gamecontainer.presenter.JsBridgeHandler;
import com.galvatix.video.chat.gift_v2.travelgift.GiftTravelActionInfo;
import com.galvatix.video.chat.gift_v2.travelgift.TravelSuperRewardInfo;
import com.galvatix.video.chat.gift_v2.travelgift.TravelUserRewardInfo;
import com.galvatix.video.chat.msgcontent.ChatMessageListController;
import com.galvatix.video.chat.presenter.anniversarycake.bean.AnniversaryCakeBean;
import com.galvatix.video.chat.presenter.join.IJoinPresenter;
import com.galvatix.video.chat.presenter.roomlevel.BeamActivityListener;
import com.galvatix.video.chat.presenter.roomlevel.RoomLevelPresenter;
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantPresenter;
import com.galvatix.video.chat.presenter.wishlist.WishListPresenter;
import com.live.lmaimode.dialog.AIEndLiveDialog;
import com.live.lmaimode.dialog.AIUploadModelDialog;
import com.melvono.controller.EllatiaChatMessageListController;
import com.plusme.live.R;
import com.unity3d.services.ads.operation.show.ShowOperationState;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Runs one of several deferred actions, selected by {@link #type}, on {@link #target} and {@link #payload}.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(). Values 0 through 28 have explicit cases. Any other value falls
     * to the default branch, which treats target as a toast message and payload as a
     * WhisperChatFragment.
     */
    public final int type;
    /**
     * First argument of the action. For most types it is the receiver (a listener, presenter, view
     * or activity), but for types 0, 9, 14, 20, 24 and the default branch run() casts it to a
     * String.
     */
    public final Object target;
    /**
     * Second argument of the action. Its class depends on type: for example a JSONObject for 22, a
     * GiftTravelActionInfo for 23, and a Bitmap for 19 and 25.
     */
    public final Object payload;

    /**
     * Stores the first argument as target and the second as payload, in the order the field names
     * suggest.
     */
    public DispatchRunnable(Object obj, Object obj2, int i) {
        this.type = i;
        this.target = obj;
        this.payload = obj2;
    }

    /**
     * The argument order is swapped here: the first parameter becomes payload and the String
     * becomes target. Java picks this overload whenever the second argument's static type is
     * String. So new DispatchRunnable(presenter, url, 14) stores url as target and presenter as
     * payload, which is the layout case 14 reads.
     */
    public DispatchRunnable(Object obj, String str, int i) {
        this.type = i;
        this.payload = obj;
        this.target = str;
    }

    /**
     * Handles type 22. It builds an AnniversaryCakeBean from the JSON payload and posts it to the
     * fragment's mainHandler as a type-16 task of app.runnable.DispatchRunnable, a separate class
     * from this one. The bean is posted in every case: null when payload is null, and partly
     * filled if parsing throws partway, because the catch only prints the stack trace.
     */
    private final void postAnniversaryCake() {
        AbstractLiveChatFragment chatRoomFragment = (AbstractLiveChatFragment) this.target;
        JSONObject jSONObject = (JSONObject) this.payload;
        String str = AbstractLiveChatFragment.TAG;
        // Dereferences the fragment, so a null target fails here with a NullPointerException
        // before any parsing.
        chatRoomFragment.getClass();
        // Stays null when payload is null, and in that case the posted task receives null.
        AnniversaryCakeBean anniversaryCakeBean = null;
        if (jSONObject != null) {
            // Each key comes from CryptoTables.codec. The optString, optInt and optLong calls
            // return an empty string or 0 for absent keys instead of throwing, so missing fields
            // leave defaults rather than abort the parse.
            try {
                anniversaryCakeBean = new AnniversaryCakeBean();
                byte[] keyData = {};
                byte[] keyMask = {72, 58};
                XorCodec xorCodec = CryptoTables.codec;
                anniversaryCakeBean.cakeId = jSONObject.optString(xorCodec.decode(keyData, keyMask));
                anniversaryCakeBean.level = jSONObject.optInt(xorCodec.decode(new byte[]{}, new byte[]{}));
                anniversaryCakeBean.status = jSONObject.optInt(xorCodec.decode(new byte[]{}, new byte[]{}));
                anniversaryCakeBean.imageUrl = jSONObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
                anniversaryCakeBean.title = jSONObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
                anniversaryCakeBean.updateLeftTime(jSONObject.optLong(xorCodec.decode(new byte[]{}, new byte[]{})));
                anniversaryCakeBean.taskContent = jSONObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
                anniversaryCakeBean.jumpUrl = jSONObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
                anniversaryCakeBean.bgUrl = jSONObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
                anniversaryCakeBean.startTime = jSONObject.optLong(xorCodec.decode(new byte[]{}, new byte[]{}));
                anniversaryCakeBean.progress = jSONObject.optInt(xorCodec.decode(new byte[]{}, new byte[]{}));
                anniversaryCakeBean.target = jSONObject.optInt(xorCodec.decode(new byte[]{}, new byte[]{}));
                anniversaryCakeBean.animUrl = jSONObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
                anniversaryCakeBean.beginTime = jSONObject.optLong(xorCodec.decode(new byte[]{}, new byte[]{}));
                anniversaryCakeBean.endTime = jSONObject.optLong(xorCodec.decode(new byte[]{}, new byte[]{}));
                anniversaryCakeBean.beginTime = jSONObject.optLong(xorCodec.decode(new byte[]{}, new byte[]{}));
                anniversaryCakeBean.endTime = jSONObject.optLong(xorCodec.decode(new byte[]{}, new byte[]{}));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Posts rather than calls directly, so the bean reaches the fragment on the mainHandler's
        // looper after this method returns.
        chatRoomFragment.mainHandler.post(new app.runnable.DispatchRunnable(chatRoomFragment, anniversaryCakeBean, 16));
    }

    /**
     * Handles type 23 in a fixed order: an optional level-1 chat line, an optional animation
     * request, then the user-reward chat line with its once-a-day dialog, and last the host-reward
     * dialog. One call can add up to three chat messages and can call showTravelRewardDialog
     * twice.
     */
    private final void handleTravelAction() {
        AbstractLiveChatFragment chatRoomFragment = (AbstractLiveChatFragment) this.target;
        GiftTravelActionInfo giftTravelActionInfo = (GiftTravelActionInfo) this.payload;
        String str = AbstractLiveChatFragment.TAG;
        // Dereferences the fragment so that a null target throws before any message is built.
        chatRoomFragment.getClass();
        // Level 1 adds an introductory chat line formatted from the gift icon, extra info and
        // sender name, with the kdc label.
        if (giftTravelActionInfo.travelLevel == 1) {
            String formattedString = ResourceProvider.getInstance().getFormattedString(R.string.kdb, giftTravelActionInfo.giftIcon, giftTravelActionInfo.extraInfo, giftTravelActionInfo.senderName);
            TravelWithYouMsgContent travelWithYouMsgContent = new TravelWithYouMsgContent(formattedString, ResourceProvider.getInstance().getString(R.string.kdc), 1);
            travelWithYouMsgContent.setExtra(giftTravelActionInfo);
            chatRoomFragment.addChatMessage(travelWithYouMsgContent);
        }
        // The animation is queued only when actionText is non-empty, because it serves as the
        // cache key, and the fragment has an animationAdapter. The reward steps below run either
        // way.
        if (!TextUtils.isEmpty(giftTravelActionInfo.actionText) && chatRoomFragment.animationAdapter != null) {
            String str2 = giftTravelActionInfo.hostName;
            String str3 = giftTravelActionInfo.receiverName;
            String str4 = giftTravelActionInfo.receiverIcon;
            // pointCount chooses the texts. With 9, the super reward's text becomes the primary
            // title and actionType the secondary title. With 8, the kdk room text is used and a
            // task message may be added. Any other value leaves both titles and the room text
            // empty. For example, pointCount 9 with a null superReward gives two empty titles but
            // still a kdj room text.
            int i = giftTravelActionInfo.pointCount;
            String str5 = "";
            String roomText;
            String str6;
            if (i == 9) {
                TravelSuperRewardInfo travelSuperRewardInfo = giftTravelActionInfo.superReward;
                String rewardText;
                if (travelSuperRewardInfo != null) {
                    str5 = giftTravelActionInfo.actionType;
                    rewardText = travelSuperRewardInfo.rewardText;
                } else {
                    rewardText = "";
                }
                roomText = ResourceProvider.getInstance().getFormattedString(R.string.kdj, giftTravelActionInfo.extraInfo);
                str6 = str5;
                str5 = rewardText;
            } else if (i == 8) {
                roomText = ResourceProvider.getInstance().getFormattedString(R.string.kdk, giftTravelActionInfo.extraInfo);
                // The task message needs all three conditions: rewardCount is 0, the sender is the
                // local user, and the activity is alive. If messageListController is null, the
                // built message is dropped.
                if (giftTravelActionInfo.rewardCount == 0 && chatRoomFragment.isSelf(giftTravelActionInfo.senderId) && chatRoomFragment.isActivityAlive()) {
                    ApolloTaskMsgContent apolloTaskMsgContent = new ApolloTaskMsgContent();
                    apolloTaskMsgContent.setContent(ResourceProvider.getInstance().getFormattedString(R.string.kdg, giftTravelActionInfo.rewardTitle, giftTravelActionInfo.rewardDesc));
                    apolloTaskMsgContent.setButton(ResourceProvider.getInstance().getString(R.string.kdh));
                    apolloTaskMsgContent.setCall(new GiftActionCallback(chatRoomFragment, 4));
                    ChatMessageListController chatMessageListController = chatRoomFragment.messageListController;
                    if (chatMessageListController != null) {
                        chatMessageListController.addMessage(apolloTaskMsgContent);
                    }
                }
                str6 = "";
            } else {
                str6 = "";
                roomText = "";
            }
            // Two AnimationInfo objects carry the primary and secondary titles. The same instances
            // go into the GiftInfo resources and into the request's info and extra slots.
            AnimationInfo.InfoBuilder infoBuilder = new AnimationInfo.InfoBuilder();
            infoBuilder.title = str5;
            AnimationInfo animationInfo = new AnimationInfo(infoBuilder);
            AnimationInfo.InfoBuilder infoBuilder2 = new AnimationInfo.InfoBuilder();
            infoBuilder2.title = str6;
            AnimationInfo animationInfo2 = new AnimationInfo(infoBuilder2);
            GiftData.GiftDataBuilder giftDataBuilder = new GiftData.GiftDataBuilder();
            giftDataBuilder.level = 49;
            GiftData giftData = new GiftData(giftDataBuilder);
            GiftInfo.GiftInfoBuilder giftInfoBuilder = new GiftInfo.GiftInfoBuilder();
            // The builder's tag, token, language and roomId receive the host name, receiver name,
            // receiver icon and room text, in that order.
            giftInfoBuilder.tag = str2;
            giftInfoBuilder.token = str3;
            giftInfoBuilder.language = str4;
            giftInfoBuilder.roomId = roomText;
            giftInfoBuilder.primaryResource = animationInfo;
            giftInfoBuilder.secondaryResource = animationInfo2;
            GiftInfo giftInfo = new GiftInfo(giftInfoBuilder);
            GiftParams giftParams = new GiftParams();
            giftParams.giftInfo = giftInfo;
            // The request bundles the titles, gift params, gift data and the original action info
            // with retryCount 0. It goes to the animation queue with AnimationListener2.EMPTY, so
            // no completion callback reaches this code.
            ResourceRequest.Builder builder = new ResourceRequest.Builder<>();
            builder.type = 6700;
            builder.cacheKey = giftTravelActionInfo.actionText;
            builder.info = animationInfo;
            builder.extra = animationInfo2;
            builder.payload = giftParams;
            builder.state = giftData;
            builder.data = giftTravelActionInfo;
            builder.retryCount = 0;
            ResourceRequest build = builder.build();
            chatRoomFragment.animationAdapter.animationQueue.onSendResult(build, AnimationListener2.EMPTY);
        }
        // User-reward path. rewardFlag 1 picks the kdf template and any other value picks kde. The
        // label is kdc when the sender is the local user and kdd otherwise.
        TravelUserRewardInfo travelUserRewardInfo = giftTravelActionInfo.userReward;
        if (travelUserRewardInfo != null) {
            int stringId = giftTravelActionInfo.rewardFlag == 1 ? R.string.kdf : R.string.kde;
            String formattedString4 = ResourceProvider.getInstance().getFormattedString(stringId, giftTravelActionInfo.giftIcon, giftTravelActionInfo.senderName, travelUserRewardInfo.giftName, travelUserRewardInfo.giftCount);
            TravelWithYouMsgContent travelWithYouMsgContent2 = new TravelWithYouMsgContent(formattedString4, ResourceProvider.getInstance().getString(chatRoomFragment.isSelf(giftTravelActionInfo.senderId) ? R.string.kdc : R.string.kdd), 2);
            travelWithYouMsgContent2.setExtra(giftTravelActionInfo);
            chatRoomFragment.addChatMessage(travelWithYouMsgContent2);
            // Builds a preference key prefixed by the current user id. The stored long read with
            // it, falling back to 0L, decides whether the reward dialog is due today.
            Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
            StringBuilder sb = f0_2.i(preferences, UserManager.instance.getUserId());
            // XOR-decodes the preference key parts
            byte[] bArr = {73};
            byte[] bArr2 = {22, -123};
            int i4 = 0;
            int i5 = 0;
            // Each of these loops XORs the data array in place with a two-byte mask. The mask
            // index goes back to 0 after index 1, and the loop bound is the number of data bytes
            // processed.
            while (i4 < 1) {
                if (i5 >= 2) {
                    i5 = 0;
                }
                bArr[i4] ^= bArr2[i5];
                i4++;
                i5++;
            }
            StringBuilder append = sb.append(new String(bArr, StandardCharsets.UTF_8));
            byte[] bArr3 = {};
            byte[] bArr4 = {-20, -124};
            int i6 = 0;
            int i7 = 0;
            while (i6 < 28) {
                if (i7 >= 2) {
                    i7 = 0;
                }
                bArr3[i6] ^= bArr4[i7];
                i6++;
                i7++;
            }
            long lastShownTime = f0_2.c(append, new String(bArr3, StandardCharsets.UTF_8), preferences, 0L);
            // The dialog opens only when the sender is the current user and MediaUtils.isSameDay
            // reports that the stored time is not today. Right after it opens, the current time is
            // written back through the same preference helpers, so a second reward on the same day
            // adds the chat line but no dialog.
            if (giftTravelActionInfo.senderId.equals(UserManager.instance.getUserId()) && !MediaUtils.isSameDay(System.currentTimeMillis(), lastShownTime)) {
                chatRoomFragment.showTravelRewardDialog(giftTravelActionInfo);
                Preferences preferences2 = Preferences.getInstance(AppManager.getAppContext());
                String userId = UserManager.instance.getUserId();
                long currentTimeMillis = System.currentTimeMillis();
                StringBuilder sb2 = f0_2.i(preferences2, userId);
                byte[] bArr5 = {-74};
                byte[] bArr6 = {-23, -66};
                int i8 = 0;
                int i9 = 0;
                while (i8 < 1) {
                    if (i9 >= 2) {
                        i9 = 0;
                    }
                    bArr5[i8] ^= bArr6[i9];
                    i8++;
                    i9++;
                }
                StringBuilder append2 = sb2.append(new String(bArr5, StandardCharsets.UTF_8));
                byte[] bArr7 = {};
                byte[] bArr8 = {89, 68};
                int i10 = 0;
                int i11 = 0;
                while (i10 < 28) {
                    if (i11 >= 2) {
                        i11 = 0;
                    }
                    bArr7[i10] ^= bArr8[i11];
                    i10++;
                    i11++;
                }
                f0_2.x(append2, new String(bArr7, StandardCharsets.UTF_8), preferences2, currentTimeMillis);
            }
        }
        // The host-reward check ignores the daily limit. A local sender whose action carries both
        // userReward and hostReward can therefore trigger showTravelRewardDialog twice in one
        // call.
        if (giftTravelActionInfo.hostReward != null && chatRoomFragment.isSelf(giftTravelActionInfo.senderId)) {
            chatRoomFragment.showTravelRewardDialog(giftTravelActionInfo);
        }
    }

    @Override
    public final void run() {
        // Every case returns after its single action, so no branch falls through into the next.
        // Each branch casts target and payload to the classes it expects.
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                // Forwards the String target and the AppEvent payload to
                // OnDeviceProcessingManager.sendCustomEventAsync.
                OnDeviceProcessingManager.sendCustomEventAsync((String) obj, (AppEvent) this.payload);
                return;
            case 1:
                ((RemovalListener) obj).onRemoval((RemovalNotification) this.payload);
                return;
            case 2: {
                // runs the task under the name that the supplier gives, then puts the old name back
                Thread thread = Thread.currentThread();
                String oldName = thread.getName();
                thread.setName((String) ((Supplier) obj).get());
                try {
                    ((Runnable) this.payload).run();
                } finally {
                    // The finally block restores the name even when the task throws, so a reused
                    // thread does not keep the task's name.
                    thread.setName(oldName);
                }
                return;
            }
            case 3:
                ((DialogManager) obj).onShown((Dialog2) this.payload);
                return;
            case 4:
                ((ComponentManager) obj).applyConfig((ConfigParser) this.payload);
                return;
            case 5:
                ((Consumer) obj).accept(((PlayResult) this.payload).isSuccess());
                return;
            case 6: {
                AnimationDispatcher2 animationDispatcher2 = (AnimationDispatcher2) obj;
                JoinChatroomMsgContent joinChatroomMsgContent = (JoinChatroomMsgContent) this.payload;
                // Reaches the fragment through the dispatcher's adapter callback, and the cast
                // assumes that callback is an AbstractLiveChatFragment. A null joinPresenter means
                // the popup is not shown.
                IJoinPresenter iJoinPresenter = ((AbstractLiveChatFragment) animationDispatcher2.adapter.callback).joinPresenter;
                if (iJoinPresenter != null) {
                    iJoinPresenter.showPopup(joinChatroomMsgContent);
                    return;
                }
                return;
            }
            case 7: {
                TreasureDialogController treasureDialogController = (TreasureDialogController) ((BoxRewardGoldDialog.MyPagerAdapter) obj).outer.callback;
                treasureDialogController.getClass();
                // A rapid repeated click ends the branch before the presenter is touched.
                if (ChatUtils.isRapidClick()) {
                    return;
                }
                TreasurePendantPresenter treasurePendantPresenter = treasureDialogController.presenter;
                // Both the presenter and its liveRoom are required, because the toast uses the
                // room's context and hideTopBar is called on the room.
                if (treasurePendantPresenter == null || treasurePendantPresenter.liveRoom == null) {
                    return;
                }
                ToastUtils.showToastText(treasurePendantPresenter.liveRoom.getContext(), ResourceProvider.getInstance().getString(R.string.kbv), 0);
                treasurePendantPresenter.liveRoom.hideTopBar();
                return;
            }
            case 8: {
                PopupTip popupTip = (PopupTip) obj;
                View view = (View) this.payload;
                int i2 = PopupTip.DEFAULT_OFFSET;
                // Centers the tip above the anchor. x is the anchor's left minus half the width
                // difference, and y is the anchor's top minus the tip height minus a gap. For
                // example, an anchor at (100, 500) that is 40 wide, with a 120x60 tip and one line
                // of text, gives x = 100 - (60 - 20) = 60 and y = 500 - 60 - dp(2).
                int measuredWidth = view.getMeasuredWidth();
                int measuredHeight = view.getMeasuredHeight();
                int measuredWidth2 = popupTip.getContentView().getMeasuredWidth();
                int measuredHeight2 = popupTip.getContentView().getMeasuredHeight();
                int[] iArr = new int[2];
                view.getLocationOnScreen(iArr);
                ImageView imageView = popupTip.arrowView;
                if (imageView != null) {
                    // The arrow sits at the anchor's horizontal center: the screen x plus half the
                    // anchor width, minus half the arrow width.
                    imageView.setX(((measuredWidth / 2.0f) + iArr[0]) - (imageView.getMeasuredWidth() / 2.0f));
                }
                // The gap grows from 2dp to 8dp once the tip text has more than two lines.
                int dpToPixelsRounded = ScreenUtils.dpToPixelsRounded(popupTip.tipText.getLineCount() > 2 ? 8.0f : 2.0f);
                int i3 = iArr[0] - ((measuredWidth2 / 2) - (measuredWidth / 2));
                int i4 = (iArr[1] - measuredHeight2) - dpToPixelsRounded;
                // The popup is shown only while the anchor has a window token. A detached anchor
                // makes the task do nothing.
                if (view.getWindowToken() != null) {
                    popupTip.showAtLocation(view, 8388659, i3, i4);
                }
                return;
            }
            case 9: {
                JsBridgeHandler jsBridgeHandler = (JsBridgeHandler) this.payload;
                String str = (String) obj;
                jsBridgeHandler.getClass();
                // The bean is created before the JSONObject constructor can throw. Invalid JSON
                // therefore leaves a fresh bean with default values, and that bean is still bound
                // below.
                GameContainerDataBean gameContainerDataBean = null;
                try {
                    gameContainerDataBean = new GameContainerDataBean();
                    JSONObject jSONObject = new JSONObject(str);
                    byte[] keyData = {};
                    byte[] keyMask = {-68, -82};
                    XorCodec xorCodec = CryptoTables.codec;
                    // showDecor and fullScreen are true only for the exact value 1. Any other
                    // number, or an absent key (read as 0), gives false.
                    gameContainerDataBean.showDecor = jSONObject.optInt(xorCodec.decode(keyData, keyMask)) == 1;
                    gameContainerDataBean.fullScreen = jSONObject.optInt(xorCodec.decode(new byte[]{}, new byte[]{})) == 1;
                    gameContainerDataBean.gameUrl = jSONObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
                    gameContainerDataBean.gameId = jSONObject.optInt(xorCodec.decode(new byte[]{}, new byte[]{}));
                    gameContainerDataBean.gameName = jSONObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
                    gameContainerDataBean.iconUrl = jSONObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
                    gameContainerDataBean.extra = jSONObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
                    gameContainerDataBean.version = jSONObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GameContainerPresenter gameContainerPresenter = jsBridgeHandler.presenter;
                GameContainerPresenter.Listener listener = gameContainerPresenter.listener;
                // The decor view changes only when the presenter has both a listener and an
                // inflated view. The listener is cast to the fragment's FlipperCallback to reach
                // its flipperDecoratePresenter.
                if (listener != null) {
                    View inflatedView = gameContainerPresenter.inflatedView;
                    if (inflatedView != null) {
                        if (gameContainerDataBean.showDecor) {
                            AbstractLiveChatFragment$FlipperCallback flipperCallback = (AbstractLiveChatFragment$FlipperCallback) listener;
                            IFlipperDecoratePresenter iFlipperDecoratePresenter = flipperCallback.this$0.flipperDecoratePresenter;
                            if (iFlipperDecoratePresenter != null) {
                                iFlipperDecoratePresenter.addDecorView(inflatedView);
                            }
                        } else {
                            AbstractLiveChatFragment$FlipperCallback flipperCallback2 = (AbstractLiveChatFragment$FlipperCallback) listener;
                            flipperCallback2.this$0.flipperDecoratePresenter.removeDecorView(inflatedView);
                        }
                    }
                }
                // Binding to the game view happens on every path, including when the listener or
                // the inflated view is missing.
                jsBridgeHandler.presenter.gameView.bindData(gameContainerDataBean);
                return;
            }
            case 10: {
                ChatMessageListController.GuideMessageViewHolder guideMessageViewHolder = (ChatMessageListController.GuideMessageViewHolder) obj;
                SysmsgControlMsgContent sysmsgControlMsgContent = (SysmsgControlMsgContent) this.payload;
                int i5 = ChatMessageListController.GuideMessageViewHolder.VIEW_TYPE;
                guideMessageViewHolder.getClass();
                try {
                    // Reads two strings from the message's extra JSON and posts a g_2 task
                    // carrying the holder and both strings to MainHandler. Any failure, including
                    // invalid JSON, is swallowed and nothing is posted.
                    JSONObject jSONObject2 = new JSONObject(sysmsgControlMsgContent.getExtra());
                    byte[] bArr = {};
                    byte[] bArr2 = {80, 96};
                    int i6 = 0;
                    int i7 = 0;
                    while (i6 < 14) {
                        if (i7 >= 2) {
                            i7 = 0;
                        }
                        bArr[i6] ^= bArr2[i7];
                        i6++;
                        i7++;
                    }
                    String optString = jSONObject2.optString(new String(bArr, StandardCharsets.UTF_8));
                    byte[] bArr3 = {};
                    byte[] bArr4 = {108, -67};
                    int i8 = 0;
                    int i9 = 0;
                    while (i8 < 9) {
                        if (i9 >= 2) {
                            i9 = 0;
                        }
                        bArr3[i8] ^= bArr4[i9];
                        i8++;
                        i9++;
                    }
                    String optString2 = jSONObject2.optString(new String(bArr3, StandardCharsets.UTF_8));
                    MainHandler.post(new g_2(guideMessageViewHolder, optString, optString2, 16));
                } catch (Exception unused) {
                }
                return;
            }
            case 11: {
                MarqueeImageListener marqueeImageListener = (MarqueeImageListener) obj;
                LiveMarqueeMsgContent liveMarqueeMsgContent = (LiveMarqueeMsgContent) this.payload;
                // Cases 11 and 12 both route the same marquee content to their listener's
                // presenter through showMarquee.
                marqueeImageListener.presenter.showMarquee(liveMarqueeMsgContent);
                return;
            }
            case 12: {
                MarqueeImageListenerAlt marqueeImageListenerAlt = (MarqueeImageListenerAlt) obj;
                LiveMarqueeMsgContent liveMarqueeMsgContent2 = (LiveMarqueeMsgContent) this.payload;
                marqueeImageListenerAlt.presenter.showMarquee(liveMarqueeMsgContent2);
                return;
            }
            case 13: {
                NonSignLightPopup nonSignLightPopup = (NonSignLightPopup) obj;
                // Uses the same centering as case 8, but with a fixed 2dp gap and no arrow to
                // place.
                View view2 = (View) this.payload;
                int i5 = NonSignLightPopup.DEFAULT_FLAG;
                int measuredWidth3 = view2.getMeasuredWidth();
                int measuredHeight3 = view2.getMeasuredHeight();
                int measuredWidth4 = nonSignLightPopup.getContentView().getMeasuredWidth();
                int measuredHeight4 = nonSignLightPopup.getContentView().getMeasuredHeight();
                int[] iArr2 = new int[2];
                view2.getLocationOnScreen(iArr2);
                int dpToPixelsRounded2 = ScreenUtils.dpToPixelsRounded(2.0f);
                int i6 = iArr2[0] - ((measuredWidth4 / 2) - (measuredWidth3 / 2));
                int i7 = (iArr2[1] - measuredHeight4) - dpToPixelsRounded2;
                if (view2.getWindowToken() != null) {
                    nonSignLightPopup.showAtLocation(view2, 8388659, i6, i7);
                    return;
                }
                return;
            }
            case 14: {
                RoomLevelPresenter roomLevelPresenter = (RoomLevelPresenter) this.payload;
                String str3 = (String) obj;
                roomLevelPresenter.getClass();
                // Builds a request for the String target with a listener bound to the presenter
                // and runs it through HttpManager, so results arrive later through
                // BeamActivityListener.
                BeamActivityListener beamActivityListener = new BeamActivityListener(roomLevelPresenter);
                BeamActivityParser feedRequest = new BeamActivityParser(str3, beamActivityListener);
                HttpManager.getInstance().execute(feedRequest);
                return;
            }
            case 15: {
                WishListPresenter.LoadCallback loadCallback = (WishListPresenter.LoadCallback) obj;
                List list = (List) this.payload;
                // Passes the loaded list to the outer presenter's refreshList.
                WishListPresenter wishListPresenter = loadCallback.this$0;
                String str4 = WishListPresenter.TAG;
                wishListPresenter.refreshList(list, 3);
                return;
            }
            case 16: {
                Camera2Capturer camera2Capturer = (Camera2Capturer) obj;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.payload;
                String str5 = Camera2Capturer.TAG;
                // Only stores the texture on the capturer; nothing else is started here.
                camera2Capturer.surfaceTexture = surfaceTexture;
                return;
            }
            case 17: {
                LinkTouchTextView linkTouchTextView = (LinkTouchTextView) obj;
                SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) this.payload;
                String str6 = EllatiaChatMessageListController.TAG;
                linkTouchTextView.setAppText(spannableStringBuilder);
                return;
            }
            case 18: {
                EllatiaChatMessageListController.GuideMessageViewHolder guideMessageViewHolder2 = (EllatiaChatMessageListController.GuideMessageViewHolder) obj;
                SysmsgControlMsgContent sysmsgControlMsgContent2 = (SysmsgControlMsgContent) this.payload;
                int i8 = EllatiaChatMessageListController.GuideMessageViewHolder.VIEW_TYPE;
                guideMessageViewHolder2.getClass();
                try {
                    // Follows case 10 for the other guide holder, with two differences. The posted
                    // m_2 task also receives the message itself, and the two strings go in reverse
                    // order: the value read second comes first.
                    JSONObject jSONObject3 = new JSONObject(sysmsgControlMsgContent2.getExtra());
                    byte[] bArr = {};
                    byte[] bArr2 = {66, -120};
                    int i9 = 0;
                    int i10 = 0;
                    while (i10 < 9) {
                        if (i9 >= 2) {
                            i9 = 0;
                        }
                        bArr[i10] ^= bArr2[i9];
                        i10++;
                        i9++;
                    }
                    String optString3 = jSONObject3.optString(new String(bArr, StandardCharsets.UTF_8));
                    byte[] bArr3 = {};
                    byte[] bArr4 = {-16, 6};
                    int i11 = 0;
                    int i12 = 0;
                    while (i11 < 10) {
                        if (i12 >= 2) {
                            i12 = 0;
                        }
                        bArr3[i11] ^= bArr4[i12];
                        i11++;
                        i12++;
                    }
                    String optString4 = jSONObject3.optString(new String(bArr3, StandardCharsets.UTF_8));
                    MainHandler.post(new m_2(guideMessageViewHolder2, sysmsgControlMsgContent2, optString4, optString3, 5));
                } catch (Exception unused2) {
                }
                return;
            }
            case 19: {
                EndImageLoadListener endImageLoadListener = (EndImageLoadListener) obj;
                Bitmap bitmap = (Bitmap) this.payload;
                endImageLoadListener.getClass();
                // The blur runs on whatever thread executes this task, and the blurred copy goes
                // straight into the fragment's coverView.
                Bitmap t = LMBitmapHelper.blur(bitmap, 3, true);
                endImageLoadListener.fragment.coverView.setImageBitmap(t);
                return;
            }
            case 20:
                ShowOperationState.b((ShowOperationState) this.payload, (String) obj);
                return;
            case 21: {
                ChatPresenter chatPresenter = (ChatPresenter) obj;
                GiftsFallMsgContent giftsFallMsgContent = (GiftsFallMsgContent) this.payload;
                LiveMessageListener liveMessageListener = chatPresenter.messageListener;
                // The gifts-fall content reaches the chat only if a message listener is
                // registered; otherwise it is dropped.
                if (liveMessageListener != null) {
                    liveMessageListener.onRongMessage(giftsFallMsgContent);
                    return;
                }
                return;
            }
            case 22:
                postAnniversaryCake();
                return;
            case 23:
                handleTravelAction();
                return;
            case 24: {
                PetJsCallback petJsCallback = (PetJsCallback) this.payload;
                String str7 = (String) obj;
                PetDialogFragment petDialogFragment = petJsCallback.dialog;
                // Builds the event name in place with the two-byte XOR mask, then sends it to the
                // pet dialog with the String target as its data.
                byte[] bArr = {};
                byte[] bArr2 = {16, 48};
                int i9 = 0;
                int i10 = 0;
                while (i9 < 15) {
                    if (i10 >= 2) {
                        i10 = 0;
                    }
                    bArr[i9] ^= bArr2[i10];
                    i9++;
                    i10++;
                }
                String eventName = new String(bArr, StandardCharsets.UTF_8);
                int i11 = PetDialogFragment.REQUEST_CODE;
                petDialogFragment.sendEvent(eventName, str7);
                return;
            }
            case 25: {
                PetAvatarView.AvatarLoader avatarLoader = (PetAvatarView.AvatarLoader) obj;
                Bitmap bitmap2 = (Bitmap) this.payload;
                // A null bitmap leaves the current background in place.
                if (bitmap2 != null) {
                    avatarLoader.owner.backgroundView.setBackground(new BitmapDrawable(bitmap2));
                    return;
                }
                return;
            }
            case 26: {
                LiveRoomActivity liveRoomActivity = (LiveRoomActivity) obj;
                List list2 = (List) this.payload;
                String str8 = LiveRoomActivity.LOG_TAG;
                // The loading indicator is dismissed first on every path. The list is appended
                // only if it is non-empty, the activity is not finishing or destroyed, and the
                // upload dialog is showing.
                liveRoomActivity.dismissLoading();
                if (list2 == null || list2.isEmpty() || liveRoomActivity.isDestroyed() || liveRoomActivity.isFinishing()) {
                    return;
                }
                AIEndLiveDialog aIEndLiveDialog = liveRoomActivity.endLiveDialog;
                if (aIEndLiveDialog != null) {
                    LMDialogProxy lMDialogProxy = aIEndLiveDialog.uploadModelDialog;
                    if (lMDialogProxy == null || !lMDialogProxy.isShowing()) {
                        return;
                    }
                    AIUploadModelDialog aIUploadModelDialog = aIEndLiveDialog.uploadModelDialog;
                    AIPicAdapter picAdapter = aIUploadModelDialog.adapter;
                    int maxPicCount = AIUploadModelDialog.MAX_COUNT;
                    picAdapter.getClass();
                    if (list2.size() > 0) {
                        picAdapter.items.addAll(list2);
                        // drops the leading add item once the picture limit is reached
                        if (picAdapter.isAddItem(picAdapter.items.get(0)) && picAdapter.getPicCount() == maxPicCount) {
                            picAdapter.items.remove(0);
                        }
                        picAdapter.notifyDataSetChanged();
                    }
                    // Runs after the adapter change so that the submit state reflects the new
                    // picture count.
                    aIUploadModelDialog.updateSubmitState();
                }
                return;
            }
            case 27: {
                TabToggleView tabToggleView = (TabToggleView) obj;
                View view3 = (View) this.payload;
                int i10 = TabToggleView.DEFAULT_STATE;
                // Places the popup up and to the left of the toggle. The offsets are the toggle's
                // size plus the anchor's height, or half the anchor's width, plus 10 pixels. For
                // example, a 100x40 toggle with a 60x20 anchor gives showAsDropDown(toggle, -140,
                // -70).
                int measuredHeight5 = tabToggleView.getMeasuredHeight() + view3.getMeasuredHeight() + 10;
                int measuredWidth5 = tabToggleView.getMeasuredWidth() + (view3.getMeasuredWidth() / 2) + 10;
                try {
                    tabToggleView.popup.showAsDropDown(tabToggleView, -measuredWidth5, -measuredHeight5);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }
            case 28: {
                BubbleDetailActivity bubbleDetailActivity = (BubbleDetailActivity) obj;
                BubbleInfoRequest.BubbleInfoResult bubbleInfoResult = (BubbleInfoRequest.BubbleInfoResult) this.payload;
                String str9 = BubbleDetailActivity.TAG;
                bubbleDetailActivity.getClass();
                // Shows the button (0 is View.VISIBLE) only when count is positive and total is
                // exactly 1, and hides it (8 is View.GONE) otherwise.
                if (bubbleInfoResult.count > 0 && bubbleInfoResult.total == 1) {
                    bubbleDetailActivity.actionButton.setVisibility(0);
                    return;
                } else {
                    bubbleDetailActivity.actionButton.setVisibility(8);
                    return;
                }
            }
            default: {
                WhisperChatFragment whisperChatFragment = (WhisperChatFragment) this.payload;
                String str10 = (String) obj;
                String str11 = WhisperChatFragment.ARG_USER_INFO;
                whisperChatFragment.getClass();
                // A null or empty message returns before the toast, so updatePaidState runs only
                // when there is text to show.
                if (TextUtils.isEmpty(str10)) {
                    return;
                }
                ToastUtils.showToastText(whisperChatFragment.context, str10, 0);
                whisperChatFragment.updatePaidState();
                return;
            }
        }
    }
}
