/*
 * Seat panel for a group voice call in which the local player holds seat 0, shown in a separate
 * avatar view beside a grid of the other seats. The constructor builds that self user from a
 * GameItem; initSeats inflates the layout and creates the grid adapter, and logSeatCount then puts
 * the self user into seat 0, so initSeats has to run first for avatarView and userAdapter to
 * exist. startRefresh sends a metrics report and starts the call on the CallController, whose
 * media-state callbacks drive the speaking indicators. setMuted and leaveSeat forward to the same
 * controller.
 */
package app.vcall.panel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import actiondialog.LiveUserView;
import app.call.CallController;
import app.call.CallListener;
import app.chat.audio.GroupVcallUser;
import app.core3.AppManager;
import app.im.bridge.ViewUtils;
import app.main.GameItem;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.ui.userlist.UserListAdapter;
import app.util.AppUtils;
import app.util.CryptoTables;

import com.beldetia.vcall.VCall;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.plusme.live.R;

import java.util.ArrayList;

public class VcallGridPanel extends VcallGiftPanel {

    /**
     * May be null; each call made on it in this class is guarded by a null check.
     */
    public CallController session;
    public String gameId;

    /**
     * roomId is used only in the log line; the self user takes the GameItem's gameKey as its
     * userId and starts at position 0 with the panel in the waiting state.
     */
    public VcallGridPanel(String roomId, GameItem item, String liveId, Activity activity, int seatCount, CallController session) {
        this.liveId = liveId;
        this.activity = activity;
        this.seatCount = seatCount;
        this.session = session;
        state = AudioSeatControl.STATE_WAITING;
        paused = false;
        gameId = item.gameId;
        selfUser = new GroupVcallUser();
        selfUser.userId = item.gameKey;
        selfUser.avatarUrl = item.avatarUrl;
        selfUser.nickname = item.nickname;
        selfUser.onSeat = true;
        selfUser.position = 0;
        AudioSeatControl.logTag = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        AppUtils.logWithTag(BaseVcallControl.LOG_TAG, new StringBuilder().append(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})).append(roomId).append(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})).append(liveId).append(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})).append(seatCount).append(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})).toString());
    }

    @Override
    public void logSeatCount() {
        super.logSeatCount();
        // 占0号麦位
        joined = true;
        seats.set(0, selfUser);
        avatarView.setUserData(selfUser);
        userAdapter.removeItem(seats, 0);
        // An earlier pending user is kept if one was set, otherwise it defaults to the self user;
        // targetUser then follows it either way.
        if(pendingUser==null) {
            pendingUser = selfUser;
        }
        targetUser = pendingUser;
        avatarView.setOnModelClickListener(new LiveUserView.ModelClickListener() {
            @Override
            public void onNameClick(View v) {
                sendChatMessage(selfUser.userId, selfUser.avatarUrl, null);
            }

            @Override
            public void onAvatarClick(View v) {
                UserManager.instance.getToken();
                // Tapping the host avatar selects the self user's position, which is seat 0.
                selectPosition(selfUser.position);
            }

            @Override
            public boolean onTouchDown(View v, MotionEvent e) {
                // Returning false leaves the touch to the view's normal handling.
                return false;
            }
        });
    }

    @Override
    public void initSeats(ViewGroup ds) {
        super.initSeats(ds);

        // Inflated without a parent and then made the only child of ds, replacing anything already
        // added to it.
        rootView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.ja, null);
        ds.removeAllViews();
        ds.addView(rootView);
        leftArrow = rootView.findViewById(R.id.nq);
        leftArrow.setVisibility(View.GONE);
        rightArrow = rootView.findViewById(R.id.nn);
        rightArrow.setVisibility(View.GONE);
        containerView = rootView.findViewById(R.id.jbq);
        gridView = rootView.findViewById(R.id.lus);
        // A transparent selector keeps the grid from drawing its default highlight on tapped
        // seats.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        avatarView = rootView.findViewById(R.id.dkg);
        userAdapter = new UserListAdapter(activity);
        gridView.setAdapter(userAdapter);
        // Records the avatar's bounds once: left and right come from the layout pass, while top
        // and bottom are shifted by the view's on-screen y; with bottom 120 and screen y 300 the
        // rect spans 300 to 420. The listener then removes itself, so later layouts leave hostRect
        // unchanged.
        avatarView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int[] loc = new int[2];
                avatarView.getLocationOnScreen(loc);
                hostRect = new Rect(left, loc[1], right, bottom + loc[1]);
                avatarView.removeOnLayoutChangeListener(this);
            }
        });
        userAdapter.listener = this;
        // With one seat or fewer there is only the self user's seat, so the grid of other seats is
        // hidden.
        if (seatCount <= 1) {
            gridView.setVisibility(View.GONE);
        }
        gridView.addOnLayoutChangeListener(new PendingActionLayoutListener(this));
    }

    @Override
    public void setMuted(boolean muted) {
        super.setMuted(muted);
        if (session != null) {
            // The muted flag is passed unchanged to setSpeakerOn after the superclass has handled
            // it.
            session.setSpeakerOn(muted);
        }
    }

    @Override
    public void onSeatOccupiedTap(int pos, boolean isClick) {
        // Empty seats and seats whose user is no longer on them are ignored.
        if (seats.get(pos) == null || !seats.get(pos).onSeat) {
            return;
        }
        // A seat whose userId matches the current token, ignoring case, belongs to the local user
        // and starts a session; any other occupant becomes the gift target and is reported to the
        // panel listener when one is set.
        if (seats.get(pos).userId.equalsIgnoreCase(UserManager.instance.getToken())) {
            startUserSession(pos, isClick);
        } else {
            targetUser = seats.get(pos);
            selectGiftTarget(targetUser.userId);
            if (panelListener != null) {
                panelListener.onUserSelected(true, seats.get(pos), this);
            }
        }
    }

    @Override
    public void onAlreadyOnSeat() {
        ViewUtils.showMessage(R.string.ach, AppManager.application, 1000);
    }

    @Override
    public void startRefresh() {
        super.startRefresh();
        // Reports the current token and gameId, substituting empty strings for null, along with
        // the current user's id and three fixed integers, and sends this before the call starts.
        MetricsReporter rpt =
                MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        String key = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        String token = UserManager.instance.getToken();
        rpt.put(key
                , token != null ? token : "");
        rpt.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})
                , gameId != null ? gameId : "");
        rpt.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})
                , Long.valueOf(UserManager.instance.getCurrentUser().userId));
        rpt.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})
                , Integer.valueOf(10));
        rpt.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})
                , Integer.valueOf(2));
        rpt.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})
                , Integer.valueOf(1));
        rpt.send();

        if (session != null) {
            // Only onMediaState does anything here: it passes the peer, type and value to
            // updateSpeakingState, and connection, stop, session and error events are ignored.
            session.startCall(new CallListener() {
                @Override
                public void onMetricReported(String metric, String tag, Double value) {

                }

                @Override
                public void onStateChanged(int state, int device) {

                }

                @Override
                public void onCallConnected() {

                }

                @Override
                public void onCallStopped(VCall.StopReason reason) {

                }

                @Override
                public void onMediaState(String peerId, int type, int value) {
                    updateSpeakingState(peerId, type, value);
                }

                @Override
                public void onSessionInfo(int speech, String net, String video, long frame, long l, long fps) {

                }

                @Override
                public void onError(String msg) {

                }

                @Override
                public void onMessageReceived(int event, String data) {

                }
            }, true, false, false, null);
        }
    }

    @Override
    public void refresh(String seats) {
        // The seats string is ignored; a refresh only calls rejoinIfNeeded.
        rejoinIfNeeded();
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void leaveSeat() {
        super.leaveSeat();
        if (session != null) {
            // The controller's session is reset only after the superclass has left the seat.
            session.resetSession();
        }
    }

    @Override
    public void updateSeats(ArrayList<GroupVcallUser> list) {
        super.updateSeats(list);
    }
}
