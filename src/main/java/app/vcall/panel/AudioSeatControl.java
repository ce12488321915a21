/*
 * Keeps the seat list of a voice room and the local user's place in it, and turns taps, server
 * replies and room operation messages into seat updates that a subclass shows through the abstract
 * hooks. handleRoomInfo must run first: it fills the room ids and seats and sets joined, and seat
 * taps are ignored until then. A tap goes through onSeatClicked to applyForSeat, whose reply fills
 * the local seat, starts the periodic refresh and opens a session. handleOperMsg then brings the
 * seats in line with each server user list. Replies are posted to mainHandler, and the requesting
 * and joinPending flags allow one request of each kind at a time.
 */
package app.vcall.panel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import api2.BindRequest;
import api2.CheckRequest;
import api2.DetailRequest;
import api2.PageRequest;
import api2.PurchaseRequest;
import api2.QueryRequest;
import api2.SessionRequest;

import app.chat.audio.GroupVcallUser;
import app.im.bridge.ViewUtils;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.dialog6.PermissionHelper;
import app.media2.ResultCallback;
import app.message.MessageHelper;
import app.session.UserManager;
import app.stats2.ReportHelper;
import app.util.AppUtils;
import app.util.CryptoTables;

import com.app.immsg.msg.GroupAudioOperMsgContent;
import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.galvatix.video.chat.vcall.host.VCallUser;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Seat indexes run from 0 to seatCount - 1 and match positions in seats; subclasses draw the seats
 * through the abstract on... hooks.
 */
public abstract class AudioSeatControl extends BaseVcallControl {

    /**
     * Tag that logEvent writes under, set once in the static block.
     */
    public static String logTag;
    /** The text the host panel decodes when it is built; the pending-action layout shows it. */
    public static String decodedText;
    /**
     * Seat state codes set in the static block: waiting 2, active 1, done 4, left 5.
     */
    public static int STATE_WAITING;
    public static int STATE_ACTIVE;
    public static int STATE_DONE;
    public static int STATE_LEFT;
    public Activity activity;
    /**
     * Room id that is passed to the user action reports.
     */
    public String roomId;
    /**
     * Id sent with every seat request, taken from the room info title.
     */
    public String liveId;
    public String ownerId;
    /**
     * The local user's level, copied onto the seat they take and compared in canTakeSeat.
     */
    public int myLevel;
    /**
     * One entry per seat index; entries are reset in place or replaced whole, never removed.
     */
    public ArrayList<GroupVcallUser> seats;
    /**
     * Upper bound for isValidSeat, 5 by default, so valid seats are 0 to 4.
     */
    public int seatCount;
    /**
     * Can be null, and every use checks for that; reset sets it back to null.
     */
    public VCallActions viewListener;
    public boolean initialized;
    /**
     * Server timestamp of the accepted seat request; isNewerUpdate only passes when lastClearTime
     * is later than this.
     */
    public long joinTime;
    /**
     * Operations aimed at the local user that are older than this time are ignored in
     * handleOperMsg.
     */
    public long lastClearTime;
    /**
     * While true, a clear message and a missing own seat in an operation message do not change the
     * local seat.
     */
    public boolean paused;
    public boolean finished;
    /**
     * Seconds between seat refresh requests; the room info layout value replaces the default of
     * 10, and 0 or less stops the repeat.
     */
    public int refreshInterval;
    /**
     * Bound to the main looper; every server reply and the refresh task run through it.
     */
    public Handler mainHandler;
    /**
     * Set by handleRoomInfo; onSeatClicked does nothing until it is true.
     */
    public boolean joined;
    /**
     * Local seat index, or -1 when the local user has no seat.
     */
    public int mySeat;
    public int roomType;
    public static final int DEFAULT_ROOM_TYPE = -1;
    /**
     * True from the moment applyForSeat sends its request until its reply is handled, and blocks a
     * second apply.
     */
    public boolean requesting;
    public boolean muted;
    /** The mic state the host set for this user: 1 allowed, 2 forbidden, 0 none set yet. */
    public int myMicState;
    public int sourceType;
    /**
     * Seat and auto-join choice saved when a tap has to ask for call permissions first; -1 means
     * any seat.
     */
    public int pendingSeat;
    public boolean pendingAutoJoin;
    /**
     * True while a requestSeat call waits for its reply; SeatActionRunnable sets it back to false.
     */
    public boolean joinPending;
    /**
     * Sends a refresh request for mySeat and then posts itself again, so it repeats until
     * leaveSeat, rejoinIfNeeded or reset remove it.
     */
    public Runnable refreshTask;

    static {
        // Log tag decoded from an XOR-masked byte array.
        byte[] bs = {};
        byte[] key = {32, -10};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        AudioSeatControl.logTag = new String(bs, StandardCharsets.UTF_8);
        // The state codes are not in numeric order: active is 1 and waiting is 2.
        AudioSeatControl.STATE_WAITING = 2;
        AudioSeatControl.STATE_ACTIVE = 1;
        AudioSeatControl.STATE_DONE = 4;
        AudioSeatControl.STATE_LEFT = 5;
    }

    /**
     * Starts with no seat, no pending tap and the default room type; the seat list stays empty
     * until initSeats runs.
     */
    public AudioSeatControl() {
        this.seats = new ArrayList<GroupVcallUser>();
        this.seatCount = 5;
        this.refreshInterval = 10;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.refreshTask = new Runnable() {
            @Override
            public void run() {
                int seatIndex = mySeat;
                byte[] bs = {};
                byte[] key = {58, 49};
                for (int i = 0, k = 0; i < 37; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bs[i] ^= key[k];
                }
                logEvent(new String(bs, StandardCharsets.UTF_8) + seatIndex, true);
                // No callback is given, so this class does not read the reply to the refresh
                // request.
                HttpManager.getInstance().send(new PageRequest(liveId, seatIndex, roomType, null));
                // With the default 10 seconds the next run is posted 10000 ms later; if the
                // interval drops to 0 the chain stops after this run.
                if (refreshInterval > 0) {
                    mainHandler.postDelayed(refreshTask, (long) (refreshInterval * 1000));
                }
            }
        };
        this.joined = false;
        this.mySeat = -1;
        this.roomType = DEFAULT_ROOM_TYPE;
        this.sourceType = 0;
        this.pendingSeat = -1;
        this.pendingAutoJoin = false;
    }

    /**
     * Writes only when enabled is true, so calls that pass false produce no output.
     */
    public static void logEvent(final String message, final boolean enabled) {
        final String tag = AudioSeatControl.logTag;
        if (enabled) {
            AppUtils.logWithTag(tag, message);
        }
    }

    public void logSeatCount() {
        byte[] bs = {};
        byte[] key = {-75, 6};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        AudioSeatControl.logEvent(new String(bs, StandardCharsets.UTF_8) + seatCount, true);
    }

    /**
     * Appends seatCount empty entries without clearing the list first; with the default 5 this
     * makes indexes 0 to 4.
     */
    public void initSeats(final ViewGroup viewGroup) {
        for (int i = 0; i < seatCount; ++i) {
            final GroupVcallUser groupVcallUser = new GroupVcallUser();
            seats.add(groupVcallUser);
        }
        byte[] bs = {};
        byte[] key = {11, 46};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        AudioSeatControl.logEvent(new String(bs, StandardCharsets.UTF_8) + seatCount, true);
    }

    /**
     * Indexes outside 0 to seatCount - 1, including -1, are ignored. The entry is reset in place,
     * so code that holds the same object sees it empty before onSeatUpdated runs.
     */
    public void clearSeat(final int seat) {
        if (!this.isValidSeat(seat)) {
            return;
        }
        final GroupVcallUser groupVcallUser = this.seats.get(seat);
        groupVcallUser.reset();
        byte[] bs = {};
        byte[] key = {43, 56};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        byte[] bs2 = {};
        byte[] key2 = {114, 108};
        for (int i = 0, k = 0; i < bs2.length; i++, k++) {
            if (k >= key2.length) {
                k = 0;
            }
            bs2[i] ^= key2[k];
        }
        AudioSeatControl.logEvent(new String(bs, StandardCharsets.UTF_8) + ReportHelper.joinItems(this.seats) + new String(bs2, StandardCharsets.UTF_8) + seat, true);
        this.onSeatUpdated(seat, groupVcallUser);
    }

    /** Shows the seat's current user again, through the panel's onSeatUpdated. */
    public void refreshSeat(final int seat) {
        if (this.isValidSeat(seat) && seat < this.seats.size()) {
            this.onSeatUpdated(seat, this.seats.get(seat));
        }
    }

    /**
     * Posted replies check this first, so they do not touch a finishing or destroyed screen.
     */
    public boolean isActivityAlive() {
        return this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed();
    }

    /**
     * A seat counts as taken when its userId is not empty; the caller must pass an index that
     * exists in seats.
     */
    public boolean isSeatOccupied(final int seat) {
        return this.seats != null && this.seats.size() != 0 && !TextUtils.isEmpty(this.seats.get(seat).userId);
    }

    public boolean isValidSeat(final int seat) {
        return seat >= 0 && seat < seatCount;
    }

    /**
     * Example: with joinTime 100, lastClearTime 150, time 160 and a reason other than
     * REASON_BY_SELF the result is true; with lastClearTime at 100 or below it is false whatever
     * the time.
     */
    public boolean isNewerUpdate(final long time, final int reason) {
        return time > lastClearTime && lastClearTime > joinTime && reason != GroupAudioOperMsgContent.REASON_BY_SELF;
    }

    /**
     * Compares ids without regard to case and returns the first match, or null for an empty id or
     * no match.
     */
    public GroupVcallUser findSeat(final String userId) {
        if (DebugFlags.isEmpty(userId)) {
            return null;
        }
        for (int i = 0; i < seats.size(); ++i) {
            if (seats.get(i) != null && userId.equalsIgnoreCase(seats.get(i).userId)) {
                return seats.get(i);
            }
        }
        return null;
    }

    /**
     * Also true while an apply is waiting for its reply, because applyForSeat sets mySeat before
     * it sends; the list scan catches a seat that holds the local token when mySeat is -1.
     */
    public boolean isOnSeat() {
        boolean found = false;
        for (int i = 0; i < seats.size(); ++i) {
            if (seats.get(i) != null && UserManager.instance.getToken().equalsIgnoreCase(seats.get(i).userId)) {
                found = true;
                break;
            }
        }
        return mySeat >= 0 || found;
    }

    public boolean hasMySeat() {
        return isValidSeat(mySeat) && mySeat < seats.size();
    }

    /** Applies the mic state the host set: a forbidden mic is muted. */
    public void refreshMicState() {
        if (myMicState == 2) {
            setMuted(true);
        }
    }

    /**
     * Only records the flag; callers that need the view updated call onUserMuteChanged themselves.
     */
    public void setMuted(final boolean mute) {
        byte[] bs = {};
        byte[] key = {-115, 105};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        new String(bs, StandardCharsets.UTF_8);
        muted = mute;
    }

    /**
     * A seat of -1 means any free seat. Every tap is ignored while the listener reports an active
     * call, and a seat index other than -1 that is out of range does nothing.
     */
    public void onSeatClicked(final int seat, final boolean autoJoin, final boolean forceApply) {
        final byte[] bytes = new byte[0];
        final XorCodec codec = CryptoTables.tableL;
        AudioSeatControl.logEvent(codec.decode(bytes, new byte[0]) + seat, false);
        if (viewListener != null && viewListener.isCallActive()) {
            return;
        }
        if (seat != -1) {
            if (this.isValidSeat(seat)) {
                if (!joined) return;
                AudioSeatControl.logEvent(codec.decode(new byte[0], new byte[0]) + seat, false);
                // A taken seat is passed to onSeatOccupiedTap unless forceApply is set, in which
                // case the tap goes on to apply for that seat.
                if (this.isSeatOccupied(seat) && !forceApply) {
                    this.onSeatOccupiedTap(seat, autoJoin);
                    return;
                }
                AudioSeatControl.logEvent(codec.decode(new byte[0], new byte[0]) + seat, false);
                // When UserManager reports isValid, the user only gets a message and no request is
                // sent.
                if (UserManager.instance.isValid()) {
                    MessageHelper.showMessage(activity, codec.decode(new byte[0], new byte[0]));
                    return;
                }
                if (!this.isOnSeat()) {
                    // The permission request uses code 4; the seat and the auto-join choice are
                    // saved so the tap can be retried once permissions are granted.
                    if (PermissionHelper.anyPermissionDenied(PermissionHelper.callPermissions)) {
                        ActivityCompat.requestPermissions(activity, PermissionHelper.callPermissions, 4);
                        pendingSeat = seat;
                        pendingAutoJoin = autoJoin;
                        return;
                    }
                    // Clears any saved tap before applying, so a later permission result does not
                    // apply a second time.
                    pendingSeat = -1;
                    pendingAutoJoin = false;
                    this.applyForSeat(seat);
                    ChatUtils.reportUserAction(roomId, UserManager.instance.getToken(), myLevel, 4, 2, 0, 0);
                    return;
                }
                this.onAlreadyOnSeat();
                return;
            }
        }
        else {
            if (viewListener == null || !viewListener.isCallActive()) {
                if (joined) {
                    if (!this.isOnSeat()) {
                        if (PermissionHelper.anyPermissionDenied(PermissionHelper.callPermissions)) {
                            ActivityCompat.requestPermissions(activity, PermissionHelper.callPermissions, 4);
                            pendingSeat = -1;
                            pendingAutoJoin = autoJoin;
                            return;
                        }
                        pendingSeat = -1;
                        pendingAutoJoin = false;
                        this.applyForSeat(-1);
                        ChatUtils.reportUserAction(roomId, UserManager.instance.getToken(), myLevel, 4, 2, 0, 0);
                    }
                    else {
                        this.onAlreadyOnSeat();
                    }
                }
            }
        }
    }

    /**
     * Uses the requestSeat path with broadcast set, then reports user action 7, where a local tap
     * reports action 4.
     */
    public void inviteUser(final String userId, final int seat) {
        this.requestSeat(userId, seat, true, null);
        ChatUtils.reportUserAction(roomId, userId, myLevel, 7, 2, 0, 0);
    }

    /**
     * Example: a volume of 30 with a threshold of 20 marks the seat as speaking, and a volume
     * equal to the threshold marks it as silent. The seat is redrawn only when the flag changes,
     * so repeated reports at the same level cost nothing.
     */
    public void updateSpeakingState(final String userId, final int volume, final int threshold) {
        if (seats == null) {
            return;
        }
        for (int i = 0; i < seats.size(); ++i) {
            final GroupVcallUser groupVcallUser = seats.get(i);
            if (groupVcallUser != null) {
                if (TextUtils.equals(userId, groupVcallUser.userId)) {
                    final boolean wasSpeaking = groupVcallUser.speaking;
                    if (volume > threshold) {
                        groupVcallUser.speaking = true;
                    }
                    else {
                        groupVcallUser.speaking = false;
                    }
                    if (wasSpeaking != groupVcallUser.speaking) {
                        this.onSeatUpdated(i, groupVcallUser);
                    }
                }
            }
        }
    }

    /**
     * Sends the mute request; MuteOnCallback mutes locally only when the target is the local user.
     */
    public void requestMute(final String userId, final int seat) {
        byte[] bs = {};
        byte[] key = {-12, -84};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        byte[] bs2 = {};
        byte[] key2 = {-47, -44};
        for (int i = 0, k = 0; i < bs2.length; i++, k++) {
            if (k >= key2.length) {
                k = 0;
            }
            bs2[i] ^= key2[k];
        }
        AudioSeatControl.logEvent(new String(bs, StandardCharsets.UTF_8) + userId + new String(bs2, StandardCharsets.UTF_8) + seat, true);
        HttpManager.getInstance().send(new QueryRequest(liveId, seat, userId, roomType, new MuteOnCallback(this, userId)));
    }

    /**
     * mySeat is set before the request goes out, so isOnSeat is already true while the reply is
     * pending. A seat of -1 leaves mySeat at -1 until the server picks a seat.
     */
    public void applyForSeat(final int seat) {
        byte[] bs = {};
        byte[] key = {-120, 86};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        byte[] bs2 = {};
        byte[] key2 = {125, 13};
        for (int i = 0, k = 0; i < bs2.length; i++, k++) {
            if (k >= key2.length) {
                k = 0;
            }
            bs2[i] ^= key2[k];
        }
        AudioSeatControl.logEvent(new String(bs, StandardCharsets.UTF_8) + seat + new String(bs2, StandardCharsets.UTF_8) + requesting, true);
        if (requesting) {
            return;
        }
        requesting = true;
        this.mySeat = seat;
        HttpManager.getInstance().send(new PurchaseRequest(liveId, seat, roomType, sourceType, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }
                        final XorCodec codec = CryptoTables.tableL;
                        logEvent(codec.decode(new byte[0], new byte[0]) + code, true);
                        // Only a code of 1 with a Purchase2 body counts as an answer; any other
                        // reply clears mySeat below.
                        if (code == 1 && data instanceof PurchaseRequest.Purchase2) {
                            final PurchaseRequest.Purchase2 purchase2 = (PurchaseRequest.Purchase2) data;
                            switch (purchase2.code) {
                                case 0: {
                                    // The server's count is the seat it granted; a negative count
                                    // falls back to the requested seat, so a count of -1 with seat
                                    // 3 gives seat 3.
                                    int seatIndex = purchase2.count;
                                    if (seatIndex < 0) {
                                        seatIndex = seat;
                                    }
                                    mySeat = seatIndex;
                                    byte[] bs3 = {};
                                    byte[] key3 = {-48, 61};
                                    for (int i = 0, k = 0; i < 39; i++, k++) {
                                        if (k >= 2) {
                                            k = 0;
                                        }
                                        bs3[i] ^= key3[k];
                                    }
                                    byte[] bs4 = {};
                                    byte[] key4 = {-3, 89};
                                    for (int i = 0, k = 0; i < 26; i++, k++) {
                                        if (k >= 2) {
                                            k = 0;
                                        }
                                        bs4[i] ^= key4[k];
                                    }
                                    AudioSeatControl.logEvent(new String(bs3, StandardCharsets.UTF_8) + seatIndex + new String(bs4, StandardCharsets.UTF_8) + requesting, true);
                                    // Starts the refresh chain; the first refresh is sent one
                                    // interval later.
                                    startRefresh();
                                    // Fills the existing entry in place with the local profile, so
                                    // the index must already exist in seats.
                                    final GroupVcallUser groupVcallUser = seats.get(seatIndex);
                                    groupVcallUser.userId = UserManager.instance.getToken();
                                    groupVcallUser.level = myLevel;
                                    groupVcallUser.nickname = UserManager.instance.getCurrentUser().nickname;
                                    groupVcallUser.avatar = UserManager.instance.getCurrentUser().avatar;
                                    groupVcallUser.gender = UserManager.instance.getCurrentUser().gender;
                                    groupVcallUser.userLevel = new StringBuilder().append(UserManager.instance.getCurrentUser().levelValue).append("").toString();
                                    groupVcallUser.isSelf = true;
                                    groupVcallUser.seatIndex = seatIndex;
                                    onSeatUpdated(seatIndex, groupVcallUser);
                                    byte[] bs5 = {};
                                    byte[] key5 = {-36, 91};
                                    for (int i = 0, k = 0; i < 41; i++, k++) {
                                        if (k >= 2) {
                                            k = 0;
                                        }
                                        bs5[i] ^= key5[k];
                                    }
                                    byte[] bs6 = {};
                                    byte[] key6 = {80, -127};
                                    for (int i = 0, k = 0; i < 26; i++, k++) {
                                        if (k >= 2) {
                                            k = 0;
                                        }
                                        bs6[i] ^= key6[k];
                                    }
                                    AudioSeatControl.logEvent(new String(bs5, StandardCharsets.UTF_8) + seatIndex + new String(bs6, StandardCharsets.UTF_8) + requesting, true);
                                    HttpManager.getInstance().send(new SessionRequest(liveId, seatIndex, roomType, new ViewEventRelay(AudioSeatControl.this)));
                                    logRoomState(true);
                                    // Saved after the seat is filled; from now on isNewerUpdate
                                    // compares clear times against this timestamp.
                                    joinTime = purchase2.timestamp;
                                    byte[] bs7 = {};
                                    byte[] key7 = {83, 25};
                                    for (int i = 0, k = 0; i < bs7.length; i++, k++) {
                                        if (k >= key7.length) {
                                            k = 0;
                                        }
                                        bs7[i] ^= key7[k];
                                    }
                                    AudioSeatControl.logEvent(new String(bs7, StandardCharsets.UTF_8), true);
                                    break;
                                }
                                // Codes 1 and 2 are refusals, each with its own message; both
                                // clear mySeat so the user is no longer counted as seated.
                                case 1: {
                                    ViewUtils.showMessage(R.string.glp, AppManager.application, 1000);
                                    mySeat = -1;
                                    AudioSeatControl.logEvent(codec.decode(new byte[0], new byte[0]), true);
                                    break;
                                }
                                case 2: {
                                    ViewUtils.showMessage(R.string.bxm, AppManager.application, 1000);
                                    mySeat = -1;
                                    AudioSeatControl.logEvent(codec.decode(new byte[0], new byte[0]), true);
                                    break;
                                }
                            }
                        }
                        else {
                            mySeat = -1;
                            AudioSeatControl.logEvent(codec.decode(new byte[0], new byte[0]), true);
                        }
                        // Runs for every reply that gets past the activity check, so a new apply
                        // can start.
                        requesting = false;
                    }
                });
            }
        }));
    }

    /**
     * One check request at a time: a call made while joinPending is true returns at once. On
     * success SeatActionRunnable clears the seat and, if userId is the local user, also leaves it.
     */
    public void requestSeat(final String userId, final int seat, final boolean broadcast, final SeatCallback seatCallback) {
        byte[] bs = {};
        byte[] key = {-51, 87};
        for (int i = 0, k = 0; i < 44; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        byte[] bs2 = {};
        byte[] key2 = {53, -6};
        for (int i = 0, k = 0; i < 26; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            bs2[i] ^= key2[k];
        }
        AudioSeatControl.logEvent(new String(bs, StandardCharsets.UTF_8) + seat + new String(bs2, StandardCharsets.UTF_8) + joinPending, true);
        if (joinPending) {
            return;
        }
        joinPending = true;
        HttpManager.getInstance().send(new CheckRequest(liveId, seat, userId, roomType, broadcast, new SeatActionCallback(this, seat, userId, null)));
    }

    /**
     * Sends the unmute request; MuteOffCallback unmutes locally only when the target is the local
     * user.
     */
    public void requestUnmute(final String userId, final int seat) {
        byte[] bs = {};
        byte[] key = {-49, -15};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        byte[] bs2 = {};
        byte[] key2 = {-126, 61};
        for (int i = 0, k = 0; i < bs2.length; i++, k++) {
            if (k >= key2.length) {
                k = 0;
            }
            bs2[i] ^= key2[k];
        }
        AudioSeatControl.logEvent(new String(bs, StandardCharsets.UTF_8) + userId + new String(bs2, StandardCharsets.UTF_8) + seat, true);
        HttpManager.getInstance().send(new BindRequest(liveId, seat, userId, roomType, new MuteOffCallback(this, userId)));
    }

    /**
     * Room info is loaded only when title and subtitle are both set; otherwise the controls are
     * hidden, a report is sent and joined stays as it was.
     */
    public void handleRoomInfo(final DetailRequest.DetailResult detailResult) {
        if (!this.isActivityAlive()) {
            return;
        }
        if (detailResult == null) {
            return;
        }
        if (!TextUtils.isEmpty(detailResult.title) && !TextUtils.isEmpty(detailResult.subtitle)) {
            final byte[] bytes = new byte[0];
            final XorCodec codec = CryptoTables.tableL;
            final String tag = codec.decode(bytes, new byte[0]);
            app.crash.ViewUtils.appendAndSend(new StringBuilder().append(codec.decode(new byte[0], new byte[0])).append(detailResult.style).append(codec.decode(new byte[0], new byte[0])).append(detailResult.title).append(codec.decode(new byte[0], new byte[0])).append(detailResult.subtitle).append(codec.decode(new byte[0], new byte[0])).append(detailResult.count).append(codec.decode(new byte[0], new byte[0])), detailResult.pageType, tag);
            liveId = detailResult.title;
            ownerId = detailResult.subtitle;
            // The layout value is used as the refresh interval in seconds.
            refreshInterval = detailResult.layout;
            // The hooks run in this order: room, seats, owner, then seat count; joined is set only
            // after all of them.
            onRoomChanged(liveId, detailResult.style);
            this.updateSeats(detailResult.items);
            onOwnerChanged(ownerId);
            this.onSeatCountChanged(detailResult.pageType);
            initialized = true;
            joined = true;
            if (viewListener != null) {
                viewListener.updateUsers(seats);
            }
        }
        else {
            if (viewListener != null) {
                viewListener.hideControls();
            }
            final byte[] bytes2 = new byte[0];
            final XorCodec codec2 = CryptoTables.tableL;
            final String tag = codec2.decode(bytes2, new byte[0]);
            app.crash.ViewUtils.appendAndSendText(new StringBuilder().append(codec2.decode(new byte[0], new byte[0])).append(detailResult.style).append(codec2.decode(new byte[0], new byte[0])).append(detailResult.title).append(codec2.decode(new byte[0], new byte[0])), detailResult.subtitle, tag);
        }
    }

    public void logRoomState(final boolean isJoin) {
        byte[] bs = {};
        byte[] key = {-13, 5};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        new String(bs, StandardCharsets.UTF_8);
        byte[] bs2 = {};
        byte[] key2 = {17, -16};
        for (int i = 0, k = 0; i < bs2.length; i++, k++) {
            if (k >= key2.length) {
                k = 0;
            }
            bs2[i] ^= key2[k];
        }
        new String(bs2, StandardCharsets.UTF_8);
    }

    /**
     * Works in this order: clear and online or offline actions first, then operations aimed at the
     * local user, then the seat list, then removal of the local seat, then resets of seats the
     * message does not list.
     */
    public void handleOperMsg(final GroupAudioOperMsgContent groupAudioOperMsgContent) {
        final byte[] bytes = new byte[0];
        final XorCodec codec = CryptoTables.tableL;
        AudioSeatControl.logEvent(codec.decode(bytes, new byte[0]) + groupAudioOperMsgContent.toString(), true);
        final ArrayList<GroupVcallUser> userList = groupAudioOperMsgContent.getUserList();
        final String action = groupAudioOperMsgContent.getAction();
        final String operUid = groupAudioOperMsgContent.getOperUid();
        final int reason = groupAudioOperMsgContent.getReason();
        final long time = groupAudioOperMsgContent.getTime();
        // A clear message while the local user is seated and not paused sends the seat check again
        // through rejoinIfNeeded.
        if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_CLEAR, action) && isOnSeat() && !paused) {
            rejoinIfNeeded();
        }
        if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_OUTLINE, action)) {
            onUserOffline(operUid);
        }
        if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_ONLINE, action)) {
            onMicOnline();
        }
        codec.decode(new byte[0], new byte[0]);
        codec.decode(new byte[0], new byte[0]);
        codec.decode(new byte[0], new byte[0]);
        // Only operations by or on the local user, no older than lastClearTime and other than a
        // clear, can make the local user leave or change their mute flag.
        if (TextUtils.equals(operUid, UserManager.instance.getToken()) && this.isOnSeat() && time >= lastClearTime && !TextUtils.equals(GroupAudioOperMsgContent.ACTION_CLEAR, action)) {
            // Going offline ends the local seat only when someone else caused it; with
            // REASON_BY_SELF the seat is kept.
            if (reason != GroupAudioOperMsgContent.REASON_BY_SELF && TextUtils.equals(GroupAudioOperMsgContent.ACTION_OUTLINE, action)) {
                leaveSeat();
            }
            else if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_MUTE, action)) {
                this.setMuted(true);
            }
            else if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_UNMUTE, action)) {
                this.setMuted(false);
            }
        }
        if (seats == null || seats.size() == 0) {
            return;
        }
        final ArrayList<GroupVcallUser> list = seats;
        if (userList.size() > 1) {
            for (int n = 1; n < userList.size(); ++n) {
                if (!list.contains(userList.get(n))) {
                    final GroupVcallUser newUser = userList.get(n);
                    break;
                }
            }
        }
        // Collects every seat index the message lists, so the steps below can tell which seats it
        // left out.
        final ArrayList<Integer> seatIndexes = new ArrayList<Integer>();
        if (userList.size() > 0) {
            for (final GroupVcallUser user : userList) {
                final int index = user.seatIndex;
                seatIndexes.add(index);
                // For the local seat, the mute flag comes from the message only when the entry
                // differs and isNewerUpdate passes.
                if (this.isValidSeat(index) && mySeat == index && TextUtils.equals(user.userId, UserManager.instance.getToken())) {
                    final VCallUser current = seats.get(index);
                    if (!(TextUtils.equals(user.userId, current.userId) && user.muted == current.muted) && this.isNewerUpdate(time, reason)) {
                        setMuted(user.muted);
                    }
                }
                if (this.isValidSeat(index)) {
                    final GroupVcallUser seat = seats.get(index);
                    // The entry is replaced when the user, mic state, mute, level or state
                    // differs. The old viewState is copied over first so the view's own state
                    // stays with the seat.
                    if (!TextUtils.equals(user.userId, seat.userId) || user.micState != seat.micState || user.muted != seat.muted || user.level != seat.level || user.state != seat.state) {
                        user.viewState = seats.get(index).viewState;
                        seats.set(index, user);
                        onSeatChanged(index, user);
                    }
                }
                if (TextUtils.equals(operUid, user.userId)) {
                    onUserMuteChanged(operUid, user.micState, user.muted);
                }
            }
        }
        // A seated local user whose seat the message leaves out counts as removed. Example: with
        // mySeat 2 and a message listing seats 0 and 1, seat 2 is cleared and left.
        if (this.isOnSeat() && !seatIndexes.contains(mySeat) && this.isNewerUpdate(time, reason) && !paused) {
            this.clearSeat(mySeat);
            leaveSeat();
            AudioSeatControl.logEvent(codec.decode(new byte[0], new byte[0]) + time + codec.decode(new byte[0], new byte[0]) + lastClearTime + codec.decode(new byte[0], new byte[0]) + joinTime, true);
        }
        // Every other seat the message does not list is reset; the local seat is skipped only
        // while mySeat still points to it.
        for (int i = 0; i < seats.size(); ++i) {
            if (!seatIndexes.contains(i)) {
                if (i != mySeat) {
                    seats.get(i).reset();
                    onSeatChanged(i, this.seats.get(i));
                }
            }
        }
        // The whole seat list goes to the listener only for online and offline actions.
        if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_OUTLINE, action) || TextUtils.equals(GroupAudioOperMsgContent.ACTION_ONLINE, action)) {
            if (this.viewListener != null) {
                this.viewListener.updateUsers(this.seats);
            }
        }
    }

    /**
     * Each call posts its own delayed run of refreshTask; leaveSeat removes all of them.
     */
    public void startRefresh() {
        if (viewListener != null) {
            viewListener.onRetry();
        }
        if (refreshInterval > 0) {
            mainHandler.postDelayed(refreshTask, (long) (refreshInterval * 1000));
        }
        byte[] bs = {};
        byte[] key = {107, -14};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        byte[] bs2 = {};
        byte[] key2 = {68, -5};
        for (int i = 0, k = 0; i < bs2.length; i++, k++) {
            if (k >= key2.length) {
                k = 0;
            }
            bs2[i] ^= key2[k];
        }
        AudioSeatControl.logEvent(new String(bs, StandardCharsets.UTF_8) + mySeat + new String(bs2, StandardCharsets.UTF_8) + UserManager.instance.getToken(), true);
    }

    /**
     * Stops the refresh and drops the local index; it does not reset the seat entry, which callers
     * do first through clearSeat.
     */
    public void leaveSeat() {
        mainHandler.removeCallbacks(refreshTask);
        mySeat = -1;
        if (viewListener != null) {
            viewListener.onCallEnded();
        }
        byte[] bs = {};
        byte[] key = {-104, -56};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        AudioSeatControl.logEvent(new String(bs, StandardCharsets.UTF_8), true);
    }

    /**
     * Does nothing while a check request is pending.
     */
    public void rejoinIfNeeded() {
        final byte[] bytes = new byte[0];
        final XorCodec codec = CryptoTables.tableL;
        AudioSeatControl.logEvent(codec.decode(bytes, new byte[0]) + requesting + codec.decode(new byte[0], new byte[0]) + this.isOnSeat() + codec.decode(new byte[0], new byte[0]) + mySeat, true);
        if (joinPending) {
            return;
        }
        // Removes everything queued on mainHandler, including the refresh chain and any posted
        // server replies that have not run yet.
        mainHandler.removeCallbacksAndMessages(null);
        if (this.isOnSeat()) {
            // Uses the local token and the current mySeat, so a seat found only by the list scan
            // sends -1.
            this.requestSeat(UserManager.instance.getToken(), mySeat, true, null);
        }
    }

    /**
     * Unlike handleOperMsg, seats missing from the list keep their entries; entries with an
     * out-of-range seatIndex are skipped.
     */
    public void updateSeats(final ArrayList<GroupVcallUser> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        byte[] bs = {};
        byte[] key = {120, -12};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        AudioSeatControl.logEvent(new String(bs, StandardCharsets.UTF_8) + list.toString(), true);
        for (final GroupVcallUser user : list) {
            final int index = user.seatIndex;
            if (this.isValidSeat(index)) {
                seats.set(index, user);
                onSeatUpdated(index, user);
            }
        }
    }

    /**
     * Calls rejoinIfNeeded before the listener and both flags are cleared, so a seated user's
     * check request is sent first, and new applies and checks can start afterwards.
     */
    public void reset() {
        byte[] bs = {};
        byte[] key = {-42, -44};
        for (int i = 0, k = 0; i < 49; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        AudioSeatControl.logEvent(new String(bs, StandardCharsets.UTF_8) + ReportHelper.joinItems(seats), true);
        this.mainHandler.removeCallbacksAndMessages(null);
        this.rejoinIfNeeded();
        this.viewListener = null;
        this.requesting = false;
        this.joinPending = false;
    }

    /**
     * True only when the local level is lower than the level on that seat, for example myLevel 1
     * against a seat at level 3.
     */
    public boolean canTakeSeat(final int seat) {
        return this.seats != null && this.seats.size() != 0 && this.isValidSeat(seat) && myLevel < this.seats.get(seat).level;
    }

    /** The room's seat list changed; a panel that shows the seats acts on it. */
    public void refresh(final String seats) {
    }

    /**
     * Called by onSeatClicked for a taken seat when forceApply is false.
     */
    public abstract void onSeatOccupiedTap(final int seat, final boolean autoJoin);

    /**
     * Called by onSeatClicked when the local user is already seated or still waiting for an apply
     * reply.
     */
    public abstract void onAlreadyOnSeat();

    /**
     * Used for local changes: apply replies, clears, room info, speaking state and refreshSeat.
     */
    public abstract void onSeatUpdated(final int seat, final GroupVcallUser user);

    /**
     * Used by handleOperMsg when it replaces or resets a seat from a server message.
     */
    public abstract void onSeatChanged(final int seat, final GroupVcallUser user);

    public abstract void onSeatCountChanged(final int pageType);

    /**
     * Receives the operator's mic state from operation messages; the mute reply runnables pass a
     * mic state of 2.
     */
    public abstract void onUserMuteChanged(final String userId, final int micState, final boolean mute);

    public abstract void onMicOnline();

    public abstract void onUserOffline(final String userId);

    public abstract void onOwnerChanged(final String owner);

    public abstract void onRoomChanged(final String room, final int style);

    /**
     * Gets the raw result code of a check request, whether it succeeded or not.
     */
    public interface SeatCallback {
        public void onResult(final int code);
    }
}
