/*
 * Routes each value pushed to an androidx Observer to one of many screens, dialogs and presenters.
 * It picks the handler by the integer kind given at construction and casts the stored target to
 * the type that kind implies. Most handlers take a ResultInfo whose code 1 marks success, and they
 * check the type of its data before using it; others take a list, a Pair, a String, a GiftSendTask
 * or Void. Small cases run inline in onChanged, and the longer ones live in private methods that
 * read and write fields of the target directly. The only state kept here is the final kind and
 * target pair, and a mismatched pair fails with a ClassCastException at the first cast.
 */
package app.album.listener;

import android.app.Activity;
import android.database.Observable;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.session.UserManager;

import app.live.room.BaseActivity;

import app.click.CallbackDispatcher2;

import app.chatcall.ChatCallActivity2;

import app.crypto.XorCodec;

import com.app.album.preview.AlbumPreviewFragment;
import com.beldetia.common.http.HttpManager;
import com.beldetia.dynamic.GarmeVioListAdapter;
import com.beldetia.dynamic.dialog.BuyPaymentDynamicDialog;
import com.beldetia.dynamic.dialog.SetGarmeVioDialog;
import com.beldetia.dynamic.fragment.GarmeVioFragment;
import com.beldetia.dynamic.model.DynamicFeedUserInfo;
import com.beldetia.dynamic.model.GarmeVioListBean;
import com.beldetia.dynamic.model.SetPayDynamicBean;
import com.beldetia.legion.LegionBoxNotifyPresenter;
import com.beldetia.legion.fragment.LegionHomeDetailsFragment;
import com.beldetia.legion.fragment.LegionOuterRankingsFragment;
import com.beldetia.legion.fragment.LegionOuterSuggestedFragment;
import com.beldetia.legion.fragment.LegionShareFragment;
import com.beldetia.legion.fragment.LegionSuggestedFragment;
import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.legionmodel.LegionInviteModel;
import com.beldetia.legionmodel.LegionNoFinishModel;
import com.beldetia.letter.data.PureMsg;
import app.ads.query.ChatListener;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.livesdk.ITaskUpLivePresenter;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.galvatix.video.chat.BonusQueueManager;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.gift_v2.panel.LMBagGiftDataController;
import com.galvatix.video.chat.guide.GuideStage;
import com.galvatix.video.chat.presenter.anniversarycake.AnniversaryCakePresenter;
import com.galvatix.video.chat.presenter.anniversarycake.bean.AnniversaryCakeBean;
import com.galvatix.video.chat.presenter.nonsignhosttask.LiveSyteMexTaskPresenter;
import com.galvatix.video.chat.presenter.nonsignhosttask.adapter.NonHostTaskAdapter;
import com.galvatix.video.chat.presenter.pet.PetDialogFragmentPresenter;
import com.galvatix.video.chat.presenter.pet.PetPresenter;
import com.galvatix.video.chat.presenter.pet.viewmodel.PetViewModel;
import com.galvatix.video.chat.presenter.sticker.up.StickerUpPresenter;
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantPresenter;
import com.galvatix.video.chat.presenter.norvilor.NorviLorFragment;
import com.galvatix.video.chat.presenter.norvilor.NorviLorTestBDialog;
import com.galvatix.video.chat.presenter.norvilor.NorviLorTestBFragment;
import com.galvatix.video.chat.presenter.norvilor.bean.NorviLorInfoBean;
import com.galvatix.video.chat.presenter.norvilor.bean.WeeklyListInfoBean;
import com.misatec.adapter.ChatCallFollowAdapter;
import com.misatec.adapter.ChatCallListAdapter;
import com.misatec.fragment.ChatCallFollowFragment;
import com.misatec.fragment.ChatCallOnlineUserFragment;
import com.plusme.live.R;

import codec.CodecRegistry;
import common.ImServiceImpl;
import app.util.LocaleUtils;
import app.util.StatsReporter;

import app.core3.AppManager;

import app.dialog7.DismissListener;

import app.dynamic2.DynamicParamRequest;
import app.dynamic2.RewardListRequest;

import app.gift.GiftController;
import app.gift.GiftListFragment;

import giftcheck.GiftTypes;

import app.remote2.GiftListRequest;
import app.remote2.PageCache;

import app.data.CopyableState;
import app.data.Product;
import app.data.CopyableEntry;
import app.data.WrappedItem;

import app.gift.panel.GiftDialogHost;
import app.gift.panel.GiftOrderComparator;
import app.gift.panel.GiftPageData;
import app.gift.panel.GiftPanelPresenter;
import app.gift.panel.GiftUtils;
import app.gift.panel.SelectedGiftNotifier;

import app.gift.send.GiftSendTask;

import app.model22.GiftSender;

import app.gift.guide.BonusFilter;

import app.model4.ImService;
import app.model4.ImServiceHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import app.live.dialog.LegionCreateOrModifyActivity;
import app.live.dialog.LegionPreparationActivity;
import app.live.dialog.LegionSearchActivity;
import app.live.dialog.LegionWarehouseActivity;

import legion.request.FlagRequest;
import legion.request.NoFinishListRequest;
import legion.request.StatusCodeRequest;

import app.legion.ui.EventLogger;
import app.legion.ui.LegionGroupManager;
import app.legion.ui.ToastHelper;

import app.message.db.MessageStore;
import app.ads.query.RefreshLayoutHelper;

import app.live.view2.LiveRoomView;

import app.livechat.AbstractLiveChatFragment;

import log.Logger;

import app.request13.SessionRequest;

import app.stream.MetricsReporter;

import app.ui13.ChatNavigator;

import app.sytemex.ui.NonHostTaskCallback;

import app.model11.ConfigResponse;

import org.json.JSONException;
import org.json.JSONObject;

import app.gift.GiftPanelDialog;
import app.live.callback2.ViewCallbackAdapter;

import pet.widget.PetDialog;
import pet.widget.PetDialogFragment;
import pet.widget.PetView;

import app.request17.ListSubmitRequest;
import app.request17.QuadParamRequest;
import app.request17.UserInfoRequest;

import app.live.gift.PetDetails;
import app.live.gift.PetSnapshot;
import app.live.gift.WordLists;

import petstats.PetReporter;

import app.ui7.SafePopupWindow;

import app.support2.Preferences;

import app.live.chat.RechargeDialogFragment;

import app.live.ui2.UiUtils;

import app.res.ResourceProvider;

import app.guard.ResultInfo;

import animation2.TaskRunnable;

import app.sticker2.StickerDragLayout;
import app.sticker2.StickerItemView;

import app.codec.CodecHolder;

import tasks.PageListTask;

import treasure.TreasureCallback;

import app.util3.HandlerThreads;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import app.chatcall.model.ListItem;
import app.chatcall.model.RoomInfoResponse;

import app.request7.NorviLorRequest;

import json.model.ItemListParser;

/**
 * Many handlers change views, adapters or LiveData of their target, so onChanged has to run on the
 * thread that owns them; LiveData delivers observer callbacks on the main thread.
 */
public final class ResultObserver implements Observer {
    /**
     * Selects the branch in onChanged. The values 0 to 26 each have a case, and any other value,
     * negative ones included, goes to handleRoomResult as a gift send result.
     */
    public final int kind;
    /**
     * Each branch casts this without an instanceof check, so its runtime class must match kind:
     * for example a GiftPanelPresenter for kind 10, or a GiftController for the default branch.
     */
    public final Object target;

    /**
     * The argument order is target first, then kind, the reverse of the field order; an observer
     * for a GarmeVioFragment is built as new ResultObserver(fragment, 3).
     */
    public ResultObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Handles kind 10, a Pair of a list key and the gift pages for a GiftPanelPresenter. A reply
     * whose key differs from the non-empty key stored in PageCache for this room and send target
     * is only logged. Otherwise the pages are compared with the current tabs and are either just
     * re-selected or fully rebuilt and published through pageData.
     */
    private final void applyChatList(Object param) {
        GiftPanelPresenter presenter = (GiftPanelPresenter) target;
        Pair pair = (Pair) param;
        String tag = GiftPanelPresenter.KEY;
        Objects.requireNonNull(presenter);
        String key = (String) pair.first;
        // From here on, the placeholder inserts, guide-gift inserts, header insert and sort all
        // act on this returned list, which then becomes pageState.tabs.
        List pages = GiftUtils.copyGiftList((List) pair.second);
        String roomId = presenter.state.roomId;
        SendGiftTargetInfo sendTarget = presenter.state.target;
        // With no send target the uid falls back to an empty string, so getSelectedKey is still
        // asked with the room id and that empty uid.
        String targetUid = sendTarget == null ? "" : sendTarget.userId;
        String selectedKey = PageCache.getInstance().getSelectedKey(roomId, targetUid);
        // An empty stored key lets any incoming key pass. Only a stored key that is non-empty and
        // differs from the incoming one sends the reply down the log-only branch below.
        boolean empty = TextUtils.isEmpty(selectedKey);
        // Stands for true in the panel-visibility test near the end: a showing panel yields this
        // value, and a hidden or missing panel yields 0.
        int trueValue = 1;
        // Stale reply: the log message carries the incoming key and the stored key, and pageState,
        // pageData and toastData are left untouched.
        if (!empty && !TextUtils.equals(key, selectedKey)) {
            String logTag = GiftPanelPresenter.KEY;
            StringBuilder builder = new StringBuilder();
            byte[] encoded = {};
            byte[] xorKey = {-112, 111};
            int index = 0;
            int keyIndex = 0;
            while (index < 24) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= xorKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            StringBuilder messageBuilder = builder.append(new String(encoded, charset)).append(key);
            byte[] encoded2 = {};
            byte[] xorKey2 = {-120, -26};
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < 13) {
                if (keyIndex2 >= 2) {
                    keyIndex2 = 0;
                }
                encoded2[index2] ^= xorKey2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            Logger.log(logTag, messageBuilder.append(new String(encoded2, charset2)).append(selectedKey).toString(), true);
        } else {
            // Read before anything is changed, so the comparison sees the tabs published by the
            // previous rebuild, which carry the header page inserted further down.
            List<CopyableEntry> oldPages = presenter.pageState.tabs;
            boolean changed;
            // the old list holds the header page at 0, so it must be one longer and match after it
            compare: {
                mismatch: {
                    // Trace: old [header, A, B] against new [A, B] passes the size test (3 == 2 +
                    // 1), then compares old 1 with new 0 and old 2 with new 1; if both pairs are
                    // equal, the loop ends and changed is false. A null old list, any other size,
                    // a null entry or a pair that differs under equals breaks out to changed =
                    // true.
                    if (oldPages != null) {
                        int size = oldPages.size();
                        ArrayList newPages = (ArrayList) pages;
                        if (size == newPages.size() + 1) {
                            int next;
                            for (int position = 0; position < newPages.size(); position = next) {
                                next = position + 1;
                                CopyableEntry oldPage = oldPages.get(next);
                                CopyableEntry newPage = (CopyableEntry) newPages.get(position);
                                if (oldPage == null || newPage == null || !oldPage.equals(newPage)) {
                                    break mismatch;
                                }
                            }
                            changed = false;
                            break compare;
                        }
                    }
                }
                // Reached only through the mismatch label or by falling past the size test; the
                // all-equal path jumps over it with break compare.
                changed = true;
            }
            // Logs the incoming key together with the computed changed flag, whichever way the
            // comparison went.
            String logTag = GiftPanelPresenter.KEY;
            StringBuilder builder = new StringBuilder();
            byte[] encoded = {};
            byte[] xorKey = {66, 85};
            int index = 0;
            int keyIndex = 0;
            while (index < 24) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= xorKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            StringBuilder messageBuilder = builder.append(new String(encoded, charset)).append(key);
            byte[] encoded2 = {};
            byte[] xorKey2 = {-9, 28};
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < 10) {
                if (keyIndex2 >= 2) {
                    keyIndex2 = 0;
                }
                encoded2[index2] ^= xorKey2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            Logger.log(logTag, messageBuilder.append(new String(encoded2, charset2)).append(changed).toString(), true);
            // The pages equal what is shown: the existing tabs are kept, the selection is resolved
            // again against them, and the state goes out with type 1, while a rebuild below goes
            // out with type 0.
            if (!changed) {
                Pair selection = presenter.resolveSelection(presenter.pageState.tabs);
                GiftPageData state = presenter.pageState;
                state.type = 1;
                state.selectedIndex = (Integer) selection.first;
                presenter.pageData.setValue(presenter.pageState);
            } else {
                // Rebuild path: prepare the new pages in place, pick a gift to select, add the
                // header page, sort, insert a guide gift if the send guide is active, then
                // publish.
                ArrayList newPages = (ArrayList) pages;
                if (!newPages.isEmpty()) {
                    for (CopyableEntry page : (ArrayList<CopyableEntry>) newPages) {
                        // Pages of a type that needs placeholders get two placeholder products at
                        // the front. With two or more items, the pair is added only when neither
                        // of the first two items is already a placeholder, so [ph, ph, X] is left
                        // alone on a later pass. With zero or one item, the pair is always added,
                        // so [X] becomes [ph, ph, X].
                        if (GiftTypes.needsPlaceholders(page.type)) {
                            if (page.items.size() > 1) {
                                Product firstProduct = page.items.get(0);
                                Product secondProduct = page.items.get(1);
                                if (!firstProduct.placeholder && !secondProduct.placeholder) {
                                    Product placeholder = new Product();
                                    placeholder.placeholder = true;
                                    Product placeholder2 = new Product();
                                    placeholder2.placeholder = true;
                                    // Adding placeholder2 at 0 and then placeholder at 0 leaves
                                    // placeholder first and placeholder2 second, both ahead of the
                                    // former items.
                                    page.items.add(0, placeholder2);
                                    page.items.add(0, placeholder);
                                }
                                continue;
                            }
                            Product placeholder = new Product();
                            placeholder.placeholder = true;
                            Product placeholder2 = new Product();
                            placeholder2.placeholder = true;
                            page.items.add(0, placeholder2);
                            page.items.add(0, placeholder);
                        }
                    }
                }
                // Gifts for the selection come from tab 9 of the room data controller. When that
                // tab is missing or empty, every product of type 17 across the new pages is
                // gathered instead, and with no pages at all the list stays null.
                ArrayList<Product> guideProducts = presenter.roomDataController.getGiftsByTab(9);
                if (guideProducts == null || guideProducts.isEmpty()) {
                    if (!newPages.isEmpty()) {
                        guideProducts = new ArrayList<>();
                        if (!newPages.isEmpty()) {
                            for (CopyableEntry page : (ArrayList<CopyableEntry>) newPages) {
                                List<Product> products = page.items;
                                if (products != null && !products.isEmpty()) {
                                    for (Product product : page.items) {
                                        if (product.productType == 17) {
                                            guideProducts.add(product);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        guideProducts = null;
                    }
                }
                BonusFilter guide = ((GiftController.CallbackHelperImpl) presenter.selectionListener).giftController.sendQueue;
                // Is 0 only when the send queue exists, its state is not NOT_SHOW and isDone() is
                // false. A null queue, a NOT_SHOW state or a finished queue all give 1; for
                // example, a queue in NEED_SHOW that is not done gives 0.
                int guideFinished = guide != null && (guide.state != GuideStage.NOT_SHOW && !guide.isDone() ? 0 : 1) == 0 ? 0 : 1;
                Product selected;
                // The first guide product is the default choice; the choice stays null when there
                // is none.
                if (guideProducts != null && !guideProducts.isEmpty()) {
                    selected = guideProducts.get(0);
                } else {
                    selected = null;
                }
                // When the presenter prefers it, the first product of tab 57 overrides the earlier
                // choice, but only if that tab has products.
                if (presenter.state.preferDrataNix) {
                    ArrayList<Product> bagProducts = presenter.roomDataController.getGiftsByTab(57);
                    if (bagProducts != null && !bagProducts.isEmpty()) {
                        selected = bagProducts.get(0);
                    }
                }
                // With no active guide, the gift is selected at once in the panel, provided both a
                // gift and a panel exist. With an active guide, a SelectedGiftNotifier is
                // registered instead, even if the chosen gift is null.
                if (guideFinished != 0) {
                    if (selected != null) {
                        GiftPanelDialog selectPanel = ((GiftController.MessageHandlerImpl) presenter.panelListener).giftController.giftPanel;
                        if (selectPanel != null) {
                            selectPanel.selectGift(selected, null, false, false);
                        }
                    }
                } else {
                    GiftDialogHost host = presenter.dialogListener;
                    SelectedGiftNotifier notifier = new SelectedGiftNotifier(presenter, selected);
                    // wait for the guide to end before selecting the gift
                    Observable observable = ((GiftController.SendResultImpl) host).giftController.sendQueue;
                    if (observable != null) {
                        observable.registerObserver(notifier);
                    }
                }
                // The previous header page is reused when present; otherwise a new one is made
                // with version and sort both -2, merged false, and its name taken from string
                // resource gei.
                CopyableEntry headerPage = presenter.pageState.headerPage;
                if (headerPage == null) {
                    headerPage = new CopyableEntry();
                    headerPage.merged = false;
                    headerPage.version = -2;
                    headerPage.sort = -2;
                    headerPage.name = ResourceProvider.getInstance().getString(R.string.gei);
                }
                // This insert is why the stored tabs are one longer than the incoming pages, which
                // the comparison above relies on the next time.
                newPages.add(0, headerPage);
                // The comparator receives the presenter and whether the gift panel is visible, and
                // sortGifts orders the whole list, header page included.
                boolean sortFlag = ((GiftController.MessageHandlerImpl) presenter.panelListener).giftController.panelVisible;
                GiftUtils.sortGifts(pages, new GiftOrderComparator(presenter, sortFlag));
                BonusFilter sendGuide = ((GiftController.CallbackHelperImpl) presenter.selectionListener).giftController.sendQueue;
                int inSendGiftGuide;
                // Becomes 1 only when the send queue exists, its state is NEED_SHOW and its stage
                // is none of SEND_GIFT_GUIDE_END, FIRST_CHARGE_GUIDE_START and
                // FIRST_CHARGE_GUIDE_END; every other combination gives 0.
                if (sendGuide != null) {
                    GuideStage stage;
                    int needsGuide;
                    if (sendGuide.state == GuideStage.NEED_SHOW && (stage = sendGuide.stage) != GuideStage.SEND_GIFT_GUIDE_END
                            && stage != GuideStage.FIRST_CHARGE_GUIDE_START && stage != GuideStage.FIRST_CHARGE_GUIDE_END) {
                        needsGuide = 1;
                    } else {
                        needsGuide = 0;
                    }
                    if (needsGuide != 0) {
                        inSendGiftGuide = 1;
                    } else {
                        inSendGiftGuide = 0;
                    }
                } else {
                    inSendGiftGuide = 0;
                }
                if (inSendGiftGuide != 0) {
                    // remove(0) takes the first tab-23 product out of the list that getGiftsByTab
                    // returned and keeps it on the presenter as guideGift; when the tab has none,
                    // guideGift is reset to null.
                    List guideList = presenter.roomDataController.getGiftsByTab(23);
                    if (guideList != null && !guideList.isEmpty()) {
                        presenter.guideGift = (Product) guideList.remove(0);
                    } else {
                        presenter.guideGift = null;
                    }
                    if (presenter.guideGift != null) {
                        ArrayList guideGifts = new ArrayList<>();
                        Product guideGift = presenter.guideGift;
                        // The attachment is cleared on the same Product object that guideGift
                        // holds.
                        guideGift.attachment = null;
                        guideGifts.add(guideGift);
                        if (!guideGifts.isEmpty() && !newPages.isEmpty()) {
                            // Only pages with version 1 get the guide gift. A page with null items
                            // gets a new list holding just the guide gifts. Otherwise each guide
                            // gift not already contained goes to min(size, position + 1), so the
                            // single guide gift at position 0 lands in slot 1, or in slot 0 when
                            // the page is empty.
                            for (CopyableEntry page : (ArrayList<CopyableEntry>) newPages) {
                                if (page != null && page.version == 1) {
                                    List<Product> products = page.items;
                                    if (products == null) {
                                        ArrayList created = new ArrayList<>();
                                        page.items = created;
                                        created.addAll(guideGifts);
                                        continue;
                                    }
                                    int size = guideGifts.size();
                                    for (int position = 0; position < size; position++) {
                                        Product product = (Product) guideGifts.get(position);
                                        if (!products.contains(product)) {
                                            products.add(Math.min(products.size(), position + 1), product);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The selection is resolved on the sorted pages with the header included, so the
                // index counts the header page.
                int selectedIndex = (Integer) presenter.resolveSelection(pages).first;
                GiftPageData state = presenter.pageState;
                // Saved before the key is overwritten; the comparison at the end uses it to decide
                // whether the page list is posted.
                String previousKey = state.key;
                state.type = 0;
                state.key = key;
                state.tabs = pages;
                state.headerPage = headerPage;
                state.selectedIndex = selectedIndex;
                // The same GiftPageData object is changed in place and handed to setValue, so
                // observers of pageData receive this instance.
                presenter.pageData.setValue(state);
                GiftPanelDialog panelView = ((GiftController.MessageHandlerImpl) presenter.panelListener).giftController.giftPanel;
                // Runs only when the panel is missing or not showing. The first page with a
                // non-empty note supplies the notice, or null when no page has one, and toastData
                // is set exactly once either way; a showing panel leaves toastData alone.
                if ((panelView == null || !panelView.isShowing() ? 0 : trueValue) == 0) {
                    Iterator iterator = newPages.iterator();
                    while (true) {
                        String notice;
                        if (iterator.hasNext()) {
                            CopyableEntry page = (CopyableEntry) iterator.next();
                            if (TextUtils.isEmpty(page.note)) {
                                continue;
                            }
                            notice = page.note;
                        } else {
                            notice = null;
                        }
                        presenter.toastData.setValue(notice);
                        break;
                    }
                }
                // Only a new key with at least one page posts a PageListTask to the main handler.
                // The task carries a new ArrayList copied from the pages, so later reordering of
                // the tabs list does not affect it.
                if (!TextUtils.equals(previousKey, key) && !newPages.isEmpty()) {
                    ArrayList snapshot = new ArrayList<>(pages);
                    HandlerThreads.getMainHandler().post(new PageListTask(snapshot, 18));
                }
            }
        }
    }

    /**
     * Handles kind 16, the result of grabbing a treasure box. The info starts as a failure with
     * state and extraState 0, and a code other than 1 shows the reward dialog with that failure
     * info and stops.
     */
    private final void handleTreasurePendantResult(Object param) {
        TreasurePendantPresenter presenter = (TreasurePendantPresenter) target;
        ResultInfo resultInfo = (ResultInfo) param;
        String tag = TreasurePendantPresenter.TAG;
        Objects.requireNonNull(presenter);
        BonusQueueManager.BonusBoxInfo bonusBoxInfo = new BonusQueueManager.BonusBoxInfo();
        bonusBoxInfo.success = false;
        bonusBoxInfo.state = 0;
        bonusBoxInfo.extraState = 0;
        // With code 1 the JSON response is read. Status 200 fills the info and starts a follow-up
        // box request; other statuses only copy remaining when data is present. handleGrabResult
        // gets the info in both cases.
        if (resultInfo.code == 1) {
            try {
                JSONObject response = (JSONObject) resultInfo.data;
                if (response != null) {
                    byte[] encoded = {};
                    byte[] xorKey = {64, 28};
                    XorCodec codec = CodecRegistry.treasureCodec;
                    // JSONObject.get and getInt throw JSONException for a missing key, so an
                    // incomplete response is caught below before any dialog is shown or
                    // handleGrabResult is called.
                    JSONObject data = (JSONObject) response.get(codec.decode(encoded, xorKey));
                    int status = response.getInt(codec.decode(new byte[]{}, new byte[]{}));
                    if (status == 200) {
                        bonusBoxInfo.success = true;
                        bonusBoxInfo.state = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
                        bonusBoxInfo.current = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
                        bonusBoxInfo.total = data.optInt(codec.decode(new byte[]{},
                                new byte[]{}));
                        JSONObject reward = data.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                        if (reward != null) {
                            reward.optInt(codec.decode(new byte[]{}, new byte[]{}));
                            bonusBoxInfo.rewardName = reward.optString(codec.decode(new byte[]{}, new byte[]{}));
                            bonusBoxInfo.rewardIcon = reward.optString(codec.decode(new byte[]{},
                                    new byte[]{}));
                            bonusBoxInfo.rewardDesc = reward.optString(codec.decode(new byte[]{}, new byte[]{}));
                        }
                        bonusBoxInfo.message = data.optString(codec.decode(new byte[]{}, new byte[]{}));
                        bonusBoxInfo.remaining = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
                        // The box id is copied from the presenter's current bonus item when there
                        // is one; without it, boxId keeps whatever value BonusBoxInfo gave it, and
                        // the request below still uses it.
                        BonusQueueManager.BonusItem bonusItem = presenter.roomInfo;
                        if (bonusItem != null) {
                            bonusBoxInfo.boxId = bonusItem.bonusId;
                        }
                        // The follow-up request and the dialog both run before handleGrabResult,
                        // so the presenter sees the grab result after the dialog has been asked to
                        // show.
                        presenter.boxRequester.request(bonusBoxInfo.boxId, new TreasureCallback(presenter, 1));
                        presenter.showRewardDialog(bonusBoxInfo);
                    } else {
                        if (data != null) {
                            bonusBoxInfo.remaining = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
                        }
                        // Status 403 still shows the dialog with success false; any other non-200
                        // status shows nothing and goes straight to handleGrabResult.
                        if (status == 403) {
                            presenter.showRewardDialog(bonusBoxInfo);
                        }
                    }
                    presenter.handleGrabResult(bonusBoxInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            presenter.showRewardDialog(bonusBoxInfo);
        }
    }

    /**
     * Handles kind 17 for a NorviLorFragment. The loading view is hidden for every result. A
     * successful item list acts on the first item whose value is 0, and any other result is read
     * as a JSON error body.
     */
    private final void handleNorviLorResult(Object param) {
        NorviLorFragment fragment = (NorviLorFragment) target;
        ResultInfo resultInfo = (ResultInfo) param;
        String tag = NorviLorFragment.TAG;
        fragment.hideLoading();
        if (resultInfo.code == 1) {
            Object data = resultInfo.data;
            if (data instanceof ItemListParser) {
                ItemListParser itemListParser = (ItemListParser) data;
                // Nothing is done unless the fragment's adapter already holds weekly items; a
                // parsed list that arrives while the weekly list is empty is dropped.
                if (itemListParser != null && itemListParser.items != null && fragment.adapter.weeklyItems.size() > 0) {
                    Iterator<ItemListParser.ParsedItem> iterator = itemListParser.items.iterator();
                    ItemListParser.ParsedItem item;
                    // Scans for the first item with value 0. For values [3, 0, 5] it stops at the
                    // second item; with no zero it returns without calling the listener.
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }
                        item = iterator.next();
                    } while (item.value != 0);
                    // The listener gets the label and amount of that item after a short message
                    // from string kxj; with no listener, nothing further happens.
                    if (fragment.listener != null) {
                        androidx.appcompat.view.menu.a_2.x(R.string.kxj, fragment.getContext(), 0);
                        fragment.listener.onSecondaryAction(item.label, item.amount);
                        return;
                    }
                }
                return;
            }
        }
        // Reached for a code other than 1, or for success data that is not an ItemListParser. Only
        // error code 50801 in the body produces a toast (string ion); other codes and unparsable
        // bodies end silently, with parse errors caught below.
        try {
            String errorBody = resultInfo.errorBody;
            JSONObject object = new JSONObject(errorBody);
            byte[] encoded = {};
            byte[] xorKey = {90, -18};
            int index = 0;
            int keyIndex = 0;
            while (index < 6) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= xorKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            if (object.optInt(new String(encoded, charset)) == 50801) {
                ToastUtils.showText(fragment.getContext(), ResourceProvider.getInstance().getString(R.string.ion), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles kind 18 for a NorviLorTestBDialog with the same search as handleNorviLorResult for
     * the first item with value 0, but it calls onChargeAction and then dismisses the dialog.
     * Failures are ignored, and the dialog stays open when there is no listener or no item with
     * value 0.
     */
    private final void handleNorviLorTestResult(Object param) {
        NorviLorTestBDialog dialog = (NorviLorTestBDialog) target;
        ResultInfo resultInfo = (ResultInfo) param;
        String tag = NorviLorTestBDialog.TAG;
        Objects.requireNonNull(dialog);
        if (resultInfo.code == 1) {
            Object data = resultInfo.data;
            if (data instanceof ItemListParser) {
                ItemListParser itemListParser = (ItemListParser) data;
                if (itemListParser != null) {
                    List<ItemListParser.ParsedItem> items = itemListParser.items;
                    if (items != null) {
                        Iterator<ItemListParser.ParsedItem> iterator = items.iterator();
                        ItemListParser.ParsedItem item;
                        do {
                            if (!iterator.hasNext()) {
                                return;
                            }
                            item = iterator.next();
                        } while (item.value != 0);
                        if (dialog.listener != null) {
                            androidx.appcompat.view.menu.a_2.x(R.string.kxj, dialog.context, 0);
                            dialog.listener.onChargeAction(item.label, item.amount);
                            dialog.dismiss();
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles kind 19. The progress bar goes to View.GONE (8) for every result, and on success the
     * card info and its code are stored on the fragment.
     */
    private final void handleNorviLorInfoResult(Object param) {
        NorviLorTestBFragment fragment = (NorviLorTestBFragment) target;
        ResultInfo resultInfo = (ResultInfo) param;
        fragment.progressBar.setVisibility(8);
        if (resultInfo.code == 1) {
            Object data = resultInfo.data;
            if (data instanceof NorviLorRequest.Result2) {
                NorviLorInfoBean norviLorInfoBean = ((NorviLorRequest.Result2) data).info;
                fragment.cardInfo = norviLorInfoBean;
                fragment.cardStatus = norviLorInfoBean.code;
                List<WeeklyListInfoBean> list = norviLorInfoBean.list;
                // One entry shows the first item view and hides the second, and two entries show
                // both. A null list, an empty one or more than two entries leaves both item views
                // as they were.
                if (list != null) {
                    if (list.size() == 1) {
                        fragment.firstItem.setVisibility(0);
                        WeeklyListInfoBean listInfoBean = fragment.cardInfo.list.get(0);
                        fragment.firstItem.setData(listInfoBean);
                        fragment.secondItem.setVisibility(8);
                    } else if (fragment.cardInfo.list.size() == 2) {
                        fragment.firstItem.setVisibility(0);
                        WeeklyListInfoBean listInfoBean = fragment.cardInfo.list.get(0);
                        fragment.firstItem.setData(listInfoBean);
                        fragment.secondItem.setVisibility(0);
                        WeeklyListInfoBean listInfoBean2 = fragment.cardInfo.list.get(1);
                        fragment.secondItem.setData(listInfoBean2);
                    }
                }
            }
        }
    }

    /**
     * Handles kind 20 for the follow list. The refresh spinner is stopped first. The reply is then
     * turned into a list and a noData flag, the list is put into the adapter, and the loading and
     * refreshing flags are cleared.
     */
    private final void handleFollowListResult(Object param) {
        ChatCallFollowFragment fragment = (ChatCallFollowFragment) target;
        ResultInfo resultInfo = (ResultInfo) param;
        int type = ChatCallFollowFragment.followFlag;
        SwipeRefreshLayout refreshLayout = fragment.refreshLayout;
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
        }
        List<ListItem> list = null;
        Object data;
        int noData;
        if (resultInfo.code == 1 && (data = resultInfo.data) instanceof RoomInfoResponse) {
            RoomInfoResponse response = (RoomInfoResponse) data;
            ChatCallFollowAdapter adapter = (ChatCallFollowAdapter) fragment.adapter;
            // On success the adapter footer is hidden and redrawn, and the loading view is hidden,
            // before the items are looked at.
            adapter.footerVisible = false;
            adapter.notifyDataSetChanged();
            fragment.hideLoading();
            list = response.items;
            scan: {
                // Runs at most once while ChatCallActivity2.reportedFlag is false: the first list
                // with a highlighted item sets the flag and sends one metrics event. A list with
                // no highlighted item leaves the flag unset for a later reply.
                if (list != null && list.size() > 0 && !ChatCallActivity2.reportedFlag.get()) {
                    Iterator<ListItem> iterator = list.iterator();
                    do {
                        if (!iterator.hasNext()) {
                            break scan;
                        }
                    } while (!iterator.next().highlighted);
                    ChatCallActivity2.reportedFlag.set(true);
                    byte[] encoded = {};
                    XorCodec codec = CodecHolder.chatCallCodec;
                    MetricsReporter reporter = MetricsReporter.create(codec.decode(encoded, new byte[]{}));
                    reporter.put(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));
                    reporter.put(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));
                    String eventName = codec.decode(new byte[]{}, new byte[]{});
                    UiUtils.report(codec, new byte[]{}, new byte[]{}, reporter, eventName);
                }
            }
            // noData is 0 only for a non-empty list with response code 0; only then are the cursor
            // (from offset) and hasMore (moreFlag equal to 1) advanced.
            if (list != null && !list.isEmpty() && response.code == 0) {
                noData = 0;
            } else {
                noData = 1;
            }
            if (noData == 0) {
                fragment.cursor = String.valueOf(response.offset);
                fragment.hasMore = response.moreFlag == 1;
            }
        } else {
            noData = 1;
        }
        if (fragment.adapter != null) {
            // On page 1 without data, a ListItem of type -2 is put at the front, and a LinkedList
            // is created when there was no list. A non-empty list with a non-zero response code
            // keeps its items behind that entry, giving for example [-2, a, b].
            if (fragment.page == 1 && noData != 0) {
                if (list == null) {
                    list = new LinkedList<>();
                }
                ListItem listItem = new ListItem();
                listItem.type = -2;
                list.add(0, listItem);
            }
            // A refresh replaces the adapter items only when the list is non-null. Otherwise the
            // list is passed to addItems, and after a failure on a later page that list is null.
            if (fragment.refreshing) {
                ChatCallFollowAdapter adapter = (ChatCallFollowAdapter) fragment.adapter;
                Objects.requireNonNull(adapter);
                if (list != null) {
                    adapter.items.clear();
                    adapter.items.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ((ChatCallFollowAdapter) fragment.adapter).addItems(list);
            }
        }
        // Both flags are cleared for every outcome, including failures and a missing adapter.
        fragment.loading = false;
        fragment.refreshing = false;
    }

    /**
     * Handles kind 21 for the online user list. On success, page 1 shows at most 8 users and holds
     * the rest back, while later pages append and drop the type-9 entry once no more data follows.
     * The adapter receives listState after every result, failures included.
     */
    private final void handleOnlineUserResult(Object param) {
        ChatCallOnlineUserFragment fragment = (ChatCallOnlineUserFragment) target;
        ResultInfo resultInfo = (ResultInfo) param;
        SwipeRefreshLayout refreshLayout = fragment.swipeRefreshLayout;
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
        if (resultInfo.code == 1) {
            Object data = resultInfo.data;
            if (data instanceof RoomInfoResponse) {
                RoomInfoResponse response = (RoomInfoResponse) data;
                // isLoading is cleared only here, on a successful RoomInfoResponse; failures leave
                // it as it was.
                fragment.isLoading = false;
                fragment.adapter.footerVisible = false;
                fragment.hideLoading();
                List<ListItem> items = response.items;
                int noData = items != null && !items.isEmpty() && response.code == 0 ? 0 : 1;
                if (fragment.currentPage == 1) {
                    // Type-6 entries are removed from listState at the start of page 1, before the
                    // page's own entries are added.
                    fragment.listState.removeByType(6);
                }
                if (noData == 0) {
                    fragment.cursor = String.valueOf(response.offset);
                    fragment.hasMore = response.moreFlag == 1;
                    int size = items.size();
                    if (fragment.currentPage == 1) {
                        // Example: 12 users on page 1 put items 0 to 7 into onlineItems and items
                        // 8 to 11 into pendingItems, and add a type-9 entry. With 8 or fewer
                        // users, all go to onlineItems and no type-9 entry is added.
                        if (size > 8) {
                            fragment.onlineItems.addAll(items.subList(0, 8));
                            fragment.pendingItems.addAll(items.subList(8, size));
                            fragment.listState.addItem(9);
                        } else {
                            fragment.onlineItems.addAll(items);
                        }
                    } else {
                        fragment.onlineItems.addAll(items);
                        if (!fragment.hasMore) {
                            fragment.listState.removeByType(9);
                        }
                    }
                    List<ListItem> shownUsers = fragment.onlineItems;
                    // firstGroup is rebuilt from the whole onlineItems list each time, so it holds
                    // every user shown so far across pages.
                    fragment.listState.firstGroup.clear();
                    fragment.listState.firstGroup.addAll(shownUsers);
                } else {
                    // A reply with no data on any page adds a type-7 entry to listState.
                    fragment.listState.addItem(7);
                }
            }
        }
        ChatCallListAdapter adapter = fragment.adapter;
        if (adapter != null) {
            adapter.setRoomData(fragment.listState);
        }
    }

    /**
     * Handles kind 23 for the unfinished legion list. Page 1 replaces the models, later pages
     * append, and the adapter is pointed at the models list itself. finishLoadMore tells the
     * refresh layout whether more pages may follow.
     */
    private final void handleLegionNoFinishResult(Object param) {
        LegionPreparationActivity activity = (LegionPreparationActivity) target;
        ResultInfo resultInfo = (ResultInfo) param;
        int type = LegionPreparationActivity.DEFAULT_VALUE;
        Objects.requireNonNull(activity);
        int code = resultInfo.code;
        boolean hasMore = true;
        if (code == 1) {
            Object data = resultInfo.data;
            if (data instanceof NoFinishListRequest.NoFinishResult) {
                ArrayList<LegionNoFinishModel> list = ((NoFinishListRequest.NoFinishResult) data).items;
                if (list != null && !list.isEmpty()) {
                    // Clearing on page 1 before addAll keeps a refreshed first page from being
                    // appended to older results.
                    if (activity.viewModel.page == 1) {
                        activity.models.clear();
                    }
                    activity.models.addAll(list);
                    activity.adapter.items = activity.models;
                    // On page 1 more data is assumed only for a full page: 7 items give false and
                    // 10 give true. On later pages the list is known to be non-empty here, so the
                    // value passed is true.
                    if (activity.viewModel.page == 1) {
                        activity.binding.refreshLayout.finishLoadMore(list.size() < 10 ? false : hasMore);
                    } else {
                        activity.binding.refreshLayout.finishLoadMore(list.size() <= 0 ? false : hasMore);
                    }
                } else {
                    // An empty or null list ends loading with no more data. A failed result or an
                    // unexpected data type makes no finishLoadMore call at all.
                    activity.binding.refreshLayout.finishLoadMore(false);
                }
            }
        }
    }

    /**
     * Handles kind 24, the reply to creating or changing a legion. Success with an id updates the
     * shared legion state and finishes the activity. Failure dismisses the loading dialog, shows
     * the server message and, for error 1213, opens a recharge dialog.
     */
    private final void handleLegionInfoResult(Object param) {
        LegionCreateOrModifyActivity activity = (LegionCreateOrModifyActivity) target;
        ResultInfo resultInfo = (ResultInfo) param;
        String tag = LegionCreateOrModifyActivity.TAG;
        Objects.requireNonNull(activity);
        if (resultInfo.code == 1) {
            Object data = resultInfo.data;
            if (data instanceof LegionBasicInfo) {
                LegionBasicInfo legionBasicInfo = (LegionBasicInfo) data;
                // Success data with an empty id returns here without dismissing the loading dialog
                // or finishing.
                if (!TextUtils.isEmpty(legionBasicInfo.id)) {
                    activity.loadingDialog.dismiss();
                    LegionGroupManager legionGroupManager = LegionGroupManager.INSTANCE;
                    LegionGroupManager.INSTANCE.updateLegionInfo(legionBasicInfo);
                    // LegionGroupManager is updated first, so the result 205 carries the new
                    // legionInfo before the refresh is announced.
                    ChatNavigator.sendResult(activity, 205, LegionGroupManager.legionInfo, 205, true);
                    LegionGroupManager.notifyRefresh();
                    if (activity.prefixModel != null) {
                        // The cost of the chosen prefix is taken off the locally held coin count:
                        // 500 coins and a cost of 120 leave 380. Nothing is deducted without a
                        // prefix model.
                        UserManager.INSTANCE.getCurrentUser().coins = UserManager.INSTANCE.getCurrentUser().coins - activity.prefixModel.cost;
                    }
                    EventLogger.logDetailedEvent(legionBasicInfo.id, legionBasicInfo.region, 1, "");
                    activity.finish();
                }
                return;
            }
        }
        activity.loadingDialog.dismiss();
        Object data = resultInfo.data;
        // A String in data is shown as a toast; other data types show nothing here.
        if (data instanceof String) {
            ToastHelper.showMessage(activity, (String) data);
        }
        // Error 1213 opens a recharge dialog with source 304. The dialog is stored on the activity
        // as resultHandler and gets a DismissListener of kind 3 before being shown; when
        // newInstance returns null, only resultHandler is set.
        if (resultInfo.errorCode == 1213) {
            byte[] encoded = {};
            byte[] xorKey = {-22, -52};
            int index = 0;
            int keyIndex = 0;
            while (index < 12) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= xorKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            RechargeDialogFragment rechargeDialog = RechargeDialogFragment.newInstance(304, new String(encoded, charset), false, false);
            activity.resultHandler = rechargeDialog;
            if (rechargeDialog != null) {
                rechargeDialog.dismissListener = new DismissListener(activity, 3);
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                byte[] encoded2 = {};
                byte[] xorKey2 = {76, -61};
                int index2 = 0;
                int keyIndex2 = 0;
                while (index2 < 20) {
                    if (keyIndex2 >= 2) {
                        keyIndex2 = 0;
                    }
                    encoded2[index2] ^= xorKey2[keyIndex2];
                    index2++;
                    keyIndex2++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                rechargeDialog.showDialog(supportFragmentManager, new String(encoded2, charset2));
            }
        }
    }

    /**
     * Handles the default kind, a finished GiftSendTask for a GiftController. A basic send plays
     * the effect for special tags, records the amount, notes the sent product and reports with
     * code 9. Other sends only update the balance and report with code 10.
     */
    private final void handleRoomResult(Object param) {
        GiftController controller = (GiftController) target;
        GiftSendTask giftSendTask = (GiftSendTask) param;
        String tag = GiftController.DIALOG_TAG;
        Objects.requireNonNull(controller);
        GiftListRequest.GiftItem giftItem = giftSendTask.giftInfo;
        CopyableState copyableState = giftSendTask.giftConfig;
        WrappedItem wrappedItem = giftSendTask.sendState;
        Product product = wrappedItem.item;
        if (giftSendTask.isBasicType()) {
            if (GiftSender.isSpecial(giftItem.tag)) {
                controller.playEffect(product, giftItem);
            }
            controller.recorder.record(wrappedItem, copyableState.amount);
            // The combo is reset and the balance updated only when the gift count is below 1; a
            // send with count 1 or more leaves the balance as it was here.
            if (giftItem.count < 1L) {
                controller.comboController.reset();
                controller.updateBalance(copyableState.balance);
            }
            controller.onProductSent(product);
            controller.statsTracker.reportGift(wrappedItem, "", 9);
        } else {
            controller.updateBalance(copyableState.balance);
            controller.statsTracker.reportGift(wrappedItem, "", 10);
        }
    }

    /**
     * Dispatches on kind. ownerValue is the value reported in case 13 for the pet owner, and
     * memberIndex starts the member loop in case 7 at 0.
     */
    @Override
    public final void onChanged(Object param) {
        int type = kind;
        int ownerValue = 2;
        int memberIndex = 0;
        switch (type) {
            case 0:
                {
                    AlbumPreviewFragment fragment = (AlbumPreviewFragment) target;
                    List list = (List) param;
                    String tag = AlbumPreviewFragment.TAG;
                    Objects.requireNonNull(fragment);
                    int size = list.size();
                    // The count label is filled from string eji formatted with the list size; 3
                    // selected items format the string with 3.
                    fragment.countText.setAppText(String.format(ResourceProvider.getInstance().getString(R.string.eji), Integer.valueOf(size)));
                    return;
                }
            case 1:
                {
                    BuyPaymentDynamicDialog dialog = (BuyPaymentDynamicDialog) target;
                    ResultInfo resultInfo = (ResultInfo) param;
                    String tag = BuyPaymentDynamicDialog.TAG;
                    Objects.requireNonNull(dialog);
                    // Success with a SetPayDynamicBean sends the paid message, sends a
                    // DynamicParamRequest with the order id and price, notifies the listener and
                    // dismisses. Any other result shows the error body in the dialog, which stays
                    // open.
                    if (resultInfo.code == 1) {
                        Object data = resultInfo.data;
                        if (data instanceof SetPayDynamicBean) {
                            SetPayDynamicBean setPayDynamicBean = (SetPayDynamicBean) data;
                            dialog.sendPayDynamicMessage(setPayDynamicBean);
                            byte[] encoded = {94};
                            byte[] xorKey = {109, 115};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 1) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                encoded[index] ^= xorKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            String action = new String(encoded, charset);
                            String dynamicId = setPayDynamicBean.orderId;
                            String price = setPayDynamicBean.price;
                            DynamicParamRequest dynamicParamRequest = new DynamicParamRequest(action, dynamicId, price);
                            HttpManager.getInstance().send(dynamicParamRequest);
                            BuyPaymentDynamicDialog.PaymentCallback paidListener = dialog.listener;
                            // The success toast (string jmj) is shown only together with the
                            // listener call; without a listener, the dialog still dismisses with
                            // no toast.
                            if (paidListener != null) {
                                paidListener.onPaySuccess(setPayDynamicBean);
                                ToastUtils.showText(dialog.context, ResourceProvider.getInstance().getString(R.string.jmj), 0);
                            }
                            dialog.dismiss();
                            return;
                        }
                    }
                    dialog.showError(resultInfo.errorBody);
                    return;
                }
            case 2:
                {
                    SetGarmeVioDialog dialog = (SetGarmeVioDialog) target;
                    ResultInfo resultInfo = (ResultInfo) param;
                    String tag = SetGarmeVioDialog.TAG;
                    Objects.requireNonNull(dialog);
                    // Success stores a local chat message to the content owner, sends the
                    // DynamicParamRequest, calls the callback and dismisses. Other results are
                    // mapped to a toast chosen from the error body.
                    if (resultInfo.code == 1) {
                        Object data = resultInfo.data;
                        if (data instanceof SetPayDynamicBean) {
                            SetPayDynamicBean setPayDynamicBean = (SetPayDynamicBean) data;
                            // The message is built only when the bean has owner info; without it,
                            // the request, the callback and the dismiss below still happen.
                            if (setPayDynamicBean != null) {
                                DynamicFeedUserInfo owner = setPayDynamicBean.userInfo;
                                if (owner != null) {
                                    String uid = UserManager.INSTANCE.getUid();
                                    String ownerUid = owner.uid;
                                    String content = setPayDynamicBean.content;
                                    String messageJson = SetPayDynamicBean.toJson(setPayDynamicBean);
                                    // Message type 67 goes from the current user to the owner with
                                    // the bean's content and its JSON form. createTime and
                                    // sendTime come from two separate clock reads, so they can
                                    // differ by a millisecond.
                                    SessionRequest request = new SessionRequest(uid, ownerUid, content, 67, messageJson, 1, 1);
                                    request.createTime = System.currentTimeMillis();
                                    request.sendTime = System.currentTimeMillis();
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.nickname = owner.nickName;
                                    userInfo.avatar = owner.face;
                                    userInfo.lastMessage = setPayDynamicBean.content;
                                    userInfo.uid = owner.uid;
                                    // The saved PureMsg uses 262 and the request's sendTime; the
                                    // container of RefreshLayoutHelper is cast to ChatListener, so
                                    // it must implement that type.
                                    ChatListener store = (ChatListener) RefreshLayoutHelper.getInstance().container;
                                    long sendTime = request.sendTime;
                                    store.onPureMessageSaved(new PureMsg(request, userInfo, 262, sendTime));
                                }
                            }
                            byte[] encoded = {122};
                            byte[] xorKey = {72, -69};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 1) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                encoded[index] ^= xorKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            String action = new String(encoded, charset);
                            String dynamicId = setPayDynamicBean.orderId;
                            String price = setPayDynamicBean.price;
                            DynamicParamRequest dynamicParamRequest = new DynamicParamRequest(action, dynamicId, price);
                            HttpManager.getInstance().send(dynamicParamRequest);
                            SetGarmeVioDialog.PaymentCallback rewardListener = dialog.callback;
                            if (rewardListener != null) {
                                rewardListener.onPaymentSucceeded(setPayDynamicBean);
                            }
                            dialog.dismiss();
                            return;
                        }
                    }
                    try {
                        String errorBody = resultInfo.errorBody;
                        JSONObject object = new JSONObject(errorBody);
                        byte[] encoded = {};
                        byte[] xorKey = {-71, -104};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < 4) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            encoded[index] ^= xorKey[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        int optInt = object.optInt(new String(encoded, charset));
                        // Error code in the body: 40004 shows string byb, 50801 shows ion and
                        // 40010 shows gtg. Any other code shows ggl, including a missing one,
                        // which optInt reads as 0.
                        if (optInt == 40004) {
                            ToastUtils.showText(dialog.context, ResourceProvider.getInstance().getString(R.string.byb), 0);
                        } else if (optInt == 50801) {
                            ToastUtils.showText(dialog.context, ResourceProvider.getInstance().getString(R.string.ion), 0);
                        } else if (optInt == 40010) {
                            ToastUtils.showText(dialog.context, ResourceProvider.getInstance().getString(R.string.gtg), 0);
                        } else {
                            ToastUtils.showText(dialog.context, ResourceProvider.getInstance().getString(R.string.ggl), 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            case 3:
                {
                    GarmeVioFragment fragment = (GarmeVioFragment) target;
                    ResultInfo resultInfo = (ResultInfo) param;
                    String tag = GarmeVioFragment.ARGUMENT_KEY;
                    Objects.requireNonNull(fragment);
                    // Handles the reward list pages for a GarmeVioFragment. hasMore and cursor are
                    // updated for every successful reply, even an empty one.
                    if (resultInfo.code == 1) {
                        Object data = resultInfo.data;
                        if (data instanceof RewardListRequest.RewardListResult) {
                            RewardListRequest.RewardListResult rewardListResult = (RewardListRequest.RewardListResult) data;
                            if (rewardListResult != null) {
                                List<GarmeVioListBean> list = rewardListResult.rewards;
                                if (list != null && list.size() > 0) {
                                    // On page 1 the old rewards are cleared and the first page is
                                    // also passed to dataConsumer; later pages are only appended.
                                    if (fragment.page == 1) {
                                        fragment.rewards.clear();
                                        fragment.dataConsumer.accept(list);
                                    }
                                    fragment.rewards.addAll(list);
                                    GarmeVioListAdapter adapter = fragment.adapter;
                                    List<GarmeVioListBean> rewards = fragment.rewards;
                                    // The adapter list is refilled from the full rewards list, so
                                    // page 2 with 5 entries after a first page of 10 shows all 15.
                                    adapter.rewardBeans.clear();
                                    adapter.rewardBeans.addAll(rewards);
                                    adapter.notifyDataSetChanged();
                                    fragment.titleView.setVisibility(8);
                                } else if (fragment.page == 1) {
                                    fragment.titleView.setVisibility(0);
                                }
                                fragment.hasMore = rewardListResult.hasMore;
                                fragment.cursor = rewardListResult.cursor;
                            }
                        }
                    }
                    return;
                }
            case 4:
                {
                    LegionBoxNotifyPresenter presenter = (LegionBoxNotifyPresenter) target;
                    ResultInfo resultInfo = (ResultInfo) param;
                    int presenterType = LegionBoxNotifyPresenter.TYPE;
                    Objects.requireNonNull(presenter);
                    // When the flag reply says show, a popup is laid out just above the anchor
                    // view with its arrow pointing at the anchor's centre; other replies show
                    // nothing.
                    if (resultInfo.code == 1) {
                        Object data = resultInfo.data;
                        if (data instanceof FlagRequest.FlagResult && ((FlagRequest.FlagResult) data).show) {
                            View view = LayoutInflater.from(presenter.context).inflate(R.layout.btu, null);
                            Rect rect = new Rect();
                            presenter.anchorView.getGlobalVisibleRect(rect);
                            // bottom is the anchor's top edge plus 3dp, and y = bottom minus the
                            // popup height, so the popup ends 3dp below the anchor's top edge.
                            int top = rect.top;
                            int bottom = ScreenUtils.dpToPx(3.0F) + top;
                            int left = rect.left;
                            int centerX = rect.width() / 2 + left;
                            // Integer.MIN_VALUE equals View.MeasureSpec.AT_MOST, so the popup is
                            // measured at most as wide as the screen and at most as tall as the
                            // space above the anchor.
                            view.measure(View.MeasureSpec.makeMeasureSpec(app.util3.ScreenUtils.getScreenWidth(), Integer.MIN_VALUE),
                                    View.MeasureSpec.makeMeasureSpec(rect.top, Integer.MIN_VALUE));
                            int measuredWidth = view.getMeasuredWidth();
                            int y = bottom - view.getMeasuredHeight();
                            // x starts as a 50dp margin from the screen edge.
                            int x = ScreenUtils.dpToPx(50.0F);
                            // In right-to-left layouts the popup is centred on the anchor unless
                            // that would cross the 50dp margin on the right, in which case its
                            // right edge is put at that margin.
                            if (LocaleUtils.isRtl()) {
                                int rightLimit = ScreenUtils.metrics.widthPixels - x;
                                int halfWidth = measuredWidth / 2;
                                if (rightLimit - centerX < halfWidth) {
                                    x = rightLimit - measuredWidth;
                                } else {
                                    x = centerX - halfWidth;
                                }
                                // The arrow's left margin is the anchor centre minus half the
                                // arrow width minus x, so the arrow lines up with the anchor
                                // whatever value x took.
                                View arrow = view.findViewById(R.id.abb);
                                int arrowWidth = arrow.getMeasuredWidth();
                                ((ConstraintLayout.LayoutParams) arrow.getLayoutParams()).leftMargin = centerX
                                        - arrowWidth / 2 - x;
                            } else {
                                // Left-to-right example with 50dp as 150px: anchor centre 500 and
                                // popup width 400 give 350 ≥ 200, so x = 300, and a 30px arrow
                                // gets margin 500 - 15 - 300 = 185. With centre 200 the test
                                // fails, x stays 150 and the margin is 35.
                                int halfWidth = measuredWidth / 2;
                                if (centerX - x >= halfWidth) {
                                    x = centerX - halfWidth;
                                }
                                View arrow = view.findViewById(R.id.abb);
                                int arrowWidth = arrow.getMeasuredWidth();
                                ((ConstraintLayout.LayoutParams) arrow.getLayoutParams()).leftMargin = centerX
                                        - arrowWidth / 2 - x;
                            }
                            (presenter.popupWindow = new SafePopupWindow()).setContentView(view);
                            // -2 is WRAP_CONTENT. The popup takes touches but not focus and is not
                            // closed by outside touches, and gravity 0 places it at the absolute x
                            // and y computed above. The new SafePopupWindow replaces the reference
                            // held in popupWindow.
                            presenter.popupWindow.setWidth(-2);
                            presenter.popupWindow.setHeight(-2);
                            presenter.popupWindow.setOutsideTouchable(false);
                            presenter.popupWindow.setTouchable(true);
                            presenter.popupWindow.setFocusable(false);
                            presenter.popupWindow.showAtLocation(presenter.anchorView, 0, x, y);
                        }
                    }
                    return;
                }
            case 5:
                {
                    LegionHomeDetailsFragment fragment = (LegionHomeDetailsFragment) target;
                    Void unused = (Void) param;
                    // Any notification reloads the details for the fragment's legionId; the value
                    // itself is not read.
                    fragment.viewModel.load(fragment.legionId);
                    return;
                }
            case 6:
                {
                    LegionOuterRankingsFragment fragment = (LegionOuterRankingsFragment) target;
                    ResultInfo resultInfo = (ResultInfo) param;
                    // The rankings are cleared before showResult for every reply, so a failed
                    // reply leaves the list empty.
                    fragment.rankings.clear();
                    fragment.showResult(resultInfo);
                    return;
                }
            case 7:
                {
                    LegionShareFragment fragment = (LegionShareFragment) target;
                    Void unused = (Void) param;
                    LegionBasicInfo legionInfo = fragment.legionInfo;
                    // With no legion info nothing is sent. Otherwise the share text is chosen,
                    // messages are stored locally for each selected member, one StatusCodeRequest
                    // carries all of them, and the page is closed.
                    if (legionInfo != null) {
                        int status = legionInfo.status;
                        // Status 1 picks string ecp, statuses 4 and 7 pick ecn, and any other
                        // status picks eco, each formatted with the legion name.
                        String shareText = status != 1
                                ? status != 4 && status != 7 ? ResourceProvider.getInstance().format(R.string.eco, fragment.legionInfo.name)
                                : ResourceProvider.getInstance().format(R.string.ecn, fragment.legionInfo.name) : ResourceProvider.getInstance().format(R.string.ecp, fragment.legionInfo.name);
                        fragment.hideKeyboard();
                        StringBuilder builder = new StringBuilder();
                        for (int position = 0; position < fragment.selectedMembers.size(); position++) {
                            // A one-character separator follows every uid but the last, so members
                            // a, b and c give a, separator, b, separator, c, with none after c.
                            if (position == fragment.selectedMembers.size() - 1) {
                                builder.append(fragment.selectedMembers.get(position).uid);
                            } else {
                                builder.append(fragment.selectedMembers.get(position).uid);
                                byte[] encoded = {-18};
                                byte[] xorKey = {-62, -80};
                                int keyIndex = 0;
                                int index = 0;
                                while (index < 1) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    encoded[index] ^= xorKey[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                builder.append(new String(encoded, charset));
                            }
                        }
                        // The payload holds the legion id, icon and name, the current user's
                        // nickname and the share text; a JSONException leaves the object with the
                        // keys put before it.
                        JSONObject object = new JSONObject();
                        try {
                            byte[] encoded = {};
                            byte[] xorKey = {78, -13};
                            XorCodec codec = CodecHolder.legionCodec;
                            object.put(codec.decode(encoded, xorKey), fragment.legionInfo.id);
                            object.put(codec.decode(new byte[]{}, new byte[]{}),
                                    fragment.legionInfo.icon);
                            object.put(codec.decode(new byte[]{},
                                    new byte[]{}), fragment.legionInfo.name);
                            object.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.INSTANCE.getCurrentUser().nickname);
                            object.put(codec.decode(new byte[]{},
                                    new byte[]{}), shareText);
                        } catch (JSONException e) {
                            byte[] encoded = {};
                            byte[] xorKey = {123, 72};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 13) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                encoded[index] ^= xorKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            new String(encoded, charset);
                            e.getMessage();
                        }
                        // The same JSON string goes into every stored message as extra and is
                        // serialised again for the server request below.
                        String extra = object.toString();
                        ImService imService = ImServiceHolder.getInstance().service;
                        List members = fragment.selectedMembers;
                        Objects.requireNonNull((ImServiceImpl) imService);
                        // send the share message to each selected member
                        for (; memberIndex < members.size(); memberIndex++) {
                            String uid = UserManager.INSTANCE.getUid();
                            String memberUid = ((LegionInviteModel) members.get(memberIndex)).uid;
                            // Each stored message is type 51 with the share text and the JSON
                            // extra. Its UserInfo carries the member's name, avatar, uid and level
                            // with msgType 50008, and it is saved as PureMsg 262 like the paid
                            // message in case 2.
                            SessionRequest request = new SessionRequest(uid, memberUid, shareText, 51, extra, 1, 1);
                            request.createTime = System.currentTimeMillis();
                            request.sendTime = System.currentTimeMillis();
                            UserInfo userInfo = new UserInfo();
                            userInfo.nickname = ((LegionInviteModel) members.get(memberIndex)).nickname;
                            userInfo.msgType = 50008;
                            userInfo.avatar = ((LegionInviteModel) members.get(memberIndex)).avatar;
                            userInfo.lastMessage = shareText;
                            userInfo.uid = ((LegionInviteModel) members.get(memberIndex)).uid;
                            userInfo.level = ((LegionInviteModel) members.get(memberIndex)).level;
                            userInfo.extra = extra;
                            ChatListener store = (ChatListener) RefreshLayoutHelper.getInstance().container;
                            long sendTime = request.sendTime;
                            store.onPureMessageSaved(new PureMsg(request, userInfo, 262, sendTime));
                        }
                        String memberUids = builder.toString();
                        String json = object.toString();
                        // The server request is sent after the local messages are stored. Its
                        // reply goes to CallbackDispatcher2 of kind 8 for this fragment, and
                        // closePage runs without waiting for it.
                        CallbackDispatcher2 callback = new CallbackDispatcher2(fragment, 8);
                        StatusCodeRequest statusCodeRequest = new StatusCodeRequest(memberUids, shareText, json, callback);
                        HttpManager.getInstance().send(statusCodeRequest);
                        fragment.closePage();
                    }
                    return;
                }
            case 8:
                {
                    LegionSuggestedFragment fragment = (LegionSuggestedFragment) target;
                    Void unused = (Void) param;
                    // The outer suggested fragment is made once, with KEY_TYPE 2, and the same
                    // instance is shown on each later notification.
                    if (fragment.outerFragment == null) {
                        LegionOuterSuggestedFragment outerFragment = new LegionOuterSuggestedFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt(LegionOuterSuggestedFragment.KEY_TYPE, 2);
                        outerFragment.setArguments(bundle);
                        fragment.outerFragment = outerFragment;
                    }
                    fragment.showFragment(fragment.outerFragment);
                    return;
                }
            case 9:
                {
                    LMBagGiftDataController controller = (LMBagGiftDataController) target;
                    ResultInfo resultInfo = (ResultInfo) param;
                    Objects.requireNonNull(controller);
                    // code and data are forwarded as they are, with null as the third argument;
                    // success checks are left to handleResponse.
                    controller.handleResponse(resultInfo.code, resultInfo.data, null);
                    return;
                }
            case 10:
                applyChatList(param);
                return;
            case 11:
                {
                    AnniversaryCakePresenter presenter = (AnniversaryCakePresenter) target;
                    ResultInfo resultInfo = (ResultInfo) param;
                    Objects.requireNonNull(presenter);
                    // requesting is cleared for every reply, while the cake is updated and
                    // refreshed only for a successful AnniversaryCakeBean.
                    if (resultInfo.code == 1) {
                        Object data = resultInfo.data;
                        if (data instanceof AnniversaryCakeBean) {
                            presenter.onCakeUpdated((AnniversaryCakeBean) data);
                            presenter.refresh();
                        }
                    }
                    presenter.requesting = false;
                    return;
                }
            case 12:
                {
                    LiveSyteMexTaskPresenter presenter = (LiveSyteMexTaskPresenter) target;
                    ResultInfo resultInfo = (ResultInfo) param;
                    Objects.requireNonNull(presenter);
                    if (resultInfo.code == 1) {
                        Object data = resultInfo.data;
                        if (data instanceof ConfigResponse) {
                            List<ConfigResponse.ConfigItem> items = ((ConfigResponse) data).items;
                            // A non-empty item list shows the container and refills the adapter.
                            // An empty list, null items or a missing adapter hide the guide and
                            // the container and remove every pending callback and message on the
                            // presenter's handler.
                            if (presenter.adapter != null && items != null && items.size() > 0) {
                                if (presenter.containerView.getVisibility() == 8) {
                                    presenter.containerView.setVisibility(0);
                                }
                                NonHostTaskAdapter adapter = presenter.adapter;
                                adapter.items.clear();
                                adapter.items.addAll(items);
                                adapter.notifyDataSetChanged();
                                presenter.adapter.listener = new NonHostTaskCallback(presenter);
                                // On the first load the pager jumps to page 0 without animation,
                                // auto scroll starts, and a TaskRunnable of kind 5 runs after 5000
                                // ms; firstLoad is not changed here.
                                if (presenter.firstLoad) {
                                    presenter.viewPager.setCurrentItem(0, false);
                                    presenter.startAutoScroll();
                                    presenter.handler.postDelayed(new TaskRunnable(presenter, 5), 5000L);
                                    LiveRoomView liveRoomView = (LiveRoomView) presenter.view;
                                    if (liveRoomView != null) {
                                        Preferences preferences = Preferences.getInstance(liveRoomView.getContext());
                                        String uid = UserManager.INSTANCE.getUid();
                                        Objects.requireNonNull(preferences);
                                        // The guide is shown only while a per-user boolean
                                        // preference, keyed by the uid plus a fixed suffix, is
                                        // false. The read defaults to false, so a user with no
                                        // stored value sees the guide.
                                        StringBuilder builder = new StringBuilder().append(uid);
                                        byte[] encoded = {28};
                                        byte[] xorKey = {67, 114};
                                        int index = 0;
                                        int keyIndex = 0;
                                        while (index < 1) {
                                            if (keyIndex >= 2) {
                                                keyIndex = 0;
                                            }
                                            encoded[index] ^= xorKey[keyIndex];
                                            index++;
                                            keyIndex++;
                                        }
                                        Charset charset = StandardCharsets.UTF_8;
                                        StringBuilder keyBuilder = builder.append(new String(encoded, charset));
                                        byte[] encoded2 = {};
                                        byte[] xorKey2 = {-84, 73};
                                        int index2 = 0;
                                        int keyIndex2 = 0;
                                        while (index2 < 19) {
                                            if (keyIndex2 >= 2) {
                                                keyIndex2 = 0;
                                            }
                                            encoded2[index2] ^= xorKey2[keyIndex2];
                                            index2++;
                                            keyIndex2++;
                                        }
                                        Charset charset2 = StandardCharsets.UTF_8;
                                        if (!preferences.getBoolean(keyBuilder.append(new String(encoded2, charset2)).toString(), false)) {
                                            // A ViewStub can be inflated only once; when the stub
                                            // is no longer found, the guideView kept from an
                                            // earlier inflate is made visible instead.
                                            ViewStub viewStub = (ViewStub) presenter.rootView.findViewById(R.id.jha);
                                            if (viewStub != null) {
                                                presenter.guideView = viewStub.inflate();
                                            }
                                            View guideView = presenter.guideView;
                                            if (guideView != null) {
                                                guideView.setVisibility(0);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // This hiding path runs only for a successful ConfigResponse;
                                // failures and other data types leave the view as it was.
                                View guideView = presenter.guideView;
                                if (guideView != null && guideView.getVisibility() == 0) {
                                    presenter.guideView.setVisibility(8);
                                }
                                presenter.containerView.setVisibility(8);
                                presenter.handler.removeCallbacksAndMessages(null);
                            }
                        }
                    }
                    return;
                }
            case 13:
                {
                    PetDialogFragmentPresenter presenter = (PetDialogFragmentPresenter) target;
                    ResultInfo resultInfo = (ResultInfo) param;
                    Objects.requireNonNull(presenter);
                    // Success with pet details updates the dialog to the fed state and reports it.
                    // When the feed listener's fragment has pets enabled, its task list is
                    // refreshed.
                    if (resultInfo.code == 1) {
                        Object data = resultInfo.data;
                        if (data instanceof QuadParamRequest.ResponseHolder) {
                            PetDetails petDetails = ((QuadParamRequest.ResponseHolder) data).details;
                            if (petDetails != null) {
                                PetDialogFragment petView = presenter.fragment;
                                if (petView != null) {
                                    PetViewModel.PetInfo petInfo = petDetails.petInfo;
                                    PetDialogFragment.PetStatus status = PetDialogFragment.PetStatus.FEED_PET;
                                    petView.updatePet(petInfo, status);
                                    PetDialogFragment petDialogFragment = presenter.fragment;
                                    // The reported role is 2 (ownerValue) for the pet's owner and
                                    // 1 for anyone else, together with the pet id, the source and
                                    // 1.
                                    PetReporter.report(petDialogFragment.petId, !petDialogFragment.isOwner ? 1 : ownerValue, petDialogFragment.source, 1);
                                    PetDialogFragment.FeedListener feedListener = petDialogFragment.feedListener;
                                    if (feedListener != null) {
                                        AbstractLiveChatFragment outer = ((AbstractLiveChatFragment.PetFeedHandler) feedListener).outer;
                                        if (outer.petEnabled) {
                                            ITaskUpLivePresenter taskUpPresenter = outer.taskUpPresenter;
                                            if (taskUpPresenter != null) {
                                                taskUpPresenter.refreshTaskList();
                                            }
                                            return;
                                        }
                                    }
                                    return;
                                }
                            }
                            return;
                        }
                    }
                    // Reached for any non-success code, and for success data that is not a
                    // ResponseHolder. An error code is shown only when the data is a
                    // ResponseHolder with an error and the dialog exists.
                    Object data = resultInfo.data;
                    if (data instanceof QuadParamRequest.ResponseHolder) {
                        QuadParamRequest.ErrorInfo error = ((QuadParamRequest.ResponseHolder) data).error;
                        if (error != null) {
                            PetDialogFragment petView = presenter.fragment;
                            if (petView != null) {
                                int errorCode = error.code;
                                petView.showError(errorCode);
                            }
                        }
                    }
                    return;
                }
            case 14:
                {
                    PetPresenter presenter = (PetPresenter) target;
                    ResultInfo resultInfo = (ResultInfo) param;
                    int tag = PetPresenter.DEFAULT_MODE;
                    Objects.requireNonNull(presenter);
                    // Success with a pet snapshot stores its pet id as petState and shows the pet
                    // when the id is non-zero. It then tells the state listener whether a pet
                    // exists.
                    if (resultInfo.code == 1) {
                        Object data = resultInfo.data;
                        if (data instanceof UserInfoRequest.UserInfoResult) {
                            PetSnapshot petSnapshot = ((UserInfoRequest.UserInfoResult) data).petSnapshot;
                            if (petSnapshot != null) {
                                if ((presenter.petState = petSnapshot.petId) != 0) {
                                    PetViewModel.PetInfo petInfo = petSnapshot.petInfo;
                                    presenter.liveData = petInfo;
                                    // The speech text is a random name while the user is up live
                                    // and a random text otherwise.
                                    presenter.showPet(petInfo.level, petInfo.skin, presenter.isUpLive ? WordLists.randomName() : WordLists.randomText());
                                }
                                PetPresenter.PetStateListener stateListener = presenter.stateListener;
                                if (stateListener != null) {
                                    int petState = presenter.petState;
                                    AbstractLiveChatFragment.PetActionHandler handler = (AbstractLiveChatFragment.PetActionHandler) stateListener;
                                    // No pet (id 0) with pets enabled opens a new PetDialog,
                                    // dismissing and replacing any earlier one, but only while the
                                    // fragment is active and added. With pets disabled, the game
                                    // entry is hidden. When a pet exists, the follow state is
                                    // refreshed and the game entry shown.
                                    if (petState == 0) {
                                        AbstractLiveChatFragment outer = handler.outer;
                                        if (outer.petEnabled) {
                                            if (outer.isActive() && outer.isAdded()) {
                                                LMDialogProxy petDialog = outer.petDialog;
                                                if (petDialog != null) {
                                                    petDialog.dismiss();
                                                    byte[] encoded = {};
                                                    byte[] xorKey = {23, 29};
                                                    int index = 0;
                                                    int keyIndex = 0;
                                                    while (index < 43) {
                                                        if (keyIndex >= 2) {
                                                            keyIndex = 0;
                                                        }
                                                        encoded[index] ^= xorKey[keyIndex];
                                                        index++;
                                                        keyIndex++;
                                                    }
                                                    Charset charset = StandardCharsets.UTF_8;
                                                    new String(encoded, charset);
                                                }
                                                Activity activity = outer.activity;
                                                PetDialog dialog = new PetDialog(activity);
                                                outer.petDialog = dialog;
                                                dialog.listener = new ViewCallbackAdapter(outer);
                                                dialog.show();
                                                // Event 165511 is reported each time the dialog is
                                                // shown here.
                                                StatsReporter.report(165511, "");
                                            } else {
                                                byte[] encoded = {};
                                                byte[] xorKey = {56, -126};
                                                int index = 0;
                                                int keyIndex = 0;
                                                while (index < 47) {
                                                    if (keyIndex >= 2) {
                                                        keyIndex = 0;
                                                    }
                                                    encoded[index] ^= xorKey[keyIndex];
                                                    index++;
                                                    keyIndex++;
                                                }
                                                Charset charset = StandardCharsets.UTF_8;
                                                new String(encoded, charset);
                                            }
                                        } else {
                                            AbstractLiveChatFragment.setGameEntryVisible(outer, false);
                                        }
                                    } else {
                                        handler.outer.refreshFollow();
                                        AbstractLiveChatFragment.setGameEntryVisible(handler.outer, true);
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
            case 15:
                {
                    StickerUpPresenter presenter = (StickerUpPresenter) target;
                    ResultInfo resultInfo = (ResultInfo) param;
                    Objects.requireNonNull(presenter);
                    if (resultInfo.code == 1) {
                        Object data = resultInfo.data;
                        // Only status 2 counts as accepted. The sticker with the stored id gets
                        // the new content, the stickers are reported when the panel exists, and a
                        // toast (string boy) is shown even without a panel.
                        if (data instanceof ListSubmitRequest.SubmitResult && ((ListSubmitRequest.SubmitResult) data).status == 2) {
                            String stickerId = presenter.stickerId;
                            String content = presenter.stickerContent;
                            StickerDragLayout dragLayout = presenter.stickerPanel;
                            if (dragLayout != null) {
                                if (!TextUtils.isEmpty(stickerId)) {
                                    StickerItemView stickerItemView = dragLayout.findStickerById(stickerId);
                                    if (stickerItemView != null) {
                                        stickerItemView.setContent(content);
                                    }
                                }
                                presenter.reportStickers();
                            }
                            ToastUtils.show(presenter.stickerContainer.getContext(), R.string.boy, 0);
                        }
                    }
                    return;
                }
            case 16:
                handleTreasurePendantResult(param);
                return;
            case 17:
                handleNorviLorResult(param);
                return;
            case 18:
                handleNorviLorTestResult(param);
                return;
            case 19:
                handleNorviLorInfoResult(param);
                return;
            case 20:
                handleFollowListResult(param);
                return;
            case 21:
                handleOnlineUserResult(param);
                return;
            case 22:
                {
                    LegionSearchActivity activity = (LegionSearchActivity) target;
                    String keyword = (String) param;
                    // Only stores the keyword in the view model; no search is started here.
                    activity.viewModel.keyword = keyword;
                    return;
                }
            case 23:
                handleLegionNoFinishResult(param);
                return;
            case 24:
                handleLegionInfoResult(param);
                return;
            case 25:
                {
                    // Any notification closes the activity; the value is not read.
                    BaseActivity activity = (LegionWarehouseActivity) target;
                    Void unused = (Void) param;
                    String tag = LegionWarehouseActivity.TAG;
                    activity.finish();
                    return;
                }
            case 26:
                {
                    GiftListFragment fragment = (GiftListFragment) target;
                    // The delivered list replaces the fragment's gifts, and the pages are rebuilt
                    // from it.
                    fragment.gifts = (List) param;
                    fragment.rebuildPages();
                    return;
                }
            default:
                // Any kind other than 0 to 26 lands here, so the target must be a GiftController
                // and the value a GiftSendTask.
                handleRoomResult(param);
                return;
        }
    }
}
