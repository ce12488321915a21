/*
 * Delivers the result of a request to the main thread as a Runnable. Each instance holds a target
 * object, an integer state, a result payload and a type code, and run() switches on the type code
 * to decide which screen, dialog or helper gets the result. The three constructors only store
 * these values; instances share no state, and every run() call redoes its branch's work. Most
 * branches treat state 1 as success and check the payload's runtime type before casting it, then
 * refill adapters, toggle views or post live data on the target. Any type code without its own
 * case goes to the default branch, which treats the target as a chat fragment.
 */
package app.content;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.aitools.events.PresenterStateListener;
import app.bag.ArticleListFragment;
import app.bag.BagAdapter;
import app.bag.BagFragmentStateAdapter;
import app.battle.PkBountyPanel;
import app.battle.RendaBexControl;
import app.battle.PresenterMessageCallback;
import app.live.callback3.GiftSetDialogCallback;
import app.chat.util.ChatUtils;
import com.zaltemex.manager.AICallAudioPlayer;
import com.app.immsg.msg.TarotSwitchChangeContent;
import com.app.message.recovery.runnable.DownloadRunnable;
import com.beldetia.rtcsdk.LMRTCLiveSDK;
import com.beldetia.user.adapter.TagAdapter;
import com.beldetia.user.dialog.UserHideStatusDialog;
import com.beldetia.user.fra.BaseFra;
import com.beldetia.user.h5.HomeUrlRequest;
import com.beldetia.user.h5.HomeWebViewFragment;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.galvatix.video.chat.gift_v2.giftset.GiftSetInfoBean;
import com.galvatix.video.chat.gift_v2.giftset.GiftSetItemBean;
import com.galvatix.video.chat.gift_v2.giftset.SendGiftSetAdapter;
import com.galvatix.video.chat.gift_v2.giftset.SendGiftSetDialog;
import com.galvatix.video.chat.presenter.aitools.AIToolsPresenter;
import com.galvatix.video.chat.presenter.aitools.dialog.TarotCardsSettingDialog;
import com.galvatix.video.chat.presenter.anniversarycake.AnniversaryCakeHistoryAdapter;
import com.galvatix.video.chat.presenter.anniversarycake.bean.AnniversaryCakeHistoryBean;
import com.galvatix.video.chat.presenter.anniversarycake.bean.AnniversaryCakeItemBean;
import com.galvatix.video.chat.presenter.anniversarycake.fragment.AnniversaryCakeHistoryListFragment;
import com.galvatix.video.chat.presenter.nineroomtype.NineRoomLevelDialog;
import com.galvatix.video.chat.presenter.nineroomtype.RoomDefaultInfoBean;
import com.galvatix.video.chat.presenter.nineroomtype.UpdateVideoInfoDialog;
import com.galvatix.video.chat.presenter.studio.StudioGamePresenter;
import com.galvatix.video.chat.request.result.VideoTopicInfo;
import com.galvatix.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;
import com.lanvitor.rtc.LVRTCEngine;
import com.lanvitor.rtc.callback.LVRTCCallback;
import com.lanvitor.rtc.internal.network.LVHttpUtils;
import com.melvono.adapter.EllatiaShareListAdapter;
import com.melvono.data.BuyInfoData;
import com.melvono.data.BuyEllatiaData;
import com.melvono.data.EllatiaData;
import com.melvono.dialog.BuyEpisodesDialog;
import com.melvono.dialog.PayWatchTogetherDialog;
import com.melvono.fragment.EllatiaInfoFragment;
import com.melvono.fragment.EllatiaPlayerFragment;
import com.melvono.fragment.PlayleyUserShareListFragment;
import com.plusme.live.R;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.core3.AppManager;
import app.util.CountDownTimer2;
import app.util.CountdownTimer;
import app.crypto.XorCodec;
import app.dialog20.RequestDispatcher;
import app.follow2.PrivacySettingsActivity;
import app.gift.GiftController;
import app.guild.list.BroadcasterListAdapter;
import app.guild.list.GuildPanel;
import app.guild.list.GuildRoomAdapter;
import app.guild.list.GuildRoomListView;
import app.vcall.invite.InviteListRequest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import app.key.CacheKey;
import app.letter.ui.GiftDialog;
import app.letter.ui.ItemAdapter;
import app.live.model.LiveTaskItem;
import app.livechat.ChatFragment;
import app.net.SettingsRequest;
import org.json.JSONException;
import org.json.JSONObject;
import app.overlay3.RendaBexController;
import rendabex.PkManager;
import rendabex.PkRecordLoader;
import theme.PkRecordSource;
import app.obvidex.PlayClickListener;
import app.support2.Preferences;
import app.refresh.PullRefreshLayout;
import app.aiplayer.ui.PuzzlePanelView;
import app.request17.TopicInfoRequest;
import app.res.ResourceProvider;
import app.search.adapter.SuggestionAdapter;
import app.dialogs2.ChatRequestHelper;
import app.dialogs2.DetailItem;
import app.dialogs2.ItemListResponse;
import app.dialogs2.ListResponse;
import app.dialogs2.RequestSender;
import app.dialogs2.ResultItem;
import app.dialogs2.RoomRequestCallback;
import app.dialogs2.RoomView;
import search.ui.SearchController;
import app.session.CardInfo;
import app.session.ShopStatus;
import app.session.TagSelectActivity;
import app.session.UserManager;
import app.session.UserProfile;
import app.settings3.SettingsWriter;
import studiodata.GameTab;
import net.pelvorix.ItemListRequest;
import app.listdetail.TagItem;
import app.ranking.Bundle2;
import app.ranking.Item;
import app.gift.giftset.CountdownManager;
import toast.BottomToast;

import app.ui2.VipBaseActivity;
/**
 * Posted callback that handles a request result on the main thread; {@code arg2} selects the handler.
 */
public final class MainThreadTask implements Runnable {
    /**
     * Receiver of the result, cast in run() to whatever class the type code expects. For type 21
     * it holds the request URL string instead of an object.
     */
    public final Object arg0;
    /**
     * Status that travels with the result. Most branches accept only 1 as success, and case 22
     * also has a path for 4. Cases 3, 4, 5, 8, 20, 21 and 24 hand the value on unchanged without
     * testing it.
     */
    public final int arg1;
    /**
     * Type code read by run(). Values 0 through 28 have their own branch, and anything else,
     * negative numbers included, falls to the default chat branch. It is final, so a task cannot
     * be sent down a different branch after it is built.
     */
    public final int arg2;
    /**
     * Payload whose expected runtime type depends on the type code. Many branches test it with
     * instanceof before casting. Cases 4, 5, 8, 18, 20 and 21 cast it directly, so there it must
     * already be the expected type or null.
     */
    public final Object arg3;

    /**
     * General constructor taking target, state, result, type in that order. No checks are made
     * here, so a target that does not match its type code only surfaces as a ClassCastException
     * when run() executes.
     */
    public MainThreadTask(Object obj, int state, Object result, int type) {
        this.arg2 = type;
        this.arg0 = obj;
        this.arg1 = state;
        this.arg3 = result;
    }

    /**
     * Reads the type code once and runs exactly one branch. Each branch copies arg0, arg1 and arg3
     * into locals and casts them. Exceptions not caught inside a branch propagate out of run() to
     * the code that executed the task.
     */
    @Override
    public final void run() {
        int type = this.arg2;
        switch (type) {
            // Tag list result for the tag picker. The loading indicator is dismissed before
            // anything else, so it goes away on success and on failure alike.
            case 0: {
                TagSelectActivity tagSelectActivity = (TagSelectActivity) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                String tag = TagSelectActivity.TAG;
                tagSelectActivity.dismissLoading();
                // Only state 1 with a List payload replaces the groups. Any other outcome,
                // including state 1 with a non-list payload, shows a bottom toast and leaves the
                // old groups in place.
                if (state == 1 && result instanceof List) {
                    tagSelectActivity.tagGroups = (List) result;
                    ArrayList<TagItem> selectedTags = tagSelectActivity.selectedItems;
                    // Tags chosen earlier are marked checked against the freshly loaded groups
                    // before the adapter sees them, so the list opens with the previous selection.
                    // A null or empty selection skips the loop.
                    if (selectedTags != null && selectedTags.size() != 0) {
                        // The size is read once before the loop; setItemChecked is expected not to
                        // change the selection list's length while the loop runs.
                        int size = tagSelectActivity.selectedItems.size();
                        for (int index = 0; index < size; index++) {
                            tagSelectActivity.setItemChecked(tagSelectActivity.selectedItems.get(index), true);
                        }
                    }
                    // The adapter's tags field is assigned the same list reference the activity
                    // now holds, then the whole list is redrawn.
                    TagAdapter tagAdapter = tagSelectActivity.tagAdapter;
                    tagAdapter.tags = tagSelectActivity.tagGroups;
                    tagAdapter.notifyDataSetChanged();
                } else {
                    BottomToast.show(TagSelectActivity.TAG);
                }
                break;
            }
            // Privacy settings result: a map from setting names to values, where each recognised
            // entry drives one of three switches.
            case 1: {
                PrivacySettingsActivity privacySettingsActivity = (PrivacySettingsActivity) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                int defaultType = PrivacySettingsActivity.FLAG_NONE;
                // Throws NullPointerException right away if the activity is null, before the state
                // or payload is looked at.
                Objects.requireNonNull(privacySettingsActivity);
                // Only state 1 with a HashMap payload is handled. Any other state is dropped
                // without feedback to the user.
                if (state == 1 && result instanceof HashMap) {
                    try {
                        // Every entry goes through two switches: the first maps the key to an
                        // index from 0 to 2, or -1, and the second acts on that index. A
                        // non-String key raises ClassCastException, which the catch below handles,
                        // and this also stops the rest of the entries from being processed.
                        for (Map.Entry<?, ?> entry : ((HashMap<?, ?>) result).entrySet()) {
                            String key = (String) entry.getKey();
                            int keyIndex;
                            // Each known key is compared against its XOR-decoded name
                            switch (key.hashCode()) {
                                // The hash only narrows the candidates. equals() against the
                                // rebuilt name confirms the match, so an unrelated key with a
                                // colliding hash still ends with -1.
                                case -886514817: {
                                    byte[] keyBytes = {};
                                    byte[] mask = {121, -127};
                                    int index = 0;
                                    int maskIndex = 0;
                                    // The name is rebuilt by XORing each byte with a two-byte mask
                                    // used alternately. maskIndex wraps back to 0 after 1, so
                                    // bytes at even positions take the first mask byte and odd
                                    // positions the second.
                                    while (index < 10) {
                                        if (maskIndex >= 2) {
                                            maskIndex = 0;
                                        }
                                        keyBytes[index] ^= mask[maskIndex];
                                        index++;
                                        maskIndex++;
                                    }
                                    // The rebuilt bytes are decoded as UTF-8 so the comparison is
                                    // made between two Java Strings, not raw byte arrays.
                                    if (key.equals(new String(keyBytes, StandardCharsets.UTF_8))) {
                                        keyIndex = 0;
                                    } else {
                                        keyIndex = -1;
                                    }
                                    break;
                                }
                                // The same rebuild-and-compare scheme applies; a confirmed match
                                // here gives index 1.
                                case -411509625: {
                                    byte[] keyBytes = {};
                                    byte[] mask = {-18, -122};
                                    int index = 0;
                                    int maskIndex = 0;
                                    while (index < 22) {
                                        if (maskIndex >= 2) {
                                            maskIndex = 0;
                                        }
                                        keyBytes[index] ^= mask[maskIndex];
                                        index++;
                                        maskIndex++;
                                    }
                                    if (key.equals(new String(keyBytes, StandardCharsets.UTF_8))) {
                                        keyIndex = 1;
                                    } else {
                                        keyIndex = -1;
                                    }
                                    break;
                                }
                                // The same rebuild-and-compare scheme applies; a confirmed match
                                // here gives index 2.
                                case 276654853: {
                                    byte[] keyBytes = {};
                                    byte[] mask = {45, -122};
                                    int index = 0;
                                    int maskIndex = 0;
                                    while (index < 20) {
                                        if (maskIndex >= 2) {
                                            maskIndex = 0;
                                        }
                                        keyBytes[index] ^= mask[maskIndex];
                                        index++;
                                        maskIndex++;
                                    }
                                    if (key.equals(new String(keyBytes, StandardCharsets.UTF_8))) {
                                        keyIndex = 2;
                                    } else {
                                        keyIndex = -1;
                                    }
                                    break;
                                }
                                // A key whose hash matches none of the three cases gets -1, and
                                // the second switch does nothing with it.
                                default:
                                    keyIndex = -1;
                                    break;
                            }
                            switch (keyIndex) {
                                case 0: {
                                    // The view is made visible (0 is View.VISIBLE) only when this
                                    // key appears in the result. If the key is absent, the view
                                    // keeps whatever visibility the layout gave it.
                                    privacySettingsActivity.findViewById(R.id.iql).setVisibility(0);
                                    // A one-byte expected value is rebuilt with the same XOR
                                    // scheme. With a single byte, only the first mask byte is ever
                                    // used.
                                    byte[] valueBytes = {-16};
                                    byte[] mask = {-64, 79};
                                    int index = 0;
                                    int maskIndex = 0;
                                    while (index < 1) {
                                        if (maskIndex >= 2) {
                                            maskIndex = 0;
                                        }
                                        valueBytes[index] ^= mask[maskIndex];
                                        index++;
                                        maskIndex++;
                                    }
                                    // True only when the map's value equals the rebuilt string. A
                                    // value stored as a number or any other non-String type
                                    // compares unequal and gives false.
                                    privacySettingsActivity.setFansState(new String(valueBytes, StandardCharsets.UTF_8).equals(entry.getValue()));
                                    break;
                                }
                                case 1: {
                                    // postValue queues the change for the main thread, so
                                    // observers see it on a later pass. If several posts happen
                                    // before then, only the last one is delivered.
                                    MutableLiveData<Boolean> mutableLiveData = privacySettingsActivity.followSwitchState;
                                    byte[] valueBytes = {-44};
                                    byte[] mask = {-28, -80};
                                    int index = 0;
                                    int maskIndex = 0;
                                    while (index < 1) {
                                        if (maskIndex >= 2) {
                                            maskIndex = 0;
                                        }
                                        valueBytes[index] ^= mask[maskIndex];
                                        index++;
                                        maskIndex++;
                                    }
                                    mutableLiveData.postValue(new String(valueBytes, StandardCharsets.UTF_8).equals(entry.getValue()));
                                    break;
                                }
                                case 2: {
                                    // The gift switch is set the same way as the follow switch,
                                    // from its own one-byte expected value.
                                    MutableLiveData<Boolean> mutableLiveData = privacySettingsActivity.giftSwitchState;
                                    byte[] valueBytes = {-67};
                                    byte[] mask = {-115, 2};
                                    int index = 0;
                                    int maskIndex = 0;
                                    while (index < 1) {
                                        if (maskIndex >= 2) {
                                            maskIndex = 0;
                                        }
                                        valueBytes[index] ^= mask[maskIndex];
                                        index++;
                                        maskIndex++;
                                    }
                                    mutableLiveData.postValue(new String(valueBytes, StandardCharsets.UTF_8).equals(entry.getValue()));
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 2: {
                // Item list result for the gift dialog. What happens depends on whether the list
                // container is currently shown.
                GiftDialog giftDialog = (GiftDialog) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                String tag = GiftDialog.TAG;
                Objects.requireNonNull(giftDialog);
                // A list payload is never null here, because null fails the instanceof test.
                if (state == 1 && (result instanceof List)) {
                    List list = (List) result;
                    // With the container shown, an empty list swaps the list view for the empty
                    // icon and text. With the container hidden, the adapter is reloaded even when
                    // the list is empty.
                    if (giftDialog.listContainer.getVisibility() == 0) {
                        if (list != null && !list.isEmpty()) {
                            ItemAdapter itemAdapter = giftDialog.itemAdapter;
                            // The adapter's list is cleared and refilled in place, so it never
                            // holds items from an earlier result.
                            itemAdapter.items.clear();
                            itemAdapter.items.addAll(list);
                            itemAdapter.notifyDataSetChanged();
                        } else {
                            giftDialog.emptyIcon.setVisibility(0);
                            giftDialog.emptyText.setVisibility(0);
                            // 8 is View.GONE, so the list takes no space while the empty state is
                            // displayed.
                            giftDialog.listView.setVisibility(8);
                        }
                    } else {
                        ItemAdapter itemAdapter = giftDialog.itemAdapter;
                        itemAdapter.items.clear();
                        itemAdapter.items.addAll(list);
                        itemAdapter.notifyDataSetChanged();
                    }
                } else if (giftDialog.listContainer.getVisibility() == 0) {
                    giftDialog.emptyIcon.setVisibility(0);
                    giftDialog.emptyText.setVisibility(0);
                    giftDialog.listView.setVisibility(8);
                }
                break;
            }
            case 3: {
                // Forwards state and payload, unchanged, to every registered player listener in
                // the list's iteration order. With no listeners, nothing happens.
                AICallAudioPlayer aICallAudioPlayer = (AICallAudioPlayer) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                Iterator<AICallAudioPlayer.PlayerListener> it = aICallAudioPlayer.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onEvent(state, result);
                }
                break;
            }
            case 4: {
                // Download step: arg3 is the URL and arg1 is passed as downloadFile's second
                // argument. No success check is made at this point.
                DownloadRunnable downloadRunnable = (DownloadRunnable) this.arg0;
                String url = (String) this.arg3;
                int state = this.arg1;
                String tag = DownloadRunnable.TAG;
                downloadRunnable.downloadFile(url, state);
                break;
            }
            case 5: {
                // Hands state and the String payload to the control's own result handler. A null
                // payload passes through the cast, while any other non-String payload throws
                // ClassCastException.
                RendaBexControl rendaBexControl = (RendaBexControl) this.arg0;
                int state = this.arg1;
                String result = (String) this.arg3;
                String tag = RendaBexControl.TAG;
                rendaBexControl.handleResult(state, result);
                break;
            }
            case 6: {
                // Match record result. On success the record is stored on the control, then shown
                // in the session view and applied to the bounty panel, each only if that view
                // exists.
                PresenterMessageCallback presenterMessageCallback = (PresenterMessageCallback) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                Objects.requireNonNull(presenterMessageCallback);
                if (state == 1 && result != null && (result instanceof PkRecordSource)) {
                    RendaBexControl rendaBexControl = presenterMessageCallback.control;
                    // The record is stored before either view is touched, so the bounty panel
                    // reads back through control.pkRecord the same object just assigned.
                    PkRecordSource pkRecord = rendaBexControl.pkRecord = (PkRecordSource) result;
                    RendaBexController rendaBexController = rendaBexControl.pkSession;
                    if (rendaBexController != null) {
                        rendaBexController.showPlayerInfo(pkRecord);
                    }
                    RendaBexControl control = presenterMessageCallback.control;
                    PkBountyPanel pkBountyPanel = control.pkView;
                    if (pkBountyPanel != null) {
                        pkBountyPanel.setThemeData(control.pkRecord);
                    }
                }
                break;
            }
            case 7: {
                // Paged search result for the suggestion list.
                SearchController.LoadListener loadListener = (SearchController.LoadListener) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                SearchController searchController = loadListener.owner;
                // The load is marked finished and the refresh animation stopped before the outcome
                // is checked, so both happen on success and on failure.
                searchController.loadFinished = true;
                searchController.refreshLayout.onRefreshComplete();
                if (state == 1) {
                    if (result instanceof List) {
                        List list = (List) result;
                        SuggestionAdapter resultAdapter = loadListener.owner.adapter;
                        // Items are appended, not replaced, so each successful page grows the
                        // list.
                        resultAdapter.items.addAll(list);
                        resultAdapter.notifyDataSetChanged();
                        // A page of exactly 20 items is taken to mean more may follow, so pulling
                        // from the end stays enabled. A shorter page, for example 13 items,
                        // disables further loading.
                        if (list.size() == 20) {
                            loadListener.owner.refreshLayout.setMode(PullRefreshLayout.Mode.PULL_FROM_END);
                        } else {
                            loadListener.owner.refreshLayout.setMode(PullRefreshLayout.Mode.DISABLED);
                        }
                        // The owner is notified only after the items and the refresh mode are in
                        // place.
                        loadListener.owner.onPageLoaded();
                    } else {
                        // A success state with a non-list payload decrements the page counter, the
                        // same as a failure, so a page that never arrived is not counted.
                        loadListener.owner.page--;
                    }
                } else {
                    loadListener.owner.page--;
                }
                break;
            }
            case 8:
                // The SDK instance, the String payload from arg3 and the integer from arg1 go to
                // the SDK's static dispatcher in that argument order.
                LMRTCLiveSDK.dispatchSoundLevelVolume((LMRTCLiveSDK) this.arg0, (String) this.arg3, this.arg1);
                break;
            case 9: {
                // Hide-status result for the user dialog. The profile is converted to a card info
                // object first, and two flags are read from it.
                UserHideStatusDialog userHideStatusDialog = (UserHideStatusDialog) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                String tag = UserHideStatusDialog.TAG;
                Objects.requireNonNull(userHideStatusDialog);
                if (state == 1 && (result instanceof UserProfile)) {
                    CardInfo cardInfo = RequestDispatcher.convertRequest((UserProfile) result);
                    // Only a visibleState of exactly 257 counts as invisible. Any other value, for
                    // example 256 or 258, leaves invisible false.
                    userHideStatusDialog.invisible = cardInfo.visibleState == 257;
                    // hideSwitch must be exactly 1 for the switch to read as on. 0, 2 or any other
                    // value means off.
                    userHideStatusDialog.hideSwitchOn = cardInfo.hideSwitch == 1;
                    // Content is revealed and the spinner hidden only on success. On failure or a
                    // different payload type, the loading view stays up.
                    userHideStatusDialog.contentView.setVisibility(0);
                    userHideStatusDialog.loadingView.setVisibility(8);
                }
                break;
            }
            case 10: {
                // Home page URL result for the embedded web view fragment.
                HomeWebViewFragment homeWebViewFragment = (HomeWebViewFragment) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                String tag = HomeWebViewFragment.logTag;
                Objects.requireNonNull(homeWebViewFragment);
                if (state == 1 && (result instanceof HomeUrlRequest.UrlHolder)) {
                    // The URL is applied only while the host activity is alive, so a response that
                    // arrives after the screen is gone is dropped without reporting anything.
                    if (homeWebViewFragment.isActivityAlive()) {
                        String url = homeWebViewFragment.url = ((HomeUrlRequest.UrlHolder) result).url;
                        // If the fragment's view is not yet created, the URL is only stored in the
                        // field. The web view is built and loaded here only when the view already
                        // exists.
                        if (homeWebViewFragment.viewCreated) {
                            homeWebViewFragment.createWebView();
                            homeWebViewFragment.loadUrl(url);
                        }
                    }
                } else {
                    // Failure or a wrong payload type calls reportUsage. A successful result for a
                    // dead activity does neither.
                    homeWebViewFragment.reportUsage();
                }
                break;
            }
            case 11: {
                // Gift set info result. It restarts the countdown, loads the images, tints text,
                // fills the item list, and may ask the shared controller to use a shorter
                // countdown.
                SendGiftSetDialog sendGiftSetDialog = (SendGiftSetDialog) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                String tag = SendGiftSetDialog.TAG;
                Objects.requireNonNull(sendGiftSetDialog);
                if (state == 1 && result != null && (result instanceof GiftSetInfoBean)) {
                    GiftSetInfoBean giftSetInfoBean = (GiftSetInfoBean) result;
                    // Remaining time is read from the shared countdown singleton using the set
                    // key, not from the bean. Zero or a negative value means no new timer is
                    // started and any running timer is left as it is.
                    long remainingSeconds = CountdownManager.InstanceHolder.INSTANCE.getRemainingSeconds(giftSetInfoBean.key);
                    if (remainingSeconds > 0L) {
                        // The existing timer is cancelled and its listener cleared before it is
                        // replaced, so it cannot call back into the dialog once the new one is
                        // running.
                        CountDownTimer2 countDownTimer2 = sendGiftSetDialog.countDownTimer;
                        if (countDownTimer2 != null) {
                            countDownTimer2.cancel();
                            sendGiftSetDialog.countDownTimer.listener = null;
                            sendGiftSetDialog.countDownTimer = null;
                        }
                        // Seconds become milliseconds for the timer; for example 90 seconds
                        // becomes 90000.
                        CountdownTimer countdownTimer = new CountdownTimer(remainingSeconds * 1000L);
                        sendGiftSetDialog.countDownTimer = countdownTimer;
                        countdownTimer.listener = sendGiftSetDialog;
                        countdownTimer.start();
                    }
                    // An empty or null icon URL falls back to a bundled drawable. The background
                    // below follows the same rule with its own drawable.
                    if (TextUtils.isEmpty(giftSetInfoBean.iconUrl)) {
                        sendGiftSetDialog.headerImageView.setImageResource(R.drawable.edw);
                    } else {
                        sendGiftSetDialog.headerImageView.loadImage(giftSetInfoBean.iconUrl, -1);
                    }
                    if (TextUtils.isEmpty(giftSetInfoBean.bgUrl)) {
                        sendGiftSetDialog.bgView.setImageResource(R.drawable.eea);
                    } else {
                        sendGiftSetDialog.bgView.loadImage(giftSetInfoBean.bgUrl, -1);
                    }
                    // Color.parseColor throws IllegalArgumentException for text it cannot parse,
                    // such as a value without a leading '#'. The catch then leaves text colours
                    // and the title shadow unchanged.
                    try {
                        if (!TextUtils.isEmpty(giftSetInfoBean.colorHex)) {
                            int color = Color.parseColor(giftSetInfoBean.colorHex);
                            // All three colour arguments get the same parsed value, and the
                            // title's shadow uses it too, with a 6 px radius and a 6 by 4 px
                            // offset.
                            sendGiftSetDialog.colorTextView.setColors(color, color, color);
                            sendGiftSetDialog.titleView.setShadowLayer(6.0f, 6.0f, 4.0f, color);
                        }
                    } catch (IllegalArgumentException ignored) {
                    }
                    // countText is displayed through a formatted string resource before it is
                    // parsed as a number below.
                    sendGiftSetDialog.countView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.dbr, giftSetInfoBean.countText));
                    SendGiftSetAdapter sendGiftSetAdapter = sendGiftSetDialog.adapter;
                    List<GiftSetItemBean> giftItems = giftSetInfoBean.items;
                    // The adapter's own list is cleared and refilled with the bean's items, then
                    // redrawn in full.
                    sendGiftSetAdapter.items.clear();
                    sendGiftSetAdapter.items.addAll(giftItems);
                    sendGiftSetAdapter.notifyDataSetChanged();
                    try {
                        // The same countText is parsed as the required amount. Non-numeric text
                        // such as "10+" sets 0 instead of throwing.
                        sendGiftSetDialog.requiredAmount = Integer.parseInt(giftSetInfoBean.countText);
                    } catch (NumberFormatException ignored) {
                        sendGiftSetDialog.requiredAmount = 0;
                    }
                    // The dialog also keeps the bean's item list reference, separately from the
                    // adapter's list filled above.
                    sendGiftSetDialog.giftSetItems = giftSetInfoBean.items;
                    // Loading is cleared only after everything is filled, so a failed or
                    // wrong-typed result leaves the dialog in its loading state.
                    sendGiftSetDialog.setLoadingState(false);
                    SendGiftSetDialog.GiftSetSendListener giftSetSendListener = sendGiftSetDialog.listener;
                    if (giftSetSendListener != null) {
                        String giftSetKey = giftSetInfoBean.key;
                        long remaining = giftSetInfoBean.remainingSeconds;
                        // The listener is cast to GiftSetDialogCallback, so any other
                        // implementation of the listener interface throws ClassCastException here.
                        GiftSetDialogCallback giftSetDialogCallback = (GiftSetDialogCallback) giftSetSendListener;
                        // The controller reschedules only when the bean's remaining time is
                        // shorter than the singleton's current value. For example, 30 against 45
                        // seconds reschedules to 30, while an equal or longer value leaves the
                        // shared countdown alone.
                        if (remaining < CountdownManager.InstanceHolder.INSTANCE.getRemainingSeconds(giftSetKey)) {
                            giftSetDialogCallback.owner.host.controller.scheduleCountdown(giftSetKey, remaining);
                        }
                    }
                }
                break;
            }
            case 12: {
                // Guild room list result. It replaces the room adapter's items and scrolls to the
                // first room whose duration equals 1.
                RequestSender requestSender = (RequestSender) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                Objects.requireNonNull(requestSender);
                if (state == 1) {
                    RoomView roomView = requestSender.listener;
                    if (roomView != null && (result instanceof ListResponse)) {
                        ListResponse listResponse = (ListResponse) result;
                        // The listener is cast to GuildRoomListView, so any other RoomView
                        // implementation throws ClassCastException here.
                        GuildRoomListView guildRoomListView = (GuildRoomListView) roomView;
                        if (listResponse != null) {
                            List<DetailItem> details = listResponse.details;
                            if (details != null) {
                                GuildRoomAdapter guildRoomAdapter = guildRoomListView.adapter;
                                if (guildRoomAdapter != null) {
                                    // The adapter takes the response's list reference directly,
                                    // not a copy.
                                    guildRoomAdapter.items = details;
                                    guildRoomAdapter.notifyDataSetChanged();
                                    RecyclerView recyclerView = guildRoomListView.recyclerView;
                                    if (recyclerView != null) {
                                        GuildRoomAdapter roomAdapter = guildRoomListView.adapter;
                                        List<DetailItem> items = roomAdapter.items;
                                        // The scroll target defaults to 0, the top, when no item
                                        // has duration 1. For items with durations 0, 2, 1, 1 the
                                        // loop stops at index 2. Null entries are skipped.
                                        int position = 0;
                                        if (items != null && !items.isEmpty()) {
                                            for (int index = 0; index < roomAdapter.items.size(); index++) {
                                                if (roomAdapter.items.get(index) != null && roomAdapter.items.get(index).duration == 1) {
                                                    position = index;
                                                    break;
                                                }
                                            }
                                        }
                                        recyclerView.scrollToPosition(position);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 13: {
                // Broadcaster search result for the guild panel. The callback is cast to
                // GuildPanel in both branches.
                ChatRequestHelper chatRequestHelper = (ChatRequestHelper) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                // State 1 with a payload that is not an ItemListResponse, or with null items,
                // changes nothing on screen.
                if (state == 1) {
                    RoomRequestCallback roomRequestCallback = chatRequestHelper.callback;
                    if (roomRequestCallback != null && (result instanceof ItemListResponse)) {
                        List<ResultItem> items = ((ItemListResponse) result).items;
                        if (items != null) {
                            GuildPanel guildPanel = (GuildPanel) roomRequestCallback;
                            // An empty list shows the empty state and leaves the refresh layout as
                            // it is. A non-empty list is used only when the panel's refresh layout
                            // exists.
                            if (items.isEmpty()) {
                                BroadcasterListAdapter broadcasterListAdapter = guildPanel.searchAdapter;
                                if (broadcasterListAdapter != null) {
                                    broadcasterListAdapter.showEmpty = true;
                                    broadcasterListAdapter.notifyDataSetChanged();
                                }
                            } else if (guildPanel.refreshLayout != null) {
                                // The empty flag is cleared and the list notified before the new
                                // items are added, then the refresh animation is stopped.
                                BroadcasterListAdapter broadcasterListAdapter = guildPanel.searchAdapter;
                                broadcasterListAdapter.showEmpty = false;
                                broadcasterListAdapter.notifyDataSetChanged();
                                guildPanel.searchAdapter.addItems(items);
                                guildPanel.refreshLayout.onRefreshComplete();
                            }
                        }
                    }
                } else {
                    // Any non-success state shows the empty state, provided a panel and its search
                    // adapter exist.
                    RoomRequestCallback roomRequestCallback = chatRequestHelper.callback;
                    if (roomRequestCallback != null) {
                        BroadcasterListAdapter broadcasterListAdapter = ((GuildPanel) roomRequestCallback).searchAdapter;
                        if (broadcasterListAdapter != null) {
                            broadcasterListAdapter.showEmpty = true;
                            broadcasterListAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            }
            case 14: {
                // AI tools remaining-count result. It resets the puzzle panel, stores the count
                // and, when none remain, switches the presenter into small mode.
                PresenterStateListener presenterStateListener = (PresenterStateListener) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                Objects.requireNonNull(presenterStateListener);
                if (state == 1 && (result instanceof Integer)) {
                    int remaining = (Integer) result;
                    PuzzlePanelView puzzlePanelView = presenterStateListener.presenter.puzzleEntry.puzzlesView;
                    if (puzzlePanelView != null) {
                        // Click count goes back to 0, and the three toggles are shown while their
                        // icons and labels are hidden, returning the panel to its initial layout.
                        puzzlePanelView.clickCount.set(0);
                        puzzlePanelView.toggleOne.setVisibility(0);
                        puzzlePanelView.toggleTwo.setVisibility(0);
                        puzzlePanelView.toggleThree.setVisibility(0);
                        puzzlePanelView.iconOne.setVisibility(8);
                        puzzlePanelView.iconTwo.setVisibility(8);
                        puzzlePanelView.iconThree.setVisibility(8);
                        puzzlePanelView.labelOne.setVisibility(8);
                        puzzlePanelView.labelTwo.setVisibility(8);
                        puzzlePanelView.labelThree.setVisibility(8);
                    }
                    // remainingCount and pendingCount are set before the branch below, so the tool
                    // icon test further down sees these new values.
                    presenterStateListener.presenter.remainingCount.set(remaining);
                    presenterStateListener.presenter.puzzleEntry.setShowStatus(0);
                    AIToolsPresenter aIToolsPresenter = presenterStateListener.presenter;
                    aIToolsPresenter.pendingCount = 0;
                    // A count of zero or less switches to small mode: the puzzle entry is hidden,
                    // the card list and title appear, and card size is recalculated.
                    if (remaining <= 0) {
                        aIToolsPresenter.smallMode = true;
                        aIToolsPresenter.puzzleEntry.setVisibility(8);
                        presenterStateListener.presenter.cardRecycler.setVisibility(0);
                        presenterStateListener.presenter.titleView.setVisibility(0);
                        presenterStateListener.presenter.updateCardSize(true);
                        AIToolsPresenter presenter = presenterStateListener.presenter;
                        presenter.puzzleEntry.setSmallMode(presenter.smallMode);
                        AIToolsPresenter toolsPresenter = presenterStateListener.presenter;
                        // The tool icon shows only when there are tools and both counts are zero
                        // or less. With pendingCount set to 0 and remaining at most 0 just above,
                        // it becomes visible whenever toolCount is positive.
                        if (toolsPresenter.toolCount > 0) {
                            toolsPresenter.toolIcon.setVisibility(toolsPresenter.pendingCount > 0 || toolsPresenter.remainingCount.get() > 0 ? 8 : 0);
                        } else {
                            toolsPresenter.toolIcon.setVisibility(8);
                        }
                    }
                }
                break;
            }
            case 15: {
                // Tarot settings result. It stores the config, titles the five selectors and
                // pickers, fills them, and swaps the spinner for the content.
                TarotCardsSettingDialog tarotCardsSettingDialog = (TarotCardsSettingDialog) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                String tag = TarotCardsSettingDialog.LOG_TAG;
                Objects.requireNonNull(tarotCardsSettingDialog);
                if (state == 1 && (result instanceof Bundle2)) {
                    tarotCardsSettingDialog.cardConfig = (Bundle2) result;
                    // Titles come from string resources and are set before any selector receives
                    // its data.
                    tarotCardsSettingDialog.sexSelector.setItemTitle(ResourceProvider.getInstance().getString(R.string.eym));
                    tarotCardsSettingDialog.firstSelector.setItemTitle(ResourceProvider.getInstance().getString(R.string.eyl));
                    tarotCardsSettingDialog.secondSelector.setItemTitle(ResourceProvider.getInstance().getString(R.string.eyu));
                    tarotCardsSettingDialog.sexPicker.setItemTitle(ResourceProvider.getInstance().getString(R.string.eyr));
                    tarotCardsSettingDialog.modePicker.setItemTitle(ResourceProvider.getInstance().getString(R.string.eyo));
                    List<Item> items = tarotCardsSettingDialog.cardConfig.items;
                    tarotCardsSettingDialog.sexPicker.setData(items);
                    int selectedMode;
                    // Mode comes from the first two config items: amount 1 on the first gives mode
                    // 1, otherwise amount 1 on the second gives mode 2, otherwise 0. The list
                    // needs at least two entries when the first amount is not 1, or get(1) throws
                    // IndexOutOfBoundsException.
                    if (items.get(0).amount == 1) {
                        selectedMode = 1;
                    } else if (items.get(1).amount == 1) {
                        selectedMode = 2;
                    } else {
                        selectedMode = 0;
                    }
                    // Each of the three card selectors asks getCards for its own slot, 0 to 2,
                    // using the same mode.
                    tarotCardsSettingDialog.sexSelector.setData(tarotCardsSettingDialog.getCards(0, selectedMode));
                    tarotCardsSettingDialog.firstSelector.setData(tarotCardsSettingDialog.getCards(1, selectedMode));
                    tarotCardsSettingDialog.secondSelector.setData(tarotCardsSettingDialog.getCards(2, selectedMode));
                    tarotCardsSettingDialog.modePicker.setData(tarotCardsSettingDialog.cardConfig.group);
                    // The spinner is hidden and the content shown only on success. Otherwise the
                    // dialog keeps its loading look.
                    tarotCardsSettingDialog.progressBar.setVisibility(8);
                    tarotCardsSettingDialog.rootView.setVisibility(0);
                }
                break;
            }
            case 16: {
                // Anniversary cake history page. Page 1 decides the header and the empty state,
                // and later pages add to the list.
                AnniversaryCakeHistoryListFragment anniversaryCakeHistoryListFragment = (AnniversaryCakeHistoryListFragment) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                String tag = AnniversaryCakeHistoryListFragment.TAG;
                Objects.requireNonNull(anniversaryCakeHistoryListFragment);
                if (state == 1 && (result instanceof AnniversaryCakeHistoryBean)) {
                    AnniversaryCakeHistoryBean anniversaryCakeHistoryBean = (AnniversaryCakeHistoryBean) result;
                    List<AnniversaryCakeItemBean> items = anniversaryCakeHistoryBean.items;
                    // On page 1 the adapter receives just that page, while allItems also collects
                    // it. Later pages reload the adapter with everything accumulated in allItems.
                    if (anniversaryCakeHistoryListFragment.page == 1) {
                        if (items != null) {
                            if (items.isEmpty()) {
                                anniversaryCakeHistoryListFragment.headerView.setVisibility(8);
                                anniversaryCakeHistoryListFragment.emptyView.setVisibility(0);
                            } else {
                                // The header appears only when both the cover URL and the title
                                // are non-empty. The subtitle is not required.
                                if (!TextUtils.isEmpty(anniversaryCakeHistoryBean.coverUrl) && !TextUtils.isEmpty(anniversaryCakeHistoryBean.title)) {
                                    anniversaryCakeHistoryListFragment.headerView.setVisibility(0);
                                    anniversaryCakeHistoryListFragment.coverView.loadImage(anniversaryCakeHistoryBean.coverUrl, -1);
                                    anniversaryCakeHistoryListFragment.titleView.setAppText(anniversaryCakeHistoryBean.title);
                                    anniversaryCakeHistoryListFragment.subtitleView.setAppText(anniversaryCakeHistoryBean.subtitle);
                                } else {
                                    anniversaryCakeHistoryListFragment.headerView.setVisibility(8);
                                }
                                anniversaryCakeHistoryListFragment.allItems.addAll(anniversaryCakeHistoryBean.items);
                                AnniversaryCakeHistoryAdapter anniversaryCakeHistoryAdapter = anniversaryCakeHistoryListFragment.historyAdapter;
                                List<AnniversaryCakeItemBean> newItems = anniversaryCakeHistoryBean.items;
                                anniversaryCakeHistoryAdapter.items.clear();
                                anniversaryCakeHistoryAdapter.items.addAll(newItems);
                                anniversaryCakeHistoryAdapter.notifyDataSetChanged();
                                anniversaryCakeHistoryListFragment.emptyView.setVisibility(8);
                            }
                            // hasMore is true when a page holds 20 or more items, so a page of 19
                            // ends paging.
                            anniversaryCakeHistoryListFragment.hasMore = items.size() >= 20;
                        } else {
                            anniversaryCakeHistoryListFragment.headerView.setVisibility(8);
                            anniversaryCakeHistoryListFragment.emptyView.setVisibility(0);
                        }
                        anniversaryCakeHistoryListFragment.loadingView.setVisibility(8);
                    } else if (items != null) {
                        anniversaryCakeHistoryListFragment.hasMore = items.size() >= 20;
                        anniversaryCakeHistoryListFragment.allItems.addAll(items);
                        AnniversaryCakeHistoryAdapter anniversaryCakeHistoryAdapter = anniversaryCakeHistoryListFragment.historyAdapter;
                        List<AnniversaryCakeItemBean> allItems = anniversaryCakeHistoryListFragment.allItems;
                        anniversaryCakeHistoryAdapter.items.clear();
                        anniversaryCakeHistoryAdapter.items.addAll(allItems);
                        anniversaryCakeHistoryAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A failure on any page, not only page 1, hides the header and loading view
                    // and shows the empty view.
                    anniversaryCakeHistoryListFragment.headerView.setVisibility(8);
                    anniversaryCakeHistoryListFragment.loadingView.setVisibility(8);
                    anniversaryCakeHistoryListFragment.emptyView.setVisibility(0);
                }
                // The loading flag is cleared on every path, success or failure.
                anniversaryCakeHistoryListFragment.loading = false;
                break;
            }
            case 17: {
                // Room default info result. It is ignored once the dialog has finished, so a late
                // response does not touch its views.
                NineRoomLevelDialog nineRoomLevelDialog = (NineRoomLevelDialog) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                String tag = NineRoomLevelDialog.TAG;
                if (!nineRoomLevelDialog.finished && state == 1 && (result instanceof RoomDefaultInfoBean)) {
                    RoomDefaultInfoBean roomDefaultInfoBean = (RoomDefaultInfoBean) result;
                    nineRoomLevelDialog.titleLabel.setAppText(roomDefaultInfoBean.title);
                    nineRoomLevelDialog.subtitleLabel.setAppText(roomDefaultInfoBean.desc);
                    List<VideoTopicInfo> topics = roomDefaultInfoBean.topics;
                    if (topics != null && topics.size() > 0) {
                        // Only the first selected topic is shown and remembered
                        for (VideoTopicInfo videoTopicInfo : topics) {
                            if (videoTopicInfo.selected) {
                                nineRoomLevelDialog.tagLabel.setAppText(videoTopicInfo.name);
                                Preferences.get(nineRoomLevelDialog.context).put(UserManager.instance.getToken(), videoTopicInfo.id);
                                break;
                            }
                        }
                    }
                }
                break;
            }
            case 18: {
                // Topic list result for the video info dialog. The payload is cast to TopicResult
                // with no type check, so any state-1 payload must be of that type.
                UpdateVideoInfoDialog updateVideoInfoDialog = (UpdateVideoInfoDialog) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                String tag = UpdateVideoInfoDialog.TAG;
                if (!updateVideoInfoDialog.finished && state == 1) {
                    List<VideoTopicInfo> topics = ((TopicInfoRequest.TopicResult) result).topics;
                    // The list is created on first use, then cleared and refilled, so the dialog
                    // keeps one list object across results.
                    if (updateVideoInfoDialog.topics == null) {
                        updateVideoInfoDialog.topics = new ArrayList<>();
                    }
                    updateVideoInfoDialog.topics.clear();
                    updateVideoInfoDialog.topics.addAll(topics);
                    // Saves the first selected topic's id. If the loop reaches the last item
                    // without finding a selection, -1 is saved instead. An empty list writes
                    // nothing.
                    for (int index = 0; index < updateVideoInfoDialog.topics.size(); index++) {
                        VideoTopicInfo videoTopicInfo = updateVideoInfoDialog.topics.get(index);
                        if (videoTopicInfo.selected) {
                            Preferences.get(AppManager.application).put(UserManager.instance.getToken(), videoTopicInfo.id);
                            break;
                        }
                        if (index == updateVideoInfoDialog.topics.size() - 1) {
                            Preferences.get(AppManager.application).put(UserManager.instance.getToken(), -1);
                        }
                    }
                    // The adapter receives the dialog's own list together with a true flag, and is
                    // then notified separately.
                    updateVideoInfoDialog.adapter.setTopics(updateVideoInfoDialog.topics, true);
                    updateVideoInfoDialog.adapter.notifyDataSetChanged();
                }
                break;
            }
            case 19: {
                // Studio game tab list result.
                StudioGamePresenter studioGamePresenter = (StudioGamePresenter) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                Objects.requireNonNull(studioGamePresenter);
                // It needs success, the right payload type and a live host activity. Otherwise the
                // game panel stays as it was.
                if (state == 1 && (result instanceof ItemListRequest.ItemListResult) && studioGamePresenter.host.isActivityAlive()) {
                    ItemListRequest.ItemListResult itemListResult = (ItemListRequest.ItemListResult) result;
                    if (itemListResult != null) {
                        List<GameTab> items = itemListResult.items;
                        if (items != null && !items.isEmpty()) {
                            studioGamePresenter.gamePanel.setVisibility(0);
                            // Panel height is 161 dp converted to pixels and rounded, for example
                            // 483 px at a density of 3.0.
                            studioGamePresenter.setPanelHeight(ScreenUtils.dpToPixelsRounded(161.0f));
                            // tabs is assigned inside the call's argument, so the first tab is
                            // selected before setupTabs builds tab views from that same list.
                            // total is stored last.
                            studioGamePresenter.selectTab((studioGamePresenter.tabs = itemListResult.items).get(0), true);
                            studioGamePresenter.setupTabs(studioGamePresenter.tabs);
                            studioGamePresenter.total = itemListResult.total;
                        }
                    }
                }
                break;
            }
            case 20:
                LVRTCEngine.p((LVRTCCallback) this.arg0, this.arg1, (String) this.arg3);
                break;
            case 21:
                // Built by the three-argument constructor: arg0 holds the URL and arg3 the body,
                // both Strings, while arg1 is passed as the first argument.
                LVHttpUtils.doPostWithRetry(this.arg1, (String) this.arg0, (String) this.arg3);
                break;
            case 22: {
                // Episode purchase result with three outcomes: success, state 4 with purchase
                // data, and anything else parsed as a JSON response string.
                BuyEpisodesDialog buyEpisodesDialog = (BuyEpisodesDialog) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                String tag = BuyEpisodesDialog.TAG;
                Objects.requireNonNull(buyEpisodesDialog);
                // Success passes the purchase data to the info fragment through the listener, then
                // dismisses the dialog even when no listener is set.
                if (state == 1 && (result instanceof BuyEllatiaData)) {
                    BuyEpisodesDialog.BuyEpisodesListener buyEpisodesListener = buyEpisodesDialog.episodesListener;
                    if (buyEpisodesListener != null) {
                        BuyEllatiaData buyEllatiaData = (BuyEllatiaData) result;
                        EllatiaInfoFragment ellatiaInfoFragment = ((EllatiaInfoFragment.BuyListener) buyEpisodesListener).fragment;
                        int position = EllatiaInfoFragment.DEFAULT_POSITION;
                        ellatiaInfoFragment.applyPurchaseResult(buyEllatiaData);
                    }
                    buyEpisodesDialog.dismiss();
                } else if (state == 4 && (result instanceof BuyEllatiaData)) {
                    BuyEllatiaData buyEllatiaData = (BuyEllatiaData) result;
                    BuyInfoData buyInfoData = buyEllatiaData.buyInfo;
                    if (buyInfoData != null && buyEpisodesDialog.ellatia != null && buyEpisodesDialog.isShowing()) {
                        BuyEpisodesDialog.BuyEpisodesListener buyEpisodesListener = buyEpisodesDialog.episodesListener;
                        if (buyEpisodesListener != null) {
                            EllatiaInfoFragment.BuyListener buyListener = (EllatiaInfoFragment.BuyListener) buyEpisodesListener;
                            BuyInfoData latestInfo = buyEllatiaData.buyInfo;
                            if (latestInfo != null) {
                                EllatiaData fragmentData = buyListener.fragment.ellatia;
                                // Field mapping as the code has it: selectedEpisode goes to
                                // startSecond, limit to unlockPrice, status to endSecond. The
                                // dialog's copy below uses the same mapping.
                                fragmentData.startSecond = latestInfo.selectedEpisode;
                                fragmentData.unlockPrice = latestInfo.limit;
                                fragmentData.endSecond = latestInfo.status;
                            }
                        }
                        EllatiaData ellatiaData = buyEpisodesDialog.ellatia;
                        ellatiaData.startSecond = buyInfoData.selectedEpisode;
                        ellatiaData.unlockPrice = buyInfoData.limit;
                        ellatiaData.endSecond = buyInfoData.status;
                        androidx.appcompat.view.menu.a_2.x(R.string.hpe, buyEpisodesDialog.context, 0);
                        int episodes = buyEpisodesDialog.ellatia.startSecond;
                        // A negative startSecond hides the three balance views. Zero or more shows
                        // them with that number followed by a string resource, and with the unlock
                        // price.
                        if (episodes < 0) {
                            buyEpisodesDialog.balanceText.setVisibility(8);
                            buyEpisodesDialog.balanceLayout.setVisibility(8);
                            buyEpisodesDialog.balanceValueText.setVisibility(8);
                        } else {
                            buyEpisodesDialog.balanceText.setVisibility(0);
                            buyEpisodesDialog.balanceLayout.setVisibility(0);
                            buyEpisodesDialog.balanceValueText.setVisibility(0);
                            buyEpisodesDialog.balanceText.setAppText(androidx.media3.exoplayer.drm.a_2.a(episodes).append(ResourceProvider.getInstance().getString(R.string.jhx)).toString());
                            // Concatenating with an empty string turns the int price into display
                            // text.
                            buyEpisodesDialog.balanceValueText.setAppText("" + buyEpisodesDialog.ellatia.unlockPrice);
                        }
                    }
                } else {
                    try {
                        // Other outcomes cast the payload to String and parse it as JSON. A body
                        // that is not valid JSON raises JSONException, which is swallowed.
                        String response = (String) result;
                        JSONObject jsonObject = new JSONObject(response);
                        byte[] keyBytes = {};
                        byte[] mask = {105, -115};
                        int index = 0;
                        int maskIndex = 0;
                        while (index < 6) {
                            if (maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            keyBytes[index] ^= mask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        // optInt returns 0 when the key is missing or not numeric, so only an
                        // explicit 9999 under the rebuilt key takes this path.
                        if (jsonObject.optInt(new String(keyBytes, StandardCharsets.UTF_8)) == 9999) {
                            BuyEpisodesDialog.BuyEpisodesListener buyEpisodesListener = buyEpisodesDialog.episodesListener;
                            if (buyEpisodesListener != null) {
                                EllatiaInfoFragment.BuyListener buyListener = (EllatiaInfoFragment.BuyListener) buyEpisodesListener;
                                // The toast and loading dialog are shown only while the fragment
                                // is added, since both use its context, activity and child
                                // fragment manager.
                                if (buyListener.fragment.isAdded()) {
                                    BaseFra baseFragment = buyListener.fragment;
                                    int position = EllatiaInfoFragment.DEFAULT_POSITION;
                                    ToastUtils.showToastText(baseFragment.getContext(), ResourceProvider.getInstance().getString(R.string.hov), 0);
                                    AppManager.AppService service = AppManager.service;
                                    EllatiaInfoFragment ellatiaInfoFragment = buyListener.fragment;
                                    service.showLoadingDialog(ellatiaInfoFragment.getActivity(), ellatiaInfoFragment.getChildFragmentManager(), null);
                                }
                            }
                        }
                    } catch (JSONException ignored) {
                    }
                }
                // This runs after every outcome: the dialog becomes cancelable again and its
                // loading bar is hidden.
                if (buyEpisodesDialog.getDialogController() != null) {
                    ((WindowHelper) buyEpisodesDialog.getDialogController()).setCancelable(true);
                }
                buyEpisodesDialog.loadingBar.setVisibility(8);
                break;
            }
            case 23: {
                // Watch-together payment result.
                PayWatchTogetherDialog payWatchTogetherDialog = (PayWatchTogetherDialog) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                String tag = PayWatchTogetherDialog.TAG;
                Objects.requireNonNull(payWatchTogetherDialog);
                // Success hides through the listener, then saves a string under setting 519. The
                // string is joined from three parts produced by the shared decoder, and the middle
                // part depends on whether payMode is 1.
                if (state == 1) {
                    PayWatchTogetherDialog.PayWatchListener payWatchListener = payWatchTogetherDialog.listener;
                    if (payWatchListener != null) {
                        payWatchListener.onHide();
                    }
                    StringBuilder builder = new StringBuilder();
                    byte[] prefixBytes = {};
                    XorCodec xorCodec = ChatUtils.decoder;
                    SettingsWriter.saveSetting(519,
                            builder.append(xorCodec.decode(prefixBytes, new byte[]{}))
                            .append(payWatchTogetherDialog.payMode == 1 ? xorCodec.decode(new byte[]{}, new byte[]{})
                            : xorCodec.decode(new byte[]{}, new byte[]{}))
                            .append(xorCodec.decode(new byte[]{}, new byte[]{})).toString());
                } else {
                    try {
                        String response = (String) result;
                        JSONObject jsonObject = new JSONObject(response);
                        byte[] keyBytes = {};
                        byte[] mask = {103, 47};
                        int index = 0;
                        int maskIndex = 0;
                        while (index < 6) {
                            if (maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            keyBytes[index] ^= mask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        // Codes read from the response: 9999 calls onShow and shows a toast,
                        // 440006 and 444004 each show their own toast, and 444004 also calls
                        // onFinish. Any other code, 0 included, is ignored.
                        int code = jsonObject.optInt(new String(keyBytes, StandardCharsets.UTF_8));
                        if (code == 9999) {
                            PayWatchTogetherDialog.PayWatchListener payWatchListener = payWatchTogetherDialog.listener;
                            if (payWatchListener != null) {
                                payWatchListener.onShow();
                            }
                            ToastUtils.showToastText(payWatchTogetherDialog.context, ResourceProvider.getInstance().getString(R.string.hov), 0);
                        } else if (code == 440006) {
                            ToastUtils.showToastText(payWatchTogetherDialog.context, ResourceProvider.getInstance().getString(R.string.kwr), 0);
                        } else if (code == 444004) {
                            ToastUtils.showToastText(payWatchTogetherDialog.context, ResourceProvider.getInstance().getString(R.string.kwp), 0);
                            PayWatchTogetherDialog.PayWatchListener payWatchListener = payWatchTogetherDialog.listener;
                            if (payWatchListener != null) {
                                payWatchListener.onFinish();
                            }
                        }
                    } catch (JSONException ignored) {
                    }
                }
                break;
            }
            case 24: {
                // Play result passed straight to the player fragment, with state and payload
                // unchanged.
                PlayClickListener playClickListener = (PlayClickListener) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                EllatiaPlayerFragment ellatiaPlayerFragment = playClickListener.playerFragment;
                int defaultValue = EllatiaPlayerFragment.DEFAULT_VALUE;
                ellatiaPlayerFragment.updateByState(state, result);
                break;
            }
            case 25: {
                // Share list page result, handled only while the activity is alive.
                PlayleyUserShareListFragment playleyUserShareListFragment = (PlayleyUserShareListFragment) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                String tag = PlayleyUserShareListFragment.TAG;
                if (playleyUserShareListFragment.isActivityAlive()) {
                    // The progress view is hidden on success and failure alike, before the outcome
                    // is checked.
                    playleyUserShareListFragment.progressView.setVisibility(8);
                    if (state == 1 && result != null && (result instanceof InviteListRequest.InviteListResult)) {
                        InviteListRequest.InviteListResult inviteListResult = (InviteListRequest.InviteListResult) result;
                        // An empty first page shows the empty view. An empty later page keeps the
                        // list visible and adds nothing.
                        if (playleyUserShareListFragment.page == 1 && inviteListResult.items.size() == 0) {
                            playleyUserShareListFragment.recyclerView.setVisibility(8);
                            playleyUserShareListFragment.emptyView.setVisibility(0);
                        } else {
                            playleyUserShareListFragment.recyclerView.setVisibility(0);
                            playleyUserShareListFragment.emptyView.setVisibility(8);
                            // Page 1 replaces the adapter's items, while later pages append to
                            // them.
                            if (playleyUserShareListFragment.page == 1) {
                                EllatiaShareListAdapter ellatiaShareListAdapter = playleyUserShareListFragment.adapter;
                                List<VcallInviteAdapter.InviteItem> items = inviteListResult.items;
                                ellatiaShareListAdapter.items.clear();
                                ellatiaShareListAdapter.items.addAll(items);
                                ellatiaShareListAdapter.notifyDataSetChanged();
                            } else {
                                EllatiaShareListAdapter ellatiaShareListAdapter = playleyUserShareListFragment.adapter;
                                List<VcallInviteAdapter.InviteItem> items = inviteListResult.items;
                                ellatiaShareListAdapter.items.addAll(items);
                                ellatiaShareListAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // Any failure or wrong payload type, on any page, hides the list and shows
                        // the empty view.
                        playleyUserShareListFragment.recyclerView.setVisibility(8);
                        playleyUserShareListFragment.emptyView.setVisibility(0);
                    }
                }
                break;
            }
            case 26: {
                // Bag tab configuration result. It builds the active tab list, picks a tab to
                // preselect, appends one extra entry, and sets up the view pager.
                ArticleListFragment articleListFragment = (ArticleListFragment) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                String tag = ArticleListFragment.TAG;
                // This only runs while the fragment is added. The progress bar is hidden before
                // the outcome is checked.
                if (articleListFragment.isAdded()) {
                    articleListFragment.progressBar.setVisibility(8);
                    if (state == 1 && (result instanceof SettingsRequest.SettingsResult)) {
                        // All three lists are cleared before rebuilding, so a repeated result does
                        // not duplicate tabs.
                        articleListFragment.dataList.clear();
                        articleListFragment.tempList.clear();
                        articleListFragment.filteredList.clear();
                        SettingsRequest.SettingsResult settingsResult = (SettingsRequest.SettingsResult) result;
                        if (settingsResult != null) {
                            List<CacheKey> items = settingsResult.items;
                            if (items != null && items.size() > 0) {
                                ArrayList<Integer> tabIds = new ArrayList<>();
                                boolean hasSelection = false;
                                int fallbackIndex = 0;
                                for (int index = 0; index < settingsResult.items.size(); index++) {
                                    CacheKey cacheKey = settingsResult.items.get(index);
                                    // Items whose type has no entry in labelMap are skipped
                                    // entirely and reach none of the lists.
                                    if (articleListFragment.labelMap.containsKey(cacheKey.userId)) {
                                        // selectedIndex is read as a source type and mapped below
                                        // to the tab type that should start selected.
                                        int sourceType = articleListFragment.selectedIndex;
                                        // Tab type that should be preselected for this source
                                        int preferredType = 14;
                                        // Notify types give 5, bonus codes give 16, and red packet
                                        // codes or types passing the twenty-five check give 4. The
                                        // listed source values map to fixed types, 48 keeps 14,
                                        // and anything else gives 1. For example, 60 matching none
                                        // of the helper checks yields 10.
                                        if (LiveTaskItem.isNotifyType(sourceType)) {
                                            preferredType = 5;
                                        } else if (LiveTaskItem.isBonusCode(sourceType)) {
                                            preferredType = 16;
                                        } else if (!LiveTaskItem.isRedPacketCode(sourceType) && !LiveTaskItem.isTypeTwentyFive(sourceType)) {
                                            if (sourceType == 37) {
                                                preferredType = 18;
                                            } else if (sourceType == 15) {
                                                preferredType = 6;
                                            } else if (sourceType == 14) {
                                                preferredType = 7;
                                            } else if (sourceType == 3) {
                                                preferredType = 8;
                                            } else if (sourceType == 60) {
                                                preferredType = 10;
                                            } else if (sourceType == 34) {
                                                preferredType = 11;
                                            } else if (sourceType == 45) {
                                                preferredType = 13;
                                            } else if (sourceType != 48) {
                                                if (sourceType == 18) {
                                                    preferredType = 15;
                                                } else if (sourceType == 29) {
                                                    preferredType = 17;
                                                } else if (sourceType == 40) {
                                                    preferredType = 19;
                                                } else if (sourceType == 39) {
                                                    preferredType = 20;
                                                } else if (sourceType == 43) {
                                                    preferredType = 21;
                                                } else if (sourceType == 72) {
                                                    preferredType = 26;
                                                } else {
                                                    preferredType = 1;
                                                }
                                            }
                                        } else {
                                            preferredType = 4;
                                        }
                                        // A positive selectedIndex selects an active tab whose
                                        // type equals the preferred type. Zero or less selects the
                                        // tab of type 1. The first visible entry in dataList is
                                        // the one used further down.
                                        if (articleListFragment.selectedIndex > 0) {
                                            if (preferredType == cacheKey.userId && cacheKey.active) {
                                                cacheKey.visible = true;
                                                hasSelection = true;
                                            }
                                        } else if (cacheKey.userId == 1) {
                                            cacheKey.visible = true;
                                            hasSelection = true;
                                        }
                                        // fallbackIndex records the position, in the result list,
                                        // of the last item of type 1 seen so far.
                                        int tabType = cacheKey.userId;
                                        if (tabType == 1) {
                                            fallbackIndex = index;
                                        }
                                        // Only types 1, 2 and 23 are unlocked; every other type is
                                        // locked.
                                        if (tabType != 1 && tabType != 2 && tabType != 23) {
                                            cacheKey.locked = true;
                                        } else {
                                            cacheKey.locked = false;
                                        }
                                        cacheKey.label = articleListFragment.labelMap.get(tabType);
                                        // Active items become tabs: they go to dataList and
                                        // filteredList, and their type is added to the pager's id
                                        // list. Inactive ones go to tempList.
                                        if (cacheKey.active) {
                                            articleListFragment.dataList.add(cacheKey);
                                            tabIds.add(Integer.valueOf(cacheKey.userId));
                                            articleListFragment.filteredList.add(cacheKey);
                                        } else {
                                            articleListFragment.tempList.add(cacheKey);
                                        }
                                    }
                                }
                                // When nothing was selected, the dataList entry at fallbackIndex
                                // is marked visible. fallbackIndex stays 0 if no type-1 item was
                                // seen.
                                if (!hasSelection) {
                                    articleListFragment.dataList.get(fallbackIndex).visible = true;
                                }
                                // An extra entry with level 2 and a string-resource label is
                                // appended after the real tabs. It goes into the adapter list but
                                // not into tabIds.
                                CacheKey extraTab = new CacheKey();
                                extraTab.label = ResourceProvider.getInstance().getString(R.string.pf);
                                extraTab.level = 2;
                                articleListFragment.dataList.add(extraTab);
                                BagAdapter bagAdapter = articleListFragment.adapter;
                                List<CacheKey> tabs = articleListFragment.dataList;
                                bagAdapter.items.clear();
                                bagAdapter.items.addAll(tabs);
                                bagAdapter.notifyDataSetChanged();
                                articleListFragment.recyclerView.setVisibility(0);
                                // The pager adapter gets only the ids of active tabs, built in the
                                // same order as dataList.
                                BagFragmentStateAdapter bagFragmentStateAdapter = articleListFragment.headerHelper = new BagFragmentStateAdapter(articleListFragment.getChildFragmentManager(), articleListFragment.getLifecycle(), tabIds,
                                        new androidx.media3.exoplayer.analytics.k_2(articleListFragment, tabIds, 26));
                                articleListFragment.viewPager.setAdapter(bagFragmentStateAdapter);
                                List<CacheKey> currentTabs = articleListFragment.dataList;
                                // The first visible entry decides both the pager page and the list
                                // position. If none is found, both use 0, and the list scrolls
                                // only when the index is above 0.
                                int selectedIndex = -1;
                                if (currentTabs != null && currentTabs.size() > 0) {
                                    for (int index = 0; index < articleListFragment.dataList.size(); index++) {
                                        if (articleListFragment.dataList.get(index).visible) {
                                            selectedIndex = index;
                                            break;
                                        }
                                    }
                                }
                                articleListFragment.currentIndex = Math.max(selectedIndex, 0);
                                articleListFragment.viewPager.setCurrentItem(Math.max(selectedIndex, 0));
                                if (selectedIndex > 0) {
                                    articleListFragment.recyclerView.scrollToPosition(selectedIndex);
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 27: {
                // Profile result for the VIP screen. It is skipped once the activity is destroyed.
                VipBaseActivity vipBaseActivity = (VipBaseActivity) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                String tag = VipBaseActivity.TAG;
                if (!vipBaseActivity.isDestroyed() && state == 1 && (result instanceof UserProfile)) {
                    UserProfile userProfile = (UserProfile) result;
                    UserManager userManager = UserManager.instance;
                    ShopStatus decor = userProfile.getDecor();
                    // The decor is written to the shared current user before setupViews runs, so
                    // the rebuilt views, and anything else reading that user, see it.
                    userManager.getCurrentUser().decor = decor;
                    vipBaseActivity.setupViews();
                }
                break;
            }
            case 28: {
                // Same flow as case 6, but through the loader owner's manager: store the record,
                // then show it in the session view and the bounty panel when they exist.
                PkRecordLoader.RecordListener recordListener = (PkRecordLoader.RecordListener) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                Objects.requireNonNull(recordListener);
                if (state == 1 && result != null && (result instanceof PkRecordSource)) {
                    PkManager pkManager = recordListener.owner.manager;
                    // The record is stored on the manager first, so the bounty panel reads the
                    // same object back through manager.pkRecord.
                    PkRecordSource pkRecord = pkManager.pkRecord = (PkRecordSource) result;
                    RendaBexController rendaBexController = pkManager.pkSession;
                    if (rendaBexController != null) {
                        rendaBexController.showPlayerInfo(pkRecord);
                    }
                    PkManager manager = recordListener.owner.manager;
                    PkBountyPanel pkBountyPanel = manager.pkView;
                    if (pkBountyPanel != null) {
                        pkBountyPanel.setThemeData(manager.pkRecord);
                    }
                }
                break;
            }
            default: {
                // Every type code without its own case, for example 29 or -1, lands here and
                // treats the target as a chat fragment.
                ChatFragment chatFragment = (ChatFragment) this.arg0;
                int state = this.arg1;
                Object result = this.arg3;
                String tag = ChatFragment.TAG;
                // Nothing happens unless the activity is alive and the state is 1.
                if (chatFragment.isActivityAlive() && state == 1) {
                    // A tarot switch payload is applied with false as the second argument, and a
                    // null payload calls onTarotCleared. Any other payload is ignored.
                    if (result instanceof TarotSwitchChangeContent) {
                        chatFragment.onTarotSwitch((TarotSwitchChangeContent) result, false);
                    } else if (result == null) {
                        chatFragment.onTarotCleared();
                    }
                }
                break;
            }
        }
    }

    /**
     * Variant for a String payload, taking target, payload, state, type in that order. It fills
     * the same fields as the general constructor.
     */
    public MainThreadTask(Object obj, String str, int state, int type) {
        this.arg2 = type;
        this.arg0 = obj;
        this.arg3 = str;
        this.arg1 = state;
    }

    /**
     * Fixed to type 21: url is stored in arg0 and body in arg3, matching what case 21 reads back.
     */
    public MainThreadTask(int state, String url, String body) {
        this.arg2 = 21;
        this.arg1 = state;
        this.arg0 = url;
        this.arg3 = body;
    }
}
