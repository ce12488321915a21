/*
 * Runs one of many small deferred actions, chosen by an integer id and fed by two untyped objects:
 * a target to act on and an argument that carries the payload. Callers build the runnable with the
 * target, the payload and the id, then post it to a handler or executor; MyAttributeRunnable, for
 * example, posts id 0 with a nobility map. The body is a single switch in which each case casts
 * both objects to the types it expects, so the id and the object types must agree or the cast
 * fails at run time. The cases update adapters and view models, show dialogs and popups, forward
 * to analytics and scheduler calls, parse JSON payloads, set chat bubble backgrounds and queue
 * gifts.
 */
package app.attribute;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.util.Consumer;
import androidx.media3.common.b0_2;
import androidx.media3.common.f0_2;

import app.animation.player.PlayResult;
import app.async.MainHandler;
import app.billing2.ProductCatalog;
import app.chat7.FeedItem;
import app.boost.LiveRoomDelegate;
import app.boost.RoomDelegate;
import app.camera2.CameraPreview;
import app.callgift.GiftMessageHandler;
import app.chatstyle.ChatBubbleStyle;
import app.gift.guide.BonusFilter;
import app.graphics.NinePatchChunk;
import app.guard.ResultInfo;
import app.model.invite.InviteInfo;
import app.payload.ThemeConfig;
import app.popup6.ContentPopup;
import app.res.ResourceProvider;
import app.ui14.AppRouter;
import app.session.cache.CacheEntry;
import app.share.QrShareFragment;
import app.share.ShareFragment;
import app.task.AsyncTaskRunner;
import app.timer.state.StateObserver;
import app.timer.state.TimerStateManager;
import app.util3.HandlerThreads;
import app.util3.ScreenUtils;
import app.vcall.ui2.ListPopup;
import app.model9.ConfigItem;
import app.vip.VipItemPriceUpdater;
import live.marquee.MarqueeImageListener;
import live.widgets.BoostGuideDialog;
import model4.Channel;
import qrcard.QrEncodeTask;
import remote.config.ConfigResult;
import ui.popup3.SightseeingPopup;

import com.app.immsg.msg.SelviTecInviteConnectBeamMessage;
import com.app.immsg.msg.LiveChatGiftContent;
import com.app.immsg.msg.LiveMarqueeMsgContent;
import com.beldetia.live.Fragment.MyAttributeAdapter;
import com.beldetia.live.Fragment.MyAttributeFragmentNew;
import com.beldetia.live.activity.vip.vm.BaseVipViewModel;
import com.beldetia.live.activity.vip.vm.LiveMeVipViewModel;
import com.beldetia.live.boost.uplive.BoostController;
import com.beldetia.live.boost.uplive.BoostItemCallback;
import com.beldetia.user.World.VideoWorldParser;
import com.beldetia.user.badge.fragment.BadgeWallListFragment;
import com.beldetia.user.follow.manager.FollowDataManager;
import com.beldetia.user.follow.manager.FollowResultHandler;
import com.beldetia.user.lib_zxing.view.QRCodeImageFrg;
import com.beldetia.user.lib_zxing.view.QrBitmapCallback;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.InternalAppEventsLogger;
import com.facebook.login.LoginLogger;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.common.util.BiConsumer;
import com.galvatix.video.chat.bonus.gold.BoxRewardGoldDialog;
import com.galvatix.video.chat.gamecontainer.presenter.GameContainerPresenter;
import com.galvatix.video.chat.gamecontainer.presenter.JsBridgeHandler;
import com.galvatix.video.chat.msgcontent.ImageLoadListener;
import com.galvatix.video.chat.presenter.anniversarycake.AnniversaryCakeDialog;
import com.galvatix.video.chat.presenter.mixedtreasurebox.IMixedTreasureBoxPresenter;
import com.galvatix.video.chat.presenter.studio.StudioGamePresenter;
import com.misatec.component.gift.ChatCallGiftComponent;
import com.misatec.manager.room.gift.IGiftManager;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run: ids 0 to 28 each have a case, and any other value falls through
     * to the default branch, which treats the target as a GiftMessageHandler.
     */
    public final int id;
    /**
     * The object the action works on. Its runtime type must match the case chosen by id, because
     * each case casts it without checking.
     */
    public final Object target;
    /**
     * The payload for the action. It may be null only where a case tests for it, as case 2 does
     * for the message and case 19 does for the bitmap.
     */
    public final Object argument;

    /**
     * The parameter order is target, payload, id, which differs from the field order;
     * MyAttributeRunnable calls it as (fragment, map, 0).
     */
    public DispatchRunnable(Object obj, Object obj2, int i) {
        this.id = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0: {
                MyAttributeFragmentNew myAttributeFragmentNew = (MyAttributeFragmentNew) this.target;
                Map map = (Map) this.argument;
                MyAttributeAdapter adapter = myAttributeFragmentNew.adapter;
                // The map is assigned before the notify, so the partial rebind reads the new tags.
                adapter.extraTagMap = map;
                int position = adapter.findFooterPosition();
                // A negative position means the adapter has no footer row. Only that one row is
                // refreshed, and the RANK_TAG payload makes it a partial bind rather than a full
                // rebind.
                if (position >= 0) {
                    adapter.notifyItemChanged(position, MyAttributeAdapter.RANK_TAG);
                }
                return;
            }
            case 1: {
                BaseVipViewModel baseVipViewModel = (LiveMeVipViewModel) this.target;
                ProductCatalog productCatalog = (ProductCatalog) this.argument;
                ArrayList<ConfigItem> secondaryItems = baseVipViewModel.secondaryCoinItems.getValue();
                ArrayList<ConfigItem> primaryItems = baseVipViewModel.primaryCoinItems.getValue();
                // A one-element array gives the updater a shared value that it can read and change
                // across accept calls. -1.0 is the starting value for each list.
                double[] priceHolder = {-1.0};
                VipItemPriceUpdater updater = new VipItemPriceUpdater(productCatalog, priceHolder, 1);
                if (secondaryItems != null && !secondaryItems.isEmpty()) {
                    for (ConfigItem item : secondaryItems) {
                        updater.accept(item);
                    }
                    // The same list instance is posted back after every item has been passed to
                    // the updater. The holder is then reset to -1.0, so the primary list starts
                    // from the same value as the secondary one and not from whatever the secondary
                    // pass left behind.
                    baseVipViewModel.secondaryCoinItems.postValue(secondaryItems);
                    priceHolder[0] = -1.0;
                }
                if (primaryItems != null && !primaryItems.isEmpty()) {
                    for (ConfigItem item : primaryItems) {
                        updater.accept(item);
                    }
                    baseVipViewModel.primaryCoinItems.postValue(primaryItems);
                    priceHolder[0] = -1.0;
                }
                return;
            }
            case 2: {
                BoostController boostController = (BoostController) this.target;
                SelviTecInviteConnectBeamMessage message = (SelviTecInviteConnectBeamMessage) this.argument;
                if (message != null) {
                    RoomDelegate roomDelegate = boostController.roomDelegate;
                    // The invite is ignored unless the room delegate exists and reports itself
                    // active. A null message is already skipped above.
                    if (roomDelegate != null && ((LiveRoomDelegate) roomDelegate).isActive()) {
                        // The uid is read once because both the dialog item and the stat call
                        // below need it.
                        String drabeVanUid = message.getDrabeVanUid();
                        // BoostGuideDialog reads the invite from the FeedItem fields.
                        FeedItem boostGuideItem = new FeedItem();
                        boostGuideItem.title = message.getVideoId();
                        boostGuideItem.cover = message.getDrabeVanDesc();
                        boostGuideItem.link = message.getDrabeVanUrl();
                        boostGuideItem.label = message.getDrabeVanName();
                        boostGuideItem.author = drabeVanUid;
                        boostGuideItem.selected = message.isAdvanced();
                        Activity activity = boostController.activity;
                        BoostItemCallback callback = new BoostItemCallback(boostController, boostGuideItem);
                        new BoostGuideDialog(activity, boostGuideItem, 1, callback).scheduleAutoDismiss();
                        // The stat code depends on the same advanced flag that was copied into the
                        // item: 10 when it is not set, 13 when it is.
                        if (!message.isAdvanced()) {
                            AppRouter.sendStat(drabeVanUid, boostController.sourceType, 10, 0);
                        } else {
                            AppRouter.sendStat(drabeVanUid, boostController.sourceType, 13, 0);
                        }
                    }
                }
                return;
            }
            case 3: {
                BoostController boostController = (BoostController) this.target;
                View view = (View) this.argument;
                // The view is animated visible first; the dismiss runnable is then posted with a
                // 30000 delay, so the view stays up until that runnable fires.
                BonusFilter.animateVisibility(view, true, null, 200);
                boostController.handler.postDelayed(boostController.dismissRunnable, 30000L);
                return;
            }
            case 4: {
                VideoWorldParser worldLoader = (VideoWorldParser) this.target;
                CacheEntry cacheEntry = (CacheEntry) this.argument;
                // The success state is turned into an int flag, 1 for success and 0 otherwise, and
                // passed with the cached data and true.
                worldLoader.handleResult(cacheEntry.isSuccess() ? 1 : 0, cacheEntry.data, true);
                return;
            }
            case 5: {
                BadgeWallListFragment.BadgeConfigObserver observer = (BadgeWallListFragment.BadgeConfigObserver) this.target;
                ConfigResult configResult = (ConfigResult) this.argument;
                // When the config is enabled the badge list is requested; otherwise the empty view
                // is shown, since 0 is View.VISIBLE.
                if (configResult.enabled) {
                    BadgeWallListFragment fragment = observer.owner;
                    fragment.requestBadgeList();
                } else {
                    observer.owner.emptyView.setVisibility(0);
                }
                return;
            }
            case 6: {
                FollowResultHandler followResultHandler = (FollowResultHandler) this.target;
                Channel channel = (Channel) this.argument;
                FollowDataManager manager = followResultHandler.manager;
                // This sets bit 0x1 and bit 0x400 and keeps every other bit; for example, flags 0
                // becomes 0x401, which is 1025.
                manager.flags = (manager.flags |= 1) | 0x400;
                FollowDataManager.UpdateHandler updateHandler = manager.updateHandler;
                // The single channel is wrapped in an array because the update handler takes an
                // array, which it receives together with the code 2.
                Channel[] channels = {channel};
                ((b0_2) updateHandler).g(2, channels);
                return;
            }
            case 7: {
                QRCodeImageFrg qRCodeImageFrg = (QRCodeImageFrg) this.target;
                qRCodeImageFrg.shareInfo = (InviteInfo) this.argument;
                // The copy button text is changed only when an invite code is present; otherwise
                // it keeps its current text.
                if (!TextUtils.isEmpty(qRCodeImageFrg.shareInfo.inviteCode)) {
                    String text = ResourceProvider.getInstance().getFormattedString(R.string.dvy, qRCodeImageFrg.shareInfo.inviteCode);
                    qRCodeImageFrg.copyButton.setText(text);
                }
                if (!TextUtils.isEmpty(qRCodeImageFrg.shareInfo.shareLink)) {
                    qRCodeImageFrg.footerText.setText(qRCodeImageFrg.shareInfo.shareLink);
                    String shareLink = qRCodeImageFrg.shareInfo.shareLink;
                    if (!TextUtils.isEmpty(shareLink)) {
                        // The QR image is encoded off the UI thread on the secondary handler
                        // thread, at a size of 120 dp converted to pixels, and the bitmap comes
                        // back through QrBitmapCallback.
                        int size = ScreenUtils.dpToPixelsRounded(120.0f);
                        QrBitmapCallback qrBitmapCallback = new QrBitmapCallback(qRCodeImageFrg);
                        HandlerThreads.postSecondary(new QrEncodeTask(shareLink, qrBitmapCallback, size));
                    }
                }
                InviteInfo inviteInfo = qRCodeImageFrg.shareInfo;
                // The child fragment is added only while this fragment is attached and its
                // activity is still alive. commitAllowingStateLoss lets the transaction go through
                // even after the state has been saved, instead of throwing IllegalStateException.
                if (qRCodeImageFrg.isAdded() && !qRCodeImageFrg.isDetached()
                        && qRCodeImageFrg.getActivity() != null && !qRCodeImageFrg.getActivity().isFinishing()) {
                    QrShareFragment qrShareFragment = new QrShareFragment(inviteInfo);
                    qrShareFragment.sourceType = ShareFragment.FromType.FROM_QR;
                    qRCodeImageFrg.getChildFragmentManager().beginTransaction().replace(R.id.izi, qrShareFragment)
                            .commitAllowingStateLoss();
                }
                return;
            }
            case 8: {
                BiConsumer biConsumer = (BiConsumer) this.target;
                // The runner's result value is forwarded together with TRUE as the first argument.
                biConsumer.accept(Boolean.TRUE, ((AsyncTaskRunner.Result) this.argument).value);
                return;
            }
            case 9:
                // Cases 9 to 14 only forward their two objects to the Facebook SDK or scheduler
                // call, which lets those calls run on whatever thread this runnable is posted to.
                FacebookSdk.publishInstallAsync((Context) this.target, (String) this.argument);
                return;
            case 10:
                AppEventQueue.add((AccessTokenAppIdPair) this.target, (AppEvent) this.argument);
                return;
            case 11:
                AppEventsLoggerImpl.Companion.initializeLib((Context) this.target,
                        ((AppEventsLoggerImpl) this.argument).getApplicationId());
                return;
            case 12:
                // A new logger is created on the application context for each event, and the
                // target string is used as the event name.
                AppEventsLogger.Companion.newLogger(FacebookSdk.getApplicationContext())
                        .logEvent((String) this.target, (Bundle) this.argument);
                return;
            case 13:
                new InternalAppEventsLogger(FacebookSdk.getApplicationContext(),
                        ((LoginLogger) this.target).getApplicationId())
                        .logEventImplicitly(LoginLogger.EVENT_NAME_LOGIN_HEARTBEAT, (Bundle) this.argument);
                return;
            case 14:
                JobInfoSchedulerService.a((JobInfoSchedulerService) this.target, (JobParameters) this.argument);
                return;
            case 15:
                ((Consumer) this.target).accept(((PlayResult) this.argument).isSuccess());
                return;
            case 16: {
                IMixedTreasureBoxPresenter iMixedTreasureBoxPresenter = (IMixedTreasureBoxPresenter) this.target;
                ThemeConfig themeConfig = (ThemeConfig) this.argument;
                // A null presenter is skipped, so the config is dropped when no presenter exists.
                if (iMixedTreasureBoxPresenter != null) {
                    iMixedTreasureBoxPresenter.setConfig(themeConfig);
                }
                return;
            }
            case 17: {
                BoxRewardGoldDialog boxRewardGoldDialog = (BoxRewardGoldDialog) this.target;
                List messages = (List) this.argument;
                // The whole list is handed to the dialog in one call.
                boxRewardGoldDialog.setMessages(messages);
                return;
            }
            case 18: {
                JsBridgeHandler jsBridgeHandler = (JsBridgeHandler) this.target;
                String command = (String) this.argument;
                // Starts at 0, so the first hash branch can break on a match and leave action 0
                // without assigning it.
                int action = 0;
                // Matching takes two steps: the hash code picks one candidate, then equals
                // confirms it, because different strings can share a hash. Each candidate is a
                // one-byte string rebuilt at run time by XORing a stored byte with a mask. A hash
                // hit whose equals check fails gives -1, as does any other hash.
                switch (command.hashCode()) {
                    case 48: {
                        byte[] encoded = {-32};
                        byte[] mask = {-48, 5};
                        int index = 0;
                        int maskIndex = 0;
                        while (index < 1) {
                            if (maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            encoded[index] ^= mask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        if (command.equals(new String(encoded, StandardCharsets.UTF_8))) {
                            break;
                        }
                        action = -1;
                        break;
                    }
                    case 49: {
                        byte[] encoded = {41};
                        byte[] mask = {24, -57};
                        int index = 0;
                        int maskIndex = 0;
                        while (index < 1) {
                            if (maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            encoded[index] ^= mask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        if (command.equals(new String(encoded, StandardCharsets.UTF_8))) {
                            action = 1;
                            break;
                        }
                        action = -1;
                        break;
                    }
                    case 50: {
                        byte[] encoded = {-93};
                        byte[] mask = {-111, 95};
                        int index = 0;
                        int maskIndex = 0;
                        while (index < 1) {
                            if (maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            encoded[index] ^= mask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        if (command.equals(new String(encoded, StandardCharsets.UTF_8))) {
                            action = 2;
                            break;
                        }
                        action = -1;
                        break;
                    }
                    default:
                        action = -1;
                        break;
                }
                // Action 0 detaches the game view and resets the presenter, 1 only detaches it, 2
                // loads the game, and -1 does nothing.
                switch (action) {
                    case 0:
                        GameContainerPresenter.detachGameView(jsBridgeHandler.presenter);
                        jsBridgeHandler.presenter.reset();
                        return;
                    case 1:
                        GameContainerPresenter.detachGameView(jsBridgeHandler.presenter);
                        return;
                    case 2:
                        jsBridgeHandler.presenter.loadGame();
                        return;
                    default:
                        return;
                }
            }
            case 19: {
                ImageLoadListener imageLoadListener = (ImageLoadListener) this.target;
                Bitmap bitmap = (Bitmap) this.argument;
                // A null bitmap means the image did not load, so the row falls back to the frame
                // resource chosen by the message's bubble style.
                if (bitmap == null) {
                    int resource = ChatBubbleStyle.frameResource(imageLoadListener.holder.messageInfo);
                    imageLoadListener.holder.rowView.setBackgroundResource(resource);
                    return;
                }
                byte[] ninePatchChunk = bitmap.getNinePatchChunk();
                // A bitmap that carries a nine-patch chunk is drawn as a NinePatchDrawable so it
                // stretches around the content; any other bitmap is drawn as a plain
                // BitmapDrawable.
                if (NinePatch.isNinePatchChunk(ninePatchChunk)) {
                    NinePatchChunk chunk = NinePatchChunk.parse(ninePatchChunk);
                    Rect rect = chunk != null ? (Rect) chunk.padding : null;
                    Resources resources = imageLoadListener.holder.controller.activity.getResources();
                    // A chunk that cannot be parsed and a padding of all zeros are treated the
                    // same way, with an empty Rect as padding. Only a non-zero padding is passed
                    // on, so it insets the bubble content.
                    if (rect == null) {
                        NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(resources, bitmap, ninePatchChunk, new Rect(), null);
                        imageLoadListener.holder.rowView.setBackground(ninePatchDrawable);
                    } else if (rect.left == 0 && rect.top == 0 && rect.right == 0 && rect.bottom == 0) {
                        NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(resources, bitmap, ninePatchChunk, new Rect(), null);
                        imageLoadListener.holder.rowView.setBackground(ninePatchDrawable);
                    } else {
                        NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(resources, bitmap, ninePatchChunk, rect, null);
                        View bubbleView = imageLoadListener.holder.rowView;
                        if (bubbleView != null) {
                            bubbleView.setBackground(ninePatchDrawable);
                        }
                    }
                    return;
                }
                View bubbleView = imageLoadListener.holder.rowView;
                if (bubbleView != null) {
                    bubbleView.setBackground(new BitmapDrawable(bitmap));
                }
                return;
            }
            case 20: {
                AnniversaryCakeDialog anniversaryCakeDialog = (AnniversaryCakeDialog) this.target;
                ResultInfo resultInfo = (ResultInfo) this.argument;
                try {
                    // The payload is parsed as JSON and one int is read under a key rebuilt by
                    // XOR. optInt gives 0 when that key is missing.
                    JSONObject jSONObject = new JSONObject((String) resultInfo.payload);
                    byte[] encoded = {};
                    byte[] mask = {-10, -58};
                    int index = 0;
                    int maskIndex = 0;
                    while (index < 6) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        encoded[index] ^= mask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    int optInt = jSONObject.optInt(new String(encoded, StandardCharsets.UTF_8));
                    // The value is applied to the dialog on the main thread through MainHandler.
                    MainHandler.post(new androidx.core.content.res.b_2(anniversaryCakeDialog, optInt, 6));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 21: {
                TimerStateManager timerStateManager = (TimerStateManager) this.target;
                StateObserver stateObserver = (StateObserver) this.argument;
                // The manager passes itself to the observer, so the observer reads the current
                // timer state from it.
                stateObserver.onStateUpdate(timerStateManager);
                return;
            }
            case 22: {
                MarqueeImageListener marqueeImageListener = (MarqueeImageListener) this.target;
                LiveMarqueeMsgContent liveMarqueeMsgContent = (LiveMarqueeMsgContent) this.argument;
                // The marquee content goes to the listener's presenter without any check.
                marqueeImageListener.presenter.showMarquee(liveMarqueeMsgContent);
                return;
            }
            case 23: {
                SightseeingPopup sightseeingPopup = (SightseeingPopup) this.target;
                View view = (View) this.argument;
                // The popup is placed above the anchor and centred on it. For an anchor 100×40 and
                // content 200×80, with dpToPixelsRounded(0.5f) returning 1: gap is -1, xOffset is
                // -(100 - 50) = -50, and yOffset is -(80 + 40 + 1) = -121. showAsDropDown starts
                // below the anchor, so these values move the popup 50 px left and lift it until
                // its bottom sits 1 px above the anchor's top.
                int measuredWidth = view.getMeasuredWidth();
                int measuredHeight = view.getMeasuredHeight();
                int contentWidth = sightseeingPopup.getContentView().getMeasuredWidth();
                int contentHeight = sightseeingPopup.getContentView().getMeasuredHeight();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                ImageView pictureView = sightseeingPopup.pictureView;
                if (pictureView != null) {
                    // The picture is placed in screen coordinates at the anchor's horizontal
                    // centre minus half its own width, which centres it over the anchor.
                    pictureView.setX(measuredWidth / 2.0f + location[0] - pictureView.getMeasuredWidth() / 2.0f);
                }
                int gap = -ScreenUtils.dpToPixelsRounded(0.5f);
                int xOffset = -(contentWidth / 2 - measuredWidth / 2);
                int yOffset = -(contentHeight + measuredHeight - gap);
                // The popup is shown only while the anchor is attached to a window, since showing
                // a popup without a window token fails.
                if (view.getWindowToken() != null) {
                    sightseeingPopup.showAsDropDown(view, xOffset, yOffset);
                }
                return;
            }
            case 24: {
                f0_2.o(this.target);
                Objects.requireNonNull(null);
                throw null;
            }
            case 25: {
                ContentPopup contentPopup = (ContentPopup) this.target;
                View view = (View) this.argument;
                int measuredWidth = view.getMeasuredWidth();
                int measuredHeight = view.getMeasuredHeight();
                int contentWidth = contentPopup.getContentView().getMeasuredWidth();
                int contentHeight = contentPopup.getContentView().getMeasuredHeight();
                // Same placement as case 23: above the anchor and horizontally centred, only
                // without the picture view.
                int gap = -ScreenUtils.dpToPixelsRounded(0.5f);
                int xOffset = -(contentWidth / 2 - measuredWidth / 2);
                int yOffset = -(contentHeight + measuredHeight - gap);
                if (view.getWindowToken() != null) {
                    contentPopup.showAsDropDown(view, xOffset, yOffset);
                }
                return;
            }
            case 26: {
                StudioGamePresenter studioGamePresenter = (StudioGamePresenter) this.target;
                String str = (String) this.argument;
                // An empty string is skipped before parsing. Malformed JSON is caught and ignored
                // without any output.
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        byte[] encoded = {};
                        byte[] mask = {-97, 127};
                        int index = 0;
                        int maskIndex = 0;
                        while (index < 6) {
                            if (maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            encoded[index] ^= mask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        // An int and a string are read under two keys, each rebuilt by XOR, and
                        // posted together to the presenter's own handler. optInt gives 0 and
                        // optString gives "" when a key is missing.
                        int optInt = jSONObject.optInt(new String(encoded, StandardCharsets.UTF_8));
                        byte[] encoded2 = {};
                        byte[] mask2 = {-28, -4};
                        int index2 = 0;
                        int maskIndex2 = 0;
                        while (index2 < 3) {
                            if (maskIndex2 >= 2) {
                                maskIndex2 = 0;
                            }
                            encoded2[index2] ^= mask2[maskIndex2];
                            index2++;
                            maskIndex2++;
                        }
                        String optString = jSONObject.optString(new String(encoded2, StandardCharsets.UTF_8));
                        studioGamePresenter.handler.post(new androidx.media3.common.util.d_2(studioGamePresenter, optInt, optString, 17));
                    } catch (JSONException e) {
                    }
                }
                return;
            }
            case 27: {
                ListPopup listPopup = (ListPopup) this.target;
                View view = (View) this.argument;
                int contentHeight = listPopup.getContentView().getMeasuredHeight();
                int measuredWidth = view.getMeasuredWidth();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // The horizontal shift is half the 13 dp width plus 50 dp, minus half the anchor
                // width. If the dp values come out at 26 and 100 px and the anchor is 60 px wide,
                // the offset is 100 - 30 = 70, xOffset is 13 + 70 = 83, and the popup's left edge
                // is 83 px left of the anchor's left edge.
                int arrowWidth = ScreenUtils.dpToPixelsRounded(13.0f);
                int offset = ScreenUtils.dpToPixelsRounded(50.0f) - measuredWidth / 2;
                int xOffset = arrowWidth / 2 + offset;
                if (view.getWindowToken() != null) {
                    // 8388659 is Gravity.TOP | Gravity.START, so the coordinates set the popup's
                    // top-left corner. Subtracting the content height puts the popup's bottom edge
                    // level with the anchor's top.
                    listPopup.showAtLocation(view, 8388659, location[0] - xOffset, location[1] - contentHeight);
                }
                return;
            }
            case 28: {
                CameraPreview cameraPreview = (CameraPreview) this.target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.argument;
                // The texture is handed straight to the preview.
                cameraPreview.applyPreviewTexture(surfaceTexture);
                return;
            }
            default: {
                GiftMessageHandler giftMessageHandler = (GiftMessageHandler) this.target;
                LiveChatGiftContent liveChatGiftContent = (LiveChatGiftContent) this.argument;
                ChatCallGiftComponent chatCallGiftComponent = giftMessageHandler.component;
                // The gift is queued only while the component is not destroyed and its gift
                // manager exists; otherwise it is dropped without notice.
                if (!chatCallGiftComponent.destroyed) {
                    IGiftManager giftManager = chatCallGiftComponent.giftManager;
                    if (giftManager != null) {
                        giftManager.enqueueGift(liveChatGiftContent);
                    }
                }
                return;
            }
        }
    }
}
