/*
 * Routes LiveData emissions to many different screens, presenters and view models, so that one
 * Observer class can stand in for many small callbacks. Each instance pairs a target object with a
 * case index; onChanged casts the target and the emitted value to the types that index expects,
 * then updates the target's fields, lists, flags and views. Most branches expect a ResultInfo and
 * act only when its code is 1 and its payload has the expected class; several also reset loading,
 * empty or paging state on failure. Index 21 goes to onDecorateListLoaded, and the small xorDecode
 * helper turns byte arrays into the strings some branches use as ids or keys.
 */
package dispatch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import json.model.ItemListParser;
import app.chatcall.ChatCallActivity2;
import app.chatcall.model.ListItem;
import app.chatcall.model.RoomInfoResponse;
import app.chat.util.ChatUtils;
import com.beldetia.game.garritia.bean.LuckTurnplateStarInfo;
import com.beldetia.game.garritia.bean.GarriTiaInfo;
import com.beldetia.game.garritia.fragment.GarriTiaFragment;
import com.beldetia.legion.fragment.LegionOuterRankingsFragment;
import com.beldetia.legion.fragment.LegionOuterSuggestedFragment;
import com.beldetia.legion.fragment.LegionRankingsFragment;
import com.beldetia.legion.viewmodel.LegionSearchViewModel;
import com.beldetia.legionmodel.LegionDecorateModel;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.PopupDialog;
import com.galvatix.video.chat.BonusQueueManager;
import com.galvatix.video.chat.presenter.act.ActPresenter;
import com.galvatix.video.chat.presenter.telnevel.TelneVelDayPresenter;
import com.galvatix.video.chat.presenter.mixedtreasurebox.MixedTreasureBoxPresenter;
import com.galvatix.video.chat.presenter.nonsignhosttask.LiveSyteMexTaskPresenter;
import com.galvatix.video.chat.presenter.alverel.ObsSceneRankPresenter;
import com.galvatix.video.chat.presenter.alverel.bean.AlveRelInfoBean;
import com.galvatix.video.chat.presenter.alverel.bean.AlveRelInfoData;
import com.galvatix.video.chat.presenter.pet.PetPresenter;
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantPresenter;
import com.galvatix.video.chat.presenter.norvilor.NorviLorFragment;
import com.galvatix.video.chat.presenter.norvilor.NorviLorTestBDialog;
import com.galvatix.video.chat.presenter.norvilor.NorviLorTestBDialogNotifyTask;
import com.galvatix.video.chat.presenter.norvilor.NorviLorTestBFragment;
import com.galvatix.video.chat.presenter.wishlist.WishListPresenter;
import com.misatec.adapter.ChatCallListAdapter;
import com.misatec.adapter.ChatCallOnlineAdapter;
import com.misatec.fragment.ChatCallOnlineFragment;
import com.misatec.fragment.ChatCallOnlineUserFragment;
import com.plusme.live.R;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.gift.panel.GiftPanelPresenter;
import app.model11.ResponseList;
import app.leaderboard.StarInfoView;
import app.legion.ui.LegionGroupManager;
import app.legion.ui.ToastHelper;
import legion.request.DecorateListRequest;
import legion.request.LegionSearchRequest;
import app.live.dialog.LegionCreateOrModifyActivity;
import app.live.dialog.LegionSearchActivity;
import app.live.dialog.LegionWarehouseActivity;
import chat.presenter.listeners.ActPresenterCallback;
import app.live.view2.LiveRoomView;
import app.stream.MetricsReporter;
import app.live.gift.PetInfo;
import app.live.gift.WordLists;
import app.request17.ItemRequest;
import app.request17.LoginRequest;
import app.res.ResourceProvider;
import app.guard.ResultInfo;
import app.session.UserManager;
import app.anim3.SortableItem;
import app.live.room2.StatusInfo;
import app.dialog22.TaskRunnable;
import app.util3.ToastUtils;
import treasure.GrabRequest;
import garritia.BaseTurntableFragment;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.velrador.NorviLorRequest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The target and index must be chosen together: a target whose class does not match the branch for
 * its index fails with a ClassCastException on the first emission, not at construction.
 */
public final class ObserverDispatcher implements Observer {
    /**
     * Chooses the branch in onChanged. Indices 0 to 21 have their own branches, and any other
     * value, including negatives, takes the default branch for turntable fragments. The value is
     * final, so an instance always routes to the same branch.
     */
    public final int caseIndex;
    /**
     * The object whose state the chosen branch changes. It is held as a plain Object and cast
     * without a check on each emission.
     */
    public final Object target;

    /**
     * The target comes first and the index second, the reverse of the field order.
     */
    public ObserverDispatcher(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Every branch ends in a return, so no case falls through into the next one.
        switch (this.caseIndex) {
            case 0:
                GarriTiaFragment turnplateFragment = (GarriTiaFragment) this.target;
                ResultInfo resultInfo = (ResultInfo) obj;
                if (resultInfo.code == 1 && (resultInfo.payload instanceof GarriTiaInfo)) {
                    GarriTiaInfo info = (GarriTiaInfo) resultInfo.payload;
                    LuckTurnplateStarInfo starInfo = info.starInfo;
                    // Remaining seconds are endTime minus the current epoch time in seconds, so
                    // endTime is read as epoch seconds. For example, endTime 1000 at a current
                    // time of 940 gives 60. A missing star info or a starCount of zero or less
                    // gives 0. The result is not clamped, so an endTime already past yields a
                    // negative value.
                    long countDown = (starInfo == null || starInfo.starCount <= 0) ? 0 : starInfo.endTime - (System.currentTimeMillis() / 1000);
                    // Pending messages with what 0 are removed from the fragment's handler before
                    // updateCountdown runs, so ticks queued by an earlier countdown cannot keep
                    // firing next to the new one.
                    turnplateFragment.handler5.removeMessages(0);
                    turnplateFragment.updateCountdown(countDown, false);
                    return;
                }
                // Failed results, or a payload of another class, leave the current countdown
                // untouched.
                return;
            case 1:
                ((LegionOuterRankingsFragment) this.target).handleResult((ResultInfo) obj);
                return;
            case 2:
                LegionOuterSuggestedFragment suggestedFragment = (LegionOuterSuggestedFragment) this.target;
                ResultInfo resultInfo2 = (ResultInfo) obj;
                // The list is cleared before handleResult, so each emission replaces the
                // suggestions rather than adding to them. A failed result also leaves the list
                // empty.
                suggestedFragment.items.clear();
                suggestedFragment.handleResult(resultInfo2);
                return;
            case 3:
                LegionRankingsFragment rankingsFragment = (LegionRankingsFragment) this.target;
                // The emitted value is ignored; any emission switches back to firstFragment.
                rankingsFragment.showFragment(rankingsFragment.firstFragment);
                return;
            case 4:
                LegionSearchViewModel searchViewModel = (LegionSearchViewModel) this.target;
                ResultInfo resultInfo3 = (ResultInfo) obj;
                // Page 1 means a new search, so earlier results are dropped. Later pages add to
                // the list built so far.
                if (searchViewModel.page == 1) {
                    searchViewModel.results.clear();
                }
                // On failure the Boolean in the posted pair is false, and the list posted is
                // whatever has built up so far. empty becomes true only on page 1, and hasMore
                // tracks whether a keyword is set, not the result.
                if (resultInfo3.code != 1 || !(resultInfo3.payload instanceof LegionSearchRequest.SearchResult)) {
                    MutableLiveData mutableLiveData = searchViewModel.resultLiveData;
                    Boolean bool = Boolean.FALSE;
                    ArrayList arrayList = searchViewModel.results;
                    mutableLiveData.postValue(new Pair<>(bool, arrayList));
                    searchViewModel.empty.set(searchViewModel.page == 1);
                    searchViewModel.hasMore.set(!TextUtils.isEmpty(searchViewModel.keyword));
                    searchViewModel.loading.set(false);
                } else {
                    searchViewModel.loading.set(false);
                    if (resultInfo3.payload == null) {
                        searchViewModel.empty.set(true);
                    } else {
                        LegionSearchRequest.SearchResult searchResult = (LegionSearchRequest.SearchResult) resultInfo3.payload;
                        // A page with models adds them, posts the keyword as a suggestion only
                        // when it is non-blank, and clears empty. A page with no models leaves
                        // empty as it was.
                        if (searchResult.models.size() > 0) {
                            searchViewModel.results.addAll(searchResult.models);
                            if (!TextUtils.isEmpty(searchViewModel.keyword)) {
                                searchViewModel.suggestLiveData.postValue(searchViewModel.keyword);
                            }
                            searchViewModel.empty.set(false);
                        }
                        // The flag is true when this page brought at least 20 models: 20 gives
                        // true and 19 gives false. The list posted is all pages joined, not just
                        // this page.
                        searchViewModel.resultLiveData.postValue(new Pair<>(Boolean.valueOf(searchResult.models.size() >= 20), searchViewModel.results));
                    }
                }
                return;
            case 5:
                ((GiftPanelPresenter) this.target).categoryGifts = (List) obj;
                return;
            case 6:
                ActPresenter actPresenter = (ActPresenter) this.target;
                ResultInfo resultInfo4 = (ResultInfo) obj;
                // The star info view is built only for a successful result whose payload is a
                // StatusInfo; anything else is dropped without a change.
                if (resultInfo4.code == 1 && (resultInfo4.payload instanceof StatusInfo)) {
                    StatusInfo statusInfo = (StatusInfo) resultInfo4.payload;
                    if (statusInfo != null) {
                        // emojiPanel and roomInfo are replaced on each successful emission, so a
                        // new StarInfoView is made every time.
                        actPresenter.emojiPanel = statusInfo;
                        actPresenter.roomInfo = new StarInfoView(actPresenter.context);
                        actPresenter.roomInfo.setStarInfo(statusInfo);
                        actPresenter.roomInfo.setListener(new ActPresenterCallback(actPresenter));
                        // The view is added to the message list only when the chat view is ready
                        // or no user is logged in. Otherwise it is built and stored on the
                        // presenter but never added or shown here.
                        if (actPresenter.chatView.isReady() || !UserManager.instance.getCurrentUser().isLoggedIn()) {
                            actPresenter.roomInfo.setSwitch(true);
                            StarInfoView starInfoView = actPresenter.roomInfo;
                            // The view is wrapped in a SortableItem tagged with a string that
                            // xorDecode produces from the given bytes.
                            actPresenter.addMessage(new SortableItem(starInfoView, 0, 0, 100, xorDecode(new byte[]{-84}, new byte[]{-100, 60}, 1)));
                            // Android visibility 8 is GONE and 0 is VISIBLE. The view is shown
                            // only when its switch is on and it holds star info. If the switch is
                            // on but no star info is held, its visibility is left as it was.
                            if (!actPresenter.roomInfo.switchOn) {
                                actPresenter.roomInfo.setVisibility(8);
                                return;
                            } else if (actPresenter.roomInfo.starInfo != null) {
                                actPresenter.roomInfo.setVisibility(0);
                                return;
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 7:
                TelneVelDayPresenter telneVelPresenter = (TelneVelDayPresenter) this.target;
                ResultInfo resultInfo5 = (ResultInfo) obj;
                // A non-success code clears the views. A success whose payload is not a CardData
                // changes nothing.
                if (resultInfo5.code == 1) {
                    if (resultInfo5.payload instanceof NorviLorRequest.CardData) {
                        NorviLorRequest.CardData data = (NorviLorRequest.CardData) resultInfo5.payload;
                        // Count info, when present, replaces the presenter's copy and redraws the
                        // views; when absent, the views are cleared.
                        if (data.countInfo != null) {
                            telneVelPresenter.countInfo = data.countInfo;
                            telneVelPresenter.updateViews();
                        } else {
                            telneVelPresenter.clearViews();
                        }
                        // The card is shown only when card info and the room view both exist and
                        // the card code is non-zero. Inside this branch the code is non-zero, so
                        // setFlashEnabled always receives true.
                        if (!(data.cardInfo == null || telneVelPresenter.roomView == null || data.cardInfo.code == 0)) {
                            telneVelPresenter.roomView.showNorviLor(data.cardInfo);
                            telneVelPresenter.roomView.setFlashEnabled(data.cardInfo.code != 0);
                            return;
                        }
                    }
                    return;
                }
                telneVelPresenter.clearViews();
                return;
            case 8:
                MixedTreasureBoxPresenter treasureBoxPresenter = (MixedTreasureBoxPresenter) this.target;
                ResultInfo resultInfo6 = (ResultInfo) obj;
                // The popup is built only on success with a LoginResult, and only while the room
                // view's activity is still alive. On Android, showing a dialog for a finished
                // activity fails with a window token error.
                if (resultInfo6.code == 1 && (resultInfo6.payload instanceof LoginRequest.LoginResult)) {
                    LoginRequest.LoginResult result = (LoginRequest.LoginResult) resultInfo6.payload;
                    LiveRoomView liveRoomView = treasureBoxPresenter.view;
                    if (liveRoomView != null && liveRoomView.isActivityAlive()) {
                        Context context = treasureBoxPresenter.view.getContext();
                        Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder(context);
                        baseBuilder.id = xorDecode(new byte[]{}, new byte[]{-71, 66}, 20);
                        baseBuilder.setLayoutRes(R.layout.wi);
                        // A touch outside the dialog does not close it, and dimAmount 0.8 darkens
                        // the screen behind it.
                        baseBuilder.setCanceledOnTouchOutside(false);
                        baseBuilder.dimAmount = 0.8f;
                        baseBuilder.gravity = 7;
                        baseBuilder.windowAnimations = R.style.aic;
                        baseBuilder.viewBinder = new androidx.media3.exoplayer.analytics.r_2(treasureBoxPresenter, result, 21);
                        ((PopupDialog) baseBuilder.build()).show();
                        return;
                    }
                    return;
                }
                return;
            case 9:
                LiveSyteMexTaskPresenter hostTaskPresenter = (LiveSyteMexTaskPresenter) this.target;
                ResultInfo resultInfo7 = (ResultInfo) obj;
                String error;
                // On failure a toast is shown and an error tag is chosen. On success the loading
                // view is hidden first, then the tag depends on whether the returned list has
                // items, with a toast only when it does. hideLoading runs only on the success
                // path.
                if (resultInfo7.code != 1 || !(resultInfo7.payload instanceof ResponseList)) {
                    ToastUtils.showToast(hostTaskPresenter.view.getContext(), R.string.bhb, 1);
                    error = xorDecode(new byte[]{}, new byte[]{50, -102}, 4);
                } else {
                    hostTaskPresenter.hideLoading();
                    List<ResponseList.ResponseItem> list = ((ResponseList) resultInfo7.payload).items;
                    if (list == null || list.size() <= 0) {
                        error = xorDecode(new byte[]{}, new byte[]{-96, 39}, 4);
                    } else {
                        ToastUtils.showToastText(hostTaskPresenter.view.getContext(), ResourceProvider.getInstance().getString(R.string.goe), 1000);
                        error = xorDecode(new byte[]{}, new byte[]{-107, -63}, 7);
                    }
                }
                // A JSON report is built from decoded keys and values and always sent. If put
                // throws, reportJson stays the empty string, and StatsReporter still receives that
                // empty string.
                JSONObject msg = new JSONObject();
                String reportJson = "";
                try {
                    XorCodec decoder = CryptoTables.decoder;
                    msg.put(decoder.decode(new byte[]{}, new byte[]{4, -3}), error);
                    msg.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
                    // The last field's value is chosen by whether config.mode is 1.
                    msg.put(decoder.decode(new byte[]{}, new byte[]{}), hostTaskPresenter.config.mode == 1 ? decoder.decode(new byte[]{}, new byte[]{}) : decoder.decode(new byte[]{}, new byte[]{}));
                    reportJson = msg.toString();
                } catch (JSONException ignored) {
                }
                StatsReporter.report(16005, reportJson);
                return;
            case 10:
                ObsSceneRankPresenter rankPresenter = (ObsSceneRankPresenter) this.target;
                ResultInfo resultInfo8 = (ResultInfo) obj;
                // The requesting flag is cleared before the outcome is checked, so a new request
                // can be made even after a failure.
                rankPresenter.requesting.set(false);
                if (resultInfo8.code == 1 && (resultInfo8.payload instanceof AlveRelInfoBean)) {
                    AlveRelInfoBean rankInfoBean = (AlveRelInfoBean) resultInfo8.payload;
                    if (rankInfoBean != null) {
                        List<AlveRelInfoData> list2 = rankInfoBean.dataList;
                        // The rank list is replaced by the new data. Views refresh only when that
                        // data is non-empty and configInfo is already loaded. An empty response
                        // clears rankList but leaves the old views on screen.
                        rankPresenter.rankList.clear();
                        rankPresenter.rankList.addAll(list2);
                        if (list2.size() > 0 && rankPresenter.configInfo != null) {
                            rankPresenter.refreshViews();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 11:
                PetPresenter petPresenter = (PetPresenter) this.target;
                ResultInfo resultInfo9 = (ResultInfo) obj;
                if (resultInfo9.code == 1 && (resultInfo9.payload instanceof ItemRequest.ItemResult)) {
                    ItemRequest.ItemResult result2 = (ItemRequest.ItemResult) resultInfo9.payload;
                    PetInfo petInfo = result2.item;
                    // The pet is shown only when both the item and its info are present. isUpLive
                    // chooses between a random name and a random text for the third argument.
                    if (petInfo != null && petInfo.info != null) {
                        petPresenter.status = 1;
                        petPresenter.showPet(petInfo.info.title, petInfo.info.extra, petPresenter.isUpLive ? WordLists.randomName() : WordLists.randomText());
                        LiveRoomView liveRoomView2 = petPresenter.fragment;
                        if (liveRoomView2 != null) {
                            // The heart control is turned off when the presenter still has its
                            // fragment.
                            liveRoomView2.setHeartEnabled(false);
                        }
                        // Marks the request flag as taken. The previous value returned by
                        // getAndSet is not used.
                        petPresenter.isRequesting.getAndSet(true);
                        return;
                    }
                    return;
                }
                return;
            case 12:
                TreasurePendantPresenter pendantPresenter = (TreasurePendantPresenter) this.target;
                ResultInfo resultInfo10 = (ResultInfo) obj;
                // These defaults describe a box that was not opened: type 0 and level 2. The
                // failure paths send the box on with exactly these values.
                BonusQueueManager.BonusBoxInfo bonusBox = new BonusQueueManager.BonusBoxInfo();
                bonusBox.opened = false;
                bonusBox.type = 0;
                bonusBox.level = 2;
                if (resultInfo10.code == 1) {
                    try {
                        if (resultInfo10.payload instanceof GrabRequest.GrabResult) {
                            GrabRequest.GrabResult extra = (GrabRequest.GrabResult) resultInfo10.payload;
                            bonusBox.opened = true;
                            bonusBox.type = extra.type;
                            bonusBox.amount = extra.amount;
                            bonusBox.titleText = extra.titleText;
                            // When room info exists, its bonusId overwrites the titleText just
                            // copied from the grab result, and its title becomes the image url.
                            if (pendantPresenter.roomInfo != null) {
                                bonusBox.titleText = pendantPresenter.roomInfo.bonusId;
                                bonusBox.imageUrl = pendantPresenter.roomInfo.title;
                            }
                            bonusBox.subtitleText = extra.subtitleText;
                            bonusBox.iconUrl = extra.iconUrl;
                            bonusBox.linkUrl = extra.linkUrl;
                            // The numeric status is kept as a string on the box. For type 1 with
                            // room info present, it also updates the user's level when progress is
                            // 1, or their rank when progress is 2. Any other progress changes
                            // neither.
                            int status = extra.status;
                            bonusBox.status = String.valueOf(status);
                            bonusBox.extra = extra.extraData;
                            bonusBox.count = extra.count;
                            if (!(pendantPresenter.roomInfo == null || extra.type != 1)) {
                                int progress = pendantPresenter.roomInfo.progress;
                                if (progress == 1) {
                                    UserManager.instance.setLevel(status);
                                } else if (progress == 2) {
                                    UserManager.instance.setRank(status);
                                }
                            }
                            // The order is report, enqueue a task keyed by the box's titleText,
                            // then handleGrabResult. An exception in any of these is printed and
                            // swallowed, and the steps after it are skipped.
                            pendantPresenter.reportGrabClick(bonusBox);
                            pendantPresenter.queue.enqueue(bonusBox.titleText, new TaskRunnable(pendantPresenter, 24));
                            pendantPresenter.handleGrabResult(bonusBox);
                        } else {
                            // A success code with an unexpected payload shows the result dialog
                            // for the unopened default box and a short toast. handleGrabResult is
                            // not called on this path.
                            pendantPresenter.showActiveResultDialog(bonusBox);
                            ToastUtils.showToast(AppManager.application, R.string.dec, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed code passes the unopened default box straight to handleGrabResult.
                    pendantPresenter.handleGrabResult(bonusBox);
                }
                return;
            case 13:
                NorviLorFragment norviLorFragment = (NorviLorFragment) this.target;
                ResultInfo resultInfo11 = (ResultInfo) obj;
                // The loading view is hidden before the outcome is checked, so it closes on
                // failure as well.
                norviLorFragment.hideLoading();
                if (resultInfo11.code == 1 && (resultInfo11.payload instanceof ItemListParser)) {
                    ItemListParser result3 = (ItemListParser) resultInfo11.payload;
                    // Besides parsed items, the fragment's own card must already hold at least one
                    // item. The loop stops at the first parsed item with value 0 while a listener
                    // is set, and hands its label and amount to onSecondaryAction. If no item
                    // matches, nothing happens.
                    if (result3 != null && result3.items != null && norviLorFragment.cardInfo.items.size() > 0) {
                        for (ItemListParser.ParsedItem item : result3.items) {
                            if (item.value == 0 && norviLorFragment.listener != null) {
                                ToastUtils.showToastText(norviLorFragment.getContext(), ResourceProvider.getInstance().getString(R.string.kxj), 0);
                                norviLorFragment.listener.onSecondaryAction(item.label, item.amount);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 14:
                NorviLorTestBDialog norviLorDialog = (NorviLorTestBDialog) this.target;
                ResultInfo resultInfo12 = (ResultInfo) obj;
                if (resultInfo12.code == 1 && (resultInfo12.payload instanceof ItemListParser)) {
                    ItemListParser result4 = (ItemListParser) resultInfo12.payload;
                    if (!(result4 == null || result4.items == null)) {
                        for (ItemListParser.ParsedItem item2 : result4.items) {
                            if (item2.value == 0 && norviLorDialog.listener != null) {
                                ToastUtils.showToastText(norviLorDialog.context, ResourceProvider.getInstance().getString(R.string.frj), 2000);
                                // The listener call is posted 2000 ms later, the same length as
                                // the toast shown just before it.
                                norviLorDialog.handler.postDelayed(new NorviLorTestBDialogNotifyTask(norviLorDialog, item2), 2000);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                try {
                    // On failure the message is parsed as a JSON string. optInt gives 0 when the
                    // key is missing, so only an explicit 50801 shows the toast. A message that is
                    // not a String, or is not valid JSON, is caught and printed.
                    if (new JSONObject((String) resultInfo12.message).optInt(xorDecode(new byte[]{}, new byte[]{-29, 1}, 6)) == 50801) {
                        ToastUtils.showToastText(norviLorDialog.context, ResourceProvider.getInstance().getString(R.string.ion), 0);
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 15:
                NorviLorTestBFragment norviLorTestFragment = (NorviLorTestBFragment) this.target;
                ResultInfo resultInfo13 = (ResultInfo) obj;
                // This works like the two branches above, but it hides no loading view and does
                // not check any card items. The first matching item goes to onChargeAction.
                if (resultInfo13.code == 1 && (resultInfo13.payload instanceof ItemListParser)) {
                    ItemListParser result5 = (ItemListParser) resultInfo13.payload;
                    if (!(result5 == null || result5.items == null)) {
                        for (ItemListParser.ParsedItem item3 : result5.items) {
                            if (item3.value == 0 && norviLorTestFragment.listener != null) {
                                ToastUtils.showToastText(norviLorTestFragment.getContext(), ResourceProvider.getInstance().getString(R.string.kxj), 0);
                                norviLorTestFragment.listener.onChargeAction(item3.label, item3.amount);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 16:
                WishListPresenter wishListPresenter = (WishListPresenter) this.target;
                ResultInfo resultInfo14 = (ResultInfo) obj;
                // The list is refreshed only on success with a List payload, and only when
                // requestType is not 2.
                if (resultInfo14.code == 1 && (resultInfo14.payload instanceof List) && wishListPresenter.requestType != 2) {
                    wishListPresenter.refreshList((List) resultInfo14.payload, 1);
                    return;
                }
                return;
            case 17:
                ChatCallOnlineFragment onlineFragment = (ChatCallOnlineFragment) this.target;
                ResultInfo resultInfo15 = (ResultInfo) obj;
                // The pull-to-refresh spinner is stopped first, whatever the outcome.
                SwipeRefreshLayout swipeRefreshLayout = onlineFragment.refreshLayout;
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    onlineFragment.refreshLayout.setRefreshing(false);
                }
                if (resultInfo15.code == 1 && (resultInfo15.payload instanceof RoomInfoResponse)) {
                    onlineFragment.hideLoading();
                    RoomInfoResponse response = (RoomInfoResponse) resultInfo15.payload;
                    int responseCode = response.code;
                    // Either of these two response codes ends paging: the footer is hidden,
                    // hasMore becomes false, and the shown list is left unchanged.
                    if (responseCode == 40836 || responseCode == 40837) {
                        ChatCallOnlineAdapter chatCallOnlineAdapter = (ChatCallOnlineAdapter) onlineFragment.adapter;
                        chatCallOnlineAdapter.footerVisible = false;
                        chatCallOnlineAdapter.notifyDataSetChanged();
                        onlineFragment.hasMore = false;
                    } else {
                        onlineFragment.title = response.title;
                        ChatCallOnlineAdapter chatCallOnlineAdapter2 = (ChatCallOnlineAdapter) onlineFragment.adapter;
                        chatCallOnlineAdapter2.footerVisible = false;
                        chatCallOnlineAdapter2.notifyDataSetChanged();
                        // More pages are expected only when total is exactly 1.
                        onlineFragment.hasMore = response.total == 1;
                        List<ListItem> list3 = response.items;
                        // The static started flag is checked once, before the loop. Inside the
                        // same list, every enabled item sets the flag and sends its own metrics
                        // report. Only later emissions are skipped once the flag is set.
                        if (!(list3 == null || list3.isEmpty() || ChatCallActivity2.started.get())) {
                            for (ListItem listItem : list3) {
                                if (listItem.enabled) {
                                    ChatCallActivity2.started.set(true);
                                    XorCodec chatDecoder = ChatUtils.decoder;
                                    MetricsReporter report = MetricsReporter.newSendOnly(chatDecoder.decode(new byte[]{}, new byte[]{}));
                                    report.addField(chatDecoder.decode(new byte[]{}, new byte[]{}), chatDecoder.decode(new byte[]{}, new byte[]{}));
                                    report.addField(chatDecoder.decode(new byte[]{}, new byte[]{}), chatDecoder.decode(new byte[]{}, new byte[]{}));
                                    report.addField(chatDecoder.decode(new byte[]{}, new byte[]{}), chatDecoder.decode(new byte[]{}, new byte[]{}));
                                    report.send();
                                }
                            }
                        }
                        // During a refresh the adapter's items are replaced, but only when the
                        // list is non-null. Otherwise the new items are passed to addItems to be
                        // added after the current ones.
                        if (onlineFragment.refreshing) {
                            ChatCallOnlineAdapter chatCallOnlineAdapter3 = (ChatCallOnlineAdapter) onlineFragment.adapter;
                            if (list3 != null) {
                                chatCallOnlineAdapter3.items.clear();
                                chatCallOnlineAdapter3.items.addAll(list3);
                                chatCallOnlineAdapter3.notifyDataSetChanged();
                            }
                        } else {
                            ((ChatCallOnlineAdapter) onlineFragment.adapter).addItems(list3);
                        }
                    }
                }
                // Both flags are reset on every path through this branch, including a failed
                // result. This lets the next load or refresh start.
                onlineFragment.loading = false;
                onlineFragment.refreshing = false;
                return;
            case 18:
                ChatCallOnlineUserFragment onlineUserFragment = (ChatCallOnlineUserFragment) this.target;
                ResultInfo resultInfo16 = (ResultInfo) obj;
                if (resultInfo16.code == 1 && (resultInfo16.payload instanceof RoomInfoResponse)) {
                    onlineUserFragment.hideLoading();
                    RoomInfoResponse response2 = (RoomInfoResponse) resultInfo16.payload;
                    int responseCode2 = response2.code;
                    // These two codes end paging here too: the footer is hidden and both request
                    // flags are cleared, without touching the list.
                    if (responseCode2 == 40836 || responseCode2 == 40837) {
                        onlineUserFragment.dataRequested = false;
                        ChatCallListAdapter chatCallListAdapter = onlineUserFragment.adapter;
                        chatCallListAdapter.footerVisible = false;
                        chatCallListAdapter.notifyDataSetChanged();
                        onlineUserFragment.isLoading = false;
                        return;
                    }
                    // The response title is kept as the fragment's cursor. isLoading here becomes
                    // true only when total is 1.
                    onlineUserFragment.cursor = response2.title;
                    onlineUserFragment.dataRequested = false;
                    onlineUserFragment.adapter.footerVisible = false;
                    onlineUserFragment.isLoading = response2.total == 1;
                    List<ListItem> list4 = response2.items;
                    if (list4 != null && list4.size() > 0) {
                        // On the first page, listState.setupItem(10) runs before the items are
                        // added. totalCount then grows by each page's size.
                        if (onlineUserFragment.nextPage == 1) {
                            onlineUserFragment.listState.setupItem(10);
                        }
                        onlineUserFragment.totalCount += list4.size();
                        onlineUserFragment.listState.items.addAll(list4);
                        onlineUserFragment.adapter.setRoomData(onlineUserFragment.listState);
                        return;
                    }
                    return;
                }
                return;
            case 19:
                LegionSearchActivity searchActivity = (LegionSearchActivity) this.target;
                // Any emission closes the search screen; the value is ignored.
                searchActivity.finish();
                return;
            case 20:
                LegionCreateOrModifyActivity createActivity = (LegionCreateOrModifyActivity) this.target;
                ResultInfo resultInfo17 = (ResultInfo) obj;
                if (resultInfo17.code == 1) {
                    // On success the data is saved, refresh and dismiss events are posted with
                    // setValue, and the screen closes. LiveData setValue must run on the main
                    // thread. On failure a String payload is shown as a message; other failures
                    // are silent.
                    createActivity.viewModel.save();
                    LegionGroupManager.refreshEvent.setValue(Boolean.TRUE);
                    LegionGroupManager.dismissEvent.setValue(Boolean.TRUE);
                    createActivity.finish();
                    return;
                } else if (resultInfo17.payload instanceof String) {
                    ToastHelper.showMessage(createActivity, (String) resultInfo17.payload);
                    return;
                } else {
                    return;
                }
            case 21:
                onDecorateListLoaded(obj);
                return;
            default:
                // This handles every index not matched above. A non-empty list goes to
                // dataListener only when one is set.
                BaseTurntableFragment turntableFragment = (BaseTurntableFragment) this.target;
                ResultInfo resultInfo18 = (ResultInfo) obj;
                if (resultInfo18.code == 1 && (resultInfo18.payload instanceof List)) {
                    List topList = (List) resultInfo18.payload;
                    if (topList != null && topList.size() > 0 && turntableFragment.dataListener != null) {
                        turntableFragment.dataListener.onTopListLoaded(topList);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Keeps only decorations that have both a name and an icon url. If none are left, loading
     * stops and the empty state is shown. Otherwise the adapter is given the filtered list and the
     * empty view is hidden.
     */
    private final void onDecorateListLoaded(Object obj) {
        LegionWarehouseActivity warehouseActivity = (LegionWarehouseActivity) this.target;
        ResultInfo resultInfo = (ResultInfo) obj;
        if (resultInfo.code == 1 && (resultInfo.payload instanceof DecorateListRequest.DecorateResult)) {
            ArrayList<LegionDecorateModel> arrayList = ((DecorateListRequest.DecorateResult) resultInfo.payload).items;
            // The list is cleared before filling, so each emission replaces the old decorations
            // rather than adding to them.
            warehouseActivity.decorateModels.clear();
            if (arrayList != null && arrayList.size() > 0) {
                for (LegionDecorateModel legionDecorateModel : arrayList) {
                    if (!TextUtils.isEmpty(legionDecorateModel.name) && !TextUtils.isEmpty(legionDecorateModel.iconUrl)) {
                        warehouseActivity.decorateModels.add(legionDecorateModel);
                    }
                }
            }
            if (warehouseActivity.decorateModels.isEmpty()) {
                warehouseActivity.viewModel.loading.set(false);
                warehouseActivity.viewModel.empty.set(true);
                return;
            }
            // The adapter gets the same list object, not a copy, so a later clear of
            // decorateModels also empties the adapter's items.
            warehouseActivity.adapter.items = warehouseActivity.decorateModels;
            warehouseActivity.binding.emptyView.setVisible(false);
            warehouseActivity.viewModel.loading.set(false);
            return;
        }
        // A failed result or a wrong payload class ends in the same state as an empty list.
        warehouseActivity.viewModel.loading.set(false);
        warehouseActivity.viewModel.empty.set(true);
    }

    // XORs the first length bytes of data in place with the repeating key and reads them as UTF-8
    private static String xorDecode(byte[] data, byte[] key, int length) {
        // The key repeats by resetting its index when it reaches key.length. For example, with a
        // key of length 2 and a length of 5, key indices 0, 1, 0, 1, 0 are used. length must not
        // exceed data.length, and the key must be non-empty whenever length is above 0, or
        // indexing throws.
        int keyIndex = 0;
        for (int i = 0; i < length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        // The whole data array is turned into a string, so any bytes past length are included
        // unchanged.
        return new String(data, StandardCharsets.UTF_8);
    }
}
