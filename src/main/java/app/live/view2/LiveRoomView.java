/*
 * Declares the contract a live room screen offers its collaborators: dialogs and toasts, gift
 * panel access, chat message handling, room and anchor state queries, media toggles and fragment
 * plumbing. It holds no code, so all behavior and threading rules come from the implementing
 * class. Callers reach Android objects such as Context, Handler, FragmentManager, LifecycleOwner
 * and ViewModelStoreOwner through it rather than holding them directly. Its getLiveSession returns
 * the same GiftController type that StatReporter casts its host to.
 */
package app.live.view2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Pair;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import api.request.AccountRequest;

import app.anchor3.DialogItem;
import app.room.RoomInfo;
import app.audience.EmojiPreviewQueue;
import app.chat.join.DialogSlot;
import app.chat.message.ChatMessage;
import app.data.Product;
import app.data.ProductInfo;
import app.dialog5.ChargeOrder;
import app.game2.GameStateController;
import app.gift.GiftController;
import app.live.badge.BadgeViewPresenter;
import app.main.GameItem;
import app.model10.AudioMixerConfig;
import app.model16.FrameRecord;
import app.model3.ParsedItem;
import app.music.PlaylistController;
import app.navigation.Version;
import app.payload.RoomMember;
import app.rank.RankInfo;
import app.ui8.BottomDialog;

import anchor.subscription.NameHolder;

import com.app.immsg.msg.AnchorAssistanceTaskMsgContent;
import com.app.immsg.msg.ApolloTaskMsgContent;
import com.app.immsg.msg.PartyStartMsgContent;
import com.beldetia.anchor.subscribe.AnchorSubscribeStatus;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.livesdk.GiftSelectedInfo;
import com.galvatix.video.chat.emoji.MsgInputFragment;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.presenter.common.LiveType;
import com.galvatix.video.chat.presenter.norvilor.bean.NorviLorInfoBean;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public interface LiveRoomView extends liveroom.LiveRoomHost,
        com.galvatix.video.chat.presenter.nonsignhosttask.LiveSyteMexTaskPresenter.TaskRoom {

    void onGiftSelected(@NonNull GiftSelectedInfo giftSelectedInfo);

    void showPartyStart(PartyStartMsgContent content);

    void showAssistanceTask(AnchorAssistanceTaskMsgContent content);

    void showRank(int rank, String text);

    void showPopup(NameHolder playerExitMsgData);

    void handleResult(int code, String message);

    void showGiftTip(String tip, boolean show);

    String getSessionId();

    MsgInputFragment getInputFragment();

    /**
     * The three booleans come in the order showCancel, cancelable, dismissOnClick; positional
     * literals must keep that order because swapping them still compiles.
     */
    void showConfirm(String message, boolean showCancel, boolean cancelable, boolean dismissOnClick, BottomDialog.Callback callback);

    void showError(String message);

    void showRedPacket(ChatMessage chatMessage);

    void showChoice(String message, BottomDialog.Callback callback);

    void showApolloTask(ApolloTaskMsgContent apolloTaskMsgContent);

    boolean shouldIntercept(boolean force);

    void showDialog(String title, String content, boolean cancelable, boolean switchToH5);

    View getGiftView();

    /**
     * Takes the same first three parameters as showConfirm, but without a dismiss flag or
     * callback.
     */
    void showPayDialog(String message, boolean showCancel, boolean cancelable);

    void exitRoom();

    ConstraintLayout getRootLayout();

    ChatFraSdk.PkListener getChatSdkConfig();

    GameStateController getLiveInfo();

    void addMessageView(@NonNull RankInfo message);

    boolean isLoggedIn();

    void showLiveEndDialog(String msg, boolean exitImmediately, boolean showCard);

    void setRoomInfo(DialogSlot roomInfo);

    boolean checkRoomInfo(DialogSlot newRoomInfo);

    int getPageIndex();

    void refreshRoomState();

    void runWithPermission(boolean showGuide, Runnable onGranted);

    boolean hasPermission2();

    void setScreenOrientation(int orientation);

    boolean isFollowing();

    /**
     * Returns the GiftController type whose category, selected index and selection listener
     * StatReporter.reportGift reads.
     */
    GiftController getLiveSession();

    String getTitle();

    LiveType getLiveType();

    String getRoomId();

    AnchorSubscribeStatus getSubscribeStatus();

    int getOnlineCount();

    boolean isReady();

    /**
     * The banned count comes before the online count; both are int, so swapped arguments compile
     * silently.
     */
    void updateCount(int bannedCount, int onlineCount);

    void setLoading(boolean loading);

    void finishEnter();

    String getAnchorName();

    boolean isFirstLoad();

    boolean isAnchor();

    void setState(int state);

    void showLoading();

    void showEmptyView();

    void setSubscribed(boolean isSubscribed);

    PlaylistController getBottomPanel();

    void hideTopBar();

    void showTopBar();

    void setCover(Bitmap bitmap);

    void setChatEnabled3(boolean enabled);

    GameItem getDialogHost();

    void setLevel(int anchorLevel);

    void handleEvent(FrameRecord frameRecord);

    GameItem getRoomInfo();

    void setNickname(String nickname);

    void dismissDialogs();

    void addListener(ChargeOrder.ChargeGroup listener);

    boolean isActivityAlive();

    default boolean isAlive() {
        return isActivityAlive();
    }

    default boolean isActive() {
        return isActivityAlive();
    }

    boolean isUserMuted(String session);

    void setTabIndex(int index);

    void showNorviLor(NorviLorInfoBean norviLorInfoBean);

    FragmentActivity getActivity();

    void scrollToBottom();

    /**
     * Requires a concrete ArrayList rather than any List.
     */
    void setItems(ParsedItem parsedItem, ArrayList<RoomMember> members);

    void stopTimer();

    /**
     * Overloaded with the no-argument showGiftDialog; which one a call binds to depends only on
     * whether a GameItem is passed.
     */
    void showGiftDialog(GameItem giftList);

    boolean canSendMessage();

    void pauseChat();

    void recycle();

    String getAvatarUrl();

    void closeRoom();

    boolean isRoomVisible();

    void onRongMessageSent(MessageContent messageContent);

    void clearCache();

    void hideFloat();

    int getPendingCount();

    void refreshFollow();

    void clearGift();

    void refresh();

    void setBeautyEnabled(boolean beautyEnable);

    void hideLoading();

    void setMicMuted(boolean mute);

    Handler getHandler();

    void updateTitle(String anchorLiveName, boolean needMute);

    ViewModelStoreOwner getViewModelOwner();

    void dismissPanel();

    void addGiftItem(DialogItem dialogItem);

    void showTip(String tips);

    void refreshChatList();

    void onRongMessage(MessageContent messageContent);

    void setTopVisible(boolean visible);

    void stopPlayback();

    /**
     * Takes the same Version type that StatReporter.reportGift reads from
     * GiftController.selectionListener.
     */
    void sendTextMessage(String msg, int msgType, Version currentSelected);

    LifecycleOwner getViewLifecycleOwner();

    void startTimer();

    boolean isMicOn();

    void setFlashEnabled(boolean flashEnable);

    void clearChatHistory();

    void setInputVisible(boolean visible);

    void setHeartEnabled(boolean heartEnable);

    ViewGroup getEffectContainer();

    boolean isPlaying2();

    List<EmojiPreviewQueue> getMessageList();

    FragmentManager getFragmentManager();

    void hideMenu();

    boolean isRecording();

    void removeMessageView(RankInfo viewer);

    boolean isPlaying();

    void updateGiftCount(int giftCount);

    BadgeViewPresenter getGiftConfig();

    void showToast(String msg);

    void setCameraEnabled(boolean cameraEnable);

    void showCover(String anchorInfo);

    void hideGiftEffect();

    /**
     * Both members are boxed Booleans, so unboxing one that is null throws NullPointerException.
     */
    Pair<Boolean, Boolean> getFlags();

    Product findUserInfo(String nickInfo);

    void startExternalAudioMixer(AudioMixerConfig audioMixerConfig);

    AccountRequest.Detail getConfig();

    boolean hasStartLive();

    void setSpeakerEnabled(boolean enable);

    void showGiftDialog();

    void setLandscape(boolean landscape);

    /**
     * Returns both the resolved Product and its SendGiftTargetInfo in one Pair, so callers unpack
     * first and second rather than making two calls.
     */
    Pair<Product, SendGiftTargetInfo> resolveTarget(ProductInfo productInfo);

    void hideKeyboard();

    void setAudioMixingMode(int mode);

    /**
     * Overloads the one-argument showTip; the extra flag distinguishes tips shown at live start.
     */
    void showTip(String tips, boolean isLiveStart);

    void setRoomTitle(String title);

    /**
     * These signatures match public androidx Fragment methods, so a Fragment subclass implementing
     * this interface satisfies them through inherited code.
     */
    boolean isAdded();

    Context getContext();

    FragmentManager getChildFragmentManager();

    void sendRequest(String url, String message, boolean forceLogin);

    boolean isMuted();

    void refreshDialog();

    void resetState();

    boolean checkState(int state);

    View getContentView();

    ViewGroup getGiftContainer();

    boolean isLandscape();

    boolean isChatEnabled();

    boolean isSubscribed();

    boolean isLoading();

    /** The room's gift shelf, as the host presenter reaches it. */
    interface ProductPanel {
        Product findProduct(int giftId);

        void showProduct(Product product);

        // The user the next gift goes to: null sends it to the room's host
        void setSendTarget(SendGiftTargetInfo target);

        void sendGift(Product product);
    }

    void actionToBonus(int bonusId);

    boolean canShowTaskDialog(boolean checkVisible);

    Product findProduct(String productId);

    void follow();

    void followAnchor();

    String getBaseUrl();

    View getContainer();

    String getHostId();

    // The room that a treasure box points to is the one shown now
    boolean isSameRoom();

    // The box's room can be reached by sliding the room list
    boolean canSlide();

    void slideToRoom();

    void jumpToRoom();

    ProductPanel getProductPanel();

    RoomInfo getRoomData();

    void handleAction(int action);

    void invite();

    boolean isClosed();

    boolean isDalneZa();

    boolean isEnabled();

    boolean isFeatureEnabled(int feature);

    boolean isPaused();

    boolean isPresentCountEnabled();

    boolean isScreenOn();

    boolean isShowingGift();

    boolean isStickerDisabled();

    boolean isStickerHidden();

    boolean isVisible();

    boolean needsReset();

    void onBackButtonClick();

    void onBoardingRequested();

    void onFollowChanged(String name, boolean followed);

    void onMediaTypeClick();

    void onTipClick();

    void openGroupChat(String groupId, String groupName, boolean fromRoom, boolean showInput);

    void openGroupInvite(String groupId, String groupName, boolean fromRoom);

    void openLink(String link);

    void openPage(String url, boolean halfScreen, boolean transparent);

    void openPage(String url, boolean halfScreen, boolean transparent, boolean fullScreen, Bundle extras);

    void openRecharge(int source);

    void openRechargePage();

    void performAction(int action, Object payload);

    void performAction(String action);

    void reset();

    void sendAction(int action, String data);

    void sendMessage(String text, String extra);

    void setCardSource(int source);

    void setFollowed(boolean followed);

    void setPageOpening(boolean opening);

    void setPendingRecharge(boolean pending);

    void setPendingRefresh(boolean pending);

    void showFollowEntry(boolean show);

    void showHostCard();

    void showPanel(int panel, Bundle args);

    void showRechargeTip();

    void showUserCard(String userId, boolean fromRoom, boolean showFollow);

    void showUserDialog(DialogItem item);

    void startAction();

    void stopAction();

    void updateTag(String tag, boolean highlight);
}
