/*
 * Routes dozens of unrelated UI, network and dialog callbacks through one class. Each instance
 * holds one target object and an integer kind. Whichever interface method the caller invokes casts
 * target to the single concrete type that method expects, then forwards the call or acts on that
 * object's fields. Only onResult(int, Object), onResult(String) and onShareVideo branch on kind, and
 * every other method ignores it. The creator must pair a target with the interface the instance is
 * registered under, because a mismatched target fails with ClassCastException at the first
 * callback. The instance keeps no state beyond its two final fields.
 */
package app.aitools.listeners;

import app.aimode.adapter.AIModeCustomStyleFragment;
import app.aimode.adapter.ApiResponseHandler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Supplier;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import app.banner.BannerView;

import app.live.room.BaseActivity;
import base.ShareActivity;

import app.bubble2.BubbleInfoRequest;

import app.cake.request.AnniversaryCakeInfoTask;

import callback.ResultCallback;

import chat.ChatGuideCallback;
import chat.ChatGuideView;
import app.ui13.ChatNavigator;
import app.ui13.PinDetailActivity;

import com.app.immsg.msg.ApolloTaskMsgContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.util.NetworkUtil;
import com.beldetia.legion.adapter.LegionBaseRecyclerAdapter;
import com.beldetia.legion.viewmodel.LegionDetailsViewModel;
import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.legionmodel.PinInfoModel;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.notification.adapter.ShareSearchFriendAdapter;
import com.beldetia.user.fra.BaseFra;
import com.beldetia.user.fra.LiveRecordFragment;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.galvatix.video.chat.presenter.aitools.adapter.TarotSettingItemAdapter;
import com.galvatix.video.chat.presenter.aitools.dialog.AIToolShareDialog;
import com.galvatix.video.chat.presenter.aitools.dialog.TarotCardsSettingDialog;
import com.galvatix.video.chat.presenter.anniversarycake.AnniversaryCakePresenter;
import com.galvatix.video.chat.presenter.anniversarycake.viewmodel.AnniversaryCakeViewModel;
import com.galvatix.video.chat.presenter.alverel.ObsSceneRankFragment;
import com.galvatix.video.chat.presenter.alverel.ObsSceneRankPresenter;
import com.galvatix.video.chat.request.result.VideoTopicInfo;
import com.galvatix.video.chat.vcall.followguide.FollowToastCallback;
import com.galvatix.video.chat.vcall.followguide.LMVCallFollowGuidePresenter;
import com.lanvitor.rtc.LVRTCEngine;
import com.lanvitor.rtc.callback.LVResultCallback1;
import com.live.lmaimode.dialog.AICustomReplyStyleDialog;
import com.melvono.adapter.SkitAudienceListAdapter;
import com.melvono.fragment.PlayleyUserShareListFragment;
import com.plusme.live.R;
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import commondialog.CommonBottomDialog;

import confirm.ConfirmDialog;
import app.dialog20.PromptDialog;

import app.session.ApiClient;
import core.ApiService;
import app.session.UserManager;

import dialogs.ConfirmBottomDialog;

import explore.ExploreCard;

import app.bubble.BubbleListActivity;

import follow.FollowState;

import gallery.GalleryView;

import gift.GiftPanel;

import appcontext.App;

import app.group.c1_2;

import app.res.ResourceProvider;

import app.chat.listener.ResultRunnable;

import indexed.IndexedListActivity;

import indexlist.IndexedAdapter;
import app.indexlist.IndexedItem;
import app.chatcall.model.ItemComparator;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import launcher.PageLauncher;

import legion.LegionApplyList;
import app.legion.ui.LegionGroupManager;
import legion.LegionMemberList;

import legionapi.LegionDetailsRequest;

import legionmenu.LegionMoreMenu;
import legionmenu.MemberActionHandler;

import legionmodels.LegionMemberItem;

import app.live.dialog.LegionDetailsActivity;
import app.live.dialog.LegionMembersActivity;

import livehelper.LiveDialogHelper;

import livepanel.LivePanel;

import liveroom.LiveRoomHost;
import app.live.view2.LiveRoomView;

import loaders.RecommendLoader;

import message.MessagePanel;

import moredialog.MoreDialog;
import moredialog.PagerDialog;

import network.MobileDataDialog;

import obs.ObsCallback;

import org.json.JSONException;


import pages.EntryFragment;
import pages.VideoShareFragment;

import app.crop2.ImagePicker;
import picker.PickerDelegate;

import player.PlayerFragment;

import prefs.UserPrefs;

import profile.ProfileCard;

import recommend.RecommendFragment;
import recommend.RecommendPanel;

import room.RoomPanel;

import router.RouterManager;

import screen.ScreenActivity;
import screen.ScreenFooter;
import screen.ScreenHeader;

import search.ui.SearchPanel;

import share.ShareHelper;

import sharevideo.MobileDataConfirmListener;


import app.ui14.AppRouter;
import support.Handlers;
import support.ReportUtils;

import tabs.TabCallback;

import tarot.TarotCardGroup;

import tasks.TaskCallback;

import thread.TaskRunner;

import topic.TopicSelectFragment;

import tracking.RankTracker;

import app.callbacks.UiCallback;

import video.VideoData;
import app.share.VideoListFragment;
import video.VideoPlayerActivity;

import web.WebDialog;

import widget.IconButton;
import widget.OnSelectListener;
import app.widget.WheelPicker;

/**
 * Shared callback object: {@code kind} selects which target the callback is forwarded to.
 */
public final class CallbackDispatcher implements TaskCallback, TarotCardGroup.Listener, ApolloTaskMsgContent.ResultCallback,
        MessagePanel.Listener, ObsSceneRankFragment.RankCallback, ExploreCard.Listener, GiftPanel.Listener,
        ProfileCard.Listener, LVResultCallback1, Dialog2.OnCancelListener, SkitAudienceListAdapter.AudienceClickListener,
        PlayleyUserShareListFragment.ShareListener, WebViewCompat.WebMessageListener, ScreenFooter.Listener,
        ScreenHeader.Listener, ShareHelper.Listener, LegionMemberList.Listener, LegionApplyList.Listener,
        LegionBaseRecyclerAdapter.OnItemClickListener, Dialog2.OnViewCreatedListener, ObsCallback,
        Dialog2.OnKeyListener, TarotSettingItemAdapter.SettingActionListener, LivePanel.Listener, OnSelectListener, UiCallback,
        PickerDelegate.ActivityStarter, SwipeRefreshLayout.OnRefreshListener, ResultCallback, GalleryView.Listener,
        RoomPanel.Listener, Dialog2.OnDismissListener, ConfirmDialog.Listener,
        AbsRecyclerViewAdapter.OnItemClickListener, AbsRecyclerViewAdapter.OnItemSelectedListener, BannerView.Listener, LiveRecordFragment.EmptyStateListener, TabCallback,
        Dialog2.OnShowListener, ShareSearchFriendAdapter.Listener, Supplier, SearchPanel.Listener,
        app.dialog3.GoldCardView.OnGoldCardClickListener, app.config11.SelectionListener, eh.WishListView.UICallback2,
        app.aiplayer.ui.GenderSelectView.SelectionListener, app.alverel.AlveRelBaseView.FollowClickListener,
        app.sticker2.StickerDragLayout.KeyboardStickerListener, app.letter.ui.LetterIndexBar.OnIndexChangedListener,
        app.legion.ui.OptionsPopup.PopupHost, app.legion.ui.DialogBuilder.ConfirmListener,
        app.media.thumb.ThumbnailHelper.Marker2, app.bag.BagGoodsAdapter.Listener, app.bag.BagAdapter.Listener,
        ui.statusbar.StatusBarHelper.StatusBarHeightListener, app.ui8.ShareFragment.ShareCallback,
        banner.SceneBannerView.SceneReadyListener, Dialog2.ViewBinder, app.limit.PinPanel.PanelListener,
        app.live.panel2.PanelCallbacks.ItemsLoadedListener {
    /**
     * Read only by onResult(int, Object), onResult(String) and onShareVideo. A value without its own
     * case falls into that switch's default branch, so kind 9 in onResult is handled as a
     * PinDetailActivity.
     */
    public final int kind;
    /**
     * Receiver of every forwarded call. Its runtime type must match the cast in the invoked
     * method, and in the three switching methods it must also match the cast for the chosen kind.
     */
    public final Object target;

    /**
     * Neither argument is checked. A null target passes every cast, because Java casts accept
     * null, and fails only at the first field or method access. The exception is onBannerShown,
     * which tests for null explicitly.
     */
    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAction() {
        // Nothing is done to the activity here: it is wrapped with the constant 29 in a task and
        // handed to the TaskRunner singleton.
        VideoPlayerActivity activity = (VideoPlayerActivity) target;
        TaskRunner.Holder.INSTANCE.execute(new g0.d_2(activity, 29));
    }

    @Override
    public void onResult(int result, Object data) {
        // Kinds 0 to 2 post result and payload to a handler for later processing. Kind 3 stores a
        // count, kind 4 drives the chat guide, and any other kind finishes the pin detail load.
        switch (kind) {
            case 0:
                {
                    // The cast is to BubbleListActivity, but the variable is typed as BaseActivity
                    // because only the inherited handler field is used. Result and payload are
                    // posted unchanged rather than handled inline.
                    BaseActivity activity = (BubbleListActivity) target;
                    activity.mainHandler.post(new androidx.media3.exoplayer.drm.j_2(activity, result, data, 28));
                    return;
                }
            case 1:
                {
                    AIModeCustomStyleFragment fragment = (AIModeCustomStyleFragment) target;
                    // ApiResponseHandler receives fragment, result and payload together and runs when
                    // the fragment's handler dequeues it.
                    fragment.mainHandler10.post(new ApiResponseHandler(fragment, result, data));
                    return;
                }
            case 2:
                {
                    PlayerFragment fragment = (PlayerFragment) target;
                    // As in kinds 0 and 1, the work is deferred through the target's own handler,
                    // with the extra constant 0 passed along.
                    fragment.handler.post(new c1_2(fragment, result, data, 0));
                    return;
                }
            case 3:
                {
                    ChatNavigator navigator = (ChatNavigator) target;
                    // Only result 1 with a BubbleInfoResult payload changes state. For example,
                    // result 1 with info.count 5 sets bubbleCount to 5. Any other code or payload
                    // type leaves the previous count in place.
                    if (result == 1 && data instanceof BubbleInfoRequest.BubbleInfoResult) {
                        BubbleInfoRequest.BubbleInfoResult info = (BubbleInfoRequest.BubbleInfoResult) data;
                        navigator.chatState.bubbleCount = info.count;
                    }
                    return;
                }
            case 4:
                {
                    ChatGuideCallback guideCallback = (ChatGuideCallback) target;
                    // The nested tests map result codes to guide steps. Code 1 posts delayed
                    // tipView work, 2 clicks iconView, 3 clicks actionView, and 4 posts delayed
                    // maskView work. Any other code does nothing.
                    if (result != 1) {
                        if (result != 2) {
                            if (result != 3) {
                                if (result == 4) {
                                    ChatGuideView guideView = guideCallback.host.guideView;
                                    // Code 4 needs a guide view, a mask view, and a guide not yet
                                    // handled. Its task runs 200 ms later on the guide view's
                                    // handler.
                                    if (guideView != null && guideView.maskView != null && !guideView.handled) {
                                        guideView.handler.postDelayed(new com.lanvitor.rtc.d_2(guideView, 29), 200L);
                                    }
                                }
                            } else {
                                ChatGuideView guideView = guideCallback.host.guideView;
                                if (guideView != null) {
                                    View actionView = guideView.actionView;
                                    // The handled flag makes the simulated click one-shot. Once
                                    // code 2 or 3 clicks its view, later codes 2, 3 and 4 are
                                    // ignored.
                                    if (actionView != null && !guideView.handled) {
                                        actionView.performClick();
                                        guideView.handled = true;
                                    }
                                }
                            }
                        } else {
                            ChatGuideView guideView = guideCallback.host.guideView;
                            if (guideView != null) {
                                ImageView iconView = guideView.iconView;
                                if (iconView != null && !guideView.handled) {
                                    iconView.performClick();
                                    guideView.handled = true;
                                }
                            }
                        }
                    } else {
                        ChatGuideView guideView = guideCallback.host.guideView;
                        // Code 1 checks only that tipView exists and neither reads nor sets
                        // handled, so it can fire any number of times, even after a click.
                        if (guideView != null && guideView.tipView != null) {
                            guideView.handler.postDelayed(new tf0.a_2(guideView, 12), 200L);
                        }
                    }
                    return;
                }
            default:
                {
                    // The loading indicator is hidden for every result. Only a PinInfoModel
                    // payload is passed on through Handlers.post, together with the result code. A
                    // null or other payload stops after the loader is hidden.
                    BaseActivity activity = (PinDetailActivity) target;
                    activity.dismissLoading();
                    if (data instanceof PinInfoModel) {
                        PinInfoModel model = (PinInfoModel) data;
                        Handlers.post(new ResultRunnable(activity, result, model, 0));
                    }
                    return;
                }
        }
    }

    @Override
    public void onRetry() {
        // Repeats the legion details load. Loading is shown on the menu's activity, and a request
        // is built from that activity's legionId and the current session uid. The response goes to
        // the view model's detailsCallback rather than back to this menu.
        LegionMoreMenu menu = (LegionMoreMenu) target;
        menu.activity.showLoading();
        LegionDetailsActivity activity = menu.activity;
        LegionDetailsViewModel viewModel = activity.viewModel;
        String legionId = activity.legionId;
        String uid = UserManager.instance.getUid();
        ApiClient.BaseRequest request = new LegionDetailsRequest(legionId, uid);
        request.callback = viewModel.detailsCallback;
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onConfirm() {
        if (kind == 19) {
            // Kind 19: the legion menu's confirm, as MultiCallbackListener 19 does for the other
            // item: loading shows and the legion request goes out, answering into the view model.
            app.menu.MenuContext menu = (app.menu.MenuContext) target;
            menu.activity.showLoading();
            ApiClient.BaseRequest request = new legion.request.LegionJsonRequest(menu.activity.legionId);
            request.callback = menu.activity.viewModel.requestCallback;
            HttpManager.getInstance().send(request);
            return;
        }
        // The dialog's own listener is told first, if one was set. The dialog is dismissed whether
        // or not a listener exists.
        ConfirmBottomDialog dialog = (ConfirmBottomDialog) target;
        ConfirmDialog.Listener listener = dialog.listener;
        if (listener != null) {
            listener.onConfirm();
        }
        dialog.dismiss();
    }

    @Override
    public void startForResult(Intent intent, int requestCode) {
        ImagePicker picker = (ImagePicker) target;
        // resolveActivity returns null when no installed activity can handle the intent. The
        // launch is then skipped, which avoids the ActivityNotFoundException that
        // startActivityForResult would throw, and the caller gets no result or error for that
        // request.
        if (intent.resolveActivity(picker.context.getPackageManager()) != null) {
            picker.fragment.startActivityForResult(intent, requestCode, null);
        }
    }

    @Override
    public boolean onKey(Dialog2 dialog, int keyCode, KeyEvent event) {
        WebDialog webDialog = (WebDialog) target;
        // Key code 4 is KeyEvent.KEYCODE_BACK. A back press moves the embedded WebView back one
        // history entry and consumes the event. With no history, a null WebView or any other key,
        // returning false leaves the event to the dialog's default handling.
        if (keyCode == 4) {
            WebView webView = webDialog.webView;
            if (webView != null && webView.canGoBack()) {
                webDialog.webView.goBack();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDismiss(Dialog2 dialog) {
        // Each fragment is handed its own stored style field again, so whatever that field holds
        // is re-applied on dismissal. A fragment that was never created is skipped.
        AICustomReplyStyleDialog styleDialog = (AICustomReplyStyleDialog) target;
        AIModeCustomStyleFragment presetFragment = styleDialog.presetFragment;
        if (presetFragment != null) {
            presetFragment.applyStyle(presetFragment.style);
        }
        AIModeCustomStyleFragment customFragment = styleDialog.customFragment;
        if (customFragment != null) {
            customFragment.applyStyle(customFragment.style);
        }
    }

    /**
     * Only the top padding tracks the offset. The left, right and bottom padding are reset to 0,
     * replacing any padding the layout defined.
     */
    @Override
    public void onTopOffset(int offset) {
        ((ScreenActivity) target).contentView.setPadding(0, offset, 0, 0);
    }

    @Override
    public void onItemClick(Object item, int position) {
        // Builds a bottom sheet of actions for the tapped member row. A null item does nothing.
        LegionMembersActivity activity = (LegionMembersActivity) target;
        LegionMemberItem member = (LegionMemberItem) item;
        if (member != null) {
            if (activity.actionDialog != null) {
                activity.actionDialog = null;
            }
            // The handler captures activity, member and position, so each button below acts on
            // this specific row.
            MemberActionHandler actionHandler = new MemberActionHandler(activity, member, position);
            CommonBottomDialog dialog = new CommonBottomDialog(activity, R.style.zh);
            // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView,
            // which is why it comes first.
            dialog.requestWindowFeature(1);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.ut);
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 80 is
            // Gravity.BOTTOM, so the sheet spans the width, fits its content and sits at the
            // bottom edge. Zero decor padding and background color 0 (transparent) remove the
            // default window frame.
            attributes.width = -1;
            attributes.height = -2;
            attributes.horizontalMargin = 0.0F;
            attributes.verticalMargin = 0.0F;
            attributes.gravity = 80;
            window.setAttributes(attributes);
            window.getDecorView().setBackgroundColor(0);
            TextView firstAction = (AppCompatTextView) dialog.findViewById(R.id.kch);
            TextView secondAction = (AppCompatTextView) dialog.findViewById(R.id.kxo);
            TextView cancelView = (AppCompatTextView) dialog.findViewById(R.id.keg);
            View divider = dialog.findViewById(R.id.mbz);
            // The first action depends on the viewer's role in LegionGroupManager. Role 1 relabels
            // and wires it according to member status 4 or 7. Role 4 hides it and its divider (8
            // is View.GONE). Any other role or status, or a null basicInfo, leaves it as inflated.
            LegionBasicInfo basicInfo = LegionGroupManager.legionInfo;
            if (basicInfo != null) {
                int role = basicInfo.role;
                if (role == 1) {
                    int status = member.status;
                    if (status == 4) {
                        firstAction.setText(ResourceProvider.getInstance().getString(R.string.eff));
                        firstAction.setOnClickListener(new g0.g_2(actionHandler, 17));
                    } else if (status == 7) {
                        firstAction.setText(ResourceProvider.getInstance().getString(R.string.efh));
                        firstAction.setOnClickListener(new g0.h_2(actionHandler, 19));
                    }
                } else if (role == 4) {
                    firstAction.setVisibility(8);
                    divider.setVisibility(8);
                }
            }
            // The second action and the cancel button are wired for every role. The cancel
            // listener receives the dialog itself.
            secondAction.setText(ResourceProvider.getInstance().getString(R.string.efg));
            secondAction.setOnClickListener(new l0.e_2(actionHandler, 15));
            cancelView.setOnClickListener(new rd.f_2(dialog, 2));
            activity.actionDialog = dialog;
            dialog.show();
        }
    }

    @Override
    public void onCancel(Dialog2 dialog) {
        // A cancel is reported to the prompt's listener as onClosed. Without a listener,
        // cancelling has no further effect here.
        PromptDialog.Listener listener = ((PromptDialog) target).listener;
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * Runs the helper's refresh every time the dialog is shown, not only the first time.
     */
    @Override
    public void onShow(Dialog2 dialog) {
        ((LiveDialogHelper) target).refresh();
    }

    @Override
    public void onSelected(int channel) {
        // Taps are ignored while loading is shown. Otherwise the first tap renders contentLayout
        // into an ARGB_8888 bitmap at its measured size and caches it in shareBitmap, so later
        // shares reuse that snapshot.
        AIToolShareDialog dialog = (AIToolShareDialog) target;
        if (!dialog.isLoading) {
            // contentLayout must already be measured. A measured width or height of 0 makes
            // Bitmap.createBitmap throw IllegalArgumentException.
            if (dialog.shareBitmap == null) {
                dialog.shareBitmap = Bitmap.createBitmap(dialog.contentLayout.getMeasuredWidth(),
                        dialog.contentLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(dialog.shareBitmap);
                dialog.contentLayout.draw(canvas);
            }
            // If an uploadedUrl is already known, the share runs immediately. Otherwise loading is
            // shown, and a ShareTask for this channel is kept in task before being posted, so the
            // dialog retains a handle to it.
            if (!TextUtils.isEmpty(dialog.uploadedUrl)) {
                dialog.launchForResult(channel);
            } else {
                dialog.setLoadingVisible(true);
                dialog.task = dialog.new ShareTask(channel);
                app.util3.HandlerThreads.getSecondaryHandler().post(dialog.task);
            }
        }
    }

    @Override
    public void onLetterSelected(String letter, boolean selected) {
        // Searches with a probe item that carries only the tapped letter. adapter.items must
        // already be sorted by the same ItemComparator, or the result of binarySearch is
        // undefined. With several matches, any one of them may be returned. The selected flag is
        // not used.
        IndexedListActivity activity = (IndexedListActivity) target;
        IndexedAdapter adapter = activity.adapter;
        int index = Collections.binarySearch(adapter.items, new IndexedItem(0, letter, "", "", ""),
                new ItemComparator(adapter));
        // When no item matches, binarySearch returns -(insertionPoint) - 1. For example, a letter
        // that would sort at index 2 yields -3, and that value reaches setSelection unchanged.
        activity.listView.setSelection(index);
    }

    @Override
    public void onLoaded(boolean success, List items) {
        // Results are applied only while the fragment has a list controller and a FragmentManager
        // whose state is not yet saved. Otherwise they are dropped, which keeps UI changes from
        // happening after onSaveInstanceState.
        RecommendLoader loader = (RecommendLoader) target;
        RecommendFragment fragment = loader.fragment;
        if (fragment.listController != null && fragment.getFragmentManager() != null
                && !loader.fragment.getFragmentManager().isStateSaved()) {
            // On success, items are shown as given, with no null or emptiness check here. On
            // failure, the empty state is shown.
            if (success) {
                loader.fragment.listController.showItems(items);
            } else {
                loader.fragment.listController.showEmpty();
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh restarts paging. lastId is set back to 0 and loading is marked,
        // both before loadBubbles runs.
        BubbleListActivity activity = (BubbleListActivity) target;
        activity.lastId = 0L;
        activity.loading = true;
        activity.loadBubbles();
    }

    @Override
    public void onBannerShown(int type, int position) {
        // Here target is the banner list itself. A null list or an out-of-range position skips the
        // report: with 3 banners, position 3 is ignored. type is not used.
        List banners = (List) target;
        if (banners != null && position >= 0 && position < banners.size()) {
            BannerItemData data = (BannerItemData) banners.get(position);
            BannerView.reportBannerEvent(8, 1, data.id, data.url);
        }
    }

    @Override
    public void onViewCreated(Dialog2 dialog, View view) {
        // Fills the more-menu header once the dialog's view exists. callback must be a
        // RecommendPanel.DialogCallback, whose outer panel supplies the title and the follow
        // state.
        MoreDialog moreDialog = (MoreDialog) target;
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.mfj);
        TextView titleView = (LMTextView) layout.findViewById(R.id.mgg);
        MoreDialog.Callback callback = moreDialog.callback;
        if (callback != null) {
            titleView.setText(((RecommendPanel.DialogCallback) callback).this$0.title);
        }
        TextView followView = (LMTextView) layout.findViewById(R.id.agi);
        // status stays 0 when there is no callback or no followState. Only a known status of 2
        // selects the kuc label; every other case shows kvb.
        int status = 0;
        // 0 is View.VISIBLE. The follow view and the icon button both use the dialog's single
        // clickListener.
        followView.setVisibility(0);
        followView.setOnClickListener(moreDialog.clickListener);
        MoreDialog.Callback currentCallback = moreDialog.callback;
        if (currentCallback != null) {
            FollowState followState = ((RecommendPanel.DialogCallback) currentCallback).this$0.followState;
            if (followState != null) {
                status = followState.status;
            }
        }
        if (status == 2) {
            followView.setText(R.string.kuc);
        } else {
            followView.setText(R.string.kvb);
        }
        ((IconButton) layout.findViewById(R.id.aud)).setOnClickListener(moreDialog.clickListener);
    }

    @Override
    public void onSelected(WheelPicker picker, List selection) {
        // The first selected index is used only if topics is larger than it. The stored topic for
        // the current uid is cleared, then the topic id and topic type are saved. A null or empty
        // selection, null topics, or an index of 3 with 3 topics instead shows the jks message and
        // stores topic type -1.
        TopicSelectFragment fragment = (TopicSelectFragment) target;
        if (selection != null && fragment.topics != null && selection.size() > 0
                && fragment.topics.size() > ((Integer) selection.get(0)).intValue()) {
            int index = (Integer) selection.get(0);
            UserPrefs.get(App.context).clearTopic(UserManager.instance.getUid());
            List<VideoTopicInfo> topics = fragment.topics;
            if (topics != null && topics.size() > 0 && fragment.topics.size() > index) {
                fragment.selectedTopicId = String.valueOf(fragment.topics.get(index).topicId);
                UserPrefs.get(App.context).setTopicType(UserManager.instance.getUid(),
                        fragment.topics.get(index).topicType);
            }
        } else {
            androidx.appcompat.view.menu.a_2.w(R.string.jks, fragment.context, 0);
            UserPrefs.get(App.context).setTopicType(UserManager.instance.getUid(), -1);
        }
    }

    /**
     * Kind 2 reloads the anniversary cake info and ignores value. Every other kind sends a follow
     * request built around value.
     */
    @Override
    public void onResult(String value) {
        switch (kind) {
            case 2:
                {
                    // Nothing is sent unless both a view model, which supplies the live data, and a
                    // live-room view, which supplies room id and title, are present.
                    AnniversaryCakePresenter presenter = (AnniversaryCakePresenter) target;
                    AnniversaryCakeViewModel viewModel = presenter.viewModel;
                    if (viewModel != null) {
                        LiveRoomView host = presenter.callback;
                        if (host != null) {
                            String vid = host.getRoomId();
                            String hostId = presenter.callback.getTitle();
                            ApiClient.BaseRequest request = new AnniversaryCakeInfoTask(vid, hostId);
                            request.liveData = viewModel.cakeData;
                            HttpManager.getInstance().send(request);
                        }
                    }
                    return;
                }
            default:
                {
                    LMVCallFollowGuidePresenter presenter = (LMVCallFollowGuidePresenter) target;
                    byte[] data = {-21};
                    byte[] mask = {-38, 12};
                    int i = 0;
                    int j = 0;
                    // XOR-decode the obfuscated first argument
                    while (i < 1) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] ^= mask[j];
                        i++;
                        j++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // value is passed both to the request and to FollowToastCallback, so the
                    // response handler knows which value it answers.
                    ApiService.request(new String(data, charset), value, new FollowToastCallback(presenter, value));
                    return;
                }
        }
    }

    @Override
    public void onShareVideo(VideoData video, Bitmap cover, int channel) {
        // Kind 4 shares through VideoShareFragment with a network check and reporting. Any other
        // kind passes only the channel to a ShareActivity, so video and cover are dropped.
        switch (kind) {
            case 4:
                {
                    VideoShareFragment fragment = (VideoShareFragment) target;
                    // When checkMobileData is set and network type 0 is reported, a
                    // MobileDataDialog is shown, and MobileDataConfirmListener carries video,
                    // cover and channel so the share can continue from that dialog. Otherwise
                    // shareVideo runs immediately, without the channel.
                    if (fragment.checkMobileData && NetworkUtil.getNetworkType(fragment.getActivity()) == 0) {
                        MobileDataDialog dialog = new MobileDataDialog(fragment.getActivity());
                        dialog.listener = new MobileDataConfirmListener(fragment, dialog, video, cover, channel);
                        dialog.show();
                    } else {
                        fragment.shareVideo(video, cover);
                    }
                    // The report is sent whether the share ran now or waits behind the dialog. Any
                    // exception from reporting is caught and printed, so it never escapes this
                    // callback.
                    if (video != null) {
                        try {
                            byte recordType = fragment.reporter.getRecordType(video, (byte) 0);
                            fragment.reporter.report(VideoShareFragment.SCENE, 1, video.vid, video.hostId,
                                    ReportUtils.getChannelCode(fragment.shareChannels, channel), (byte) 2,
                                    ReportUtils.getVideoKind(video), ReportUtils.getVideoSource(video), recordType,
                                    video.videoType, (byte) 2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            default:
                {
                    ShareActivity activity = (ShareActivity) target;
                    activity.onShareClick(channel);
                    return;
                }
        }
    }

    @Override
    public void onResult() {
        app.panel.TabbedListDialog dialog = (app.panel.TabbedListDialog) target;
        dialog.dismiss();
    }

    @Override
    public void onOpen() {
        // If RouterManager holds no router, requireNonNull throws NullPointerException before the
        // page opens. A router of another type fails the AppRouter cast. After the router check,
        // page 19 opens on the fragment's activity and a click is reported.
        BaseFra fragment = (EntryFragment) target;
        AppRouter router = RouterManager.getInstance().router;
        Activity activity = fragment.attachedActivity;
        Objects.requireNonNull((AppRouter) router);
        PageLauncher.open(activity, 19);
        ReportUtils.reportClick(15213, "");
    }

    /**
     * The list is not touched here: fragment and items are wrapped in a task and passed to
     * Handlers.post.
     */
    public void onListLoaded(List items) {
        VideoListFragment fragment = (VideoListFragment) target;
        Handlers.post(new at.a_2(fragment, items, 26));
    }

    /**
     * Without a live-room host nothing happens, not even the tracking report. With a host, the
     * user card opens and the event is reported with the selected uid and the current session uid.
     */
    public void onUserSelected(String uid) {
        LiveRoomHost host = ((ObsSceneRankPresenter) target).host;
        if (host != null) {
            host.showUserCard(uid);
            RankTracker.report(2, 42, uid, UserManager.instance.getUid(), 0);
        }
    }

    /**
     * Each selector receives getCards with its index (0, 1, 2) and a mode of 1 or 2. Any mode other
     * than 1 is treated as 2.
     */
    public void setCardSet(int mode) {
        TarotCardsSettingDialog dialog = (TarotCardsSettingDialog) target;
        if (mode == 1) {
            dialog.sexSelector.setData(dialog.getCards(0, 1));
            dialog.firstSelector.setData(dialog.getCards(1, 1));
            dialog.secondSelector.setData(dialog.getCards(2, 1));
        } else {
            dialog.sexSelector.setData(dialog.getCards(0, 2));
            dialog.firstSelector.setData(dialog.getCards(1, 2));
            dialog.secondSelector.setData(dialog.getCards(2, 2));
        }
    }

    /**
     * The boolean from isDestroyed is autoboxed and returned as an Object through the raw
     * Supplier, so callers must cast it back to Boolean.
     */
    @Override
    public Object get() {
        return ((ChatNavigator) target).isDestroyed();
    }

    @Override
    public void onPageSelected(int position) {
        PagerDialog dialog = (PagerDialog) target;
        dialog.selectPage(position);
    }

    /**
     * Every postMessage from the page, along with the main-frame flag and the reply proxy, is
     * passed unchanged to the bridge.
     */
    @Override
    public void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame,
            JavaScriptReplyProxy replyProxy) {
        ((WebViewBridgeInterface) target).onHandleInvocation(view, message, sourceOrigin, isMainFrame, replyProxy);
    }

    /**
     * The result must be a Boolean or null; any other type throws ClassCastException before the
     * engine is called.
     */
    @Override
    public void onResult(Object result) {
        LVRTCEngine.h((LVRTCEngine) target, (Boolean) result);
    }

    /**
     * Kind 5: a follow tap on the rank panel of an ObsSceneRankPresenter. The follow request for
     * uid is sent, and its answer sets the panel's follow state on the main thread.
     */
    public void submitQuery(String uid) {
        ObsSceneRankPresenter presenter = (ObsSceneRankPresenter) target;
        app.dialog20.HttpRequests.requestSimple(uid, true, new app.dialog20.ValueCallback2() {
            @Override
            public void onSuccess(Object obj, boolean isAsync) {
                Handlers.post(() -> presenter.setFollowState(true, uid));
            }

            @Override
            public void onError(Object obj, boolean isAsync) {
                Handlers.post(() -> presenter.setFollowState(isAsync, uid));
            }
        });
    }

    /**
     * Kind 28: the AI model pictures picked in the live room were uploaded. The loader is hidden,
     * and the uploaded pictures join the end-live dialog's upload list; null means the upload
     * failed and nothing is added.
     */
    public void updateList(List results) {
        app.main.LiveRoomActivity activity = (app.main.LiveRoomActivity) target;
        activity.runOnUiThread(() -> {
            activity.dismissLoading();
            com.live.lmaimode.dialog.AIEndLiveDialog endDialog = activity.endLiveDialog;
            if (results == null || endDialog == null || endDialog.uploadModelDialog == null
                    || endDialog.uploadModelDialog.adapter == null) {
                return;
            }
            app.aimode.adapter.AIPicAdapter adapter = endDialog.uploadModelDialog.adapter;
            synchronized (results) {
                adapter.items.addAll(results);
            }
            adapter.notifyDataSetChanged();
            endDialog.uploadModelDialog.updateSubmitState();
        });
    }

    /**
     * The game screen's callbacks are passed unchanged to the target, which must itself be a
     * UiCallback.
     */
    @Override
    public void onResult(app.main.GameItem game) {
        ((UiCallback) target).onResult(game);
    }

    @Override
    public void showTitle(CharSequence content) {
        ((UiCallback) target).showTitle(content);
    }

    @Override
    public void showMessage(CharSequence message) {
        ((UiCallback) target).showMessage(message);
    }

    @Override
    public void onDismiss2() {
        ((UiCallback) target).onDismiss2();
    }

    /**
     * Kind 4: a room picked in the home video grid opens with its cover. Kind 7: a room picked in
     * the live room's recommend list opens at its place in the pager.
     */
    @Override
    public void onItemSelected(app.main.GameItem item, Bitmap bitmap, int index) {
        if (kind == 4) {
            ((app.home2.HomeVideoFragment) target).setCover(item, bitmap);
            return;
        }
        ((room.LiveRoomActivity) target).showPage(index);
    }

    /**
     * Kind 5: a tap on the nearby page's scene banner opens page 20 from the fragment's activity.
     */
    @Override
    public void onSceneReady() {
        app.home2.NearbyUsersFragment fragment = (app.home2.NearbyUsersFragment) target;
        Objects.requireNonNull(app.navigation.SessionManager.getInstance().session);
        app.router.PageRouter.open(fragment.getActivity(), 20);
    }

    /**
     * Kind 2: the gift controller's low-balance dialog. Recharge and close both go to the
     * controller's click listener, which opens recharge or dismisses the dialog.
     */
    @Override
    public void bindView(Dialog2 dialog, View dialogView) {
        app.gift.GiftController controller = (app.gift.GiftController) target;
        View rechargeView = dialogView.findViewById(R.id.agi);
        if (rechargeView != null) {
            rechargeView.setOnClickListener(controller.clickListener);
        }
        View closeView = dialogView.findViewById(R.id.aud);
        if (closeView != null) {
            closeView.setOnClickListener(controller.clickListener);
        }
    }

    @Override
    public void onTopInsetChanged(int newHeightPx) {
        ((app.bag.BagActivity) target).rootView.setPadding(0, newHeightPx, 0, 0);
    }

    /**
     * Kind 25: the room's visible panel items, shown in the game center dialog while the
     * fragment's state is not yet saved; with no selection the dialog is dismissed.
     */
    @Override
    public void onItemsLoaded(boolean hasSelection, List<app.live.panel2.PanelItem> items) {
        app.livechat.LiveRoomFragment4 room = ((app.live.callback2.RoomKeyActionHandler) target).room;
        if (room.gameCenterController == null || room.getFragmentManager() == null
                || room.getFragmentManager().isStateSaved()) {
            return;
        }
        if (hasSelection) {
            room.gameCenterController.showDialog(items);
        } else {
            room.gameCenterController.dismissDialog();
        }
    }
}
