/*
 * Handles the result of fetching the room anchor's card. On success it picks a contribution-source
 * label by card type, stores the anchor profile, shows its avatar as the cover, passes the profile
 * to the stats reporter and posts message 1 to the UI handler. For a free-type room whose activity
 * is still alive, it also reports the beam config, schedules hiding the controls after ten minutes
 * and advances a per-token counter kept in preferences. On failure it clears the cover and gives
 * the reporter an empty profile.
 */
package app.live.chat2;

import android.os.Message;
import android.text.TextUtils;

import app.config9.AccountManager2;

import app.live.ui3.BeamStatsReporter;

import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.vcall.dimensutils.Beam9DimensUtils;

import app.dialog3.CommonHelper;

import app.core3.AppManager;

import app.dialog20.RequestDispatcher;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.main.GameItem;

import app.support2.Preferences;

import app.main.LiveRoomActivity;
import app.live.room.LiveRoomFragment;

import app.session.CardInfo;
import app.session.UserManager;
import app.session.UserProfile;

import app.chat.tip.RoomStatsReporter;

import app.util.CallbackRegistry;
import app.util.SessionTracker;

public class ChatMessageHandler implements RequestDispatcher.ResultCallback {
    public final LiveRoomFragment owner;

    public ChatMessageHandler(LiveRoomFragment owner) {
        this.owner = owner;
    }

    // XORs the first length bytes of data in place with the repeating key
    private static byte[] xorBytes(byte[] data, byte[] key, int length) {
        // keyIndex goes back to 0 once it reaches key.length, so a 2-byte key with length 3 uses
        // key indices 0, 1, 0. The key must be non-empty and data must hold at least length bytes,
        // otherwise indexing throws.
        int keyIndex = 0;
        for (int i = 0; i < length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return data;
    }

    @Override
    public void onSuccess(Object data) {
        CardInfo card = (CardInfo) data;
        byte[] b;
        // Only card.type 1 selects the first label; every other type, including 0 and negatives,
        // selects the second.
        if (card.type == 1) {
            b = xorBytes(new byte[] { (byte) 0x90 },
                    new byte[] { (byte) 0xa1, 0x1a }, 1);
            this.owner.contributeSource = new String(b, StandardCharsets.UTF_8);
        } else {
            b = xorBytes(new byte[] { 8 },
                    new byte[] { 0x3a, (byte) 0x87 }, 1);
            this.owner.contributeSource = new String(b, StandardCharsets.UTF_8);
        }
        // card.profile must be non-null here, because its avatar is read on the next line, before
        // any null check.
        this.owner.anchorInfo = card.profile;
        String avatar = this.owner.anchorInfo.avatar;
        LiveRoomFragment.showCover(this.owner, avatar);
        RoomStatsReporter bus = this.owner.eventBus;
        if (bus != null) {
            bus.setStreamInfo(this.owner.anchorInfo);
        }
        // Message what=1 is posted after the profile is stored, so the UI handler sees the new
        // anchorInfo when it runs.
        Message m = this.owner.uiHandler.obtainMessage(1);
        this.owner.uiHandler.sendMessage(m);

        UserProfile info = this.owner.anchorInfo;
        if (info != null) {
            String title = info.roomTitle;
            // The SDK title is set only when the profile's roomTitle is non-empty and a chat SDK
            // exists; the value passed is the profile's title field.
            if (!TextUtils.isEmpty(title)) {
                ChatFraSdk sdk = this.owner.chatSdk;
                if (sdk != null) {
                    sdk.setTitle(this.owner.anchorInfo.title);
                }
            }
        }

        LiveRoomFragment fragment = this.owner;
        if (fragment.roomInfo.isFreeType()) {
            LiveRoomActivity activity = (LiveRoomActivity) fragment.getActivity();
            // Reporting and scheduling are skipped when the activity is null, finishing or
            // destroyed, so no work starts for a room that is closing.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                LiveRoomFragment fragment2 = this.owner;
                // Rooms with a bonus report mode 3 and all other free-type rooms report mode 1.
                int gameType = fragment2.roomInfo.hasBonus() ? 3 : 1;
                String gameId = this.owner.roomInfo.gameId;
                int level = AccountManager2.getInstance().getLevel();
                String streamUrl = this.owner.streamUrl;
                int playerType = this.owner.getPlayerType();
                int screenType = this.owner.getScreenType();
                int pageIndex = this.owner.pageIndex;
                String source = this.owner.contributeSource;
                int role = 2;
                int catId = this.owner.roomInfo.gameType;
                int mode = gameType;
                BeamStatsReporter.reportBeamConfig(gameId, role, level, streamUrl, playerType, screenType,
                        pageIndex, source, 2, catId, mode, 200, this.owner.roomInfo.showBadge,
                        Beam9DimensUtils.NineBeamMode.NINE_MODE, false);
                b = xorBytes(new byte[] {},
                        new byte[] { 0x7f, (byte) 0xbc }, 8);
                String dist = new String(b, StandardCharsets.UTF_8);
                CallbackRegistry.dispatch(8, dist, null, null);
                // 10 * 60 * 1000 = 600000 ms, so hideControlsTask runs on mainHandler ten minutes
                // after a successful load.
                long delay = 10 * 60 * 1000;
                this.owner.mainHandler.postDelayed(this.owner.hideControlsTask, delay);

                SessionTracker tracker = SessionTracker.getInstance(AppManager.application);
                // Throws NullPointerException if getInstance returns null, before any tracking
                // check runs.
                Objects.requireNonNull(tracker);
                boolean canTrack = SessionTracker.canTrack();
                // The counter changes only when tracking is allowed and the tracker reports the
                // same day.
                if (canTrack && tracker.isSameDay()) {
                    Preferences prefs = Preferences.getInstance(AppManager.application);
                    String token = UserManager.instance.getToken();
                    StringBuilder builder = CommonHelper.newBuilderFor(prefs);
                    b = xorBytes(new byte[] {},
                            new byte[] { (byte) 0xd9, 0x63 }, 15);
                    String keyStr = new String(b, StandardCharsets.UTF_8);
                    // The counter key is built from the prefs-derived builder, a fixed suffix and
                    // the user token, so each token has its own count, which defaults to 0 when
                    // absent.
                    int count = prefs.getInt(builder.append(keyStr).append(token).toString(), 0);
                    // Once the stored count reaches 25 it stops growing. For example, a count of
                    // 24 is rewritten as 25 and later calls leave it at 25.
                    if (count < 25) {
                        Preferences prefs2 = Preferences.getInstance(AppManager.application);
                        String token2 = UserManager.instance.getToken();
                        int next = count + 1;
                        StringBuilder sb = CommonHelper.newBuilderFor(prefs2);
                        b = xorBytes(new byte[] {},
                                new byte[] { 0x32, 0x1b }, 15);
                        String keyStr2 = new String(b, StandardCharsets.UTF_8);
                        prefs2.putInt(sb.append(keyStr2).append(token2).toString(), next);

                        // Thresholds are checked against the value before the increment: an old
                        // count of 19 stores 20 and dispatches keyF, and an old count of 24 stores
                        // 25 and dispatches keyG.
                        if (count == 19) {
                            CallbackRegistry.dispatch(12, SessionTracker.keyF, null, null);
                        } else if (count == 24) {
                            CallbackRegistry.dispatch(12, SessionTracker.keyG, null, null);
                        }
                    }
                }
            }
        }

        GameItem roomInfo = this.owner.roomInfo;
        if (roomInfo != null && roomInfo.isFreeType()) {
            LiveRoomFragment fragment3 = this.owner;
            if (fragment3.roomInfo != null && fragment3.anchorInfo != null) {
                // When roomInfo and anchorInfo are both present, this throws NullPointerException
                // if chatRoomHelper is null.
                Objects.requireNonNull(fragment3.chatRoomHelper);
            }
        }
    }

    /**
     * Passes an empty string as the cover and a new empty UserProfile to the reporter, so nothing
     * from the failed fetch is shown or reported.
     */
    @Override
    public void onFailure() {
        LiveRoomFragment.showCover(this.owner, "");
        RoomStatsReporter bus = this.owner.eventBus;
        if (bus != null) {
            bus.setStreamInfo(new UserProfile());
        }
    }
}
