package app.livechat;

import android.text.TextUtils;

import app.dialog3.ImageShareDialog;
import app.live.panel2.PanelCallbacks;
import app.live.panel2.SectionPanel;

import com.beldetia.anchor.subscription.presenter.IAnchorSubscriptionWatchPresenter;
import com.galvatix.video.chat.gamecenter.GameCenterController;
import com.galvatix.video.chat.presenter.GarriTia.IGarriTiaPresenter;
import com.galvatix.video.chat.presenter.guard.ILiveGuardPresenter;

import gametask.GameTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Chat fragment of a viewer in a game live: the heart button, the game center and its tasks,
 * and the pet pendant of the room.
 */
public class LiveRoomFragment4 extends LiveChatFragment implements ImageShareDialog.ShareDialogListener {
    public static final String logTag = LiveRoomFragment4.class.getSimpleName();
    /** Items of the room's panel that the key actions open. */
    public static final int PANEL_ACTIVITY = 201;
    public static final int PANEL_GAME = 202;
    public static final int PANEL_TASK = 203;

    public long enterTime = System.currentTimeMillis();
    public long lastToggleTime;
    public boolean heartLocked;
    public boolean heartTouchEnabled = true;
    public int doubleHeartCount;
    public int maxDoubleHearts = 1;
    public boolean inputMode;
    public boolean petPanelShowing;
    /** Told when the room's game center closes. */
    public app.gift.GiftController.DismissCallback dismissCallback;
    public boolean petGuideVisible;
    public boolean pendingShare;
    public ImageShareDialog shareDialog;
    public String savedImagePath;
    public GameCenterController gameCenterController;
    public IGarriTiaPresenter garriTiaPresenter;
    public IAnchorSubscriptionWatchPresenter subscriptionPresenter;
    public PanelCallbacks panelCallbacks;
    public GameTask selectedTask;
    public HashMap<Integer, JSONObject> tipData;
    public HeartPressView heartView;
    public DoubleHeartLimit heartManager = new DoubleHeartLimit(this);

    /** A touch is consumed while the input is open or the heart is locked. */
    public boolean consumeTouch(boolean down) {
        return down && (inputMode || heartLocked);
    }

    /** The tip shown when a restricted user clicks the key action. */
    public String getClickActionName(int key) {
        return getString(com.plusme.live.R.string.room_action_restricted);
    }

    public boolean isInputMode() {
        return inputMode || isInputShowing();
    }

    public boolean isLinkMode() {
        return linkMicOn || isVcallActive();
    }

    public void toggleMsgInput() {
        inputMode = !inputMode;
        if (inputMode) {
            showInputPanel();
        } else if (msgInputFragment != null) {
            msgInputFragment.hideKeyboard();
        }
    }

    /** Sends a double heart unless the limit for this room is reached. */
    public void sendDoubleHeart() {
        if (doubleHeartCount >= maxDoubleHearts) {
            showDoubleHeartLimit();
            return;
        }
        doubleHeartCount++;
        heartLocked = true;
    }

    public void showDoubleHeartLimit() {
        showToast2(getString(com.plusme.live.R.string.ffo));
    }

    public boolean isPetPanelShowing() {
        return petPanelShowing;
    }

    public void hidePetPanel() {
        petPanelShowing = false;
        updatePetEntry();
    }

    public void setPetGuideVisible(boolean visible) {
        petGuideVisible = visible;
    }

    public void updatePetEntry() {
        SectionPanel panel = itemPanel();
        if (panel != null) {
            panel.refresh();
        }
    }

    private void openPanel(int item) {
        SectionPanel panel = itemPanel();
        if (panel != null) {
            panel.inflatePending(item);
        }
        setPanelVisible(true);
    }

    public void openActivityPanel() {
        openPanel(PANEL_ACTIVITY);
    }

    public void openGamePanel() {
        openPanel(PANEL_GAME);
    }

    public void openTaskPanel() {
        openPanel(PANEL_TASK);
    }

    /** Opens the first game of the game center. */
    public void openPrimaryGame() {
        if (!gameTasks.isEmpty()) {
            handleGameTask(gameTasks.get(0).title);
        }
    }

    /** Opens the game the user selected in the game center. */
    public void openSelectedGame() {
        if (selectedTask != null) {
            handleGameTask(selectedTask.title);
        } else {
            openGamePanel();
        }
    }

    public void setGameTasks(List<GameTask> tasks) {
        gameTasks = tasks == null ? new ArrayList<GameTask>() : tasks;
        refreshGameCenter(false);
    }

    public void refreshGameCenter(boolean full) {
        updatePetEntry();
        if (full) {
            refreshGiftBar();
        }
    }

    /** Selects the game task of this title. */
    public void handleGameTask(String title) {
        for (GameTask task : gameTasks) {
            if (TextUtils.equals(task.title, title)) {
                selectedTask = task;
                return;
            }
        }
    }

    public void submitGameTask(GameTask task) {
        selectedTask = task;
        updateTasks(gameTasks);
    }

    public void shareGameTask(String url, Object callback) {
        pendingShare = !TextUtils.isEmpty(url);
        if (pendingShare) {
            openUrl(url, true, false, true, callback);
        }
    }

    public void openWebPage(String url, String title, boolean fullScreen, boolean transparent, boolean closeable,
                            Object extra1, Object extra2, Object extra3, boolean cancelable, boolean animated, Object callback) {
        openWebDialog(url, title, fullScreen, transparent, closeable, extra1, extra2, extra3, cancelable, animated, callback);
    }

    /** Keeps the tip switches of the room. */
    public void setTipData(HashMap<Integer, JSONObject> data) {
        this.tipData = data;
        updatePetEntry();
    }

    @Override
    public void onSaveClick(String path) {
        this.savedImagePath = path;
    }

    @Override
    public void onDismiss() {
        this.shareDialog = null;
    }
}
