package com.galvatix.video.chat.presenter.nortalio.uplive;

import android.os.Handler;
import android.os.Looper;

import app.battle.RendaBexControl;
import app.live.view2.LiveRoomView;
import app.media2.ResultCallback;
import app.pk.PkStates;
import app.request17.RawStringRequest;
import app.share3.AppConstants;
import app.syverio.NortaLioController;
import app.syverio.NortaLioSession;

import com.beldetia.common.http.HttpManager;

import java.util.List;

/**
 * The host's ranked PK of a live room: the room view it shows in, the match controller and its
 * restart flag. hasStarted is set while a finished PK settles, so the next idle state starts a
 * new match once.
 */
public class UpNortaLioPresenter implements IUpNortaLioPresenter {
    public static final String TAG = "UpNortaLioPresenter";
    /** The address the PK's requests start with; the page of each request follows it. */
    public static final String PREFIX = AppConstants.getBaseUrl();

    public final Handler handler = new Handler(Looper.getMainLooper());
    public LiveRoomView pkView;
    public NortaLioController pkController;
    public boolean hasStarted;
    /** The room fragment's callback for this presenter. */
    public Object callback;
    /** The view side of the PK, an IUpNortaLioPresenter.PkViewCallback. */
    public Object viewCallback;
    public RendaBexControl rendaBexControl;

    /** The room's entry to ranked PK; hidden until the guide dialog leads the host to it. */
    public android.view.View pkEntryView;

    /** How long the PK guide stays before it closes by itself. */
    public static final long GUIDE_COUNTDOWN_MS = 5000L;

    public com.galvatix.video.chat.presenter.nortalio.NortaLioGuideDialog guideDialog;

    /** The ranked PK entry as the room's config gives it: its title, detail lines and rules, and its time window. */
    public String pkTitle;
    public String[] pkDetails;
    public List<String> pkRules;
    public long pkStartTime;
    public long pkEndTime;

    /** The host's ranked PK in the room [pkView]; its match sessions are made by pkController. */
    public UpNortaLioPresenter(LiveRoomView pkView) {
        this.pkView = pkView;
        this.viewCallback = new IUpNortaLioPresenter.PkViewCallback(this);
        this.pkController = new NortaLioController(new app.nortalio.listener.NortaLioDialogListener(this));
    }

    @Override
    public boolean isMatching() {
        return PkStates.toCode(getState()) != 0;
    }

    /** The state of the current match session; null while there is none. */
    @Override
    public Object getState() {
        return pkController != null && pkController.session != null ? pkController.session.state : null;
    }

    /** Ends the match that is waiting or running, back to no match. */
    @Override
    public void cancelMatch() {
        NortaLioSession session = pkController != null ? pkController.session : null;
        if (session != null) {
            session.updateState(PkStates.toCode(session.state), 0, 0);
        }
        hasStarted = false;
    }

    @Override
    public void reset() {
        if (pkController != null) {
            pkController.reset();
        }
        hasStarted = false;
    }

    @Override
    public void setPkInfo(String title, String detailSecond, String detailFirst, String detailThird, List<String> rules) {
        pkTitle = title;
        pkDetails = new String[]{detailFirst, detailSecond, detailThird};
        pkRules = rules;
    }

    /** The entry is open to this host only while ranked PK is open and the host may join. */
    @Override
    public void updatePkState(boolean open, boolean enabled, long startTime, long endTime) {
        pkStartTime = startTime;
        pkEndTime = endTime;
        int state = open && enabled ? 1 : 0;
        onRankStateChanged(state, state != rankState);
    }

    /** Shows the guide that leads the host to ranked PK, unless it shows already. */
    public void showGuideDialog() {
        if (pkView == null || (guideDialog != null && guideDialog.isShowing())) {
            return;
        }
        android.app.Activity activity = pkView.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        guideDialog = new com.galvatix.video.chat.presenter.nortalio.NortaLioGuideDialog(activity, GUIDE_COUNTDOWN_MS);
        guideDialog.listener = new app.nortalio.listener.NortaLioDialogListener(this);
        guideDialog.show();
    }

    /** The dialog that shows how the last ranked PK ended. */
    public com.galvatix.video.chat.presenter.nortalio.NortaLioEndDialog endDialog;

    /**
     * Shows how the ranked PK ended; its button starts the next match through the presenter's
     * dialog listener.
     */
    public static void showEndDialog(UpNortaLioPresenter presenter, com.app.immsg.bean.RendaBexUserData data) {
        LiveRoomView room = presenter.pkView;
        if (room == null || !room.isActivityAlive()) {
            return;
        }
        if (presenter.endDialog == null) {
            presenter.endDialog = new com.galvatix.video.chat.presenter.nortalio.NortaLioEndDialog();
        }
        presenter.endDialog.dialogListener = new app.nortalio.listener.NortaLioDialogListener(presenter);
        android.os.Bundle args = new android.os.Bundle();
        args.putParcelable(com.galvatix.video.chat.presenter.nortalio.NortaLioEndDialog.ARG_DATA, data);
        presenter.endDialog.storeBundle(args);
        presenter.endDialog.showWithTag(room.getChildFragmentManager(),
                com.galvatix.video.chat.presenter.nortalio.NortaLioEndDialog.TAG);
    }

    public void showPkEntry() {
        if (pkEntryView != null) {
            pkEntryView.setVisibility(android.view.View.VISIBLE);
        }
    }

    /** The guide's picture; the guide shows once it is loaded. */
    public String avatarUrl1;
    /** The room's root view. */
    public android.view.View rootView;
    /** The prompt that asks the host into a match; it closes when the rank list opens. */
    public RendaBexControl.MatchPromptDialog promptController;
    /** The H5 page of the ranked PK list while it shows. */
    public app.ui8.BottomDialog pkRankDialog;
    /** The page the rank list opens. */
    public String rankListUrl;
    /** The state of the ranked PK entry as the rank requests leave it (0: closed). */
    public int rankState;
    public boolean rankStateChanged;

    /** The page's side of the rank list: it reaches the presenter. */
    public static class H5Callback {
        public final UpNortaLioPresenter outer;

        public H5Callback(UpNortaLioPresenter outer) {
            this.outer = outer;
        }
    }

    public boolean isNortaLioActive() {
        return rankState != 0 && pkView != null && pkView.isActivityAlive();
    }

    /** The PK control of this room, made once for the room's host. */
    public void prepareRendaBexControl() {
        if (rendaBexControl == null && pkView != null) {
            rendaBexControl = new RendaBexControl(pkView.getContext(), pkView.getRoomId(),
                    app.session.UserManager.instance.getUserId(), pkView.getHostId());
        }
    }

    /** The new state of the ranked PK entry: the entry shows while it is open. */
    public void onRankStateChanged(int state, boolean changed) {
        rankState = state;
        rankStateChanged = changed;
        if (changed && pkEntryView != null) {
            pkEntryView.setVisibility(state != 0 ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    /** The state the rank list page is told of: the entry's state and whether a match runs. */
    public String buildStateJson() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("state", rankState);
            json.put("changed", rankStateChanged);
            json.put("session", pkController != null ? pkController.getSessionState() : 0);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String getQualifyingStatus() {
        return buildStateJson();
    }

    /** Asks the PK's server at url for the action, for this room; the answer's text goes to callback. */
    public void request(String url, String action, ResultCallback callback) {
        RawStringRequest request = new RawStringRequest(url, callback);
        request.headers.put("action", action);
        request.headers.put("vid", pkView != null ? pkView.getRoomId() : "");
        HttpManager.getInstance().send(request);
    }

    /** Opens the rank list page over the room. */
    public void showRankList() {
        if (pkView == null || !pkView.isActivityAlive() || android.text.TextUtils.isEmpty(rankListUrl)) {
            return;
        }
        if (pkRankDialog != null && pkRankDialog.isShowing()) {
            return;
        }
        pkRankDialog = new app.ui8.BottomDialog(null);
        pkRankDialog.nortaLioHost = new H5Callback(this);
        pkRankDialog.transparent = true;
        pkRankDialog.cancelOnTouchOutside = true;
        pkRankDialog.setUrl(rankListUrl);
        pkRankDialog.showDialog(pkView.getChildFragmentManager(), TAG);
    }
}
