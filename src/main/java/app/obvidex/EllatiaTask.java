/*
 * Packs many small deferred jobs into one Runnable. Each instance holds a target, a payload and a
 * task id, and run() switches on the id, casts target and payload to the types that branch
 * expects, and does one action: posting a word-check event, resizing a view, showing dialogs or
 * popups, or moving a list item. A target or payload of the wrong type fails with a
 * ClassCastException only when the task runs. Several branches hand follow-up work to a fragment's
 * mainHandler, and case 5 posts a new task with id 6 that finishes its job. Ids outside 0 to 20
 * run the default branch, which shows a guide popup.
 */
package app.obvidex;

import app.home2.ProfileNavigator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.util.g_2;

import app.aimode.ui.ClickDispatcher;
import app.chat8.GroupInviteActivity.InviteCallback;
import app.config4.RemoteConfig;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog.node.DialogLayoutView;
import app.dialog6.AppServiceImpl;
import dispatch.DispatchRunnable;
import app.effect.StickerItem;
import events.EventDispatcher;
import app.feed.model.FeedItem;
import app.feed.model.FeedItemType;
import app.live.dialog.LegionDetailsActivity;
import app.live.dialog.LegionPowerSquareActivity;
import app.legion.ui.EventLogger;
import app.legion.ui.LegionGroupManager;
import app.live.ui3.UrlLoadCallback;
import app.livechat.AbstractLiveChatFragment;
import app.livechat.ChatPresenter;
import app.livechat.LiveRoomFragment3;
import app.main.LiveRoomActivity;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.pk.PKMatchResult;
import app.res.ResourceProvider;
import app.util.ActivityLauncher;
import app.share.LiveWebFragment.JsCallback;
import app.bootstrap.modules.ActivityNavigator;
import gender.AnalyticsHolder;
import app.ui13.ChatNavigator;
import app.ui2.VipActivity;
import app.ui8.BottomDialog;
import app.ui8.JsBridge;
import app.ui8.JsBridgeHandler;
import app.ui8.WebViewActivity;
import app.util.CryptoTables;
import app.util.LocaleUtils;
import app.util3.ScreenUtils;
import app.widget.EventPopupWindow;
import app.widget.ShapeImageView;
import com.app.activedialog.ActiveDialog;
import com.app.activedialog.ActiveDialogNodeListener;
import com.app.activitedialog.bean.JumpParams;
import com.app.activitedialog.bean.UINodeBean;
import com.app.immsg.msg.ActiveDialogLetterMsgContent;
import com.app.immsg.msg.AnnounceMsgContent;
import com.app.immsg.msg.LiveRoomActionsMessage;
import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.user.fra.BaseFra;
import com.galvatix.video.chat.gift_v2.giftset.GiftSetRewardDialog;
import com.galvatix.video.chat.gift_v2.giftset.GiftSetSkinConfigBean;
import com.galvatix.video.chat.gift_v2.travelgift.GiftTravelActionInfo;
import com.galvatix.video.chat.presenter.piggybank.IPiggyBankPresenter;
import com.galvatix.video.chat.wordcheck.WordChecker;
import com.melvono.fragment.EllatiaTogetherFragment;
import com.plusme.live.R;
import emoji.ExpiryCallback;
import io.rong.imlib.model.Message;
import pet.widget.PetDialogHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class EllatiaTask implements Runnable{

    /**
     * Argument for the chosen branch; its runtime type must match what that branch casts it to.
     */
    public final Object payload;
    /**
     * Object the chosen branch acts on, cast separately in each case.
     */
    public final Object target;
    /**
     * Picks the branch of run(): 0 to 20 each have their own case, and every other value runs the
     * default.
     */
    public final int taskId;

    /**
     * The argument order is target, payload, id, which differs from the field order.
     */
    public EllatiaTask(Object target, Object payload, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            // Checks the text with the word checker, scoped to the fragment's room key, and
            // broadcasts the text with the verdict as an input-check event, so listeners get the
            // result instead of a return value.
            case 0: {
                EllatiaTogetherFragment outerEllatiaTogetherFragment = (EllatiaTogetherFragment) this.target;
                String text = (String) this.payload;
                String tag = EllatiaTogetherFragment.LOG_TAG;
                // Fails with a NullPointerException on a null target before the room key is read.
                Objects.requireNonNull(outerEllatiaTogetherFragment);
                boolean checked = WordChecker.getInstance().check(text, outerEllatiaTogetherFragment.roomKey, true);
                ChatPresenter.InputCheckEvent event = new ChatPresenter.InputCheckEvent(text, checked);
                EventDispatcher.getDefault().post(event);
                return;
            }
            // Sets the image's width to the scroll view's width at the moment this runs.
            // requestLayout is needed because editing the LayoutParams object in place does not
            // start a new layout by itself.
            case 1: {
                VipActivity outerVipActivity = (VipActivity) this.target;
                ImageView imageView = (ShapeImageView) this.payload;
                int type = VipActivity.PADDING;
                Objects.requireNonNull(outerVipActivity);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = outerVipActivity.scrollView.getWidth();
                imageView.requestLayout();
                return;
            }
            // Sends an announce message built from the payload text and a one-byte string decoded
            // from the inline data.
            case 2: {
                LiveRoomFragment3 liveRoomFragment = (LiveRoomFragment3) this.target;
                String content = (String) this.payload;
                String tag = LiveRoomFragment3.TAG4;
                Objects.requireNonNull(liveRoomFragment);
                byte[] data = {-122};
                byte[] key = {-74, -28};
                int index = 0;
                int keyIndex = 0;
                // XOR-decode the inline bytes with the repeating key
                while (index < 1) {
                    // The data has one byte and the key has two, so the loop runs once and only
                    // the first key byte is applied.
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String decoded = new String(data, charset);
                liveRoomFragment.sendMessage(new AnnounceMsgContent(content, decoded));
                return;
            }
            // Reads one string and one nested object from the JSON and looks up the entry for the
            // device's lowercase language code. Both strings go to the fragment's mainHandler; if
            // anything throws, the exception is logged instead and nothing is posted.
            case 3: {
                BaseFra fragment = (LiveRoomFragment3) this.target;
                JSONObject jSONObject = (JSONObject) this.payload;
                String tag = LiveRoomFragment3.TAG4;
                Objects.requireNonNull(fragment);
                try {
                    byte[] data = {};
                    byte[] key = {-1, -58};
                    XorCodec codec = CryptoTables.codec;
                    String optString = jSONObject.optString(codec.decode(data, key));
                    String lowerCase = Locale.getDefault().getLanguage().toLowerCase();
                    // One decoded language value is swapped for another decoded value before the
                    // lookup, so that language reads a different entry.
                    if (lowerCase.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                        lowerCase = codec.decode(new byte[]{}, new byte[]{});
                    }
                    JSONObject optJSONObject = jSONObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                    String localized = "";
                    // optJSONObject gives null when the key is missing or is not an object, and
                    // then the localized text stays empty.
                    if (optJSONObject != null) {
                        localized = optJSONObject.optString(lowerCase);
                    }
                    // The result is handed to the fragment's mainHandler as dispatch code 21
                    // rather than applied here.
                    fragment.mainHandler.post(new g_2(fragment, optString, localized, 21));
                    return;
                } catch (Exception e) {
                    String errorTag = LiveRoomFragment3.TAG4;
                    StringBuilder builder = new StringBuilder();
                    byte[] data = {};
                    byte[] key = {35, 4};
                    int index = 0;
                    int keyIndex = 0;
                    // XOR-decode the inline bytes with the repeating key
                    while (index < 32) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // The log line is the decoded prefix followed by the exception's toString().
                    FileLogger.logEvent(errorTag, builder.append(new String(data, charset)).append(e).toString());
                    return;
                }
            }
            // Parses the travel-gift action info where this task runs, then posts the parsed
            // object to the fragment's mainHandler as dispatch code 23.
            case 4: {
                BaseFra fragment = (AbstractLiveChatFragment) this.target;
                JSONObject json = (JSONObject) this.payload;
                String tag = AbstractLiveChatFragment.TAG;
                Objects.requireNonNull(fragment);
                GiftTravelActionInfo info = GiftTravelActionInfo.fromJson(json);
                fragment.mainHandler.post(new DispatchRunnable(fragment, info, 23));
                return;
            }
            // First half of a two-step job: parses the message's data JSON into a RemoteConfig,
            // then posts this same fragment and the config as task 6 on the fragment's
            // mainHandler.
            case 5: {
                BaseFra fra = (AbstractLiveChatFragment) this.target;
                LiveRoomActionsMessage liveRoomActionsMessage = (LiveRoomActionsMessage) this.payload;
                String tag = AbstractLiveChatFragment.TAG;
                RemoteConfig config = null;
                Objects.requireNonNull(fra);
                String dataJson = liveRoomActionsMessage.getDataJson();
                try {
                    config = RemoteConfig.parse(new JSONObject(dataJson));
                } catch (JSONException ignored) {
                    // malformed data posts a null config
                }
                fra.mainHandler.post(new EllatiaTask(fra, config, 6));
                return;
            }
            // Second half of task 5. It shows the piggy bank with the config and the constant 2
            // when the fragment has a presenter; with no presenter, the config is dropped. A null
            // config from a failed parse is passed on unchanged.
            case 6: {
                AbstractLiveChatFragment fra2 = (AbstractLiveChatFragment) this.target;
                RemoteConfig config = (RemoteConfig) this.payload;
                IPiggyBankPresenter presenter = fra2.piggyBankPresenter;
                if (presenter != null) {
                    presenter.showPiggyBank(config, 2);
                    return;
                }
                return;
            }
            // Builds the reward dialog's arguments from the match result and the fragment's
            // isAnchor flag, routes extra clicks to ClickDispatcher action 12 on the fragment, and
            // shows the dialog in the child fragment manager.
            case 7: {
                AbstractLiveChatFragment fra3 = (AbstractLiveChatFragment) this.target;
                PKMatchResult result = (PKMatchResult) this.payload;
                String tag = AbstractLiveChatFragment.TAG;
                Objects.requireNonNull(fra3);
                GiftSetRewardDialog dialog = new GiftSetRewardDialog();
                Bundle bundle = new Bundle();
                byte[] data = {};
                XorCodec codec = CryptoTables.codec;
                bundle.putString(codec.decode(data, new byte[]{}), result.title);
                bundle.putString(codec.decode(new byte[]{}, new byte[]{}), result.icon);
                bundle.putInt(codec.decode(new byte[]{}, new byte[]{}), result.type);
                bundle.putInt(codec.decode(new byte[]{}, new byte[]{}), result.level);
                bundle.putBoolean(codec.decode(new byte[]{}, new byte[]{}), fra3.isAnchor);
                // The skin config is cast to GiftSetSkinConfigBean, so another type fails here
                // before the dialog is built.
                bundle.putParcelable(codec.decode(new byte[]{}, new byte[]{}), (GiftSetSkinConfigBean) result.skinConfig);
                dialog.storeBundle(bundle);
                dialog.extraClickListener = new ClickDispatcher(fra3, 12);
                dialog.showDialog(fra3.getChildFragmentManager(), GiftSetRewardDialog.TAG);
                return;
            }
            // Shows the rank list from the pair's second element, and only while the fragment's
            // activity is alive; otherwise the list is dropped.
            case 8: {
                AbstractLiveChatFragment fra4 = (AbstractLiveChatFragment) this.target;
                Pair pair = (Pair) this.payload;
                String tag = AbstractLiveChatFragment.TAG;
                if (fra4.isActivityAlive()) {
                    fra4.showRankList((List) pair.second);
                    return;
                }
                return;
            }
            // Swaps the two title colours, so the title matching the state gets colour jx and the
            // other gets jt. Any other state, including null, leaves both titles as they are.
            case 9: {
                PetDialogHelper helper = (PetDialogHelper) this.target;
                PetDialogHelper.PetState state = (PetDialogHelper.PetState) this.payload;
                int type = PetDialogHelper.TYPE;
                Objects.requireNonNull(helper);
                if (state == PetDialogHelper.PetState.SECOND) {
                    helper.secondTitle.setTextColor(ResourceProvider.getInstance().getColor(R.color.jx));
                    helper.firstTitle.setTextColor(ResourceProvider.getInstance().getColor(R.color.jt));
                    return;
                } else if (state == PetDialogHelper.PetState.FIRST) {
                    helper.secondTitle.setTextColor(ResourceProvider.getInstance().getColor(R.color.jt));
                    helper.firstTitle.setTextColor(ResourceProvider.getInstance().getColor(R.color.jx));
                    return;
                } else {
                    return;
                }
            }
            // Opens the profile for the route, using the activity of the JS callback's fragment;
            // the call goes through the static ProfileNavigator.
            case 10: {
                JsCallback jsCallback = (JsCallback) this.target;
                String route = (String) this.payload;
                Objects.requireNonNull(jsCallback);
                ActivityHelper navigator = SessionManager.getInstance().session;
                FragmentActivity activity = jsCallback.fragment.getActivity();
                // Throws if the session is null, and the cast throws if it is not an
                // ActivityLauncher, before any navigation happens.
                Objects.requireNonNull((ActivityLauncher) navigator);
                ProfileNavigator.openProfile(activity, route, null, 0, true);
                return;
            }
            // Selects the sticker on the activity itself; case 13 does the same through a
            // callback's activity field.
            case 11:
                ((LiveRoomActivity) this.target).selectSticker((StickerItem) this.payload);
                return;
            // Hides the view and submits the live session through the audience controller, only
            // while the view is not yet GONE. A repeated run after hiding does nothing, so
            // submitLive runs at most once per hide.
            case 12: {
                LiveRoomActivity liveRoomOuterActivity = (LiveRoomActivity) this.target;
                View view = (View) this.payload;
                String tag = LiveRoomActivity.LOG_TAG;
                Objects.requireNonNull(liveRoomOuterActivity);
                if (view.getVisibility() != View.GONE) {
                    view.setVisibility(View.GONE);
                    app.share.LivePrepareFragment prepareFragment = liveRoomOuterActivity.audienceController;
                    if (prepareFragment != null) {
                        prepareFragment.submitLive();
                        return;
                    }
                    return;
                }
                return;
            }
            case 13: {
                UrlLoadCallback urlLoadCallback = (UrlLoadCallback) this.target;
                urlLoadCallback.activity.selectSticker((StickerItem) this.payload);
                return;
            }
            // Moves the payload item to the position of the first item that is both expanded and
            // selected, notifying a removal and then an insertion. Example: with [A, B*, C, D],
            // where B is expanded and selected, and payload D, posUpData is 1 and posDown is 3, so
            // D is removed and put back at 1, giving [A, D, B, C].
            case 14: {
                ExpiryCallback callback = (ExpiryCallback)this.target;
                FeedItem stickerModel = (FeedItem) this.payload;
                int posUpData = -1;
                // find the first item that is both expanded and selected
                for(int i = 0;callback.owner.items != null && i < callback.owner.items.size();i ++){
                    FeedItemType model = callback.owner.items.get(i);
                    if(model instanceof FeedItem && ((FeedItem) model).expanded && ((FeedItem) model).selected){
                        posUpData = i;
                        break;
                    }
                }
                // Nothing moves when the list is null or no item qualifies, because posUpData then
                // stays -1.
                if(callback.owner.items != null && posUpData >= 0 && posUpData < callback.owner.items.size()){
                    int posDown = callback.owner.items.indexOf(stickerModel);
                    // indexOf gives -1 for an item not in the list, so such a payload is ignored.
                    // When the payload sits before the target, the removal shifts the target left,
                    // and the payload lands just after it.
                    if(posDown >= 0 && posDown < callback.owner.items.size()){
                        callback.owner.items.remove(posDown);
                        callback.owner.notifyItemRemoved(posDown);
                        callback.owner.items.add(posUpData,stickerModel);
                        callback.owner.notifyItemInserted(posUpData);
                    }
                }
                return;
            }
            // Forwards the node's jump to the dialog's jump handler, but only when the node has
            // jump params and a nonzero jump type and both the listener and the handler are set;
            // otherwise nothing happens.
            case 15: {
                DialogLayoutView dialogLayoutView = (DialogLayoutView) this.target;
                UINodeBean node = (UINodeBean) this.payload;
                int type = DialogLayoutView.BASE_INDEX;
                Objects.requireNonNull(dialogLayoutView);
                int jumpType = node.jumpType;
                JumpParams params = node.jumpParams;
                if (params != null && jumpType != 0) {
                    DialogLayoutView.DialogListener listener = dialogLayoutView.dialogListener;
                    if (listener != null) {
                        // The listener must be an ActiveDialogNodeListener, or this cast throws a
                        // ClassCastException.
                        ActiveDialog.JumpHandler handler = ((ActiveDialogNodeListener) listener).dialog.jumpHandler;
                        if (handler != null) {
                            handler.onJump(jumpType, params);
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // Shows the message's content as a letter dialog on the given activity through
            // AppManager.service; the content must be an ActiveDialogLetterMsgContent, or the cast
            // throws.
            case 16: {
                Message message = (Message) this.target;
                Activity activity = (Activity) this.payload;
                AppManager.AppService impl = AppServiceImpl.instance;
                ActiveDialogLetterMsgContent content = (ActiveDialogLetterMsgContent) message.getContent();
                AppManager.service.showLetterDialog(activity, content);
                return;
            }
            case 17: {
                android.content.pm.PackageManager packageManager = (android.content.pm.PackageManager) this.target;
                ComponentName componentName = (ComponentName) this.payload;
                int componentEnabledSetting = packageManager.getComponentEnabledSetting(componentName);
                // 0 and 1 are PackageManager's default and enabled states. Only those are changed
                // to 2, disabled, with flag 1, DONT_KILL_APP; a component already disabled is left
                // alone.
                if (componentEnabledSetting == 1 || componentEnabledSetting == 0) {
                    packageManager.setComponentEnabledSetting(componentName, 2, 1);
                    return;
                }
                return;
            }
            // Passes the string to the host's select listener when one is set; otherwise the value
            // is dropped.
            case 18: {
                JsBridge jsBridge = (JsBridge) this.target;
                String value = (String) this.payload;
                BottomDialog.SelectListener listener2 = jsBridge.host.selectListener;
                if (listener2 != null) {
                    listener2.onSelect(value);
                    return;
                }
                return;
            }
            case 19: {
                JsBridgeHandler handler = (JsBridgeHandler) this.target;
                String uri = (String) this.payload;
                Objects.requireNonNull(handler);
                AnalyticsHolder tracker = SessionManager.getInstance().tracker;
                WebViewActivity activity = handler.activity;
                Objects.requireNonNull((ActivityNavigator) tracker);
                // TextUtils.isEmpty treats null as empty, so a null uri also opens the power
                // square instead of legion details.
                if (!TextUtils.isEmpty(uri)) {
                    LegionDetailsActivity.start(activity, uri);
                } else {
                    LegionPowerSquareActivity.launch(activity);
                }
                return;
            }
            // Shows a toast, logs one detailed event per id against the current legion, then
            // finishes the activity. Without legion info, or with an empty list, no events are
            // logged, but the toast and finish still happen.
            case 20: {
                InviteCallback callback = (InviteCallback) this.target;
                List<String> ids = (List) this.payload;
                callback.outer.showToast(R.string.dfp);
                LegionGroupManager manager = LegionGroupManager.INSTANCE;
                LegionBasicInfo legionBasicInfo = LegionGroupManager.legionInfo;
                for (String id : ids) {
                    if (legionBasicInfo != null) {
                        EventLogger.logDetailedEvent(callback.outer.groupid, legionBasicInfo.legionId, 3, id);
                    }
                }
                callback.outer.finish();
                return;
            }
            // Shows a guide popup above floatLayout, with its arrow lined up with that view.
            // Returns early when the navigator is not active or the view is null.
            default: {
                ChatNavigator navigator = (ChatNavigator) this.target;
                View floatLayout = (View) this.payload;
                String tag = ChatNavigator.TAG;
                if (!navigator.isActive() || floatLayout == null) {
                    return;
                }
                View inflate = LayoutInflater.from(navigator).inflate(R.layout.cld, (ViewGroup) null);
                int[] location = new int[2];
                floatLayout.getLocationOnScreen(location);
                // Example: a view top of 1000 and a view height of 100, with the freshly inflated
                // layout still at height 0, give popupTop 900; with 50dp at 150px, popupY is 750.
                int popupTop = (location[1] - floatLayout.getHeight()) - inflate.getHeight();
                int popupY = popupTop - ScreenUtils.dpToPixelsRounded(50.0f);
                int popupX;
                View arrowView = inflate.findViewById(R.id.ehz);
                // anchor the arrow to the start side in RTL, to the end side otherwise
                if (LocaleUtils.isRtlLayout()) {
                    popupX = -location[0];
                    // In RTL, the arrow's start margin is the view's x position minus 12dp.
                    int marginStart = location[0] - ScreenUtils.dpToPixelsRounded(12.0f);
                    ViewGroup.LayoutParams layoutParams2 = arrowView.getLayoutParams();
                    if (layoutParams2 instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) layoutParams2;
                        layoutParams3.startToStart = R.id.arp;
                        // -1 is ConstraintLayout's UNSET, so clearing the opposite side leaves the
                        // arrow anchored on one side only.
                        layoutParams3.endToEnd = -1;
                        layoutParams3.setMarginStart(marginStart);
                        arrowView.setLayoutParams(layoutParams2);
                    }
                } else {
                    popupX = location[0];
                    // Gap from the view's right edge to the screen's right edge. Example: a screen
                    // of 1080, x of 900 and width of 100 give 80; with 7dp at 21px, marginEnd is
                    // 59.
                    int screenWidth = (ScreenUtils.getScreenWidth() - location[0]) - floatLayout.getWidth();
                    int marginEnd = screenWidth - ScreenUtils.dpToPixelsRounded(7.0f);
                    ViewGroup.LayoutParams layoutParams4 = arrowView.getLayoutParams();
                    if (layoutParams4 instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams layoutParams5 = (ConstraintLayout.LayoutParams) layoutParams4;
                        layoutParams5.endToEnd = R.id.arp;
                        layoutParams5.startToStart = -1;
                        layoutParams5.setMarginEnd(marginEnd);
                        arrowView.setLayoutParams(layoutParams4);
                    }
                }
                // Stored on the navigator, replacing any popup reference it held before.
                navigator.guidePopup = new EventPopupWindow();
                navigator.guidePopup.setContentView(inflate);
                navigator.guidePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                navigator.guidePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // Not touchable and not focusable, so the popup takes no input.
                navigator.guidePopup.setOutsideTouchable(false);
                navigator.guidePopup.setTouchable(false);
                navigator.guidePopup.setFocusable(false);
                // Gravity 0 makes popupX and popupY offsets from the screen's top-left corner.
                navigator.guidePopup.showAtLocation(floatLayout, 0, popupX, popupY);
                return;
            }
        }
    }
}
