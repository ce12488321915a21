package app.livechat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.dialog3.ImageShareDialog;
import app.main.GameItem;
import app.main.LiveRoomActivity;
import app.connection.FileLogger;
import app.vcall.ui.NineBeamVcallControl;

import com.beldetia.vcall.VCall;

import java.util.HashMap;
import java.util.Iterator;

import common.RoomConfig;
import config.RoomConfigCache;

/**
 * Chat fragment of a replayed live: the viewer can still apply for a call with the host, which
 * runs through the call state and the link panel below.
 */
public class LiveReplayFragment extends LiveChatFragment implements ImageShareDialog.ShareDialogListener {
    public static final String TAG = LiveReplayFragment.class.getSimpleName();
    public static final String CALL_TAG = TAG + ".call";

    /** State of the viewer's call with the host. */
    public enum VCallState {
        IDLE, APPLYING, CONNECTING, CONNECTED, ENDED
    }

    /** Link state of the viewer with the host. */
    public enum LinkState {
        IDLE, APPLIED, ACCEPTED, ACCEPTED_INVITE, INVITED
    }

    /** Which link panel is shown to the viewer. */
    public enum LinkPanel {
        IDLE, APPLIED, ACCEPTED, INVITED
    }

    public LiveRoomActivity hostActivity;
    public NineBeamVcallControl beamControl;
    public ViewGroup bottom_anchor_view_container;
    public View callView;
    public ImageShareDialog shareDialog;
    public boolean waitingForImage;
    public boolean callEnabled = true;
    /** 1 while calls go through the room's call config, else through callState. */
    public int callMode;
    /** The call state's ordinal; see VCallState. */
    public int callState;
    public LinkState linkState = LinkState.IDLE;
    public LinkPanel linkPanel = LinkPanel.IDLE;
    public boolean vcallStopped;
    public boolean isSoftkeyVisible;
    public int currentTab;
    public String savedImagePath;
    public boolean lastCallConnected;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LiveRoomActivity) {
            hostActivity = (LiveRoomActivity) context;
        }
    }

    public void setCallState(VCallState state) {
        this.callState = state.ordinal();
        if (state == VCallState.IDLE) {
            setCallViewVisible(false);
        }
    }

    public void setCallViewVisible(boolean visible) {
        if (callView != null) {
            callView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showLinkPanel(LinkPanel panel) {
        this.linkPanel = panel;
        setPanelVisible(panel != LinkPanel.IDLE);
    }

    /** True when a call can be applied for now. */
    public boolean canStartVcall() {
        return callEnabled && !vcallStopped && callState == VCallState.IDLE.ordinal() && gameItem != null;
    }

    /** The tip shown when the clicked item is not open to this viewer. */
    public String getRestrictionTip(int viewId) {
        Activity activity = getActivity();
        return activity == null ? "" : activity.getString(com.plusme.live.R.string.room_action_restricted);
    }

    public void onCallStarted() {
        vcallStopped = false;
        setCallState(VCallState.CONNECTED);
        setCallViewVisible(true);
    }

    public void onVCallStopped(VCall.StopReason reason) {
        vcallStopped = true;
        setCallState(VCallState.IDLE);
        onVcallStopped(reason);
    }

    /** Takes the room's saved settings into the room config cache; from then on calls go by them. */
    public void applyRoomConfig(RoomConfig config) {
        if (config == null || gameItem == null) {
            return;
        }
        HashMap<String, String> values = new HashMap<>();
        Iterator<String> keys = config.values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, config.values.optString(key));
        }
        RoomConfigCache.getInstance().configs.put(gameItem.videoId, values);
        callMode = 1;
    }

    /** Logs how the call with the host ended up. */
    public void reportCallResult(boolean success, String playTicket, String anchorId, String enterCode, String anchorName) {
        this.lastCallConnected = success;
        FileLogger.logEvent(CALL_TAG, (success ? "connected " : "failed ") + (TextUtils.isEmpty(anchorId) ? "" : anchorId)
                + " " + (TextUtils.isEmpty(enterCode) ? "" : enterCode));
    }

    public void switchTab(int tab) {
        this.currentTab = tab;
        refreshGiftBar();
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
