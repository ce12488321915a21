/*
 * Answers a panel host's questions about entries identified by integer keys, and carries out the
 * action when an entry is clicked. isSelectable decides per key whether an entry can be selected;
 * for the two game keys it also loads the current task's icon into the entry's view as a side
 * effect. onItemClick first blocks restricted users, except on key 202, then switches on the key
 * to open panels, dismiss the game-center dialog, send gifts or double hearts, and report stats
 * events. All state it reads and writes lives on the LiveRoomFragment4 and its controllers.
 */
package app.live.callback2;

import app.camera.MemoryStats;
import app.gift.GiftController;
import app.gift.guide.BonusFilter;
import app.live.panel2.GameCenterPopup;
import app.live.panel2.PanelHost;
import app.live.panel2.PanelItem;
import app.live.panel2.PanelCallbacks;
import app.aitools.listeners.CallbackDispatcher;
import gametask.GameTask;
import app.livechat.LiveRoomFragment4;
import app.message.MessageHelper;
import app.navigation.Version;
import app.util.StatsReporter;
import app.vcall.panel.VcallGiftPanel;
import app.widget.SafeImageView;
import app.session.UserManager;

import com.plusme.live.R;

public class RoomKeyActionHandler implements PanelHost.PanelHostListener {

    public final LiveRoomFragment4 room;

    public RoomKeyActionHandler(LiveRoomFragment4 room) {
        this.room = room;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public boolean isSelectable(int key) {
        // Keys not listed here are selectable by default; 32 and 201 never are.
        switch (key) {
            case 32:
                return false;
            // Key 119 is selectable only when the game-center controller has a selected task and
            // the panel has an entry for this key. The entry's image is then loaded from the
            // task's icon URL before returning true.
            case 119: {
                LiveRoomFragment4 r = room;
                if (r.gameCenterController != null) {
                    GameTask st = r.gameCenterController.findSelectedTask();
                    if (st != null && r.bonusListView != null) {
                        PanelItem gi = r.bonusListView.getItem(key);
                        if (gi != null) {
                            // The entry view must contain an R.id.fcc child that is a
                            // SafeImageView, because the result is cast and used without a null
                            // check.
                            SafeImageView iv = (SafeImageView) gi.view.findViewById(R.id.fcc);
                            iv.loadUrlWithFallback(st.iconUrl, 0);
                            return true;
                        }
                    }
                }
                return false;
            }
            // Key 127 follows the same rule as 119, but uses the primary task instead of the
            // selected one.
            case 127: {
                LiveRoomFragment4 r = room;
                if (r.gameCenterController != null) {
                    GameTask pt = r.gameCenterController.findPrimaryTask();
                    if (pt != null && r.bonusListView != null) {
                        PanelItem gi = r.bonusListView.getItem(key);
                        if (gi != null) {
                            SafeImageView iv = (SafeImageView) gi.view.findViewById(R.id.fcc);
                            iv.loadUrlWithFallback(pt.iconUrl, 0);
                            return true;
                        }
                    }
                }
                return false;
            }
            case 201:
                return false;
            // Key 212 is selectable exactly when the pet presenter is active, and never when there
            // is no presenter.
            case 212: {
                LiveRoomFragment4 r = room;
                if (r.petPresenter != null) {
                    return r.petPresenter.isActive();
                }
                return false;
            }
            default:
                return true;
        }
    }

    @Override
    public void onItemMoved(int fromPos, int toPos) {
    }

    @Override
    public boolean isExpandable(int key) {
        // Every key is reported as expandable.
        return true;
    }

    @Override
    public void onItemClick(int key) {
        // Restricted users get a message naming the click action instead of the action itself. Key
        // 202 skips this check and always proceeds.
        if (key != 202 && UserManager.instance.isRestricted()) {
            LiveRoomFragment4 r = room;
            MessageHelper.showMessage(r.getActivity(), r.getClickActionName(key));
            return;
        }
        switch (key) {
            case 119:
                room.openSelectedGame();
                break;
            case 200: {
                // shouldIntercept(true) gates several keys; when it returns false the click ends
                // with no stats report.
                if (!room.shouldIntercept(true)) break;
                StatsReporter.report(5005, "");
                room.openActivityPanel();
                break;
            }
            case 204: {
                // For 204 the report is sent and the panel opened unconditionally; the game-center
                // dialog is dismissed afterwards only if a controller exists.
                StatsReporter.report(5006, "");
                room.openGamePanel();
                if (room.gameCenterController == null) break;
                room.gameCenterController.dismissDialog();
                break;
            }
            case 127:
                room.openPrimaryGame();
                break;
            // Key 207 dismisses the game-center dialog even when shouldIntercept then stops the
            // rest of the branch.
            case 207: {
                if (room.gameCenterController != null) {
                    room.gameCenterController.dismissDialog();
                }
                if (!room.shouldIntercept(true)) break;
                room.bindUserInfo(null);
                StatsReporter.report(1615, "");
                break;
            }
            case 201: {
                if (!room.shouldIntercept(true)) break;
                // The panel is opened before the report, and neither happens when interception
                // returns false.
                room.openTaskPanel();
                StatsReporter.report(161002, "");
                break;
            }
            case 202: {
                if (!room.shouldIntercept(true)) break;

                // Resets the flow holder's selected tab to its default before the gift send, when
                // a holder exists.
                VcallGiftPanel vp = room.flowHolder;
                if (vp != null) vp.selectedTab = vp.defaultTab;

                int gt;
                BonusFilter bm = room.bonusFilter;
                // Tag 11 marks a send during an active bonus guide when the gift panel already has
                // a selected gift; every other case uses 1. For example, guiding with no selected
                // gift gives 1.
                if (bm != null && bm.isGuiding()
                        && room.giftPanel != null
                        && room.giftPanel.giftData.selectedGift != null) {
                    gt = 11;
                } else {
                    gt = 1;
                }

                LiveRoomFragment4 gs = room;
                // openSource is a static field, so this value of 1 is visible outside this room.
                GiftController.openSource = 1;
                MemoryStats sender = new MemoryStats(1);
                sender.tag = gt;
                gs.sendGiftSelected(null,
                        new Version(sender));
                // Both reports are sent after sendGiftSelected returns.
                StatsReporter.report(1717, "");
                StatsReporter.report(161004, "");
                break;
            }
            case 203: {
                // A non-null PanelCallbacks must be a GameCenterPopup here, or the cast throws
                // ClassCastException.
                PanelCallbacks gc = room.panelCallbacks;
                if (gc != null) {
                    CallbackDispatcher dispatcher = new CallbackDispatcher(this, 25);
                    ((GameCenterPopup) gc).collectVisibleItems(
                            dispatcher);
                }
                // Report 1610 is sent whether or not panel callbacks exist.
                StatsReporter.report(1610, "");
                break;
            }
            case 212: {
                // The pet guide is hidden first. If the pet panel is showing, it is hidden and the
                // entry refreshed; then the event is reported and any game-center dialog is
                // dismissed.
                room.setPetGuideVisible(false);
                if (room.isPetPanelShowing()) {
                    room.hidePetPanel();
                    room.updatePetEntry();
                }
                StatsReporter.report(1743, "");
                if (room.gameCenterController != null) {
                    room.gameCenterController.dismissDialog();
                }
                break;
            }
            case 111: {
                LiveRoomFragment4 r = room;
                // Double heart is ignored in input mode.
                boolean blocked = r.isInputMode();
                if (blocked) break;
                // true from getRetryCount shows the limit message; false sends a double heart and
                // reports 1712.
                if (!r.heartManager.getRetryCount()) {
                    r.sendDoubleHeart();
                    StatsReporter.report(1712, "");
                } else {
                    r.showDoubleHeartLimit();
                }
                break;
            }
        }
    }

    @Override
    public void onItemRemoved(int position) {
    }
}
