/*
 * Merged lambdas of the app's code: the case number given with the host picks the body. Request
 * results: 0 (watch-together end page: the feed's entries become the pending pages, first page
 * shown), 1 (NobilityManager: keeps the badge configs that requestUserInfo fetched), 2 (VIP page:
 * the refreshed account's decor), 6 (third-party share page: the share goes on once its
 * parameters are ready), 7 (editor: the payment dialog's amount), 8 (bubble list page), 9
 * (phone verify: the profile request's result), 10 (gift panel: the refreshed balance), 12
 * (about page: the auth check flips the red dot), 13 (pin detail page). Also 13 (the attribute
 * page's phone-login result: a finished login redraws the header for the signed-in user), 16
 * (LMRTCLiveSDK: a player's sound level goes to the SDK's sound level listeners), 17 (the
 * anchor card's manage action: when the option dialog completes, the manage or forbid request
 * is sent), 22 (a label's party list: a tapped party opens its live room), 24 (a gift's image
 * keys loaded: its task goes on) and g (FollowDataManager: loaded channels go to its data
 * listeners). Case 12 (the PK invite list) only holds its SearchController in d:
 * SuggestionAdapter does the click's work. Also 5 (a profile's tag bar: the sent tag request
 * letter is saved to the chat list) and 14 (live end share dialog: a picked target shares the
 * ended live). Other kinds do nothing.
 */
package androidx.media3.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.beldetia.legionmodel.PinInfoModel;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.live.activity.uplivend.fragment.LiveEndShareFragment;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.live.Fragment.MyAttributeFragmentNew;
import com.beldetia.rtcsdk.LMRTCLiveSDK;
import com.beldetia.user.follow.manager.FollowDataManager;
import com.beldetia.user.patry.LabelSubPartyCommonFragment;
import com.melvono.fragment.PlayleyThirdShareFragment;
import com.melvono.fragment.WatchTogetherEndFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.bubble.BubbleListActivity;
import app.cache4.PageEntry;
import app.config11.SelectionListener;
import app.chat.listener.ResultRunnable;
import app.chat9.AnchorDialogController;
import app.content.MainThreadTask;
import app.dialog19.PhoneVerifyTask;
import app.gift.GiftController;
import app.home2.AboutActivity;
import app.listeners.FinishCallback;
import app.listeners.ResultTask;
import app.live.room.LiveRoomFragment;
import app.login.PhoneVerifyActivity;
import app.main.EditorActivity;
import app.main.GameItem;
import app.profile.ResourceInfo;
import app.request13.SessionRequest;
import app.search.adapter.SuggestionAdapter;
import app.share.MessageTextProvider;
import app.ui13.PinDetailActivity;
import app.ui2.VipBaseActivity;
import app.dratanix.ui.NobilityManager;
import app.media.thumb.OptionDialogFragment;
import app.media2.ResultCallback;
import app.net.ConfigResponseParser;
import app.player3.StreamPlayer2;
import app.session.UserManager;
import live.widget.MemberListView;
import model4.Channel;
import ui.DispatchRunnable;

public final class b0_2 implements ResultCallback, ActivityResultCallback<ActivityResult>,
        StreamPlayer2.VolumeListener, OptionDialogFragment.OptionListener,
        FollowDataManager.UpdateHandler, SuggestionAdapter.SuggestionListener,
        AbsRecyclerViewAdapter.OnItemSelectedListener, FinishCallback, SelectionListener {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final int c;
    public final Object d;

    public b0_2(Object host, int kind) {
        this.d = host;
        this.c = kind;
    }

    @Override
    public void onResult(final int code, final Object data) {
        switch (c) {
            case 0: {
                final WatchTogetherEndFragment fragment = (WatchTogetherEndFragment) d;
                if (code == 1 && data instanceof ResourceInfo) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!fragment.isAdded() || fragment.loadMoreButton == null) {
                                return;
                            }
                            ResourceInfo info = (ResourceInfo) data;
                            fragment.dataHelper = info;
                            fragment.pendingItems = info.trackers != null ? new ArrayList<>(info.trackers) : new ArrayList<PageEntry>();
                            // The first page goes through the same step as the load-more button.
                            fragment.loadMoreButton.setVisibility(fragment.pendingItems.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                            fragment.onClick(fragment.loadMoreButton);
                        }
                    });
                }
                return;
            }
            case 1: {
                final NobilityManager manager = (NobilityManager) d;
                if (code == 1 && data instanceof ConfigResponseParser.ConfigResult) {
                    final ConfigResponseParser.ConfigResult result = (ConfigResponseParser.ConfigResult) data;
                    manager.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (Map<String, ConfigResponseParser.ConfigItem> group : result.groups) {
                                manager.badges.putAll(group);
                            }
                        }
                    });
                }
                return;
            }
            case 2: {
                VipBaseActivity activity = (VipBaseActivity) d;
                activity.mainHandler.post(new MainThreadTask(activity, code, data, 27));
                return;
            }
            case 5: {
                // The tag request letter went out: like other sent letters, it goes to the chat list.
                if (data instanceof SessionRequest && RefreshLayoutHelper.getInstance().container instanceof ChatListener) {
                    MemberListView view = (MemberListView) d;
                    SessionRequest request = (SessionRequest) data;
                    request.serverTime = System.currentTimeMillis();
                    UserInfo user = new UserInfo();
                    user.userId = view.userId;
                    if (view.room != null && view.room.name != null) {
                        user.alias = view.room.name;
                    }
                    ChatListener listener = (ChatListener) RefreshLayoutHelper.getInstance().container;
                    listener.onPureMessageSaved(new PureMsg(request, user, code, request.serverTime));
                }
                return;
            }
            case 6: {
                // The share parameters are ready: the share goes on to the chosen target.
                if (code == 1) {
                    PlayleyThirdShareFragment fragment = (PlayleyThirdShareFragment) d;
                    fragment.shareTo(fragment.shareType);
                }
                return;
            }
            case 7: {
                // The editor's payment dialog: the amount chosen decides how the effect panel looks.
                if (data instanceof Integer) {
                    ((EditorActivity) d).updateEffectCount((Integer) data);
                }
                return;
            }
            case 8: {
                BubbleListActivity activity = (BubbleListActivity) d;
                activity.mainHandler.post(new ResultTask(activity, code, data, 2));
                return;
            }
            case 9: {
                PhoneVerifyActivity activity = (PhoneVerifyActivity) d;
                activity.mainHandler.post(new PhoneVerifyTask(activity, code, data));
                return;
            }
            case 10: {
                if (code == 1) {
                    ((GiftController) d).updateBalanceView();
                }
                return;
            }
            case 12: {
                if (code == 1) {
                    AboutActivity activity = (AboutActivity) d;
                    activity.mainHandler.post(new DispatchRunnable(activity, 8));
                }
                return;
            }
            case 13: {
                final PinDetailActivity activity = (PinDetailActivity) d;
                activity.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissLoading();
                        if (data instanceof PinInfoModel) {
                            new ResultRunnable(activity, code, data, 0).run();
                        }
                    }
                });
                return;
            }
            default:
                return;
        }
    }

    /**
     * FollowDataManager's loaded or followed channels: their entries, in the given order, go to the
     * manager's data listeners as one page (1 starts the list again, any other kind adds to it).
     */
    public void g(int kind, Channel[] channels) {
        FollowDataManager manager = (FollowDataManager) d;
        List<PageEntry> entries = new ArrayList<>();
        for (Channel channel : channels) {
            if (channel != null && channel.items != null) {
                entries.addAll(channel.items);
            }
        }
        for (FollowDataManager.DataListener listener : new ArrayList<>(manager.callbacks)) {
            listener.onDataLoaded(kind, entries);
        }
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (c == 13 && d instanceof MyAttributeFragmentNew) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                ((MyAttributeFragmentNew) d).updateHeaderView(UserManager.instance.getCurrentUser());
            }
            return;
        }
    }

    @Override
    public void onFinish() {
        if (c == 24) {
            // The gift's image keys are loaded: the gift's task goes on.
            ((Runnable) d).run();
            return;
        }
    }

    @Override
    public void onVolumeLevel(String tag, int level) {
        if (c == 16) {
            LMRTCLiveSDK.dispatchSoundLevelVolume((LMRTCLiveSDK) d, tag, level);
            return;
        }
    }

    @Override
    public void onCompleted() {
        if (c == 17) {
            AnchorDialogController.submitReport((AnchorDialogController) d);
            return;
        }
    }

    @Override
    public void onItemSelected(GameItem item, Bitmap bitmap, int index) {
        if (c == 22) {
            // The party's room opens with the fragment's requester, so the room can page on
            // through the same list; the label's category is the source.
            LabelSubPartyCommonFragment fragment = (LabelSubPartyCommonFragment) d;
            if (item != null && fragment.isActivityAlive()) {
                LiveRoomFragment.startLiveRoomFromPage(fragment.attachedActivity, item, fragment.requestHelper, bitmap,
                        fragment.categoryId, index, 0, 0);
            }
            return;
        }
    }

    @Override
    public void onSelected(int id) {
        if (c == 14) {
            // The picked target shares the ended live, with the code the dialog's controller was made with.
            LiveEndShareFragment fragment = (LiveEndShareFragment) d;
            MessageTextProvider.MessageSpec spec = new MessageTextProvider.MessageSpec();
            spec.info = fragment.liveInfo;
            spec.code = fragment.pageSize;
            spec.channel = id;
            fragment.shareHelper.setRequest(spec);
        }
    }
}
