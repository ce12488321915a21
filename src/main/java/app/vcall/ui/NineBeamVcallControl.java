/*
 * Tracks the seats of a multi-seat call room and derives layouts, counts and JSON from them.
 * seatInfo (an Ad) supplies the template id, element count, template and host position. seatList
 * holds one EmojiPreviewQueue per seat, and the helper methods search it by user id, count
 * occupied seats or find a free seat. onSeatChanged reports how long the previous layout lasted,
 * restarts that timer and pushes sticker and mix settings to the room fragment, which
 * panelCallback must be. buildSeatJson serializes each running seat with a non-hidden user, after
 * moving the host seat into the host slot.
 */
package app.vcall.ui;
import app.request2.GiftMsgHolder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.TextView;

import ad.template.Ad;

import app.livechat.LiveRoomFragment3;
import app.audience.EmojiPreviewQueue;
import app.audience.SpeakingListController;
import app.call.CallController;
import app.camera.core.AudioRecorder;
import app.click.ClickHandler;
import app.click2.DialogClickListener;
import app.crypto.XorCodec;
import device.DeviceInfo;
import app.event.VcallEvent;
import app.gift.ui.BaseApplyView;
import app.live.room.BaseActivity;
import app.main.LiveRoomActivity;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.text.StringUtils;
import app.util.CryptoTables;

import com.app.immsg.msg.LMUserFaceResetMsgContent;
import com.app.immsg.msg.ManagerMsgContent;
import com.app.immsg.msg.MultiBeamJoinMsgContent;
import com.app.immsg.msg.SevenLiveApplyCancelMsgContent;
import com.app.immsg.msg.SevenUserMuteMsgContent;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.vcall.dimensutils.Beam9DimensUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.galvatix.video.chat.vcall.host.VCallUser;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NineBeamVcallControl extends BaseVcallControl {
    public static final int DEFAULT_TYPE = 0;
    public static final int DEFAULT_STATE;
    /**
     * The current seat layout. buildSeatJson, getBottomEdge, getSeatIndex when seatIndex is -1,
     * and onSeatChanged after its first call all read it without a null check, so it must be set
     * first.
     */
    public Ad seatInfo;
    /**
     * A non-empty code makes isRoomOpen false for non-basic templates and adds an extra field to
     * each seat's JSON object.
     */
    public String inviteCode;
    /**
     * Chooses which of two values goes into the JSON entry of the current user's own seat.
     */
    public boolean micMuted;
    public Context context;
    public boolean isSpeaking;
    public boolean isShowing;
    public SpeakingListController speakingListHandler;
    public CustomAlertDialog dialog;
    public BaseApplyView applyView;
    /**
     * -1 means unset. When it is non-negative, it overrides seatInfo.position as the host index
     * and is also written into every seat object by buildSeatJson.
     */
    public int seatIndex = -1;
    public List<EmojiPreviewQueue> seatList = new ArrayList<>();
    /** The seat whose option dialog is showing. */
    public int optionIndex = -1;
    public boolean isHost = false;
    public int seatStatus = 0;
    /**
     * Stays -1 until the first onSeatChanged. A positive value marks when the current layout took
     * effect, and the next change reports the time elapsed since then.
     */
    public long lastJoinTime = -1L;
    public int seatCount = 0;
    /** The room's place in the room pager, as the live room reports it. */
    public int pageIndex;
    public Beam9DimensUtils.NineBeamMode beamMode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
    public boolean isLocked = false;
    public EmojiPreviewQueue activeUser = null;

    static {
        DEFAULT_STATE = 0;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Switches to a new seat layout. If a layout was being timed it is reported, then the timer
     * restarts, the room fragment's sticker, mix and settings views are updated, and finally
     * onSeatBound runs. The seatInfo field itself is not assigned here.
     */
    public void onSeatChanged(Ad seat) {
        if (lastJoinTime > 0L) {
            // Report the layout change together with how long the previous layout lasted
            BaseVcallControl.VCALL_NINE_TYPE type = BaseVcallControl.VCALL_NINE_TYPE.VOICE;
            String liveId = getRoomId();
            // this.seatInfo is the layout still in force and seat is the incoming one. Both counts
            // are stored as bytes, so values above 127 wrap to negative numbers.
            int oldCount = this.seatInfo.elementCount;
            int newCount = seat.elementCount;
            // The user count leaves out the host index; see countOccupiedSeats.
            int userCount = countOccupiedSeats();
            // Elapsed time is truncated to whole seconds, so 2500 ms gives 2.
            long duration = (System.currentTimeMillis() - lastJoinTime) / 1000L;
            byte[] emptyBytes = {};
            XorCodec codec = CryptoTables.codec;
            MetricsReporter reporter = MetricsReporter.create(codec.decode(emptyBytes, new byte[]{}));
            String userKey = codec.decode(new byte[]{}, new byte[]{});
            String token = UserManager.instance.getToken();
            // A null token or room id is stored as an empty string instead of null.
            reporter.putString(userKey, token == null ? "" : token);
            reporter.putString(codec.decode(new byte[]{}, new byte[]{}), liveId == null ? "" : liveId);
            String accountKey = codec.decode(new byte[]{}, new byte[]{});
            byte accountType = (byte) UserManager.instance.getCurrentUser().accountType;
            reporter.params.put(accountKey, Byte.valueOf(accountType));
            String oldCountKey = codec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(oldCountKey, Byte.valueOf((byte) oldCount));
            String newCountKey = codec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(newCountKey, Byte.valueOf((byte) newCount));
            String userCountKey = codec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(userCountKey, Byte.valueOf((byte) userCount));
            String durationKey = codec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(durationKey, Integer.valueOf((int) duration));
            String eventKey = codec.decode(new byte[]{}, new byte[]{});
            androidx.media3.common.f0_2.l(1, reporter.params, eventKey, reporter);
        }

        // The timestamp is set after reporting, so the next change measures from now. The very
        // first call only starts the timer.
        lastJoinTime = System.currentTimeMillis();
        // Every step in this block casts panelCallback to LiveRoomFragment3, so the callback must
        // be that fragment.
        if (panelCallback != null) {
            // The sticker is applied only if the resource decodes and the fragment has a live
            // session. Its rect comes from the beamMode field, not from the incoming seat.
            Bitmap bitmap = LMBitmapHelper.decodeResource(R.drawable.frg);
            if (bitmap != null) {
                BaseVcallControl.VcallCallback callback = panelCallback;
                Rect rect = Beam9DimensUtils.getStickerRect(beamMode, true);
                AudioRecorder session = ((LiveRoomFragment3) callback).liveSession;
                if (session != null) {
                    session.setStickerBitmap(bitmap, rect);
                }
            }

            BaseVcallControl.VcallCallback callback = panelCallback;
            // The mix type is 9 for voice rooms and 8 for the other nine-seat types.
            int mixType = nineType == BaseVcallControl.VCALL_NINE_TYPE.VOICE ? 9 : 8;
            countOccupiedSeats();
            LiveRoomFragment3 fragment = (LiveRoomFragment3) callback;
            Activity activity = fragment.attachedActivity;
            // Sticker data and the bitrate update are skipped once the activity is gone or
            // finishing. The update is posted to the main handler, and it is skipped while the
            // drawer is open.
            if (activity != null && !activity.isFinishing()) {
                ((LiveRoomActivity) fragment.attachedActivity).applyStickerData(seat);
                if (!fragment.isDrawerOpen()) {
                    fragment.mainHandler.post(new LiveRoomFragment3.MixBitrateUpdater(fragment, mixType, false, seat));
                }
            }

            FrameLayout chatSettings = fragment.chatSettings;
            if (chatSettings != null) {
                // 0 is View.VISIBLE. This line runs even when the activity check above failed.
                chatSettings.setVisibility(0);
            }
        }

        // Runs whether or not a panel callback exists.
        onSeatBound(seat);
        BaseVcallControl.VcallCallback callback = panelCallback;
        if (callback != null) {
            ((LiveRoomFragment3) callback).refreshYouTubeIcon();
        }
    }

    /**
     * Maps the layout's element count to the mode whose maximum matches, checking two, four and
     * six in that order. Any other count, or no seatInfo at all, gives NINE_MODE. For example, a
     * count equal to FOUR_MODE's maximum returns FOUR_MODE.
     */
    public Beam9DimensUtils.NineBeamMode getBeamMode() {
        Ad seatInfo = this.seatInfo;
        if (seatInfo != null) {
            int count = seatInfo.elementCount;
            Beam9DimensUtils.NineBeamMode twoMode = Beam9DimensUtils.NineBeamMode.TWO_MODE;
            if (count == twoMode.getMaxNum()) {
                return twoMode;
            }

            int count2 = this.seatInfo.elementCount;
            Beam9DimensUtils.NineBeamMode fourMode = Beam9DimensUtils.NineBeamMode.FOUR_MODE;
            if (count2 == fourMode.getMaxNum()) {
                return fourMode;
            }

            int count3 = this.seatInfo.elementCount;
            Beam9DimensUtils.NineBeamMode sixMode = Beam9DimensUtils.NineBeamMode.SIX_MODE;
            if (count3 == sixMode.getMaxNum()) {
                return sixMode;
            }

            return Beam9DimensUtils.NineBeamMode.NINE_MODE;
        }

        return Beam9DimensUtils.NineBeamMode.NINE_MODE;
    }

    public Ad getSeatInfo() {
        return seatInfo;
    }

    /**
     * Changes only a running seat found through indexOfUser, and leaves seats whose user id is
     * empty untouched. The list item is redrawn only when a speaking-list controller is attached.
     */
    public void updateUserVisibility(boolean visible, String userId) {
        int index = indexOfUser(userId);
        if (index >= 0) {
            EmojiPreviewQueue seat = seatList.get(index);
            if (seat != null && !seat.user.userId.equalsIgnoreCase("")) {
                seat.visible = visible;
                SpeakingListController handler = speakingListHandler;
                if (handler != null) {
                    handler.updateItem(seatList.indexOf(seat));
                }
            }
        }
    }

    /**
     * Returns a JSON array string with one object per running seat that has a non-hidden user. It
     * works on a copy of seatList padded with empty seats up to the larger of NINE_MODE's maximum
     * and the element count. For example, 4 seats and a maximum of 9 get five empty seats
     * appended, so removal at any host index below 9 stays in range.
     */
    public String buildSeatJson() {
        JSONArray jab = new JSONArray();
        // seatIndex, when set, takes precedence over seatInfo.position, the same rule getSeatIndex
        // follows.
        int hostIndex = seatInfo.position;
        int seatIndex = this.seatIndex;
        if (seatIndex >= 0) {
            hostIndex = seatIndex;
        }

        ArrayList list = new ArrayList<>();
        list.addAll(this.seatList);
        int max = Math.max(Beam9DimensUtils.NineBeamMode.NINE_MODE.getMaxNum(), seatInfo.elementCount);
        if (list.size() < max) {
            int size = list.size();
            for (int i = 0; i < max - size; i++) {
                list.add(new EmojiPreviewQueue());
            }
        }

        // The host's seat is moved to the host position of the layout
        EmojiPreviewQueue hostSeat = (EmojiPreviewQueue) list.remove(hostIndex);
        // Removing and then inserting shifts the seats between the two positions by one. For
        // example, a host at 3 with hostPosition 0 moves seats 0–2 to slots 1–3.
        list.add(Beam9DimensUtils.hostPosition, hostSeat);
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                EmojiPreviewQueue seat = (EmojiPreviewQueue) list.get(i);
                // Seats that are not running, have no user, or have a hidden user are left out.
                // Array order therefore skips them, and each object carries its own slot number i.
                if (seat != null && seat.running) {
                    VCallUser user = seat.user;
                    if (user != null && !user.hidden) {
                        JSONObject jao = new JSONObject();
                        try {
                            byte[] emptyBytes = {};
                            byte[] uidKey = {124, 90};
                            XorCodec codec = CryptoTables.codec;
                            jao.put(codec.decode(emptyBytes, uidKey), seat.user.userId);
                            // The rect is looked up by slot after the host move, not by the seat's
                            // original index.
                            Rect rect = Beam9DimensUtils.getSeatRect(i);
                            jao.put(codec.decode(new byte[]{}, new byte[]{}), i);
                            jao.put(codec.decode(new byte[]{}, new byte[]{}),
                                    rect.left);
                            jao.put(codec.decode(new byte[]{}, new byte[]{}),
                                    rect.top);
                            jao.put(codec.decode(new byte[]{},
                                    new byte[]{}), rect.width());
                            jao.put(codec.decode(new byte[]{},
                                    new byte[]{}), rect.height());
                            jao.put(codec.decode(new byte[]{},
                                    new byte[]{}), 368);
                            jao.put(codec.decode(new byte[]{},
                                    new byte[]{}), 640);
                            jao.put(codec.decode(new byte[]{},
                                    new byte[]{}), seat.visible ? 1 : 0);
                            jao.put(codec.decode(new byte[]{}, new byte[]{}), seat.lastTime);
                            // The invite code is added only when it is non-empty.
                            if (!TextUtils.isEmpty(this.inviteCode)) {
                                jao.put(codec.decode(new byte[]{},
                                        new byte[]{}), this.inviteCode);
                            }

                            // Only the current user's own seat gets the mic field, and micMuted
                            // chooses which of two values it holds.
                            if (seat.user.userId.equalsIgnoreCase(UserManager.instance.getToken())) {
                                jao.put(codec.decode(new byte[]{}, new byte[]{}),
                                        !micMuted ? codec.decode(new byte[]{}, new byte[]{})
                                        : codec.decode(new byte[]{}, new byte[]{}));
                            }

                            // When set, the same seatIndex is repeated in every seat object.
                            if (this.seatIndex >= 0) {
                                jao.put(codec.decode(new byte[]{},
                                        new byte[]{}), this.seatIndex);
                            }

                            jab.put(jao);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return jab.toString();
    }

    /**
     * Uses the same precedence as buildSeatJson: seatIndex when set, otherwise the layout's host
     * position. seatInfo is needed only in the second case.
     */
    public int getSeatIndex() {
        int seatIndex = this.seatIndex;
        if (seatIndex >= 0) {
            return seatIndex;
        }
        return seatInfo.position;
    }

    /**
     * Gives the bottom of the template rect for the last seat, computed as top plus height. With
     * an empty seatList, the index passed is -1.
     */
    public int getBottomEdge() {
        Rect rect = Beam9DimensUtils.getTemplateSeatRect(seatInfo.template, seatList.size() - 1);
        int top = rect.top;
        return rect.height() + top;
    }

    /**
     * Returns the first seat that is not pending and is either not running or has no user. Null
     * entries are skipped, and -1 means no seat qualifies.
     */
    public int findEmptySeat() {
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i) != null && (!seatList.get(i).running || seatList.get(i).user == null) && !seatList.get(i).pending) {
                return i;
            }
        }

        return -1;
    }

    public List<EmojiPreviewQueue> getUsers() {
        return seatList;
    }

    /**
     * Matches user ids case-insensitively regardless of whether the seat is running. It returns
     * the first match with its index, or null. userId must not be null.
     */
    public Pair<Integer, EmojiPreviewQueue> findUserPair(String userId) {
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i) != null && seatList.get(i).user != null && userId.equalsIgnoreCase(seatList.get(i).user.userId)) {
                return new Pair<>(i, (EmojiPreviewQueue) seatList.get(i));
            }
        }

        return null;
    }

    /**
     * Runs the same search as findUserPair but returns only the seat.
     */
    public EmojiPreviewQueue findUser(String userId) {
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i) != null && seatList.get(i).user != null && userId.equalsIgnoreCase(seatList.get(i).user.userId)) {
                return seatList.get(i);
            }
        }

        return null;
    }

    /**
     * Counts running seats that have a user and skips the host index. For example, with hostIndex
     * 0 and seats 0, 2 and 5 occupied, the count is 2. A null list counts as zero.
     */
    public int countOccupiedSeats() {
        List<EmojiPreviewQueue> seatList = this.seatList;
        int i = 0;
        if (seatList == null) {
            return 0;
        }

        int count = 0;
        for (; i < this.seatList.size(); i++) {
            if (i != Beam9DimensUtils.hostIndex) {
                EmojiPreviewQueue seat = this.seatList.get(i);
                if (seat != null && seat.running && seat.user != null) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Basic templates are always open. Other templates are open only when there is no invite code.
     */
    public boolean isRoomOpen() {
        if (isBasicTemplate()) {
            return true;
        }

        if (!TextUtils.isEmpty(inviteCode)) {
            return false;
        }

        return true;
    }

    public boolean isTwoWay() {
        return seatStatus == 1;
    }

    /**
     * A template is basic when its id parses to a number below 100. A missing seatInfo, or an id
     * that fails to parse, also counts as basic. For example, "42" is basic and "150" is not.
     */
    public boolean isBasicTemplate() {
        Ad seatInfo = this.seatInfo;
        boolean basic = true;
        if (seatInfo == null) {
            return true;
        }

        try {
            if (Integer.parseInt(seatInfo.id) >= 100) {
                basic = false;
            }
        } catch (Exception e) {}

        return basic;
    }

    /**
     * Unlike findUser, this requires the seat to be running and calls equalsIgnoreCase on the
     * seat's id, so a null userId never matches. The seat entries must be non-null here.
     */
    public int indexOfUser(String userId) {
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).running && seatList.get(i).user != null && seatList.get(i).user.userId.equalsIgnoreCase(userId)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * An id strictly between 200 and 300 counts as limited: 201 and 299 qualify, while 200 and 300
     * do not. A missing or non-numeric id gives false.
     */
    public boolean isLimitedSeat() {
        Ad seatInfo = this.seatInfo;
        boolean limited = false;
        if (seatInfo == null) {
            return false;
        }

        try {
            int id = Integer.parseInt(seatInfo.id);
            if (id > 200 && id < 300) {
                limited = true;
            }
        } catch (Exception e) {}

        return limited;
    }

    /**
     * Moves the speaking highlight. It clears the changed flag on the previous active seat and
     * redraws it, then marks and redraws the first running seat whose id matches. A null or empty
     * id only clears; activeUser still points at the old seat. speakingListHandler must be set
     * whenever a highlight exists or a match is found.
     */
    public void highlightUser(String userId) {
        EmojiPreviewQueue current = this.activeUser;
        int i = 0;
        if (current != null) {
            current.changed = false;
            speakingListHandler.invalidateItem(seatList.indexOf(current));
        }

        if (StringUtils.isEmptyOrNull(userId)) {
            return;
        }

        for (; i < seatList.size(); i++) {
            EmojiPreviewQueue seat = seatList.get(i);
            if (seat != null) {
                VCallUser user = seat.user;
                if (user != null && seat.running && !TextUtils.isEmpty(user.userId) && seat.user.userId.equalsIgnoreCase(userId)) {
                    seat.changed = true;
                    this.activeUser = seat;
                    speakingListHandler.invalidateItem(i);
                    return;
                }
            }
        }
    }

    /**
     * Sets the locked flag on the user's seat, running or not, and redraws that item if a list
     * controller exists.
     */
    public void pullUserMuteCallback(String userId, boolean locked) {
        EmojiPreviewQueue seat = findUser(userId);
        if (seat != null) {
            seat.locked = locked;
            SpeakingListController handler = speakingListHandler;
            if (handler != null) {
                handler.invalidateItem(seatList.indexOf(seat));
            }
        }
    }

    /**
     * Opens the bottom sheet of options for the seat at index, one at a time: a non-null dialog
     * field blocks a second sheet. The context must be a BaseActivity, and nothing is shown once
     * it is destroyed or finishing.
     */
    public void showSeatOptionDialog(Handler handler, int index, boolean hideFirstOption) {
        if (this.dialog != null) {
            return;
        }
        // optionIndex is set before the activity check, so it changes even when no dialog appears.
        // reset later reads it.
        this.optionIndex = index;

        BaseActivity activity = (BaseActivity) this.context;
        if (!activity.destroyed && !activity.isDestroyed() && !((BaseActivity) this.context).isFinishing()) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this.context, R.style.ala);
            ViewGroup group = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.xc, null);
            builder.setViewWithSpacing(group, true);
            builder.setViewWithPadding(group, 0, 0, 0, 0);
            CustomAlertDialog created = builder.create();
            this.dialog = created;
            // 80 is Gravity.BOTTOM. Combined with the full display width set below, the dialog
            // sits at the bottom edge.
            created.controller.gravity = 80;
            created.setCanceledOnTouchOutside(true);
            CustomAlertDialog current = this.dialog;
            // These dismiss and cancel listeners are replaced after the option views are wired up,
            // so the pair set below is the one left in effect.
            current.dismissListener = new SeatDialogDismissListener(this, 0);
            current.setCanceledOnTouchOutside(true);
            this.dialog.setOnCancelListener(new SeatDialogCancelListener(this, 0));
            this.dialog.show();
            Window window = this.dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = DeviceInfo.getInstance().getDisplayMetrics().widthPixels;
            window.setGravity(80);
            window.setAttributes(attributes);
            window.setWindowAnimations(R.style.aig);
            TextView firstOption = (LMTextView) group.findViewById(R.id.dyh);
            View divider = group.findViewById(R.id.mbu);
            TextView lockOption = (LMTextView) group.findViewById(R.id.hcx);
            TextView cancelOption = (LMTextView) group.findViewById(R.id.ahl);
            // 8 is View.GONE and 0 is View.VISIBLE; the divider always follows the first option's
            // visibility.
            if (hideFirstOption) {
                firstOption.setVisibility(8);
                divider.setVisibility(8);
            } else {
                firstOption.setVisibility(0);
                divider.setVisibility(0);
            }

            firstOption.setOnClickListener(new DialogClickListener(this, 3));
            // The lock label depends on whether the seat is pending. index must be within
            // seatList.
            lockOption.setText(seatList.get(index).pending ? R.string.glu : R.string.glt);
            lockOption.setOnClickListener(new SeatLockClickListener(this, index, handler, hideFirstOption));
            cancelOption.setOnClickListener(new ClickHandler(this, 5));
            this.dialog.setOnCancelListener(new SeatMenuCancelListener(this, 0));
            CustomAlertDialog shown = this.dialog;
            shown.dismissListener = new SeatDialogDismissListener(this, 1);
            shown.show();
        }
    }

    /** The option dialog's first choice: the seat it was opened for is emptied. */
    public void reset() {
        // An optionIndex outside the list, including -1, does nothing.
        if (optionIndex >= 0 && optionIndex < seatList.size()) {
            resetUser(seatList.get(optionIndex));
        }
    }

    /**
     * Returns a seat to empty: no user, not running, enabled, unmuted, sequence 0, changed cleared
     * and its queue emptied. visible starts true only in voice rooms.
     */
    public void resetUser(EmojiPreviewQueue seat) {
        seat.setUser(null);
        seat.setRunning(false);
        seat.enabled = true;
        seat.setMuted(false);
        seat.sequence = 0;
        seat.visible = nineType == BaseVcallControl.VCALL_NINE_TYPE.VOICE;
        seat.changed = false;
        seat.clearQueue();
    }

    public void onSeatRefresh() {}

    public void onSeatsReset() {}

    public void onRoomClosed() {}

    public void showActivityLink(String link) {}

    public void onUserLeft() {
        throw null;
    }

    public void onSeatRequested(int index, SeatCallback callback, boolean flag) {
        throw null;
    }

    public void onSeatClosed(int seatIndex) {}

    public void onHostLeft() {}

    public void onSeatJoined(Ad seat, CallController controller) {}

    public void onSeatLeft(Ad seat, boolean flag, CallController controller) {}

    public BaseVcallControl.GiftVcallHostCallback getGiftCallback() {
        throw null;
    }

    public void onSeatMuted(Ad seat, boolean flag, ValueCallback<Boolean> callback) {}

    public SendGiftTargetInfo getGiftTarget() {
        // Returns null, so this control offers no gift target.
        return null;
    }

    public void onSeatUpdated(Ad seat, boolean micEnabled, boolean flag) {}

    public EmojiPreviewQueue getActiveUser() {
        // Returns null rather than the activeUser field that highlightUser maintains.
        return null;
    }

    public GroupApplyDialog getApplyPanel() {
        return null;
    }

    public void onApplyCancelled(SevenLiveApplyCancelMsgContent content) {
        throw null;
    }

    public void onVcallEvent(VcallEvent event) {
        throw null;
    }

    public void onSpeakingChanged(boolean flag) {
        throw null;
    }

    public void onLayoutChanged() {
        throw null;
    }

    public void onAttachView(ViewGroup layer) {
        throw null;
    }

    public boolean isMuted() {
        // Always returns false here, whatever micMuted holds.
        return false;
    }

    public void onSeatsMoved(String seatUserId, int fromIndex, int toIndex) {}

    public void onBeamEnd() {}

    public void onDetachView(ViewGroup layer) {
        throw null;
    }

    public void onUserFaceReset(LMUserFaceResetMsgContent content) {
        throw null;
    }

    public void onOpenChanged(boolean isOpen) {}

    public void onSeatsCleared() {}

    public void onPanelChanged(CallController controller, boolean isShow) {}

    public void onBeamJoin(MultiBeamJoinMsgContent content) {}

    public void onBeamStart() {}

    public void onManagerMessage(ManagerMsgContent content) {}

    public void onHostChanged(String userId) {
        throw null;
    }

    public void onUserMuted(SevenUserMuteMsgContent content) {
        throw null;
    }

    public void onShowChanged(boolean isVisible) {}

    public void onUserSpeaking(String userId, boolean speaking) {}

    public void onLockChanged(boolean isLock) {}

    public void release() {}

    public void onTimeUpdate(int type, long time) {}

    public void onMicChanged(boolean isMicOpen) {}

    public void onSeatBound(Ad seat) {}

    public void setDismissListener(NineBeamVcallControl.DismissListener listener) {}

    public void onSeatUnbound(Ad seat) {}

    public void onBeamReady() {}

    public void onBeamEvent(int eventType, String seatUserId, String userNumber, int position, String fromUserId, long timestamp, boolean isAccept, String extra, String reason, String resultMsg) {}

    // What the room asks of a seat control; the controls with seats act on those that concern them.

    public void resetAudienceSeats() {}

    public void clearSelectedIndex() {}

    public void onUserLeaveSeat(String uid) {}

    public void onSeatModeChanged(int status, NineBeamVcallControl.CloseInfo closeInfo, boolean silent) {}

    public void showJoinHint(int from) {}

    public void onJoinCancelled() {}

    public void onSeatInfoChanged(Ad seatInfo, CallController vCallController) {}

    public void applySeatInfo(Ad newInfo, boolean micOn, CallController vCallController) {}

    public void setSeatVisible(boolean visible, String uid) {}

    public void onGiftMessage(GiftMsgHolder gift) {}

    public void showSeats(boolean visible) {}

    public void onAudioVolume(String userId, int volume, int threshold) {}

    public void playJoinSound() {}


    public void confirmJoin(boolean active) {}

    public void resetGiftTarget() {}

    public void setMicEnabled(CallController vCallController, boolean enabled) {}

    public void resetRequesting() {}

    public void setRoomName(String name) {}

    public void setSeatContainerVisible(boolean visible) {}

    public void onApplyClick() {}

    public void onSeatSelected(int index, long requestId) {}

    public void onSelfJoined(boolean videoOn) {}

    public void onMicButtonClick() {}

    public void onUserJoinSeat(int seatIndex, String uid, String name, int level, String iconUrl, long micTime, boolean audioOnly, String userBadge, String seatEmoji, String seatName) {}

    public void onDetached() {}

    public interface DismissListener {
        void onDismiss();
    }

    public interface CloseInfo {
    }

    /**
     * Receives a seat index together with an integer result for that seat.
     */
    public interface SeatCallback {
        void onSeatResult(int index, int result);
    }
}
