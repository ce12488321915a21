/*
 * Applies the outcome of a room load to a LiveRoomFragment, either as an error or as a
 * ReportType.LoadResult. An error is posted to the main handler and closes the fragment when this
 * load forced a switch or the fragment has never loaded. A result replaces roomInfo with the
 * loaded item, after saving parts of the old item to copy back onto the new one. When the first
 * entry of roomIds differs from the loaded gameId, it also switches rooms and removes the
 * skipped-over rooms from the recommender's page stores. Finally it picks a message or a resume
 * path from the item's kind, the result code and its free or paid flags.
 */
package app.live.room;

import android.app.Activity;
import android.text.TextUtils;

import app.session.UserManager;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.presenter.LiveRoomRecommender;
import com.beldetia.livesdk.ChatFraSdk;
import com.galvatix.video.chat.privatepaylive.PrivatePayLiveWatcherController;

import app.livechat.ChatPresenter;

import app.main.GameItem;
import app.main.ReportType;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import app.content.LocalizedText;

import app.util.AppUtils;
import app.util.CryptoTables;

import app.ui.listeners2.ToastHelper;

import app.async.MainHandler;

import app.cache4.PageEntry;
import app.cache4.PageStore;

import app.home2.HomePageRequester;

import app.message2.TimerDialogHelper;

import app.call.CallController;

import app.dialog15.DebugFlags;

import app.crypto.Strings;
import app.crypto.XorCodec;
import room.LiveRoomActivity;

public class RoomLoadCallback implements ReportType.DialogWindow {
    /**
     * When true, a failed or empty load closes the fragment even if it has already loaded a room.
     */
    public final boolean forceSwitch;
    public final LiveRoomFragment page;
    /**
     * When true and no switch happens, requestRoomInfo is not called after the result is applied.
     */
    public final boolean refresh;
    /**
     * A delimited list of room ids. Only its first element is compared with the loaded gameId, and
     * only when the split yields more than one element.
     */
    public final String roomIds;

    public RoomLoadCallback(LiveRoomFragment liveRoomFragment, String roomIds, boolean refresh, boolean forceSwitch) {
        this.page = liveRoomFragment;
        this.roomIds = roomIds;
        this.refresh = refresh;
        this.forceSwitch = forceSwitch;
    }

    @Override
    public void onError(Exception exc) {
        // Posted through MainHandler.post2, so the fragment is changed on that handler and not on
        // the thread that reported the error.
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                RoomLoadCallback roomLoadCallback = RoomLoadCallback.this;
                // Closes only for a forced switch or a first load; otherwise the current room
                // stays up. isCollapsed is set before finishWithResult runs.
                if (roomLoadCallback.forceSwitch || !roomLoadCallback.page.hasLoaded) {
                    LiveRoomFragment liveRoomFragment = roomLoadCallback.page;
                    String logTag = LiveRoomFragment.logTag;
                    Objects.requireNonNull(liveRoomFragment);
                    ToastHelper.showToast(LiveRoomFragment.logTag);
                    liveRoomFragment.isCollapsed = true;
                    liveRoomFragment.finishWithResult();
                }
                GameItem gameItem = RoomLoadCallback.this.page.roomInfo;
                // This check runs whether or not the fragment was just closed, so a type-eleven
                // room still gets showMessage(1, 1) after finishWithResult.
                if (gameItem != null && gameItem.isTypeEleven()) {
                    RoomLoadCallback.this.page.showMessage(1, 1);
                }
            }
        });
    }

    @Override
    public void onReportResult(ReportType.LoadResult result) {
        byte[] tagBytes = {};
        XorCodec xorCodec = CryptoTables.tableL;
        // The debug line records autoPlay2, the result code (blank when result is null) and
        // hasLoaded.
        AppUtils.logWithTag(xorCodec.decode(tagBytes, new byte[0]), xorCodec.decode(new byte[0], new byte[0]) + this.page.autoPlay2 + xorCodec.decode(new byte[0], new byte[0]) + (result != null ? Integer.valueOf(result.code) : "") + xorCodec.decode(new byte[0], new byte[0]) + this.page.hasLoaded);
        LiveRoomFragment liveRoomFragment = this.page;
        // Results are dropped while autoPlay2 is set, when the activity is gone, or when the
        // fragment is inactive; nothing after this point runs.
        if (liveRoomFragment.autoPlay2 || !liveRoomFragment.isActivityAlive() || this.page.isInactive()) {
            return;
        }
        // A missing result or item takes the same close rule as onError, without the type-eleven
        // message, and roomInfo is left as it was.
        if (result == null || result.item == null) {
            if (this.forceSwitch || !this.page.hasLoaded) {
                LiveRoomFragment closingFragment = this.page;
                Objects.requireNonNull(closingFragment);
                ToastHelper.showToast(LiveRoomFragment.logTag);
                closingFragment.isCollapsed = true;
                closingFragment.finishWithResult();
            }
            return;
        }
        GameItem currentInfo = this.page.roomInfo;
        // True when the current room is free and the loaded item is not. Example: free room A
        // loading paid room B gives true; paid B reloading paid B gives false.
        boolean leftFreeRoom = currentInfo != null && currentInfo.isFreeType() && !result.item.isFreeType();
        GameItem currentInfo2 = this.page.roomInfo;
        // A narrower case of leftFreeRoom: it also needs a different gameKey, a loaded item not of
        // kind three, and a fragment that has already loaded. Either flag being true later sends
        // the room to showMessage(0, 2) instead of resuming.
        boolean leftForOtherPaidRoom = currentInfo2 != null && currentInfo2.isFreeType()
                && !this.page.roomInfo.gameKey.equals(result.item.gameKey) && !result.item.isFreeType()
                && !result.item.isKindThree() && this.page.hasLoaded;
        String oldDisplayName = "";
        String oldSubtitle = "";
        String oldRemark = "";
        GameItem oldInfo = this.page.roomInfo;
        int oldScoreValue;
        int oldRankValue;
        boolean hasOldInfo;
        // The old item's fields are captured before roomInfo is replaced, so they can be written
        // onto the new item after it is installed. Without an old item the ints stay 0 and
        // hasOldInfo stops any copy-back.
        if (oldInfo != null) {
            oldDisplayName = oldInfo.displayName;
            oldSubtitle = oldInfo.subtitle;
            oldRemark = oldInfo.remark;
            oldRankValue = oldInfo.rankValue;
            oldScoreValue = oldInfo.scoreValue;
            hasOldInfo = true;
        } else {
            oldRankValue = 0;
            oldScoreValue = 0;
            hasOldInfo = false;
        }
        // Decided from the old item: flagValue -1, DebugFlags.isEmpty on its gameKey, and a new
        // item not of kind one or two. When true, startRoom(true) runs right after reportStatus.
        boolean restartPlayback = oldInfo != null && oldInfo.flagValue == -1 && DebugFlags.isEmpty(oldInfo.gameKey) && !result.item.isKindOneOrTwo();
        String[] split = this.roomIds.split(xorCodec.decode(new byte[0], new byte[0]));
        boolean switched;
        // A switch needs at least two ids, a non-empty first id and gameId, and a first id that
        // differs from gameId. Example: ids r1,r2 with gameId r3 switch; gameId r1 does not.
        if (split.length > 1 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(result.item.gameId)
                && !TextUtils.equals(split[0], result.item.gameId)) {
            LiveRoomFragment switchingFragment = this.page;
            GameItem newItem = result.item;
            Objects.requireNonNull(switchingFragment);
            String logTag = LiveRoomFragment.logTag;
            StringBuilder builder = new StringBuilder();
            byte[] messageBytes = {};
            byte[] messageKey = {-107, -126};
            int keyIndex = 0;
            int index = 0;
            while (index < 26) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                messageBytes[index] ^= messageKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            AppUtils.logWithTag(logTag, builder.append(new String(messageBytes, charset)).append(switchingFragment).toString());
            LiveRoomRecommender liveRoomRecommender = switchingFragment.homePresenter;
            if (liveRoomRecommender != null) {
                String fromId = split[0];
                String toId = newItem.gameId;
                // The recommender prunes only when it has a host and both ids are non-empty and
                // differ.
                if (liveRoomRecommender.host != null && !TextUtils.isEmpty(fromId) && !TextUtils.isEmpty(toId) && !TextUtils.equals(fromId, toId)) {
                    Activity activity = liveRoomRecommender.host.getActivity();
                    String pageKey;
                    // The page key comes from the hosting LiveRoomActivity; any other activity
                    // gets the literal empty key.
                    if (activity instanceof LiveRoomActivity) {
                        pageKey = ((LiveRoomActivity) activity).pageKey;
                    } else {
                        pageKey = "";
                    }
                    HomePageDataMgr homePageDataMgr = HomePageDataMgr.DataMgrHolder.instance;
                    HomePageDataMgr.DataType type = HomePageDataMgr.DataType.LIVE_ROOM;
                    int fromIndex = homePageDataMgr.findIndex(type, pageKey, fromId);
                    int toIndex = homePageDataMgr.findIndex(type, pageKey, toId);
                    // Moves forward only: with fromIndex 2 and toIndex 5, lastIndex is 4 and
                    // indices 2, 3 and 4 are collected. That includes the room being left but not
                    // the new one. A backward move or a negative index (lastIndex -2 when toIndex
                    // is -1) collects nothing.
                    if (fromIndex != toIndex) {
                        // Collect the rooms lying between the previous and the new room
                        int lastIndex = toIndex - 1;
                        ArrayList<String> skippedIds = new ArrayList<>();
                        if (fromIndex >= 0 && lastIndex >= 0 && lastIndex >= fromIndex) {
                            ArrayList<PageEntry> entries = homePageDataMgr.getEntries(type, pageKey);
                            if (entries != null && !entries.isEmpty()) {
                                for (; fromIndex <= lastIndex; fromIndex++) {
                                    // Indices at or past the current entry count are skipped
                                    // rather than read, so a shorter list gives no out-of-range
                                    // get.
                                    if (fromIndex < entries.size()) {
                                        GameItem item = HomePageDataMgr.DataMgrHolder.instance.getItem(HomePageDataMgr.DataType.LIVE_ROOM, pageKey, fromIndex);
                                        // Items without a gameId are not collected and so are
                                        // never removed.
                                        if (item != null && !TextUtils.isEmpty(item.gameId)) {
                                            skippedIds.add(item.gameId);
                                        }
                                    }
                                }
                            }
                        }
                        if (!skippedIds.isEmpty()) {
                            // Remove the skipped rooms from both page stores
                            for (int i = 0; i < skippedIds.size(); i++) {
                                HomePageDataMgr homePageDataMgr2 = HomePageDataMgr.DataMgrHolder.instance;
                                String skippedId = skippedIds.get(i);
                                // The list is scanned from the end, and the break removes at most
                                // one entry: the highest-indexed one with order 1 whose first
                                // child has the skipped id. removeAndShift is then called with the
                                // id even if nothing matched.
                                PageStore pageStore = homePageDataMgr2.pendingWrites.get(pageKey);
                                if (pageStore != null) {
                                    ArrayList<PageEntry> data = (ArrayList) pageStore.getData();
                                    for (int size = data.size() - 1; size >= 0; size--) {
                                        PageEntry pageEntry = data.get(size);
                                        if (pageEntry != null && pageEntry.order == 1 && pageEntry.children.size() > 0) {
                                            GameItem gameItem = pageEntry.children.get(0);
                                            if (gameItem != null && TextUtils.equals(gameItem.gameId, skippedId)) {
                                                data.remove(size);
                                                break;
                                            }
                                        }
                                    }
                                    pageStore.removeAndShift(skippedId);
                                }
                                // The same removal is applied to the store that the lock map holds
                                // under the same page key.
                                PageStore pageStore2 = homePageDataMgr2.lock.get(pageKey);
                                if (pageStore2 != null) {
                                    ArrayList<PageEntry> data = (ArrayList) pageStore2.getData();
                                    for (int size = data.size() - 1; size >= 0; size--) {
                                        PageEntry pageEntry = data.get(size);
                                        if (pageEntry != null && pageEntry.order == 1 && pageEntry.children.size() > 0) {
                                            GameItem gameItem = pageEntry.children.get(0);
                                            if (gameItem != null && TextUtils.equals(gameItem.gameId, skippedId)) {
                                                data.remove(size);
                                                break;
                                            }
                                        }
                                    }
                                    pageStore2.removeAndShift(skippedId);
                                }
                            }
                            Activity activity2 = liveRoomRecommender.host.getActivity();
                            // Listeners for the page are notified only when something was
                            // collected and the host LiveRoomActivity has a presenter.
                            if ((activity2 instanceof LiveRoomActivity ? ((LiveRoomActivity) activity2).presenter : null) != null) {
                                HomePageRequester.notifyListeners(pageKey);
                            }
                        }
                    }
                }
                // loadDataForPage runs whenever a recommender exists and the attached activity is
                // a LiveRoomActivity, even if nothing was pruned.
                Activity hostActivity = switchingFragment.attachedActivity;
                if (hostActivity != null && hostActivity instanceof LiveRoomActivity) {
                    ((LiveRoomActivity) hostActivity).loadDataForPage();
                }
            }
            // switchLive receives the new item before roomInfo is replaced below. switched later
            // forces requestRoomInfo and skips the message and resume selection.
            switchingFragment.switchLive(newItem);
            switched = true;
        } else {
            switched = false;
        }
        // Tags from the last join message, saved by JoinResultCallback, are applied to the new
        // item so they carry over to the new room.
        if (!TextUtils.isEmpty(this.page.lastMessage)) {
            GameItem item = result.item;
            if (item != null) {
                item.splitDescTags(this.page.lastMessage);
                result.item.splitNameTags(this.page.lastMessage);
            }
        }
        GameItem newInfo = result.item;
        if (newInfo != null) {
            // With rewardInfo, the shared status is replaced unless ratingType is 1. Without it,
            // the shared status is cleared in place while holding the UserManager monitor, so
            // readers synchronized on it don't see a half-cleared state.
            LocalizedText rewardInfo = newInfo.rewardInfo;
            if (rewardInfo != null) {
                if (newInfo.ratingType != 1) {
                    UserManager.instance.setStatusInfo(rewardInfo);
                }
            } else {
                // Reset the cached status
                UserManager userManager = UserManager.instance;
                synchronized (userManager) {
                    LocalizedText statusInfo = userManager.statusInfo;
                    statusInfo.attempts = 0;
                    statusInfo.pending = "";
                    statusInfo.state = 0;
                    statusInfo.mode = 0;
                    statusInfo.failed = "";
                    statusInfo.finished = "";
                }
            }
        }
        GameItem previousInfo = this.page.roomInfo;
        GameItem nextInfo = result.item;
        // True when either item is missing, the old gameKey is empty, or the gameIds differ; it is
        // passed to resumeInternal at the end.
        boolean roomChanged = previousInfo == null || nextInfo == null || TextUtils.isEmpty(previousInfo.gameKey) || !TextUtils.equals(previousInfo.gameId, nextInfo.gameId);
        LiveRoomFragment liveRoomFragment6 = this.page;
        // From here on every read of page.roomInfo sees the new item, which is why the old values
        // were captured earlier.
        liveRoomFragment6.roomInfo = result.item;
        // A banned room stops here with the overlay disabled: no status report, no restart, no
        // chat refresh and no requestRoomInfo.
        if (liveRoomFragment6.isRoomBanned()) {
            this.page.canShowOverlay = false;
            return;
        }
        this.page.reportStatus();
        if (restartPlayback) {
            this.page.startRoom(true);
        }
        LiveRoomFragment liveRoomFragment7 = this.page;
        TimerDialogHelper timerDialogHelper = liveRoomFragment7.giftController;
        if (timerDialogHelper != null) {
            timerDialogHelper.updateText(liveRoomFragment7.roomInfo);
        }
        // payWatcher is dereferenced without a null check, so initPayWatcher must leave it set.
        // The watcher then gets the current item and its playUrl.
        if (this.page.roomInfo.isPrivatePayLive()) {
            LiveRoomFragment liveRoomFragment8 = this.page;
            liveRoomFragment8.initPayWatcher(liveRoomFragment8.roomInfo);
            LiveRoomFragment liveRoomFragment9 = this.page;
            PrivatePayLiveWatcherController privatePayLiveWatcherController = liveRoomFragment9.payWatcher;
            GameItem gameItem10 = liveRoomFragment9.roomInfo;
            privatePayLiveWatcherController.roomInfo = gameItem10;
            privatePayLiveWatcherController.playUrl = gameItem10.playUrl;
        }
        LiveRoomFragment liveRoomFragment10 = this.page;
        ChatPresenter chatPresenter = liveRoomFragment10.chatHistory;
        if (chatPresenter != null) {
            GameItem gameItem11 = liveRoomFragment10.roomInfo;
            // The chat history is limited to the new item's startIndex to endIndex range.
            chatPresenter.updateRange(gameItem11.startIndex, gameItem11.endIndex);
        }
        if (this.page.hasRoomRestriction()) {
            this.page.setControlsVisible(false);
        }
        // The old display name and subtitle go through jsonHolder with mode 2 and the item is
        // reloaded. Remark, rank and score are then set directly on the item.
        if (hasOldInfo) {
            this.page.roomInfo.jsonHolder.access_displayName(oldDisplayName, 2);
            this.page.roomInfo.jsonHolder.access_subtitle(oldSubtitle, 2);
            this.page.roomInfo.reload();
            GameItem gameItem12 = this.page.roomInfo;
            gameItem12.remark = oldRemark;
            gameItem12.rankValue = oldRankValue;
            gameItem12.scoreValue = oldScoreValue;
        }
        this.page.refreshChatRoom(true);
        String logPrefix = CallController.logPrefix;
        byte[] prefixBytes = {};
        XorCodec xorCodec2 = CryptoTables.tableL;
        AppUtils.logWithTag(logPrefix, xorCodec2.decode(prefixBytes, new byte[0]) + this.page.hideControls + xorCodec2.decode(new byte[0], new byte[0]) + this.page.roomInfo.flagValue + xorCodec2.decode(new byte[0], new byte[0]) + this.page.roomInfo.hasFlagOne() + xorCodec2.decode(new byte[0], new byte[0]) + this.page.roomInfo.hasFlagTwo() + xorCodec2.decode(new byte[0], new byte[0]) + this.page.roomInfo.hasFlagFour());
        // A refresh that stays in the same room skips requestRoomInfo; every non-refresh load and
        // every switch calls it.
        if (!this.refresh || switched) {
            this.page.requestRoomInfo();
        }
        if (switched) {
            return;
        }
        // Checked in order: kind three, then result code 1 or 2, then an empty gameKey, then the
        // free/paid flags, then specialType and ratingType. Each message branch sets orientation 2
        // first. Example: code 1 on a non-kind-three room shows showMessage(3, 3) even when
        // gameKey is empty.
        if (this.page.roomInfo.isKindThree()) {
            LiveRoomFragment liveRoomFragment12 = this.page;
            liveRoomFragment12.orientation = 2;
            liveRoomFragment12.showMessage(2, 1);
        } else {
            int code = result.code;
            if (code == 1) {
                LiveRoomFragment liveRoomFragment13 = this.page;
                liveRoomFragment13.orientation = 2;
                liveRoomFragment13.showMessage(3, 3);
            } else if (code == 2) {
                LiveRoomFragment liveRoomFragment14 = this.page;
                liveRoomFragment14.orientation = 2;
                liveRoomFragment14.showMessage(8, 3);
            } else if (TextUtils.isEmpty(this.page.roomInfo.gameKey)) {
                LiveRoomFragment liveRoomFragment15 = this.page;
                liveRoomFragment15.orientation = 2;
                liveRoomFragment15.showMessage(0, 2);
            } else if (!leftForOtherPaidRoom && !leftFreeRoom) {
                LiveRoomFragment liveRoomFragment16 = this.page;
                GameItem roomInfo = liveRoomFragment16.roomInfo;
                if (roomInfo.specialType == 1) {
                    liveRoomFragment16.orientation = 2;
                    liveRoomFragment16.showMessage(4, 4);
                } else if (roomInfo.ratingType == 1) {
                    liveRoomFragment16.orientation = 2;
                    LocalizedText localizedText2 = roomInfo.rewardInfo;
                    if (localizedText2 != null) {
                        // The pending and finished texts of rewardInfo are cast to String and
                        // passed with 7 and 15; without rewardInfo the fallback is showMessage(6,
                        // 15).
                        liveRoomFragment16.onStatusChanged(7, "", 15, (String) localizedText2.pending, (String) localizedText2.finished);
                    } else {
                        liveRoomFragment16.showMessage(6, 15);
                    }
                } else {
                    // Only this branch marks the fragment joined and resumes playback. hasJoined
                    // is set first so the recording check below sees it before auto play is
                    // enabled and the chat session starts.
                    liveRoomFragment16.hasJoined = true;
                    LiveRoomFragment.resumeInternal(liveRoomFragment16, roomChanged);
                    LiveRoomFragment.checkShowDialog(this.page);
                    LiveRoomFragment liveRoomFragment19 = this.page;
                    if (liveRoomFragment19.isRecording && liveRoomFragment19.hasJoined) {
                        ChatFraSdk chatFraSdk = liveRoomFragment19.chatSdk;
                        if (chatFraSdk != null) {
                            chatFraSdk.setAutoPlay(true);
                        }
                    }
                    this.page.initChatSession();
                }
            } else {
                // Reached when leftFreeRoom is true, which covers leftForOtherPaidRoom too: any
                // move from a free room to a non-free item.
                LiveRoomFragment liveRoomFragment17 = this.page;
                liveRoomFragment17.orientation = 2;
                liveRoomFragment17.showMessage(0, 2);
            }
        }
    }
}
