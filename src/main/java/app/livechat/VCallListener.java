/*
 * Receives call events for a LiveReplayFragment's video call and turns them into fragment updates
 * and reports. The four strings captured at construction go unchanged to reportCallResult: with
 * true when the call connects, with false when a message arrives. State changes and errors send
 * ReportSender.sendBasic events for the current gameItem, and session stats are written as stream
 * events. Stop reasons go to onVCallStopped, and media state and metric callbacks are ignored.
 */
package app.livechat;

import android.app.Activity;
import android.view.ViewGroup;

import app.vcall.ui.NineBeamVcallControl;
import app.call.CallListener;
import app.call.CallController;
import app.chat.util.ChatUtils;

import com.beldetia.vcall.VCall;
import com.galvatix.video.chat.presenter.recommend.ILiveRecommendPresenter;

import common.RoomConfig;
import app.main.GameItem;
import app.live.report.ReportSender;

public class VCallListener implements CallListener {
    public final LiveReplayFragment fragment;
    public final String playTicket;
    public final String anchorId;
    public final String enterCode;
    public final String anchorName;

    /**
     * The constructor arguments are stored in order as playTicket, anchorId, enterCode and
     * anchorName.
     */
    public VCallListener(LiveReplayFragment callFragment, String str, String str2, String str3, String str4) {
        this.fragment = callFragment;
        this.playTicket = str;
        this.anchorId = str2;
        this.enterCode = str3;
        this.anchorName = str4;
    }

    /**
     * The call is ended with the remote error code only while the host activity is alive and the
     * fragment is attached. The failed report and the reset to IDLE happen in every case.
     */
    @Override
    public void onMessageReceived(int what, String msg) {
        Activity activity = this.fragment.hostActivity;
        if (activity != null && !activity.isDestroyed() && this.fragment.isAdded()) {
            this.fragment.hostActivity.callController.endCall(true, CallController.codeRemoteError);
        }
        this.fragment.reportCallResult(false, this.playTicket, this.anchorId, this.enterCode, this.anchorName);
        this.fragment.setCallState(LiveReplayFragment.VCallState.IDLE);
    }

    /**
     * state and arg2 are not used. Every change re-enables clicks on the bottom anchor container
     * and refreshes the bonus list.
     */
    @Override
    public void onStateChanged(int state, int arg2) {
        LiveReplayFragment callFragment = this.fragment;
        GameItem item = callFragment.gameItem;
        if (item != null) {
            // The first flag is true while vcallStopped is false. The last flag is always false
            // here.
            ReportSender.sendBasic(!callFragment.vcallStopped, item.gameId, 3, item.badgeType, false);
        }
        ViewGroup container = this.fragment.bottom_anchor_view_container;
        if (container != null) {
            container.setClickable(true);
        }
        this.fragment.bonusListView.refresh();
    }

    @Override
    public void onCallConnected() {
        String str = LiveReplayFragment.CALL_TAG;
        this.fragment.reportCallResult(true, this.playTicket, this.anchorId, this.enterCode, this.anchorName);
        LiveReplayFragment baseFragment = this.fragment;
        // The room config is applied before onCallStarted. After that, the recommend panel is made
        // visible and any open apply dialog of beamControl is dismissed.
        baseFragment.applyRoomConfig(RoomConfig.current());
        this.fragment.onCallStarted();
        ILiveRecommendPresenter presenter = this.fragment.recommendPresenter;
        if (presenter != null) {
            presenter.updateVisibility(true);
        }
        NineBeamVcallControl beamControl = this.fragment.beamControl;
        if (beamControl != null && beamControl.getApplyPanel() != null) {
            this.fragment.beamControl.getApplyPanel().dismissDialog();
        }
    }

    @Override
    public void onCallStopped(VCall.StopReason reason) {
        this.fragment.onVCallStopped(reason);
    }

    @Override
    public void onSessionInfo(int kbps, String min, String max, long kbpsAvg, long height, long index) {
        GameItem item = this.fragment.gameItem;
        if (item != null) {
            // The long values are narrowed to int with casts, so a value above Integer.MAX_VALUE
            // wraps around.
            ChatUtils.writeStreamEvent((int) kbpsAvg, (int) height, (int) index, min, max, item.gameType, kbps);
        }
    }

    @Override
    public void onError(String callId) {
        LiveReplayFragment callFragment = this.fragment;
        GameItem item = callFragment.gameItem;
        if (item != null) {
            // Unlike onStateChanged, the last flag here is true while the soft keyboard is not
            // visible.
            ReportSender.sendBasic(!callFragment.vcallStopped, item.gameId, 3, item.badgeType, !callFragment.isSoftkeyVisible);
        }
    }

    @Override
    public void onMediaState(String callId, int state, int battery) {
    }

    @Override
    public void onMetricReported(String key, String subKey, Double value) {
    }
}
