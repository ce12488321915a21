/*
 * Observes ResultInfo values. When a game request reports success, it marks the room's game status
 * as checked, refreshes the bonus list and reports event 18 with the live id. Every other value is
 * ignored after the cast.
 */
package app.live.callback2;

import androidx.lifecycle.Observer;

import app.chat.util.ChatUtils;
import app.livechat.LiveRoomFragment3;
import app.guard.ResultInfo;
import app.letter.service.GameRequest;

import java.nio.charset.StandardCharsets;

public class RoomStatusObserver implements Observer {

    public final LiveRoomFragment3 room;

    public RoomStatusObserver(LiveRoomFragment3 room) {
        this.room = room;
    }

    @Override
    public void onChanged(Object obj) {
        // Observed values must be ResultInfo; any other type throws ClassCastException here.
        ResultInfo info = (ResultInfo) obj;
        // the decoded texts are not used
        byte[] first = {};
        byte[] firstKey = {-65, 10};
        for (int i = 0, j = 0; i < 3; i++, j++) {
            if (j >= 2) j = 0;
            first[i] ^= firstKey[j];
        }
        new String(first, StandardCharsets.UTF_8);
        byte[] second = {};
        byte[] secondKey = {-99, -33};
        for (int i = 0, j = 0; i < 10; i++, j++) {
            if (j >= 2) j = 0;
            second[i] ^= secondKey[j];
        }
        new String(second, StandardCharsets.UTF_8);
        info.toString();

        // Both the outer code 1 and the inner ResultData code 0 are required; for example, outer 1
        // with inner 3 does nothing.
        if (info.code == 1 && info.payload instanceof GameRequest.ResultData) {
            GameRequest.ResultData data = (GameRequest.ResultData) info.payload;
            if (data.code == 0) {
                // compareAndSet changes the flag only from false, so repeated successes leave it
                // true. The refresh and the report still run on every success.
                room.gameStatusChecked.compareAndSet(false, true);
                room.bonusListView.refreshVisibility(14);
                ChatUtils.reportErrorEvent(18, 0, room.liveId, 0);
            }
        }
    }
}
