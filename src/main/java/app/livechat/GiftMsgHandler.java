/*
 * Handles gift messages in a live room. It forwards the animation type, gold and total diamonds to
 * the room, queues the gift on the bus controller and sends an analytics report with the room id,
 * the gift's uid, gift id and gold, and the user token. After that, whether or not a gift arrived,
 * a pending anchor level-up is shown in a popup. The AnchorLevelUpHandler is created on first use,
 * and the pending and PK flags are cleared.
 */
package app.livechat;

import app.chatui.GiftAnimator.Callback2;
import app.levelup.LevelUpPopup;
import app.listeners4.AnchorLevelUpHandler;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.util.CryptoTables;

import com.app.immsg.bean.AnchorLevelUpData;
import com.app.immsg.msg.GiftMsgContent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GiftMsgHandler implements Callback2 {
    public final LiveRoomFragment3 room;

    public GiftMsgHandler(LiveRoomFragment3 room) {
        this.room = room;
    }

    @Override
    public void onGiftMessage(GiftMsgContent gift) {
        // A null gift skips the event and the report but still reaches the level-up check below.
        if (gift != null) {
            int combo = gift.getAnimationType();
            // The animation type is passed to onCodedEvent as the event code.
            room.onCodedEvent(combo, gift.getGold(), gift.getTotalDiamond());

            if (room.busController != null) {
                room.busController.addGift(gift, room.giftCount);
            }

            // Track gift analytics
            MetricsReporter tracker = MetricsReporter.newSendOnly(
                    CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            // Each reported string falls back to an empty string when null, so every field is
            // still added to the report.
            String token = UserManager.instance.getToken();
            tracker.add(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                    token == null ? "" : token);
            tracker.values.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), 2);
            tracker.add(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                    room.roomId3 == null ? "" : room.roomId3);
            String uid = gift.getUid();
            tracker.add(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                    uid == null ? "" : uid);
            String giftId = gift.getGiftId();
            tracker.add(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                    giftId == null ? "" : giftId);
            String gold = gift.getGold();
            tracker.add(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                    gold == null ? "" : gold);
            // The report is sent once, after all of its fields are set.
            tracker.send();
        }

        // Show level up dialog if pending
        if (room.hasPendingLevelUp && room.anchorLevelData != null) {
            // The handler is created once and kept on the room, so later level-ups reuse its
            // popup. Its click listener requests the vcall permission and records the click with
            // Sensors tracking.
            if (room.dialogHolder == null) {
                room.dialogHolder = new AnchorLevelUpHandler(
                        room.attachedActivity, room.roomId3, room.mainHandler,
                        new android.view.View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(android.view.View v) {
                                room.requestVcallPermission();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
            }
            AnchorLevelUpData levelData = room.anchorLevelData;
            LevelUpPopup popup = room.dialogHolder.popup;
            // Without a popup the level data is not shown, but the flags below are still cleared.
            if (popup != null) {
                popup.show(levelData);
            }
            // Clearing the flag here means each pending level-up is shown at most once, and
            // isPkRunning is reset at the same time.
            room.hasPendingLevelUp = false;
            room.isPkRunning = false;

            // Decodes strings whose results are never used
            byte[] encoded = {};
            byte[] mask = {64, 61};
            int i = 0;
            int j = 0;
            while (i < 14) {
                if (j >= 2) {
                    j = 0;
                }
                encoded[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            byte[] encoded2 = {};
            byte[] mask2 = {95, -28};
            int k = 0;
            int m = 0;
            while (k < 25) {
                if (m >= 2) {
                    m = 0;
                }
                encoded2[k] ^= mask2[m];
                k++;
                m++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            new String(encoded2, charset2);
        }
    }
}
