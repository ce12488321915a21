/*
 * Applies a value delivered by a LiveData to one screen, dialog or presenter, chosen by the
 * integer type fixed at construction: onChanged switches on that type, casts the stored target to
 * the class that branch expects, and pushes the value into its fields and views. Most branches
 * expect a ResultInfo and act only when status is 1 and data has the expected runtime class;
 * otherwise they show an error, hide a view or do nothing. The longer branches live in private
 * helpers that onChanged calls, and the rest are inline. Because type and target are final, one
 * instance always drives the same handler, and a type paired with the wrong target class fails
 * with a ClassCastException at the first cast.
 */
package app.observer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.anim3.SortableItem;
import app.attribute.DispatchRunnable;
import app.config9.AccountManager2;
import app.core3.AppManager;
import app.selvitec.ClickRouter;
import app.dialog22.TaskRunnable;
import app.dynamic2.DynamicParamRequest;
import app.gift.GiftController;
import app.guard.ResultInfo;
import app.home.tab.ConfigHolder;
import app.legion.ui.DecorateManager;
import app.legion.ui.LegionGroupManager;
import app.live.dialog.LegionCreateOrModifyActivity;
import app.live.dialog.LegionPowerSquareActivity;
import app.live.dialog.LegionPreparationActivity;
import app.live.dialog.LegionSearchActivity;
import app.live.dialog.LegionWarehouseActivity;
import app.live.gift.PetSnapshot;
import app.live.room.BaseActivity;
import app.live.view2.LiveRoomView;
import app.live.widget.AvatarView;
import app.garritia.GarriTiaLayout;
import app.garritia.PromoDialog;
import app.media2.MediaUtils;
import app.music.PlaylistController;
import app.alverel.AlveRelTeamInfo;
import app.alverel.ObsSceneRankView;
import app.alverel.listeners.ObsCancelListener;
import app.alverel.listeners.ObsDismissListener;
import app.alverel.request.AlveRelConfigRequest;
import app.payload.ThemeConfig;
import app.playback.ui.AudioItem;
import app.nortalio.NortaLioState;
import room.info.RoomInfoParser;
import app.request17.ReservedRequest;
import app.request17.UserInfoRequest;
import json.model.ItemListParser;
import app.request7.NorviLorRequest;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.support2.PrefStore;
import app.support2.Preferences;
import app.util3.HandlerThreads;
import app.util3.ToastUtils;
import app.widget.RefreshLoadMoreView;
import app.widget.RetryImageView;
import com.app.immsg.bean.ThemeContestBean;
import com.beldetia.common.http.HttpManager;
import com.beldetia.dynamic.dialog.BuyPaymentDynamicDialog;
import com.beldetia.dynamic.model.SetPayDynamicBean;
import com.beldetia.game.garritia.bean.LuckTurnplateStarInfo;
import com.beldetia.game.garritia.bean.GarriTiaAnchorGiftInfo;
import com.beldetia.game.garritia.bean.GarriTiaGiftInfo;
import com.beldetia.game.garritia.bean.GarriTiaInfo;
import com.beldetia.game.garritia.bean.GarriTiaResultInfo;
import com.beldetia.game.garritia.fragment.GarriTiaFragment;
import com.beldetia.legion.fragment.LegionOuterRankingsFragment;
import com.beldetia.legion.fragment.LegionOuterSuggestedFragment;
import com.beldetia.legion.fragment.LegionPowerSquareFragment;
import com.beldetia.legion.fragment.LegionRankingsFragment;
import com.beldetia.legion.fragment.LegionSuggestedFragment;
import com.beldetia.legionmodel.LegionDecorateModel;
import com.beldetia.legionmodel.LegionNoFinishModel;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.galvatix.video.chat.presenter.act.ActPresenter;
import com.galvatix.video.chat.presenter.anniversarycake.AnniversaryCakeDialog;
import com.galvatix.video.chat.presenter.anniversarycake.AnniversaryCakePresenter;
import com.galvatix.video.chat.presenter.anniversarycake.AnniversaryCakePresenterCallback;
import com.galvatix.video.chat.presenter.anniversarycake.RewardClaimHandler;
import com.galvatix.video.chat.presenter.anniversarycake.bean.AnniversaryCakeBean;
import com.galvatix.video.chat.presenter.anniversarycake.bean.TakeAnniversaryCakeBean;
import com.galvatix.video.chat.presenter.anniversarycake.fragment.AnniversaryCakeRewardFragment;
import com.galvatix.video.chat.presenter.anniversarycake.fragment.AnniversaryCakeRunningFragment;
import com.galvatix.video.chat.presenter.club.ClubLiveGuideDialog;
import com.galvatix.video.chat.presenter.contest.ThemeContestPresenter;
import com.galvatix.video.chat.presenter.mixedtreasurebox.MixedTreasureBoxPresenter;
import com.galvatix.video.chat.presenter.alverel.ObsSceneRankFragment;
import com.galvatix.video.chat.presenter.alverel.ObsSceneRankPresenter;
import com.galvatix.video.chat.presenter.alverel.adapter.AlveRelListAdapter;
import com.galvatix.video.chat.presenter.alverel.bean.AlveRelConfigInfo;
import com.galvatix.video.chat.presenter.alverel.bean.AlveRelInfoBean;
import com.galvatix.video.chat.presenter.alverel.bean.AlveRelInfoData;
import com.galvatix.video.chat.presenter.pet.PetStatusPresenter;
import com.galvatix.video.chat.presenter.nortalio.uplive.UpNortaLioPresenterCallback;
import com.galvatix.video.chat.presenter.norvilor.NorviLorTestBFragmentNotifyTask;
import com.galvatix.video.chat.presenter.norvilor.NorviLorDialog;
import com.galvatix.video.chat.presenter.norvilor.NorviLorDialogDismissHandler;
import com.galvatix.video.chat.presenter.norvilor.NorviLorDialogEventHandler;
import com.galvatix.video.chat.presenter.norvilor.NorviLorFragment;
import com.galvatix.video.chat.presenter.norvilor.NorviLorTestBDialog;
import com.galvatix.video.chat.presenter.norvilor.NorviLorTestBFragment;
import com.galvatix.video.chat.presenter.norvilor.adapter.WeeklyTabAdapter;
import com.galvatix.video.chat.presenter.norvilor.bean.NorviLorInfoBean;
import com.galvatix.video.chat.presenter.norvilor.bean.WeeklyListInfoBean;
import com.galvatix.video.chat.vcall.partymode.adapter.PartyBgListAdapter;
import com.galvatix.video.chat.vcall.partymode.dialog.PartyMusicControlDialog;
import com.plusme.live.R;

import garritia.TurnplateDialogCallback;

import legion.request.NoFinishListRequest;
import legion.request.PairRequest2;

import party.model.PartyBackground;
import party.model.PartyMusic;
import party.model.PartyMusicConfig;
import party.view.PartyMusicControlView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * LiveData observer that hands a loaded result to the screen or presenter given as target;
 * the type picks the handler branch.
 */
public final class DispatchObserver implements Observer {
    /**
     * Selects the switch branch in onChanged; any value without its own case (16, anything above
     * 23, or a negative number) falls through to the default branch, handleLegionDecorate.
     */
    public final int type;
    /**
     * Object the chosen branch casts and updates; it must be an instance of the class that branch
     * expects for the given type.
     */
    public final Object target;

    /**
     * Both values are stored as given and never reassigned, so the pairing decided here holds for
     * the observer's whole life.
     */
    public DispatchObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Reacts to a rank-PK request result: it clears one flag bit, closes an open gift popup in the
     * PK view, computes a new display state from the result and the elapsed time, and reports it
     * to the listener together with whether it differs from the state before this update.
     */
    private final void updateNortaLioState(Object value) {
        NortaLioState state = (NortaLioState) target;
        ResultInfo result = (ResultInfo) value;
        // Clearing bit value 8 happens before previousState is resolved on the line further down,
        // so the comparison with the new state never sees that bit.
        state.flags &= ~8;
        NortaLioState.Listener listener = state.listener;
        // The gift popup is closed only when a listener exists, its PK view reports active, and
        // the room's gift controller and its panel are present; any missing link skips the
        // dismissal silently.
        if (listener != null) {
            LiveRoomView pkView = ((UpNortaLioPresenterCallback) listener).outer.pkView;
            if (pkView != null && pkView.isActive()) {
                GiftController giftController = pkView.getLiveSession();
                if (giftController != null && giftController.giftPanel != null && giftController.giftPanel.isShowing()) {
                    giftController.giftPanel.dismiss();
                }
            }
        }
        // Snapshot of the resolved state before the result is applied; the listener's changed flag
        // is computed against this value.
        int previousState = state.resolveState(state.flags);
        int status = result.status;
        // Default state for a successful RoomInfo that is not VIP; the success branch raises it to
        // 6 for VIP and lowers it to 0 when info.success is false. The failure branches keep 2
        // only when neither of their conditions changes it.
        int newState = 2;
        boolean changed = true;
        Object data;
        // The assignment inside the condition both reads result.data and tests its class, so data
        // is set only when status is 1.
        if (status == 1 && (data = result.data) instanceof RoomInfoParser.RoomInfo) {
            RoomInfoParser.RoomInfo info = (RoomInfoParser.RoomInfo) data;
            state.rankInfo = info;
            if (info.success) {
                if (info.vip) {
                    newState = 6;
                }
            } else {
                newState = 0;
            }
            // The timing fields are copied only when the resolved state actually changes, so
            // updateTime marks the last transition; timestamp and expireTime are multiplied by
            // 1000 later and compared with elapsedRealtime, so they are treated as seconds.
            int resolvedState = state.resolveState(newState);
            if (resolvedState != previousState) {
                RoomInfoParser.RoomInfo current = state.rankInfo;
                long timestamp = current.timestamp;
                long expireTime = current.expireTime;
                state.timestamp = timestamp;
                state.expireTime = expireTime;
                state.updateTime = SystemClock.elapsedRealtime();
            }
            // The raw state replaces every flag bit, while the resolved value is what the listener
            // receives; for example a VIP result stores 6 in flags and reports resolveState(6).
            state.flags = newState;
            newState = resolvedState;
        } else if (!state.hasFlag(state.flags, 2)) {
            newState = 0;
        } else if (!state.isShowing()) {
            if (SystemClock.elapsedRealtime() - state.updateTime >= state.timestamp * 1000L && state.rankInfo != null) {
                state.flags |= 4;
            } else {
                newState = 1;
            }
        } else if (SystemClock.elapsedRealtime() - state.updateTime >= state.expireTime * 1000L) {
            state.flags &= ~4;
            state.rankInfo = null;
            newState = 1;
        }
        NortaLioState.Listener stateListener = state.listener;
        if (stateListener != null) {
            // changed is never cleared, so the flag passed on is simply whether the new state
            // differs from previousState; on the failure paths the new state is compared
            // unresolved.
            boolean stateChanged = newState == previousState ? false : changed;
            ((UpNortaLioPresenterCallback) stateListener).onStateChanged(newState, stateChanged, state);
        }
    }

    /**
     * Fills the weekly-card dialog from a NorviLorRequest result: hides the loading view, stores
     * the card info and, when the list has entries, builds one or two NorviLorFragment pages in
     * the view pager; an empty or missing list posts a TaskRunnable instead.
     */
    private final void bindWeeklyCards(Object value) {
        NorviLorDialog dialog = (NorviLorDialog) target;
        ResultInfo result = (ResultInfo) value;
        // Visibility 8 is View.GONE and 0 is View.VISIBLE; the loading view is hidden on every
        // delivery, including failures, which otherwise leave the dialog unchanged.
        dialog.loadingView.setVisibility(8);
        if (result.status == 1) {
            Object data = result.data;
            if (data instanceof NorviLorRequest.Result2) {
                // The info is stored on the dialog before the null check, so a null info also
                // clears any earlier card data.
                NorviLorInfoBean info = ((NorviLorRequest.Result2) data).info;
                dialog.cardInfo = info;
                if (info != null) {
                    List<WeeklyListInfoBean> list = info.list;
                    if (list != null && list.size() > 0) {
                        WeeklyListInfoBean bean = dialog.cardInfo.list.get(0);
                        String message = dialog.cardInfo.message;
                        // The first page gets a dismiss handler and the second an event handler,
                        // while both receive the same dialog-wide message string.
                        NorviLorDialogDismissHandler dismissHandler = new NorviLorDialogDismissHandler(dialog);
                        NorviLorFragment fragment = new NorviLorFragment();
                        fragment.listener = dismissHandler;
                        fragment.cardMessage = message;
                        Bundle bundle = new Bundle();
                        String cardKey = NorviLorFragment.ARGS_KEY;
                        // Each fragment receives its card bean through its arguments Bundle under
                        // KEY_CARD_INFO, which lets the system restore it after recreation.
                        bundle.putParcelable(cardKey, bean);
                        fragment.setArguments(bundle);
                        dialog.firstFragment = fragment;
                        dialog.fragments.add(fragment);
                        // At most two pages are built; list entries after index 1 are never read.
                        if (dialog.cardInfo.list.size() > 1) {
                            WeeklyListInfoBean secondBean = dialog.cardInfo.list.get(1);
                            String secondMessage = dialog.cardInfo.message;
                            NorviLorDialogEventHandler eventHandler = new NorviLorDialogEventHandler(dialog);
                            NorviLorFragment secondFragment = new NorviLorFragment();
                            secondFragment.listener = eventHandler;
                            secondFragment.cardMessage = secondMessage;
                            Bundle secondBundle = new Bundle();
                            secondBundle.putParcelable(cardKey, secondBean);
                            secondFragment.setArguments(secondBundle);
                            dialog.secondFragment = secondFragment;
                            dialog.fragments.add(secondFragment);
                        }
                        // The adapter is created only after the fragments list holds every page,
                        // and setupWithViewPager mirrors the adapter's pages as tabs.
                        WeeklyTabAdapter adapter = new WeeklyTabAdapter(dialog.getFragmentManager(), dialog.fragments);
                        dialog.viewPager.setAdapter(adapter);
                        dialog.tabLayout.setupWithViewPager(dialog.viewPager);
                        dialog.contentView.setVisibility(0);
                        NorviLorInfoBean cardInfo = dialog.cardInfo;
                        if (cardInfo == null) {
                            return;
                        }
                        // Tabs and their divider are shown only for two pages, so a single card
                        // appears without a tab strip; the pager always starts on the first page.
                        if (cardInfo.list.size() > 1) {
                            dialog.tabLayout.setVisibility(0);
                            dialog.tabDivider.setVisibility(0);
                        } else {
                            dialog.tabLayout.setVisibility(8);
                            dialog.tabDivider.setVisibility(8);
                        }
                        dialog.viewPager.setCurrentItem(0);
                        return;
                    }
                }
                // Reached when the info is null or its list is null or empty; LiveData calls
                // observers on the main thread, so this Handler binds to the main looper and the
                // TaskRunnable runs after the current callback returns.
                new Handler().post(new TaskRunnable(dialog, 26));
            }
        }
    }

    /**
     * Variant of the weekly-card dialog that shows one or two fixed card views instead of a pager;
     * only list sizes 1 and 2 change the views, so an empty list or three or more entries leave
     * both card views as they were.
     */
    private final void bindNorviLorTestB(Object value) {
        NorviLorTestBDialog dialog = (NorviLorTestBDialog) target;
        ResultInfo result = (ResultInfo) value;
        dialog.progressBar.setVisibility(8);
        if (result.status == 1) {
            Object data = result.data;
            if (data instanceof NorviLorRequest.Result2) {
                NorviLorInfoBean info = ((NorviLorRequest.Result2) data).info;
                dialog.cardInfo = info;
                // The message is read from info before any null check on the list, so this branch
                // relies on a successful Result2 carrying a non-null info.
                dialog.message = info.message;
                List<WeeklyListInfoBean> list = info.list;
                if (list != null) {
                    if (list.size() == 1) {
                        dialog.firstItem.setVisibility(0);
                        WeeklyListInfoBean bean = dialog.cardInfo.list.get(0);
                        dialog.firstItem.setData(bean);
                        // For a single card the second view is hidden with GONE so the first one
                        // takes the layout space.
                        dialog.secondItem.setVisibility(8);
                    } else if (dialog.cardInfo.list.size() == 2) {
                        dialog.firstItem.setVisibility(0);
                        WeeklyListInfoBean bean = dialog.cardInfo.list.get(0);
                        dialog.firstItem.setData(bean);
                        dialog.secondItem.setVisibility(0);
                        WeeklyListInfoBean secondBean = dialog.cardInfo.list.get(1);
                        dialog.secondItem.setData(secondBean);
                    }
                }
            }
        }
    }

    /**
     * Handles the response to a weekly-card claim: on success it looks for the first claimed item
     * with value 0 and, if a claim listener is set, shows a message and passes that item to
     * NorviLorTestBFragmentNotifyTask after two seconds; on failure it inspects the error body for
     * one specific code.
     */
    private final void handleNorviLorClaim(Object value) {
        NorviLorTestBFragment fragment = (NorviLorTestBFragment) target;
        ResultInfo result = (ResultInfo) value;
        if (result.status == 1) {
            Object data = result.data;
            if (data instanceof ItemListParser) {
                ItemListParser claimResult = (ItemListParser) data;
                if (claimResult != null) {
                    List<ItemListParser.ParsedItem> items = claimResult.items;
                    if (items != null) {
                        // The do/while stops at the first item whose value is 0; if no item has
                        // value 0 the method returns without any feedback.
                        Iterator<ItemListParser.ParsedItem> iterator = items.iterator();
                        ItemListParser.ParsedItem item;
                        do {
                            if (!iterator.hasNext()) {
                                return;
                            }
                            item = iterator.next();
                        } while (item.value != 0);
                        // Without a claim listener the found item is ignored, so nothing is
                        // scheduled.
                        if (fragment.listener != null) {
                            androidx.appcompat.view.menu.a_2.x(R.string.frj, fragment.getContext(), 2000);
                            // The 2000 ms delay matches the 2000 passed on the previous line, so
                            // the runnable runs as that message ends; posting on the fragment's view
                            // ties it to the view's message queue.
                            fragment.getView().postDelayed(new NorviLorTestBFragmentNotifyTask(fragment, item), 2000L);
                        }
                        return;
                    }
                }
                // A successful ItemListParser never reaches the error parsing below, even
                // when its items list is null; only a non-success status or another data class
                // does.
                return;
            }
        }
        // Failure path: the body is parsed as JSON and one integer field is read; any exception,
        // such as a null or malformed body, is printed and swallowed, so no feedback appears in
        // that case.
        try {
            String body = result.errorBody;
            JSONObject object = new JSONObject(body);
            // The field name is built at run time by XORing each of the six bytes with the two key
            // bytes in turn (index 0 with key 0, index 1 with key 1, index 2 with key 0 again) and
            // decoding the result as UTF-8.
            byte[] fieldBytes = {94, 76, 76, 76, 88, 75};
            byte[] fieldKey = {45, 56};
            int i = 0;
            int k = 0;
            while (i < 6) {
                if (k >= 2) {
                    k = 0;
                }
                fieldBytes[i] ^= fieldKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // optInt returns 0 when the field is missing or not numeric, so only an exact 50801
            // shows the toast; every other code is silent.
            if (object.optInt(new String(fieldBytes, charset)) == 50801) {
                ToastUtils.showToastText(fragment.getContext(), ResourceProvider.getInstance().getString(R.string.ion), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the party music dialog from a PartyMusicConfig: refreshes the background list or shows
     * its empty view, shows or hides the player controls, rebuilds the track list as AudioItems,
     * chooses a current track and shows it in the control view.
     */
    private final void bindPartyMusic(Object value) {
        PartyMusicControlDialog dialog = (PartyMusicControlDialog) target;
        ResultInfo result = (ResultInfo) value;
        if (result.status == 1) {
            Object data = result.data;
            if (data instanceof PartyMusicConfig) {
                PartyMusicConfig config = (PartyMusicConfig) data;
                if (config != null) {
                    List<PartyBackground> backgrounds = config.backgrounds;
                    // i is declared here and shared with the XOR loop inside the track loop; it is
                    // reset to 0 after each track, which the per-track loop relies on to decode
                    // the album bytes again.
                    int i = 0;
                    if (backgrounds != null && backgrounds.size() > 0) {
                        dialog.recyclerView.setVisibility(0);
                        dialog.emptyView.setVisibility(8);
                        PartyBgListAdapter adapter = dialog.bgAdapter;
                        if (adapter != null) {
                            List<PartyBackground> items = config.backgrounds;
                            // The adapter's list is created lazily and then replaced wholesale, so
                            // stale backgrounds from an earlier delivery never remain.
                            if (adapter.items == null) {
                                adapter.items = new ArrayList<>();
                            }
                            adapter.items.clear();
                            adapter.items.addAll(items);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Visibility 4 (INVISIBLE) keeps the list's layout space while the empty
                        // view is shown over it.
                        dialog.recyclerView.setVisibility(4);
                        dialog.emptyView.setVisibility(0);
                    }
                    List<PartyMusic> musics = config.musics;
                    PartyMusicControlView controlView = dialog.musicView;
                    // With no tracks, all five controls (title, cover, play, next, list) are
                    // hidden together; they reappear together as soon as any track exists.
                    if (!(musics != null && musics.size() > 0)) {
                        controlView.songTitleView.setVisibility(8);
                        controlView.rotatingIcon.setVisibility(8);
                        controlView.playToggleIcon.setVisibility(8);
                        controlView.nextButton.setVisibility(8);
                        controlView.modeButton.setVisibility(8);
                    } else {
                        controlView.songTitleView.setVisibility(0);
                        controlView.rotatingIcon.setVisibility(0);
                        controlView.playToggleIcon.setVisibility(0);
                        controlView.nextButton.setVisibility(0);
                        controlView.modeButton.setVisibility(0);
                    }
                    // Clearing first makes a repeated delivery replace the list instead of
                    // appending; currentMusic is not cleared, so a track chosen earlier stays
                    // current when the new config marks none as selected.
                    dialog.playlist.clear();
                    if (musics != null && musics.size() > 0) {
                        for (PartyMusic music : musics) {
                            if (music != null) {
                                try {
                                    // A non-numeric id makes parseLong throw, and the catch below
                                    // skips that track only; for example an id of abc drops the
                                    // track while the others are still added.
                                    long id = Long.parseLong(music.id);
                                    String name = music.name;
                                    String singer = music.singer;
                                    Uri uri = Uri.parse(music.url);
                                    // The album string is rebuilt for every track by XORing the 37
                                    // bytes with the two key bytes alternately and decoding as
                                    // UTF-8; the array is recreated each time because the XOR
                                    // works in place.
                                    byte[] albumBytes = {-110, 43, -100, 106, -100, 43, -97, 33, -120, 106, -103, 49, -112, 51,
                                            -108, 45, -33, 12, -124, 37, -122, 33, -104, 20, -112, 61, -68, 37, -97, 37,
                                            -106, 33, -125, 13, -100, 52, -99};
                                    byte[] albumKey = {-15, 68};
                                    int k = 0;
                                    while (i < 37) {
                                        if (k >= 2) {
                                            k = 0;
                                        }
                                        albumBytes[i] ^= albumKey[k];
                                        i++;
                                        k++;
                                    }
                                    Charset charset = StandardCharsets.UTF_8;
                                    String album = new String(albumBytes, charset);
                                    AudioItem audioItem = new AudioItem(id, name, album, null, singer, -1, -1L, uri);
                                    // When several tracks are marked selected, the last one in the
                                    // list becomes current.
                                    if (music.isSelected()) {
                                        dialog.callback = audioItem;
                                    }
                                    // playing is set only on a selected track whose tag equals
                                    // the dialog's TAG, and it is set on the AudioItem just made
                                    // current.
                                    if (music.isSelected() && PartyMusicControlDialog.TAG.equals(music.tag)) {
                                        dialog.callback.playing = true;
                                    }
                                    dialog.playlist.add(audioItem);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Reset runs for null entries as well, so every iteration starts the
                            // album decode from index 0.
                            i = 0;
                        }
                    }
                    PlaylistController playlistController = dialog.player;
                    if (playlistController != null) {
                        // The playlist is replaced only in mode 2; in other modes the controller
                        // keeps its own list.
                        if (playlistController.playMode == 2) {
                            playlistController.setPlaylist(dialog.playlist);
                        }
                        // A random track is chosen only when neither the dialog nor the controller
                        // has a current one; the size check matters because nextInt(0) throws, and
                        // nextInt(n) returns 0 to n - 1, so with 3 tracks any of indexes 0, 1 or 2
                        // can be chosen.
                        if (dialog.callback == null && dialog.player.currentSong == null && dialog.playlist.size() > 0) {
                            int nextInt = new Random().nextInt(dialog.playlist.size());
                            dialog.callback = dialog.playlist.get(nextInt);
                        }
                    }
                    // The control view is updated only when a current track exists, so an empty
                    // config leaves it showing whatever it showed before.
                    AudioItem currentMusic = dialog.callback;
                    if (currentMusic != null) {
                        dialog.musicView.bindSong(currentMusic);
                    }
                }
            }
        }
    }

    /**
     * Expects a Pair whose second element is the new item list and whose first is the has-more
     * Boolean; the Boolean is unboxed, so a null first element throws NullPointerException.
     */
    private final void updateSearchResult(Object value) {
        LegionSearchActivity activity = (LegionSearchActivity) target;
        Pair pair = (Pair) value;
        // The list reference is assigned directly, so the adapter shares the list object carried
        // in the Pair.
        activity.adapter.items = (List) pair.second;
        activity.binding.refreshView.finishLoadMore((Boolean) pair.first);
    }

    /**
     * Applies the result of wearing or removing a legion decoration: finds the matching model by
     * id, flips its state, clears other models of the same type when it becomes worn, redraws
     * every row, and shows a toast for the action taken; a failure shows a toast only for error
     * 20003.
     */
    private final void handleLegionDecorate(Object value) {
        LegionWarehouseActivity activity = (LegionWarehouseActivity) target;
        ResultInfo result = (ResultInfo) value;
        if (result.status == 1) {
            Object data = result.data;
            if (data instanceof PairRequest2.PairResult) {
                PairRequest2.PairResult pairResult = (PairRequest2.PairResult) data;
                String decorateId = pairResult.decorateId;
                // The search stops at the first model whose id equals decorateId; ids are compared
                // with equals, so case matters.
                Iterator<LegionDecorateModel> iterator = activity.decorateModels.iterator();
                LegionDecorateModel model;
                do {
                    if (!iterator.hasNext()) {
                        model = null;
                        break;
                    }
                    model = iterator.next();
                } while (!model.id.equals(decorateId));
                // The new state is the opposite of isWearing(): a model not worn becomes state 2,
                // and a worn one becomes state 1.
                boolean wearing = !model.isWearing();
                model.state = wearing ? 2 : 1;
                // Keeping one worn model per type: when a model becomes worn, every other model of
                // the same type is set to state 1, while models of other types keep their state.
                if (wearing) {
                    for (LegionDecorateModel other : activity.decorateModels) {
                        if (model.id.equals(other.id) || model.type != other.type) {
                            continue;
                        }
                        other.state = 1;
                    }
                }
                // Clearing pendingChange marks the in-flight change as settled before the list is
                // redrawn.
                activity.isActive = false;
                RefreshLoadMoreView refreshView = activity.binding.refreshView;
                int size = activity.decorateModels.size();
                // The payload string is built by XORing the six bytes with the two key bytes in
                // turn and decoding as UTF-8; it is passed with the change notification so bound
                // rows receive it as a partial-update payload.
                byte[] payloadBytes = {-20, -113, -3, -98, -19, -102};
                byte[] payloadKey = {-103, -1};
                int i = 0;
                int k = 0;
                while (i < 6) {
                    if (k >= 2) {
                        k = 0;
                    }
                    payloadBytes[i] ^= payloadKey[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String payload = new String(payloadBytes, charset);
                // The whole range 0 to size is notified because the sibling reset above can change
                // rows anywhere in the list.
                refreshView.adapter.notifyItemRangeChanged(0, size, payload);
                // Only type 1 decorations make DecorateManager refresh with argument 1.
                if (model.type == 1) {
                    DecorateManager.Holder.INSTANCE.refresh(1);
                }
                // Action 2 gets one confirmation text and every other action the other one.
                if (pairResult.value == 2) {
                    ToastUtils.showToast(activity, R.string.ehj, 0);
                } else {
                    ToastUtils.showToast(activity, R.string.ehg, 0);
                }
                // Only when the screen was opened with source 206 is LegionGroupManager told to
                // refresh.
                if (activity.warehouseId == 206) {
                    LegionGroupManager.notifyRefresh();
                }
                return;
            }
        }
        // Any other failure, including a success status with another data class, ends without
        // feedback.
        if (result.errorCode == 20003) {
            ToastUtils.showToast(activity, R.string.ehd, 0);
        }
    }

    /**
     * Entry point called by LiveData with each new value; it switches on type and either handles
     * the value inline or calls the matching private helper, returning right after.
     */
    @Override
    public final void onChanged(Object value) {
        int handlerType = type;
        // Boxed zero used as the default saved count when building guide-count pairs in case 12.
        Integer zero = 0;
        switch (handlerType) {
            case 0:
                {
                    // Case 0 handles a paid-dynamic purchase: on success it binds the pay info,
                    // sends a follow-up DynamicParamRequest, notifies the callback and closes the
                    // dialog; any other result passes the raw body to onPayFailed.
                    BuyPaymentDynamicDialog dialog = (BuyPaymentDynamicDialog) target;
                    ResultInfo result = (ResultInfo) value;
                    if (result.status == 1) {
                        Object data = result.data;
                        if (data instanceof SetPayDynamicBean) {
                            SetPayDynamicBean bean = (SetPayDynamicBean) data;
                            dialog.sendPayDynamicMessage(bean);
                            // The request type is a one-character string: the single byte is XORed
                            // with the first key byte only, since the loop runs once, then decoded
                            // as UTF-8.
                            byte[] typeBytes = {-10};
                            byte[] typeKey = {-57, -68};
                            int i = 0;
                            int k = 0;
                            while (i < 1) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                typeBytes[i] ^= typeKey[k];
                                i++;
                                k++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            String requestType = new String(typeBytes, charset);
                            String dynamicId = bean.orderId;
                            String price = bean.price;
                            DynamicParamRequest request = new DynamicParamRequest(requestType, dynamicId, price);
                            // The follow-up request is sent without waiting for it; the dialog
                            // closes whatever its outcome.
                            HttpManager.getInstance().send(request);
                            BuyPaymentDynamicDialog.PaymentCallback callback = dialog.listener;
                            // The success toast is shown only along with the callback, so without
                            // a callback the dialog closes silently.
                            if (callback != null) {
                                callback.onPaySuccess(bean);
                                ToastUtils.showToastText(dialog.context, ResourceProvider.getInstance().getString(R.string.jmj), 0);
                            }
                            dialog.dismiss();
                            return;
                        }
                    }
                    dialog.showError(result.errorBody);
                    return;
                }
            case 1:
                {
                    // Case 1 handles a lucky-turnplate spin: it stops the loading state, updates
                    // balance and the user's level value from the returned count, converts each
                    // won gift type into a rotation step count for the wheel, starts the spin
                    // animation, may show a promotion once, and adds any star reward.
                    GarriTiaFragment fragment = (GarriTiaFragment) target;
                    ResultInfo result = (ResultInfo) value;
                    MutableLiveData<Boolean> loading = fragment.viewModel.loading;
                    Boolean falseValue = Boolean.FALSE;
                    // Loading is cleared before the status is checked, so failures also end the
                    // spinner.
                    loading.setValue(falseValue);
                    if (result.status == 1) {
                        Object data = result.data;
                        if (data instanceof GarriTiaResultInfo) {
                            if (data == null) {
                                return;
                            }
                            // pendingResult and canSpin false are set before the animation starts
                            // so the fragment knows a result is being shown and blocks another
                            // spin.
                            fragment.pendingResult = true;
                            GarriTiaResultInfo info = (GarriTiaResultInfo) data;
                            fragment.garriTiaViewModel.enabledLive.setValue(falseValue);
                            if (fragment.garriTiaViewModel.info.getValue() != null) {
                                // The cached turnplate info gets the new balance and loses its
                                // free-spin flag only when it is already loaded.
                                fragment.garriTiaViewModel.info.getValue().balance = "" + info.count;
                                fragment.garriTiaViewModel.info.getValue().free = false;
                            }
                            fragment.garriTiaViewModel.balanceLive.setValue("" + info.count);
                            UserManager.instance.setLevel(info.count);
                            // pos starts at the wheel's current sector and is moved forward after
                            // each computed step, so each spin in a multi-spin begins where the
                            // previous one ends.
                            int pos = fragment.binding.turnplateLayout.binding.turnplateView.getPos();
                            List<GarriTiaGiftInfo> gifts = fragment.garriTiaViewModel.giftList.getValue();
                            if (gifts != null && !gifts.isEmpty()) {
                                List<String> messages = info.messages;
                                if (messages != null && !messages.isEmpty()) {
                                    int size = info.messages.size();
                                    int[] steps = new int[size];
                                    int giftCount = gifts.size();
                                    // Each message is a gift type; the loop finds its sector index
                                    // in gifts by giftType, or -1 when no sector matches.
                                    for (int i = 0; i < info.messages.size(); i++) {
                                        String giftType = info.messages.get(i);
                                        int index = 0;
                                        while (true) {
                                            if (index >= gifts.size()) {
                                                index = -1;
                                                break;
                                            }
                                            if (gifts.get(index) != null && gifts.get(index).giftType.equals(giftType)) {
                                                break;
                                            }
                                            index++;
                                        }
                                        // step is congruent to pos - index modulo giftCount, so
                                        // the wheel lands on index; the random factor adds one or
                                        // two full turns, and the two bumps ensure at least 6 and
                                        // then at least 16 sectors of travel. Example: 8 sectors,
                                        // pos 2, index 5, factor 1 gives 8 - 3 = 5, then 13, then
                                        // 37, and (2 - 37 + 9000) % 8 = 5.
                                        int offset = pos - index;
                                        int step = ((int) (Math.random() * 2.0) + 1) * giftCount + offset;
                                        if (step < 6) {
                                            step += giftCount;
                                        }
                                        if (step < 16) {
                                            step += giftCount * 3;
                                        }
                                        // Adding 9000 keeps the left operand non-negative before
                                        // %, because Java's remainder takes the sign of the
                                        // dividend; with index -1 the same formula leaves the
                                        // wheel on sector giftCount - 1.
                                        pos = (pos - step + 9000) % giftCount;
                                        steps[i] = step;
                                    }
                                    GarriTiaLayout layout = fragment.binding.turnplateLayout;
                                    layout.currentIndex = 0;
                                    layout.sectorSteps = steps;
                                    layout.binding.turnplateView.setOnGarriTiaListener(layout);
                                    // The layout walks through sectorSteps starting from index 0;
                                    // the second argument is true whenever more than one spin was
                                    // returned.
                                    layout.spinToIndex(layout.currentIndex, size > 1);
                                    if (size == 1) {
                                        fragment.garriTiaViewModel.spinningLive.setValue(Boolean.FALSE);
                                    } else {
                                        fragment.garriTiaViewModel.spinningLive.setValue(Boolean.TRUE);
                                    }
                                    GarriTiaAnchorGiftInfo anchorGift = info.anchorGift;
                                    // At most one promo per result: a 10-count anchor gift is
                                    // checked first and breaks out of the block once shown, so the
                                    // 100-count check runs only when that did not happen. Each
                                    // promo is shown while its flag reads true, defaulting to
                                    // true, and false is then stored under that key through
                                    // PrefStore.
                                    checkAnchorGift: {
                                        if (anchorGift != null && anchorGift.giftCount == 10) {
                                            AccountManager2 accountManager = AccountManager2.getInstance();
                                            String key = AccountManager2.KEY_TEN_GIFT_PROMO;
                                            if (accountManager.getBoolean(key, true)) {
                                                fragment.garriTiaViewModel.visibleLive.setValue(Boolean.TRUE);
                                                PrefStore.putBoolean(key, false);
                                                break checkAnchorGift;
                                            }
                                        }
                                        GarriTiaAnchorGiftInfo currentAnchorGift = info.anchorGift;
                                        if (currentAnchorGift != null && currentAnchorGift.giftCount == 100) {
                                            AccountManager2 accountManager = AccountManager2.getInstance();
                                            String key = AccountManager2.KEY_HUNDRED_GIFT_PROMO;
                                            if (accountManager.getBoolean(key, true)) {
                                                fragment.garriTiaViewModel.visibleLive.setValue(Boolean.TRUE);
                                                PrefStore.putBoolean(key, false);
                                            }
                                        }
                                    }
                                    // showPromo is unboxed here, so it must already hold a value;
                                    // when true, message 100 is sent to the fragment's handler
                                    // after 3000 ms.
                                    if (fragment.garriTiaViewModel.visibleLive.getValue().booleanValue()) {
                                        fragment.handler.sendEmptyMessageDelayed(100, 3000L);
                                    }
                                    // The star reward comes from the first reward gift whose
                                    // giftPrice equals a one-character string built by XORing a
                                    // single byte; its giftDesc is parsed as the star count, and
                                    // when no gift matches or parsing fails the count is 0.
                                    List<GarriTiaGiftInfo> rewardGifts = info.gifts;
                                    int stars;
                                    findStars: {
                                        scanGifts: {
                                            if (rewardGifts != null) {
                                                Iterator<GarriTiaGiftInfo> iterator = rewardGifts.iterator();
                                                GarriTiaGiftInfo gift;
                                                byte[] priceBytes;
                                                Charset charset;
                                                do {
                                                    if (!iterator.hasNext()) {
                                                        break scanGifts;
                                                    }
                                                    gift = iterator.next();
                                                    // The byte array is rebuilt for every gift because
                                                    // the XOR changes it in place, and applying it a
                                                    // second time would restore the original byte.
                                                    priceBytes = new byte[]{14};
                                                    byte[] priceKey = {60, -102};
                                                    int i = 0;
                                                    int k = 0;
                                                    while (i < 1) {
                                                        if (k >= 2) {
                                                            k = 0;
                                                        }
                                                        priceBytes[i] ^= priceKey[k];
                                                        i++;
                                                        k++;
                                                    }
                                                    charset = StandardCharsets.UTF_8;
                                                } while (!new String(priceBytes, charset).equals(gift.giftPrice));
                                                try {
                                                    stars = Integer.parseInt(gift.giftDesc);
                                                    break findStars;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        stars = 0;
                                    }
                                    // Stars are added to the current total; if the total was 0
                                    // before, the countdown is started from the star info's end
                                    // time with false as its second argument.
                                    if (stars > 0) {
                                        int currentStars = fragment.garriTiaViewModel.countLive.getValue().intValue();
                                        fragment.garriTiaViewModel.countLive.setValue(stars + currentStars);
                                        if (currentStars == 0) {
                                            LiveData<GarriTiaInfo> turnplateInfo = fragment.garriTiaViewModel.info;
                                            if (turnplateInfo != null) {
                                                LuckTurnplateStarInfo starInfo = turnplateInfo.getValue().starInfo;
                                                if (starInfo != null) {
                                                    fragment.updateCountdown(starInfo.endTime, false);
                                                    return;
                                                }
                                            }
                                            return;
                                        }
                                    }
                                    return;
                                }
                            }
                            // A success without both a gift list and messages cancels multi-spin
                            // and shows the generic error toast.
                            fragment.garriTiaViewModel.spinningLive.setValue(falseValue);
                            ToastUtils.showToast(fragment.context, R.string.ggp, 0);
                            return;
                        }
                    }
                    // Error handling: 5011101 and 5011105 show nothing, 5011106 and 5011107 open a
                    // PromoDialog with different texts, and every other code, including a success
                    // status with another data class, shows the generic error toast.
                    int errorCode = result.errorCode;
                    if (errorCode != 5011101) {
                        switch (errorCode) {
                            case 5011105:
                                break;
                            case 5011106:
                                {
                                    String text = ResourceProvider.getInstance().getString(R.string.fqb);
                                    Context context = fragment.context;
                                    TurnplateDialogCallback listener = new TurnplateDialogCallback(fragment);
                                    new PromoDialog(context, text, listener).show();
                                    break;
                                }
                            case 5011107:
                                {
                                    String text = ResourceProvider.getInstance().getString(R.string.fqa);
                                    Context context = fragment.context;
                                    TurnplateDialogCallback listener = new TurnplateDialogCallback(fragment);
                                    new PromoDialog(context, text, listener).show();
                                    break;
                                }
                            default:
                                ToastUtils.showToast(fragment.context, R.string.ggp, 0);
                                break;
                        }
                    }
                    return;
                }
            case 2:
                {
                    // Case 2 passes the ResultInfo unchanged to the suggested-legion fragment.
                    LegionOuterSuggestedFragment fragment = (LegionOuterSuggestedFragment) target;
                    ResultInfo result = (ResultInfo) value;
                    fragment.onSuggestedLoaded(result);
                    return;
                }
            case 3:
                {
                    // Case 3 fills the power-square summary: a formatted count text, up to three
                    // avatars, and the loading and hasData flags.
                    LegionPowerSquareFragment fragment = (LegionPowerSquareFragment) target;
                    ResultInfo result = (ResultInfo) value;
                    if (result.status == 1) {
                        Object data = result.data;
                        if (data instanceof NoFinishListRequest.NoFinishResult) {
                            NoFinishListRequest.NoFinishResult noFinishResult = (NoFinishListRequest.NoFinishResult) data;
                            ArrayList<LegionNoFinishModel> models = noFinishResult.items;
                            ObservableField<String> countText = fragment.viewModel.countText;
                            ResourceProvider provider = ResourceProvider.getInstance();
                            Object[] args = new Object[1];
                            String count;
                            // Counts up to 99 are shown as their digits (42 shows 42); anything
                            // above uses a fixed three-character string built by XORing three
                            // bytes with the two key bytes in turn.
                            if (noFinishResult.total > 99) {
                                byte[] countBytes = {57, 104, 43};
                                byte[] countKey = {0, 81};
                                int i = 0;
                                int k = 0;
                                while (i < 3) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    countBytes[i] ^= countKey[k];
                                    i++;
                                    k++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                count = new String(countBytes, charset);
                            } else {
                                count = "" + noFinishResult.total;
                            }
                            args[0] = count;
                            countText.set(provider.getFormattedString(R.string.egd, args));
                            // hasData becomes true only when at least one model exists; the loop
                            // fills the first, second and third avatars and stops at index 3, so
                            // further models are ignored.
                            if (models != null && models.size() > 0) {
                                for (int i = 0; i < models.size(); i++) {
                                    if (i == 0) {
                                        fragment.viewModel.hasData.set(true);
                                        fragment.viewModel.firstAvatar.set(models.get(i).avatar);
                                    } else if (i == 1) {
                                        fragment.viewModel.secondAvatar.set(models.get(i).avatar);
                                    } else {
                                        if (i != 2) {
                                            break;
                                        }
                                        fragment.viewModel.thirdAvatar.set(models.get(i).avatar);
                                    }
                                }
                            }
                            // Loading ends on both paths; a success with an empty model list
                            // leaves hasData at its previous value, while a failure sets it to
                            // false.
                            fragment.viewModel.loading.set(false);
                            return;
                        }
                    }
                    fragment.viewModel.loading.set(false);
                    fragment.viewModel.hasData.set(false);
                    return;
                }
            case 4:
                {
                    // Case 4 ignores the value and switches to the outer rankings fragment of
                    // KEY_TYPE 2, creating it once and caching it in secondFragment so later
                    // deliveries reuse the same instance.
                    LegionRankingsFragment fragment = (LegionRankingsFragment) target;
                    if (fragment.secondFragment == null) {
                        LegionOuterRankingsFragment rankingsFragment = new LegionOuterRankingsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt(LegionOuterRankingsFragment.KEY_TYPE, 2);
                        rankingsFragment.setArguments(bundle);
                        fragment.secondFragment = rankingsFragment;
                    }
                    fragment.showFragment(fragment.secondFragment);
                    return;
                }
            case 5:
                {
                    // Case 5 ignores the value and switches back to the fragment held in
                    // firstFragment.
                    LegionSuggestedFragment fragment = (LegionSuggestedFragment) target;
                    fragment.showFragment(fragment.firstFragment);
                    return;
                }
            case 6:
                {
                    // Case 6 adds a reservation entry to the presenter's message list: the
                    // placeholder view is inflated and configured only the first time and cached
                    // in placeholderView.
                    ActPresenter presenter = (ActPresenter) target;
                    ResultInfo result = (ResultInfo) value;
                    if (result.status == 1) {
                        Object data = result.data;
                        if (data instanceof ReservedRequest) {
                            ReservedRequest reserved = (ReservedRequest) data;
                            if (reserved != null) {
                                View placeholder = presenter.placeholderView;
                                if (placeholder == null) {
                                    Context context = presenter.context;
                                    // The system-service name is built by XORing 15 bytes with the
                                    // two key bytes in turn and decoding as UTF-8; the service
                                    // returned is cast to LayoutInflater.
                                    byte[] serviceBytes = {-33, -59, -54, -53, -58, -48, -20, -51, -35, -62, -33, -59, -57, -63,
                                            -63};
                                    byte[] serviceKey = {-77, -92};
                                    int i = 0;
                                    int k = 0;
                                    while (i < 15) {
                                        if (k >= 2) {
                                            k = 0;
                                        }
                                        serviceBytes[i] ^= serviceKey[k];
                                        i++;
                                        k++;
                                    }
                                    Charset charset = StandardCharsets.UTF_8;
                                    // Inflating with a null parent creates the view without
                                    // attaching it; the caller places it through the SortableItem.
                                    placeholder = ((LayoutInflater) context.getSystemService(new String(serviceBytes, charset)))
                                            .inflate(R.layout.cad, null);
                                    RetryImageView imageView = (RetryImageView) placeholder.findViewById(R.id.eme);
                                    // The image address is built from 24 bytes XORed with the two
                                    // key bytes in turn, then handed to loadWithRetry with 3 as
                                    // its second argument.
                                    byte[] imageBytes = {-90, -89, -95, -83, -115, -75, -90, -89, -96, -103, -73, -88, -90,
                                            -93, -96, -103, -69, -91, -67, -88, -4, -74, -68, -95};
                                    byte[] imageKey = {-46, -58};
                                    int j = 0;
                                    int m = 0;
                                    while (j < 24) {
                                        if (m >= 2) {
                                            m = 0;
                                        }
                                        imageBytes[j] ^= imageKey[m];
                                        j++;
                                        m++;
                                    }
                                    Charset imageCharset = StandardCharsets.UTF_8;
                                    imageView.loadWithRetry(new String(imageBytes, imageCharset), 3);
                                    // Clicks on the placeholder are routed through ClickRouter
                                    // with type 7 back to the presenter.
                                    placeholder.setOnClickListener(new ClickRouter(presenter, 7));
                                }
                                View view = presenter.placeholderView = placeholder;
                                // Every qualifying delivery adds a new SortableItem wrapping the
                                // same cached view.
                                presenter.addMessage(new SortableItem(view, 0, 1, 100, ""));
                            }
                        }
                    }
                    return;
                }
            case 7:
                {
                    // Case 7 handles the result of taking an anniversary cake: it updates the
                    // presenter's cake, then switches the dialog's content to a reward, finished
                    // or disabled state depending on the returned code; a failed request is handed
                    // to a DispatchRunnable on the primary thread.
                    AnniversaryCakeDialog dialog = (AnniversaryCakeDialog) target;
                    ResultInfo result = (ResultInfo) value;
                    Object data;
                    if (result.status == 1 && (data = result.data) instanceof TakeAnniversaryCakeBean) {
                        TakeAnniversaryCakeBean bean = (TakeAnniversaryCakeBean) data;
                        AnniversaryCakeDialog.DialogListener callback = dialog.listener;
                        // Unless the code is -2, the returned takeResult is copied onto the
                        // presenter's cake and the cake is rebound with true.
                        if (callback != null && bean.code != -2) {
                            AnniversaryCakePresenter presenter = ((AnniversaryCakePresenterCallback) callback).outer;
                            String takeResult = bean.takeResult;
                            AnniversaryCakeBean cake = presenter.cakeBean;
                            cake.takeResult = takeResult;
                            presenter.refreshView(cake, true);
                        }
                        int code = bean.code;
                        // Codes 1 and -1 open the reward page; -2 shows a message and greys out
                        // the take button, making it unclickable; -3 swaps in the finished page;
                        // any other code shows a generic message.
                        if (code != 1 && code != -1) {
                            if (code == -2) {
                                ToastUtils.showToastText(dialog.context, ResourceProvider.getInstance().getString(R.string.yh), 0);
                                AnniversaryCakeRunningFragment runningFragment = dialog.createRunningFragment();
                                runningFragment.takeBonusText.setBackground(ResourceProvider.getInstance().getDrawable(R.drawable.dkq));
                                runningFragment.takeBonusText.setAppText(R.string.yg);
                                runningFragment.takeBonusText.setClickable(false);
                            } else if (code == -3) {
                                // commitAllowingStateLoss lets the swap go through even after the
                                // dialog's state has been saved, accepting that it may be lost on
                                // restore.
                                dialog.getFragmentManager().beginTransaction().replace(R.id.cfq, dialog.getFinishedFragment()).commitAllowingStateLoss();
                            } else {
                                ToastUtils.showToastText(dialog.context, ResourceProvider.getInstance().getString(R.string.yf), 0);
                            }
                        } else {
                            FragmentTransaction transaction = dialog.getFragmentManager().beginTransaction();
                            AnniversaryCakeRewardFragment rewardFragment = dialog.rewardFragment;
                            // The reward fragment is created once and cached, so a reused fragment
                            // keeps the bean and anchor flag from its first creation in its
                            // arguments.
                            if (rewardFragment == null) {
                                boolean isAnchor = dialog.isSelf;
                                RewardClaimHandler claimHandler = new RewardClaimHandler(dialog, bean);
                                rewardFragment = new AnniversaryCakeRewardFragment();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable(AnniversaryCakeRewardFragment.beanArgKey, bean);
                                bundle.putBoolean(AnniversaryCakeRewardFragment.flagArgKey, isAnchor);
                                rewardFragment.setArguments(bundle);
                                rewardFragment.callback = claimHandler;
                                dialog.rewardFragment = rewardFragment;
                            }
                            transaction.replace(R.id.cfq, rewardFragment).commitAllowingStateLoss();
                        }
                    } else {
                        HandlerThreads.postPrimary(new DispatchRunnable(dialog, result, 20));
                    }
                    // loaded is set on every delivery, success or failure, after the content has
                    // been chosen.
                    dialog.loaded.set(true);
                    return;
                }
            case 8:
                {
                    // Case 8 binds the anniversary cake entry and, when the cake has autoShow 1,
                    // opens the cake dialog at most once per day per user by storing the last
                    // shown time under a key built from the user token.
                    AnniversaryCakePresenter presenter = (AnniversaryCakePresenter) target;
                    ResultInfo result = (ResultInfo) value;
                    if (result.status == 1) {
                        Object data = result.data;
                        if (data instanceof AnniversaryCakeBean) {
                            presenter.refreshView(presenter.cakeBean = (AnniversaryCakeBean) data, false);
                            AnniversaryCakeBean cake = presenter.cakeBean;
                            // Only autoShow 1 triggers the automatic dialog; any other value just
                            // keeps the bound entry.
                            if (cake == null || cake.autoShow != 1) {
                                return;
                            }
                            Preferences preferences = Preferences.getInstance(AppManager.application);
                            String token = UserManager.instance.getToken();
                            StringBuilder builder = new StringBuilder().append(token);
                            // The preference key is the user token, a one-character separator and
                            // a 28-character name, each piece built by XORing its bytes with its
                            // two-byte key in turn.
                            byte[] separatorBytes = {15};
                            byte[] separatorKey = {80, 118};
                            int i = 0;
                            int k = 0;
                            while (i < 1) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                separatorBytes[i] ^= separatorKey[k];
                                i++;
                                k++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            StringBuilder keyBuilder = builder.append(new String(separatorBytes, charset));
                            byte[] nameBytes = {104, 18, 103, 21, 127, 25, 123, 15, 104, 14, 112, 35, 106, 29, 98, 25, 86, 15,
                                    108, 14, 127, 25, 123, 35, 125, 21, 100, 25};
                            byte[] nameKey = {9, 124};
                            int j = 0;
                            int m = 0;
                            while (j < 28) {
                                if (m >= 2) {
                                    m = 0;
                                }
                                nameBytes[j] ^= nameKey[m];
                                j++;
                                m++;
                            }
                            Charset nameCharset = StandardCharsets.UTF_8;
                            // A missing value reads as 0, and isSameDay compares it with the
                            // cake's showTime; matching days skip the dialog.
                            long lastShown = preferences.getLong(keyBuilder.append(new String(nameBytes, nameCharset)).toString(), 0L);
                            if (MediaUtils.isSameDay(presenter.cakeBean.showTime, lastShown)) {
                                return;
                            }
                            // The dialog is shown before the time is saved; the save key is
                            // assembled the same way from its own byte tables and stores showTime,
                            // not the current clock.
                            presenter.showDialog();
                            Preferences savePreferences = Preferences.getInstance(AppManager.application);
                            String saveToken = UserManager.instance.getToken();
                            long showTime = presenter.cakeBean.showTime;
                            StringBuilder saveBuilder = new StringBuilder().append(saveToken);
                            byte[] saveSeparatorBytes = {116};
                            byte[] saveSeparatorKey = {43, -103};
                            int p = 0;
                            int q = 0;
                            while (p < 1) {
                                if (q >= 2) {
                                    q = 0;
                                }
                                saveSeparatorBytes[p] ^= saveSeparatorKey[q];
                                p++;
                                q++;
                            }
                            Charset saveCharset = StandardCharsets.UTF_8;
                            StringBuilder saveKeyBuilder = saveBuilder.append(new String(saveSeparatorBytes, saveCharset));
                            byte[] saveNameBytes = {-18, 123, -31, 124, -7, 112, -3, 102, -18, 103, -10, 74, -20, 116, -28, 112,
                                    -48, 102, -22, 103, -7, 112, -3, 74, -5, 124, -30, 112};
                            byte[] saveNameKey = {-113, 21};
                            int r = 0;
                            int s = 0;
                            while (r < 28) {
                                if (s >= 2) {
                                    s = 0;
                                }
                                saveNameBytes[r] ^= saveNameKey[s];
                                r++;
                                s++;
                            }
                            Charset saveNameCharset = StandardCharsets.UTF_8;
                            savePreferences.putLong(saveKeyBuilder.append(new String(saveNameBytes, saveNameCharset)).toString(), showTime);
                            return;
                        }
                    }
                    // Any failure or other data class hides the cake entry view.
                    presenter.cakeView.setVisibility(8);
                    return;
                }
            case 9:
                {
                    // Case 9 binds a theme contest with argument 1 unless the presenter is in mode
                    // 2, where deliveries are ignored.
                    ThemeContestPresenter presenter = (ThemeContestPresenter) target;
                    ResultInfo result = (ResultInfo) value;
                    if (result.status == 1) {
                        Object data = result.data;
                        if (data instanceof ThemeContestBean && presenter.state != 2) {
                            presenter.bindContest((ThemeContestBean) data, 1);
                        }
                    }
                    return;
                }
            case 10:
                {
                    // Case 10 stores the ThemeConfig on the presenter and binds it in one step.
                    MixedTreasureBoxPresenter presenter = (MixedTreasureBoxPresenter) target;
                    ResultInfo result = (ResultInfo) value;
                    if (result.status == 1) {
                        Object data = result.data;
                        if (data instanceof ThemeConfig) {
                            presenter.showBoxDialog(presenter.boxData = (ThemeConfig) data);
                        }
                    }
                    return;
                }
            case 11:
                {
                    // Case 11 fills the scene rank page: a non-empty list fills the adapter, shows
                    // the user's own rank row and starts the end countdown, while an empty list
                    // shows the empty tip.
                    ObsSceneRankFragment fragment = (ObsSceneRankFragment) target;
                    ResultInfo result = (ResultInfo) value;
                    if (result.status == 1) {
                        Object data = result.data;
                        if (data instanceof AlveRelInfoBean) {
                            AlveRelInfoBean bean = (AlveRelInfoBean) data;
                            if (bean != null) {
                                List<AlveRelInfoData> list = bean.dataList;
                                // bean.list is sized without a null check, so a successful bean
                                // must carry a list.
                                if (list.size() > 0) {
                                    fragment.emptyView.setVisibility(8);
                                    AlveRelListAdapter adapter = fragment.adapter;
                                    if (list.size() > 0) {
                                        adapter.items.clear();
                                        adapter.items.addAll(list);
                                        adapter.notifyDataSetChanged();
                                    }
                                    AlveRelInfoData mine = bean.currentData;
                                    fragment.myRankView.setVisibility(0);
                                    AlveRelConfigInfo config = fragment.config;
                                    if (config != null) {
                                        // The countdown starts only when the fragment already
                                        // holds its config; the -1 is passed through to
                                        // startCountdown.
                                        fragment.timerView.startCountdown(config.endTime, -1);
                                    }
                                    if (mine != null) {
                                        AvatarView avatarView = fragment.avatarView;
                                        String avatar = mine.avatarUrl;
                                        avatarView.loadAvatar(avatar, R.drawable.bzj);
                                        fragment.nameView.setText(mine.nickname);
                                        fragment.scoreView.setText(String.valueOf(mine.score));
                                        TextView rankView = fragment.rankView;
                                        int rank = mine.rank;
                                        String rankText;
                                        // A rank of 0 is shown as a fixed three-character string
                                        // built by XOR instead of the digit 0; other ranks show
                                        // their number.
                                        if (rank == 0) {
                                            byte[] rankBytes = {79, 101, 79};
                                            byte[] rankKey = {98, 69};
                                            int i = 0;
                                            int k = 0;
                                            while (i < 3) {
                                                if (k >= 2) {
                                                    k = 0;
                                                }
                                                rankBytes[i] ^= rankKey[k];
                                                i++;
                                                k++;
                                            }
                                            Charset charset = StandardCharsets.UTF_8;
                                            rankText = new String(rankBytes, charset);
                                        } else {
                                            rankText = String.valueOf(rank);
                                        }
                                        rankView.setText(rankText);
                                    } else {
                                        // Without a mine entry the row falls back to the signed-in
                                        // account's avatar and nickname, with fixed score and rank
                                        // texts built by XOR.
                                        AvatarView avatarView = fragment.avatarView;
                                        String avatar = UserManager.instance.getAccount().avatar;
                                        avatarView.loadAvatar(avatar, R.drawable.bzj);
                                        fragment.nameView.setText(UserManager.instance.getAccount().nickname);
                                        TextView scoreView = fragment.scoreView;
                                        byte[] scoreBytes = {-85};
                                        byte[] scoreKey = {-101, -61};
                                        int i = 0;
                                        int k = 0;
                                        while (i < 1) {
                                            if (k >= 2) {
                                                k = 0;
                                            }
                                            scoreBytes[i] ^= scoreKey[k];
                                            i++;
                                            k++;
                                        }
                                        Charset charset = StandardCharsets.UTF_8;
                                        scoreView.setText(new String(scoreBytes, charset));
                                        TextView rankView = fragment.rankView;
                                        byte[] rankBytes = {-85, 45, -85};
                                        byte[] rankKey = {-122, 13};
                                        int j = 0;
                                        int m = 0;
                                        while (j < 3) {
                                            if (m >= 2) {
                                                m = 0;
                                            }
                                            rankBytes[j] ^= rankKey[m];
                                            j++;
                                            m++;
                                        }
                                        Charset rankCharset = StandardCharsets.UTF_8;
                                        rankView.setText(new String(rankBytes, rankCharset));
                                    }
                                } else {
                                    // The empty tip comes from the config only when one is loaded;
                                    // the empty view is shown either way.
                                    AlveRelConfigInfo config = fragment.config;
                                    if (config != null) {
                                        fragment.emptyTipView.setText(config.footerText);
                                    }
                                    fragment.emptyView.setVisibility(0);
                                }
                            }
                        }
                    }
                    return;
                }
            case 12:
                {
                    // Case 12 loads the scene-rank config, shows the rank entry, and decides
                    // whether to show a guide dialog, counting how often each guide was shown per
                    // user so that neither appears more than its maxCount times.
                    ObsSceneRankPresenter presenter = (ObsSceneRankPresenter) target;
                    ResultInfo result = (ResultInfo) value;
                    if (result.status == 1) {
                        Object data = result.data;
                        if (data instanceof AlveRelConfigRequest.AlveRelConfigResult) {
                            AlveRelConfigRequest.AlveRelConfigResult configResult = (AlveRelConfigRequest.AlveRelConfigResult) data;
                            AlveRelConfigInfo config = presenter.configInfo = configResult.configInfo;
                            ObsSceneRankView rankView = presenter.view;
                            // The rank entry is shown only when the presenter has a view and the
                            // config is non-null, and the rank is refreshed only when a rank list
                            // is already loaded.
                            if (rankView != null && config != null) {
                                rankView.showRankEntry(configResult.extraConfig);
                                if (presenter.rankList.size() > 0) {
                                    presenter.refreshViews();
                                }
                            }
                            ConfigHolder guidePair = configResult.rankRules;
                            if (guidePair != null) {
                                LMDialogProxy guideDialog = presenter.guideDialog;
                                // A guide is considered only when no guide dialog is showing and
                                // the view is present and active; otherwise this delivery shows
                                // nothing and does not call onGuideFinished.
                                if (guideDialog == null || !guideDialog.isShowing()) {
                                    ObsSceneRankView activeView = presenter.view;
                                    if (activeView != null && activeView.isActive()) {
                                        // guidePair.secondary is the primary guide and primary the
                                        // other one; when both are null the view is told at once
                                        // that the guide step is finished.
                                        AlveRelTeamInfo primaryGuide = (AlveRelTeamInfo) guidePair.secondary;
                                        if (primaryGuide == null && (AlveRelTeamInfo) guidePair.primary == null) {
                                            presenter.view.onGuideFinished();
                                        } else {
                                            AlveRelTeamInfo guide = (AlveRelTeamInfo) guidePair.primary;
                                            int primaryMax;
                                            String primaryId;
                                            // A missing guide contributes an empty id and max 0,
                                            // which the checks below treat as not eligible.
                                            if (primaryGuide != null) {
                                                primaryId = primaryGuide.guideId;
                                                primaryMax = primaryGuide.maxCount;
                                            } else {
                                                primaryId = "";
                                                primaryMax = 0;
                                            }
                                            int guideMax;
                                            String guideId;
                                            if (guide != null) {
                                                guideId = guide.guideId;
                                                guideMax = guide.maxCount;
                                            } else {
                                                guideId = "";
                                                guideMax = 0;
                                            }
                                            // 1: show the primary guide, 2: show the other guide, -1: none
                                            int guideType;
                                            pickGuide: {
                                                // Some guide must have a non-empty id and some
                                                // maxCount must be non-zero; otherwise no guide is
                                                // chosen.
                                                if ((!TextUtils.isEmpty(primaryId) || !TextUtils.isEmpty(guideId))
                                                        && (guideMax != 0 || primaryMax != 0)) {
                                                    if (!TextUtils.isEmpty(primaryId) && primaryMax > 0) {
                                                        AccountManager2 accountManager = AccountManager2.getInstance();
                                                        Pair pair = new Pair<>("", zero);
                                                        // The saved value, keyed by a fixed prefix plus the
                                                        // user token, holds an id and a count joined by a
                                                        // one-character separator built by XOR; a missing
                                                        // value, a wrong number of parts or a non-numeric
                                                        // count leaves the pair at an empty id and 0.
                                                        String saved = accountManager.getString(AccountManager2.KEY_PRIMARY_GUIDE + UserManager.instance.getToken(), "");
                                                        byte[] separatorBytes = {125};
                                                        byte[] separatorKey = {71, -117};
                                                        int i = 0;
                                                        int k = 0;
                                                        while (i < 1) {
                                                            if (k >= 2) {
                                                                k = 0;
                                                            }
                                                            separatorBytes[i] ^= separatorKey[k];
                                                            i++;
                                                            k++;
                                                        }
                                                        Charset charset = StandardCharsets.UTF_8;
                                                        String[] parts = saved.split(new String(separatorBytes, charset));
                                                        if (parts != null && parts.length == 2) {
                                                            try {
                                                                int parseInt = Integer.parseInt(parts[1]);
                                                                String savedId = parts[0];
                                                                Integer savedCount = parseInt;
                                                                pair = new Pair<>(savedId, savedCount);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        // A different saved id (compared ignoring case)
                                                        // means a new guide, so its count restarts at 1 and
                                                        // it is shown; the same id is shown again only while
                                                        // the count is below maxCount. Example: max 2 and
                                                        // saved count 1 stores 2 and shows it; the next time
                                                        // 2 is not below 2, so the other guide is tried.
                                                        if (!((String) pair.first).equalsIgnoreCase(primaryId)) {
                                                            AccountManager2.getInstance().savePrimaryGuideCount(primaryId, 1);
                                                            guideType = 1;
                                                            break pickGuide;
                                                        }
                                                        int intValue = (Integer) pair.second;
                                                        if (intValue < primaryMax) {
                                                            AccountManager2.getInstance().savePrimaryGuideCount(primaryId, intValue + 1);
                                                            guideType = 1;
                                                            break pickGuide;
                                                        }
                                                    }
                                                    // The other guide is tried only when the primary one
                                                    // is not chosen; it follows the same counting rule
                                                    // but ends with -1 once its count reaches maxCount.
                                                    if (!TextUtils.isEmpty(guideId) && guideMax > 0) {
                                                        AccountManager2 accountManager = AccountManager2.getInstance();
                                                        Pair pair = new Pair<>("", zero);
                                                        String saved = accountManager.getString(AccountManager2.KEY_SECONDARY_GUIDE + UserManager.instance.getToken(), "");
                                                        byte[] separatorBytes = {-52};
                                                        byte[] separatorKey = {-10, 63};
                                                        int i = 0;
                                                        int k = 0;
                                                        while (i < 1) {
                                                            if (k >= 2) {
                                                                k = 0;
                                                            }
                                                            separatorBytes[i] ^= separatorKey[k];
                                                            i++;
                                                            k++;
                                                        }
                                                        Charset charset = StandardCharsets.UTF_8;
                                                        String[] parts = saved.split(new String(separatorBytes, charset));
                                                        if (parts != null && parts.length == 2) {
                                                            try {
                                                                int parseInt = Integer.parseInt(parts[1]);
                                                                String savedId = parts[0];
                                                                Integer savedCount = parseInt;
                                                                pair = new Pair<>(savedId, savedCount);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        if (((String) pair.first).equalsIgnoreCase(guideId)) {
                                                            int intValue = (Integer) pair.second;
                                                            if (intValue >= guideMax) {
                                                                guideType = -1;
                                                            } else {
                                                                AccountManager2.getInstance().saveSecondaryGuideCount(guideId, intValue + 1);
                                                                guideType = 2;
                                                            }
                                                        } else {
                                                            AccountManager2.getInstance().saveSecondaryGuideCount(guideId, 1);
                                                            guideType = 2;
                                                        }
                                                    } else {
                                                        guideType = -1;
                                                    }
                                                } else {
                                                    guideType = -1;
                                                }
                                            }
                                            // guide is reused: for type 1 it becomes the primary
                                            // guide, for type 2 it keeps guidePair.primary, and
                                            // otherwise it is cleared; primary is passed on to the
                                            // dialog.
                                            boolean primary;
                                            if (guideType == 1) {
                                                guide = primaryGuide;
                                                primary = true;
                                            } else if (guideType == 2) {
                                                primary = false;
                                            } else {
                                                guide = null;
                                                primary = true;
                                            }
                                            // A new dialog is built only for a valid guide; if
                                            // none is built, any dialog already held in
                                            // guideDialog is the one shown below.
                                            if (guide != null && guide.isValid()) {
                                                FragmentActivity activity = presenter.view.getActivity();
                                                presenter.guideDialog = new ClubLiveGuideDialog(activity, guide, primary);
                                            }
                                            LMDialogProxy dialog = presenter.guideDialog;
                                            if (dialog == null) {
                                                presenter.view.onGuideFinished();
                                            } else {
                                                // Dismiss and cancel listeners are attached before
                                                // show so closing the guide always reports back to
                                                // the presenter.
                                                dialog.onDismissListener = new ObsDismissListener(presenter);
                                                dialog.onCancelListener = new ObsCancelListener(presenter);
                                                dialog.show();
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A config without a guide pair finishes the guide step right away
                                // when a view exists.
                                ObsSceneRankView currentView = presenter.view;
                                if (currentView != null) {
                                    currentView.onGuideFinished();
                                }
                            }
                        }
                    }
                    return;
                }
            case 13:
                {
                    PetStatusPresenter presenter = (PetStatusPresenter) target;
                    ResultInfo result = (ResultInfo) value;
                    if (result.status == 1) {
                        Object data = result.data;
                        if (data instanceof UserInfoRequest.UserInfoResult) {
                            PetSnapshot petInfo = ((UserInfoRequest.UserInfoResult) data).petSnapshot;
                        }
                    }
                    return;
                }
            case 14:
                // Cases 14 to 19 and 21 delegate to the private helpers above, each casting target
                // to its own class; 16 has no case and falls to the default.
                updateNortaLioState(value);
                return;
            case 15:
                bindWeeklyCards(value);
                return;
            case 17:
                bindNorviLorTestB(value);
                return;
            case 18:
                handleNorviLorClaim(value);
                return;
            case 19:
                bindPartyMusic(value);
                return;
            case 20:
                {
                    // Cases 20, 22 and 23 ignore the value and close the activity; the cast to the
                    // specific activity class makes a mismatched target fail before finish runs.
                    BaseActivity activity = (LegionCreateOrModifyActivity) target;
                    activity.finish();
                    return;
                }
            case 21:
                updateSearchResult(value);
                return;
            case 22:
                {
                    BaseActivity activity = (LegionPowerSquareActivity) target;
                    activity.finish();
                    return;
                }
            case 23:
                {
                    BaseActivity activity = (LegionPreparationActivity) target;
                    activity.finish();
                    return;
                }
            default:
                // Every type without its own case, including 16, is treated as a decoration wear
                // result, so the target must be a LegionWarehouseActivity.
                handleLegionDecorate(value);
                return;
        }
    }
}
