package app.battle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.immsg.bean.RendaBexInfoData;
import com.app.immsg.msg.PKSuperScreenMessage;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;

import app.core3.DispatchRunnable;
import app.dialog9.SafeDialog;
import app.overlay3.RendaBexController;
import app.rendabex.dialog.PkRankViewHolder;
import app.syverio.NortaLioController;
import app.syverio.NortaLioSession;
import app.util.CountdownTimer;
import app.util3.ToastUtils;
import rendabex.CallTimer;
import rendabex.RankDialog;
import theme.PkRecordSource;

/**
 * The PK of a live room: the PK room it joins with the other host, the panels that show the
 * match, the prompt and play-again dialogs with their countdowns, and the state of the match.
 */
public class RendaBexControl {
    public static final String TAG = "RendaBexControl";
    public static final String logTag = TAG;

    /** The live room's side of the PK. */
    public interface PkRoomCallback {
    }

    /** Hears the PK room: a dropped stream leaves the room. */
    public static class CallSessionWrapper implements RendaBexSession.Listener {
        public final RendaBexControl outer;

        public CallSessionWrapper(RendaBexControl outer) {
            this.outer = outer;
        }

        @Override
        public void onStreamDisconnected() {
            outer.uiHandler.post(new DispatchRunnable(this, 4));
        }
    }

    /** The PK's side of the rank dialog's buttons. */
    public static class RendaBexAgent implements PkRankViewHolder.Listener, ResultCallback {
        public final RendaBexControl outer;

        public RendaBexAgent(RendaBexControl outer) {
            this.outer = outer;
        }

        // the result dialog is gone, so nothing waits on it any more
        @Override
        public void onComplete() {
            outer.dialogDismissed = true;
        }
    }

    /** The dialog that asks to accept a match; its message shows the time left. */
    public static class MatchPromptDialog extends SafeDialog {
        public final TextView messageView;

        public MatchPromptDialog(Context context) {
            super(context);
            messageView = new TextView(context);
            setContentView(messageView);
        }

        public void setMessage(String message) {
            messageView.setText(message);
        }
    }

    /** The dialog that waits for the other host to play again, with the seconds left. */
    public static class PlayAgainDialog extends SafeDialog {
        public final TextView countdownView;
        public Runnable dismissCallback;

        public PlayAgainDialog(Context context) {
            super(context);
            countdownView = new TextView(context);
            setContentView(countdownView);
        }

        public void updateCountdownText(long seconds) {
            countdownView.setText(String.valueOf(seconds));
        }

        public void dismissWithCallback() {
            dismissSafely();
            if (dismissCallback != null) {
                dismissCallback.run();
            }
        }
    }

    public final Context context;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final CallSessionWrapper sessionWrapper = new CallSessionWrapper(this);
    public final RendaBexAgent agent = new RendaBexAgent(this);
    public String roomId;
    public String selfUid;
    public String hostUid;
    public String pkId;
    public String pageId;
    public String matchSession;
    public int matchType;
    public BaseVcallControl.VcallHost vcallHost;
    public BaseVcallControl.Callback vcallCallback;
    public CallTimer pkMatchPanel;
    public PkBountyPanel pkView;
    public PkBountyPanel pkVideoPanel;
    public RendaBexSession pkRoom;
    public RankDialog chatPanel;
    public MatchPromptDialog matchPromptDialog;
    public PlayAgainDialog waitDialog;
    public CountdownTimer promptTimer;
    public CountdownTimer waitTimer;
    public NortaLioSession pkResultListener;
    public NortaLioController nonscreenController;
    public RendaBexInfoData gameInfo;
    public PkRecordSource pkRecord;
    public RendaBexController pkSession;
    public PKSuperScreenMessage deferredSuperScreenMsg;
    public boolean messageDeferred;
    public boolean featureEnabled = true;
    public boolean matchStarted;
    public boolean noAutoMatch;
    public boolean dialogDismissed;
    public boolean playAgainRequested;
    public boolean closed;

    public RendaBexControl(Context context, String roomId, String selfUid, String hostUid) {
        this.context = context;
        this.roomId = roomId;
        this.selfUid = selfUid;
        this.hostUid = hostUid;
    }

    public String getPkId() {
        return pkId;
    }

    public String getPageId() {
        return pageId;
    }

    /** The id a report of this PK carries: the match session, else the PK. */
    public String getReportId() {
        return TextUtils.isEmpty(matchSession) ? pkId : matchSession;
    }

    public boolean isSelfHost() {
        return selfUid != null && selfUid.equals(hostUid);
    }

    /** A match is running once it started and until the PK room is left. */
    public boolean isRunning() {
        return matchStarted && pkRoom != null;
    }

    /** A match is pending while it is being accepted or joined and has not started. */
    public boolean isPending() {
        return !matchStarted && (pkRoom != null || matchPromptDialog != null || waitDialog != null);
    }

    /** Joins the PK room of the match and counts down the prompt that asks to accept it. */
    public void startMatch(String pkId, String matchSession, int matchType, long promptMillis) {
        this.pkId = pkId;
        this.matchSession = matchSession;
        this.matchType = matchType;
        this.closed = false;
        this.matchStarted = false;
        this.pkRoom = new RendaBexSession(roomId, sessionWrapper);
        cancelPromptTimer();
        matchPromptDialog = new MatchPromptDialog(context);
        matchPromptDialog.showSafely();
        promptTimer = new CountdownTimer(promptMillis, 1000L);
        promptTimer.listener = new CallTimerListener(this);
        promptTimer.start();
    }

    /** Asks to play again and counts down the wait for the other host's answer. */
    public void waitPlayAgain(long waitMillis) {
        dialogDismissed = false;
        if (waitTimer != null) {
            waitTimer.listener = null;
            waitTimer.cancel();
        }
        waitDialog = new PlayAgainDialog(context);
        waitDialog.dismissCallback = () -> waitDialog = null;
        waitDialog.showSafely();
        waitTimer = new CountdownTimer(waitMillis, 1000L);
        waitTimer.listener = new CountdownListener(sessionWrapper);
        waitTimer.start();
    }

    public void requestPlayAgain(boolean again) {
        playAgainRequested = again;
        if (!again) {
            exitPkRoom(true, true, false);
        }
    }

    public void endMatch(boolean won, int reason, boolean finishLive) {
        cancelPromptTimer();
        matchStarted = false;
        if (pkResultListener != null) {
            pkResultListener.updateState(1, won ? 2 : 0, reason);
        }
        exitPkRoom(true, true, finishLive);
    }

    /** Leaves the PK room: its dialogs and timers go, the panels reset, and the live may be marked to finish. */
    public void exitPkRoom(boolean notify, boolean resetPanels, boolean finishLive) {
        cancelPromptTimer();
        if (waitTimer != null) {
            waitTimer.listener = null;
            waitTimer.cancel();
            waitTimer = null;
        }
        if (waitDialog != null) {
            waitDialog.dismissSafely();
            waitDialog = null;
        }
        if (pkRoom != null) {
            pkRoom.listener = null;
            pkRoom.streamCallback.detachCallbacks();
            pkRoom = null;
        }
        matchStarted = false;
        messageDeferred = false;
        deferredSuperScreenMsg = null;
        if (resetPanels) {
            if (pkView != null) {
                pkView.resetPanel();
            }
            if (pkVideoPanel != null && pkVideoPanel != pkView) {
                pkVideoPanel.resetPanel();
            }
        }
        if (notify && pkResultListener != null) {
            pkResultListener.updateState(1, 0, 0);
        }
        if (finishLive) {
            RendaBexDissmissLiveControl.pendingFinish = true;
        }
    }

    public void finishPkRoom(boolean notify, boolean resetPanels, boolean finishLive, boolean closeDialogs, String message) {
        exitPkRoom(notify, resetPanels, finishLive);
        if (closeDialogs && chatPanel != null) {
            chatPanel = null;
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToastText(context, message, 1);
        }
    }

    public void close(boolean notify, boolean resetPanels) {
        closed = true;
        finishPkRoom(notify, resetPanels, false, true, null);
    }

    /** Closes the PK once the panel's delay is over, or at once when asked. */
    public void handleDelayedClose(boolean now) {
        if (now || !matchStarted) {
            close(true, true);
        } else {
            uiHandler.postDelayed(() -> close(true, true), 3000L);
        }
    }

    /** The server's answer to a PK request: anything other than success leaves the room with its message. */
    public void handleResult(int status, String message) {
        if (status == 200) {
            matchStarted = true;
            return;
        }
        finishPkRoom(true, true, false, false, message);
    }

    /** Shows the super-screen result of this PK, or keeps it until the panel is out of compact mode. */
    public void handleSuperScreen(PKSuperScreenMessage msg) {
        if (msg == null || (pkId != null && !pkId.equals(msg.getPkId()))) {
            return;
        }
        if (messageDeferred) {
            deferredSuperScreenMsg = msg;
            return;
        }
        deferredSuperScreenMsg = null;
        if (pkView != null) {
            pkView.setScoreBars(msg.getMyHostScore(), msg.getOtherHostScore());
            pkView.updateTeamState(msg.getWinStatus() == PKSuperScreenMessage.STATUS_WIN,
                    msg.getWinStatus() == PKSuperScreenMessage.STATUS_DRAW,
                    gameInfo != null ? gameInfo.winCount : 0, gameInfo != null ? gameInfo.loseCount : 0);
        }
    }

    public void cancelPromptTimer() {
        if (promptTimer != null) {
            promptTimer.listener = null;
            promptTimer.cancel();
            promptTimer = null;
        }
    }

    /** A request of the PK has failed: a match that has not started yet is left. */
    public void finishRequest() {
        if (!matchStarted) {
            exitPkRoom(true, true, false);
        }
    }
}
