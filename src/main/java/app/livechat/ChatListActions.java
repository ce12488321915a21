/*
 * Reacts to switch data delivered through TipDataListener and applies it to a LiveRoomFragment3.
 * Name-keyed results do most of the work inside one Runnable posted to the fragment's mainHandler.
 * That Runnable walks the map to reveal hidden bonus panel items, toggle the leaderboard presenter
 * and entry container, schedule a tip popup, rebuild entries and feed PK data to
 * nortaLioPresenter. It then runs the guide popup, seat tip and daily profile refresh steps, in
 * that order. Id-keyed results go straight to applySwitchesById, and availability changes can only
 * ever enable the leaderboard presenter.
 */
package app.livechat;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.media3.common.f0_2;

import callback.GuidePopupDismissTask;
import callback.SeatPopupDismissTask;
import callback.ShowPanelItemsTask;
import callback.TipPopupDismissTask;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.BaseFra;
import com.galvatix.video.chat.presenter.rank.LearerBoardRankPresenter;
import com.plusme.live.R;

import app.core3.AppManager;
import app.crypto.XorCodec;
import ui.popup.GuidePopup;
import io.ProfileRequest;
import app.live.panel2.PanelItem;
import app.letter.popup.TipPopupWindow;
import app.support2.Preferences;
import app.popup5.DropDownPopup;
import app.session.UserManager;
import time.TimeUtils;
import app.chat.tip.SwitchManager;
import app.chat.tip.TipDataListener;
import app.util.CryptoTables;
import app.widget.ShapeImageView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatListActions implements TipDataListener {
    /**
     * The name and availability callbacks post their work to this fragment's mainHandler. Each
     * posted Runnable is dropped if isActivityAlive() is false by the time it runs.
     */
    public final LiveRoomFragment3 fragment;

    public ChatListActions(LiveRoomFragment3 liveRoomFragment3) {
        this.fragment = liveRoomFragment3;
    }

    /**
     * Only true has an effect: it enables the presenter if one exists. False leaves the presenter
     * as it is.
     */
    @Override
    public void onAvailabilityChanged(final boolean send) {
        BaseFra baseFra = this.fragment;
        String str = LiveRoomFragment3.TAG4;
        baseFra.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isActivityAlive()) {
                    return;
                }
                if (send) {
                    LearerBoardRankPresenter presenter = fragment.leaderBoardRankPresenter;
                    if (presenter != null) {
                        presenter.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread with no post and no liveness check. The map is handed over as
     * is, and the int argument is not used.
     */
    @Override
    public void onIdsLoaded(HashMap<Integer, JSONObject> hashMap, int i) {
        this.fragment.applySwitchesById(hashMap);
    }

    /**
     * The order of the steps below is the order they reach the UI. A return inside the loop ends
     * the whole Runnable, not just one iteration.
     */
    @Override
    public void onNamesLoaded(final HashMap<String, JSONObject> hashMap, final int i) {
        BaseFra baseFra = this.fragment;
        String str = LiveRoomFragment3.TAG4;
        baseFra.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isActivityAlive()) {
                    return;
                }
                LiveRoomFragment3 liveRoomFragment3 = fragment;
                // Collect hidden panel items whose switches are now on, to reveal them shortly after
                if (i != 0 && liveRoomFragment3.bonusListView != null) {
                    ArrayList<Integer> list = new ArrayList<>();
                    for (Map.Entry<String, JSONObject> entry : hashMap.entrySet()) {
                        // Only entries whose flag reads true are considered. The two known keys
                        // map to panel indices 9 and 14; any other key, including an empty one,
                        // gets -1 and is skipped.
                        if (SwitchManager.readFlag(entry.getValue())) {
                            String key = entry.getKey();
                            int index;
                            if (!TextUtils.isEmpty(key)) {
                                if (key.equals(SwitchManager.KEY_9)) {
                                    index = 9;
                                } else if (key.equals(SwitchManager.KEY_14)) {
                                    index = 14;
                                } else {
                                    index = -1;
                                }
                            } else {
                                index = -1;
                            }
                            if (index != -1) {
                                PanelItem item = liveRoomFragment3.bonusListView.getItem(index);
                                if (item != null) {
                                    View itemView = item.view;
                                    // 8 is View.GONE, so only items that are currently gone are
                                    // queued. For example, KEY_14 on with item 14 hidden gives the
                                    // list [14], while an already visible item adds nothing.
                                    if (itemView != null && itemView.getVisibility() == 8) {
                                        list.add(Integer.valueOf(index));
                                    }
                                }
                            }
                        }
                    }
                    if (list.size() > 0 && liveRoomFragment3.bonusListView != null) {
                        // The reveal waits 500 ms and receives the collected indices. Nothing is
                        // posted when the list is empty.
                        liveRoomFragment3.mainHandler.postDelayed(new ShowPanelItemsTask(liveRoomFragment3, list), 500L);
                    }
                }
                // Set only by the prefix, room entry and activity entry branches. This lets the
                // bonus list refresh once after the loop rather than once per entry.
                int updated = 0;
                for (Iterator<Map.Entry<String, JSONObject>> iterator = hashMap.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry<String, JSONObject> entry = iterator.next();
                    String key = entry.getKey();
                    byte[] bs = {};
                    XorCodec codec = CryptoTables.tableL;
                    // Each key is compared with strings decoded from CryptoTables.tableL at the
                    // moment of the check. A match here sets the leaderboard presenter to the
                    // entry's flag and skips the rest of the loop body.
                    if (key.equals(codec.xorDecode(bs, new byte[]{}))) {
                        LearerBoardRankPresenter presenter = fragment.leaderBoardRankPresenter;
                        if (presenter != null) {
                            presenter.setEnabled(SwitchManager.readFlag(entry.getValue()));
                        }
                        continue;
                    }
                    if (entry.getKey().equals(codec.xorDecode(new byte[]{}, new byte[]{}))) {
                        FrameLayout container = fragment.entryContainer;
                        if (container != null) {
                            // 0 and 8 are View.VISIBLE and View.GONE, so the container's
                            // visibility follows the flag.
                            container.setVisibility(SwitchManager.readFlag(entry.getValue()) ? 0 : 8);
                        }
                        continue;
                    }
                    // Keys that start with the decoded prefix bypass every named check below and
                    // go straight to updated = 1.
                    if (!entry.getKey().startsWith(codec.xorDecode(new byte[]{}, new byte[]{}))) {
                        if (entry.getKey().equals(codec.xorDecode(new byte[]{}, new byte[]{}))) {
                            // The room entry is refreshed whatever the flag value is.
                            LiveRoomFragment3.updateRoomEntry(fragment);
                        } else {
                            if (entry.getKey().equals(codec.xorDecode(new byte[]{}, new byte[]{}))) {
                                // Only an on flag schedules the tip. The Runnable re-checks the
                                // activity, closing, destroyed and added state, because the
                                // fragment may have gone during the 3 s delay.
                                if (SwitchManager.readFlag(entry.getValue())) {
                                    fragment.mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            LiveRoomFragment3 roomFragment = fragment;
                                            String tag = LiveRoomFragment3.TAG4;
                                            if (roomFragment.activity != null && !roomFragment.isClosing()
                                                    && !roomFragment.activity.isFinishing()
                                                    && !roomFragment.activity.isDestroyed()
                                                    && !roomFragment.destroyed && roomFragment.isAdded()) {
                                                // The anchor lives inside panel 19's view. If that
                                                // panel is missing, no tip is shown.
                                                View panelView = roomFragment.getPanelView(19);
                                                if (panelView != null) {
                                                    View anchor = panelView.findViewById(R.id.fao);
                                                    if (roomFragment.tipPopup == null) {
                                                        // Created on first use and reused for later shows.
                                                        roomFragment.tipPopup = new DropDownPopup(roomFragment.getContext());
                                                    }
                                                    roomFragment.tipPopup.showAsDropDown(anchor);
                                                    // Dismissal is queued 3 s after the popup is shown.
                                                    // The tip therefore appears about 3 s after the data
                                                    // arrives and goes away about 3 s later.
                                                    roomFragment.mainHandler.postDelayed(new TipPopupDismissTask(roomFragment, 1), 3000L);
                                                }
                                            }
                                        }
                                    }, 3000L);
                                }
                                continue;
                            }
                            if (entry.getKey().equals(codec.xorDecode(new byte[]{}, new byte[]{}))) {
                                LiveRoomFragment3 roomFragment = fragment;
                                // The gift entry is rebuilt from the current roomInfo without
                                // looking at the flag.
                                roomFragment.refreshGiftEntry(roomFragment.roomInfo);
                                continue;
                            }
                            // Keys that match none of the names are ignored and do not set
                            // updated.
                            if (!entry.getKey().equals(codec.xorDecode(new byte[]{}, new byte[]{}))) {
                                continue;
                            }
                            SwitchManager switchManager = fragment.switchManager;
                            if (switchManager == null) {
                                // This return, and the one for a null config below, ends the whole
                                // Runnable. The PK, guide, seat and profile steps are then skipped
                                // for this delivery.
                                return;
                            }
                            JSONObject config = switchManager.getJson(codec.xorDecode(new byte[]{}, new byte[]{}));
                            if (config == null) {
                                return;
                            }
                            LiveRoomFragment3 roomFragment = fragment;
                            // The activity entry is built once, from roomInfo and the stored
                            // config. Later deliveries only show it again.
                            if (roomFragment.activityEntry == null) {
                                roomFragment.createActivityEntry(roomFragment.roomInfo, config);
                            }
                            LiveRoomFragment3.showActivityEntry(fragment);
                        }
                    }
                    updated = 1;
                }
                if (updated != 0) {
                    // Called once, even if several entries set updated.
                    fragment.bonusListView.refresh();
                }
                // PK data is applied only when the presenter exists. A missing key, or a status
                // string other than the expected value, resets the PK state to off with both times
                // at 0.
                if (fragment.nortaLioPresenter != null) {
                    byte[] bs = {};
                    XorCodec codec = CryptoTables.tableL;
                    if (hashMap.containsKey(codec.xorDecode(bs, new byte[]{}))) {
                        JSONObject jSONObject = hashMap.get(codec.xorDecode(new byte[]{}, new byte[]{}));
                        // optString falls back to a decoded default, so a missing status field is
                        // compared as that default rather than failing.
                        if (jSONObject.optString(codec.xorDecode(new byte[]{}, new byte[]{}),
                                codec.xorDecode(new byte[]{}, new byte[]{}))
                                .equals(codec.xorDecode(new byte[]{}, new byte[]{}))) {
                            String title = jSONObject.optString(codec.xorDecode(new byte[]{}, new byte[]{}));
                            JSONObject detail = jSONObject.optJSONObject(codec.xorDecode(new byte[]{}, new byte[]{}));
                            String detailThird;
                            String detailFirst;
                            String detailSecond;
                            // Without the detail object, all three detail strings stay null and
                            // are passed on as null.
                            if (detail != null) {
                                detailFirst = detail.optString(codec.xorDecode(new byte[]{}, new byte[]{}));
                                detailSecond = detail.optString(codec.xorDecode(new byte[]{}, new byte[]{}));
                                detailThird = detail.optString(codec.xorDecode(new byte[]{}, new byte[]{}));
                            } else {
                                detailSecond = null;
                                detailFirst = null;
                                detailThird = null;
                            }
                            JSONArray array = jSONObject.optJSONArray(codec.xorDecode(new byte[]{}, new byte[]{}));
                            ArrayList<String> arrayList = new ArrayList<>();
                            // Empty or missing array items are dropped, so arrayList holds only
                            // non-empty strings. For example, ["a", "", "b"] becomes [a, b].
                            if (array != null) {
                                int length = array.length();
                                for (int i2 = 0; i2 < length; i2++) {
                                    String value = array.optString(i2);
                                    if (!TextUtils.isEmpty(value)) {
                                        arrayList.add(value);
                                    }
                                }
                            }
                            // The arguments follow setPkInfo's order: detailSecond comes before
                            // detailFirst, and detailThird is last.
                            fragment.nortaLioPresenter.setPkInfo(title, detailSecond, detailFirst, detailThird, arrayList);
                            byte[] bs1 = {};
                            XorCodec codec1 = CryptoTables.tableL;
                            // optLong yields 0 for a missing field, so an absent time reaches
                            // updatePkState as 0.
                            long firstTime = jSONObject.optLong(codec1.xorDecode(bs1, new byte[]{}));
                            long secondTime = jSONObject.optLong(codec1.xorDecode(new byte[]{}, new byte[]{}));
                            boolean enabled = jSONObject.optString(codec1.xorDecode(new byte[]{}, new byte[]{}),
                                    codec1.xorDecode(new byte[]{}, new byte[]{}))
                                    .equals(codec1.xorDecode(new byte[]{}, new byte[]{}));
                            fragment.nortaLioPresenter.updatePkState(true, enabled, firstTime, secondTime);
                        } else {
                            fragment.nortaLioPresenter.updatePkState(false, false, 0L, 0L);
                        }
                    } else {
                        fragment.nortaLioPresenter.updatePkState(false, false, 0L, 0L);
                    }
                }
                LiveRoomFragment3 guideFragment = fragment;
                // The guide popup is anchored to avatarView. It is shown at most three times
                // before the stored count is reset, and only when canShowGuide() allows it.
                if (guideFragment.isActivityAlive()) {
                    ShapeImageView anchor = guideFragment.avatarView;
                    if (anchor != null && guideFragment.canShowGuide()) {
                        String userId = UserManager.instance.getUserId();
                        long shownTime = Preferences.getInstance(AppManager.getAppContext()).getGuideShowTime(userId);
                        Date date = new Date(shownTime);
                        long currentTimeMillis = System.currentTimeMillis();
                        Date now = new Date(currentTimeMillis);
                        // Only the month fields of the last show time and of now are compared.
                        // When they differ, the stored count is reset to 0 before it is read
                        // below.
                        if (date.getMonth() != now.getMonth()) {
                            Preferences.getInstance(AppManager.getAppContext()).setGuideShowCount(userId, 0);
                        }
                        Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
                        StringBuilder builder = f0_2.i(preferences, userId);
                        // The preference key suffix is built by XORing these bytes with a
                        // repeating two-byte key and decoding the result as UTF-8.
                        byte[] bs = {-66};
                        byte[] bs1 = {-31, -101};
                        int i2 = 0;
                        int i3 = 0;
                        while (i2 < 1) {
                            if (i3 >= 2) {
                                i3 = 0;
                            }
                            bs[i2] ^= bs1[i3];
                            i2++;
                            i3++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        StringBuilder builder1 = builder.append(new String(bs, charset));
                        byte[] bs2 = {};
                        byte[] bs3 = {-62, 39};
                        int i4 = 0;
                        int i5 = 0;
                        while (i4 < 31) {
                            if (i5 >= 2) {
                                i5 = 0;
                            }
                            bs2[i4] ^= bs3[i5];
                            i4++;
                            i5++;
                        }
                        Charset charset1 = StandardCharsets.UTF_8;
                        int shownCount = f0_2.b(builder1, new String(bs2, charset1), preferences, 0);
                        // For example, a stored count of 2 shows the guide and stores 3. With a
                        // count of 3 the guide stays hidden until the month check resets the
                        // count.
                        if (shownCount < 3) {
                            (guideFragment.guidePopup = new GuidePopup(guideFragment.activity)).showAsDropDown(anchor);
                            // The popup is dismissed after 3 s. The count and show time are then
                            // saved for the next month check.
                            guideFragment.mainHandler.postDelayed(new GuidePopupDismissTask(guideFragment, 1), 3000L);
                            Preferences.getInstance(AppManager.getAppContext()).setGuideShowCount(userId, shownCount + 1);
                            Preferences.getInstance(AppManager.getAppContext()).setGuideShowTime(userId, System.currentTimeMillis());
                        }
                    }
                }
                LiveRoomFragment3 seatFragment = fragment;
                HashMap<String, JSONObject> seatMap = hashMap;
                // Once seatTipShown is true, this step tries no further seat tip.
                if (!seatFragment.seatTipShown) {
                    Pair<Integer, Integer> pair;
                    // The pair is read only from a non-empty map that holds the seat key with a
                    // non-null value, and optInt gives 0 for missing fields. Any missing piece
                    // leaves type and level at 0, which skips the tip.
                    if (seatMap != null && seatMap.size() != 0) {
                        byte[] bs = {};
                        XorCodec codec = CryptoTables.tableL;
                        if (seatMap.containsKey(codec.xorDecode(bs, new byte[]{}))) {
                            JSONObject seatConfig = seatMap.get(codec.xorDecode(new byte[]{}, new byte[]{}));
                            if (seatConfig != null) {
                                int tipType = seatConfig.optInt(codec.xorDecode(new byte[]{}, new byte[]{}), 0);
                                int tipLevel = seatConfig.optInt(codec.xorDecode(new byte[]{}, new byte[]{}), 0);
                                pair = new Pair<>(tipType, tipLevel);
                            } else {
                                pair = null;
                            }
                        } else {
                            pair = null;
                        }
                    } else {
                        pair = null;
                    }
                    int type;
                    int level;
                    if (pair != null) {
                        type = pair.first;
                        level = pair.second;
                    } else {
                        type = 0;
                        level = 0;
                    }
                    if (type != 0 && level > 0) {
                        // Only types 101 to 104 are handled. Any other type does nothing.
                        switch (type) {
                            case 101:
                            case 102:
                            case 103:
                            case 104:
                                {
                                    TextView badgeView = seatFragment.seatBadgeView;
                                    if (badgeView != null) {
                                        // The badge is visible only for level 2.
                                        badgeView.setVisibility(level == 2 ? 0 : 8);
                                    }
                                    TextView entryView = seatFragment.seatEntryView;
                                    // A tip needs the seat entry view to be visible (0 is
                                    // View.VISIBLE).
                                    if (entryView != null && entryView.getVisibility() == 0) {
                                        PopupWindow window = seatFragment.seatTipPopup;
                                        // The tip is skipped if a seat tip is already showing, if
                                        // type 103 or 104 has a level outside 1 to 2, if the
                                        // fragment is not resumed, or if another popup is up. For
                                        // example, type 103 at level 3 is skipped, while type 101
                                        // at level 3 is shown.
                                        if (window != null && window.isShowing() || (type == 103 || type == 104)
                                                && (level <= 0 || level >= 3) || !seatFragment.resumed.get()
                                                || seatFragment.hasOtherPopup()) {
                                            break;
                                        }
                                        // The flag is set before the popup opens, so later
                                        // deliveries do not retry. The popup is dismissed after 5
                                        // s.
                                        seatFragment.seatTipShown = true;
                                        (seatFragment.seatTipPopup = new TipPopupWindow(seatFragment.activity, level, type))
                                                .showAsDropDown(seatFragment.seatEntryView);
                                        seatFragment.mainHandler.postDelayed(new SeatPopupDismissTask(seatFragment), 5000L);
                                    }
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                }
                BaseFra baseFragment = fragment;
                // When the stored timestamp is not on the same day as now, a ProfileRequest for
                // the current user is sent. This code does not write that timestamp itself.
                if (baseFragment.isActivityAlive()) {
                    Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
                    StringBuilder builder = f0_2.i(preferences, UserManager.instance.getUserId());
                    // Like the guide key above, this suffix is built by XORing with a repeating
                    // key and decoding as UTF-8.
                    byte[] bs = {120};
                    byte[] bs1 = {39, 51};
                    int i2 = 0;
                    int i3 = 0;
                    while (i2 < 1) {
                        if (i3 >= 2) {
                            i3 = 0;
                        }
                        bs[i2] ^= bs1[i3];
                        i2++;
                        i3++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    StringBuilder builder1 = builder.append(new String(bs, charset));
                    byte[] bs2 = {};
                    byte[] bs3 = {51, 20};
                    int i4 = 0;
                    int i5 = 0;
                    while (i4 < 26) {
                        if (i5 >= 2) {
                            i5 = 0;
                        }
                        bs2[i4] ^= bs3[i5];
                        i4++;
                        i5++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    long lastTime = f0_2.c(builder1, new String(bs2, charset1), preferences, 0L);
                    // The value read back for the built key is compared with the current time by
                    // TimeUtils.isSameDay.
                    if (!TimeUtils.isSameDay(System.currentTimeMillis(), lastTime)) {
                        String userId = UserManager.instance.getUserId();
                        androidx.core.view.inputmethod.a_2 requestCallback = new androidx.core.view.inputmethod.a_2(baseFragment, 26);
                        ProfileRequest request = new ProfileRequest(userId, "", requestCallback);
                        // The request goes out through the shared HttpManager, and its result is
                        // handed to the callback built above.
                        HttpManager.getInstance().send(request);
                    }
                }
            }
        });
    }
}
