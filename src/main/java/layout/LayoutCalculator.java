package layout;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import app.live.remote.ItemKey;
import app.live.remote.TaskInfo;

/**
 * Places the streams of a multi-host room on the mixed picture: one item a stream, its key the
 * stream, its name the user, its bounds the part of the mixed picture it fills. Seat rooms (types
 * 8 and 9) take every stream on its seat (the index setRemoteIndex gave it, the host on the scene's
 * position); other rooms the host and the last remote, or the host alone. A seat whose scene
 * template has a frame fills that frame (fractions of the picture); the others a cell of a grid.
 */
public class LayoutCalculator {

    public static ArrayList<ItemKey> buildItems(String myUserId, String hostPullUrl, int mixWidth, int mixHeight,
            int roomType, boolean obsPush, String lastRemoteId, SeatScene sceneData, Map<String, TaskInfo> remoteData,
            Map<String, String> remoteStreamIds) {
        if (mixWidth <= 0 || mixHeight <= 0 || TextUtils.isEmpty(myUserId)) {
            return null;
        }
        ItemKey host = new ItemKey();
        host.name = myUserId;
        host.key = !TextUtils.isEmpty(hostPullUrl) ? hostPullUrl : myUserId;
        ArrayList<ItemKey> items = new ArrayList<>();
        List<Integer> seatOf = new ArrayList<>();
        items.add(host);
        seatOf.add(sceneData != null ? Math.max(0, sceneData.getPosition()) : 0);
        if (roomType == 8 || roomType == 9) {
            List<Map.Entry<String, TaskInfo>> seats = new ArrayList<>(remoteData.entrySet());
            Collections.sort(seats, new Comparator<Map.Entry<String, TaskInfo>>() {
                @Override
                public int compare(Map.Entry<String, TaskInfo> a, Map.Entry<String, TaskInfo> b) {
                    return Integer.compare(a.getValue().index, b.getValue().index);
                }
            });
            for (Map.Entry<String, TaskInfo> seat : seats) {
                items.add(remoteItem(seat.getKey(), seat.getValue(), remoteStreamIds));
                seatOf.add(freeSeat(seatOf, seat.getValue().index));
            }
        } else if (!TextUtils.isEmpty(lastRemoteId) && remoteData.containsKey(lastRemoteId)) {
            items.add(remoteItem(lastRemoteId, remoteData.get(lastRemoteId), remoteStreamIds));
            seatOf.add(freeSeat(seatOf, 1));
        }
        int count = 0;
        for (int seat : seatOf) {
            count = Math.max(count, seat + 1);
        }
        if (sceneData != null && sceneData.getElementCount() > count) {
            count = sceneData.getElementCount();
        }
        int columns = count <= 1 ? 1 : count <= 4 ? 2 : 3;
        int rows = count <= 2 ? 1 : (count + columns - 1) / columns;
        int cellWidth = mixWidth / columns;
        int cellHeight = mixHeight / rows;
        for (int i = 0; i < items.size(); i++) {
            int seat = seatOf.get(i);
            RectF frame = sceneData != null ? sceneData.getSeatFrame(seat) : null;
            if (frame != null) {
                items.get(i).bounds = new Rect(Math.round(frame.left * mixWidth), Math.round(frame.top * mixHeight),
                        Math.round(frame.right * mixWidth), Math.round(frame.bottom * mixHeight));
                continue;
            }
            int left = (seat % columns) * cellWidth;
            int top = (seat / columns) * cellHeight;
            items.get(i).bounds = new Rect(left, top, left + cellWidth, top + cellHeight);
        }
        return items;
    }

    public static int freeSeat(List<Integer> taken, int wanted) {
        if (wanted >= 0 && !taken.contains(wanted)) {
            return wanted;
        }
        int seat = 0;
        while (taken.contains(seat)) {
            seat++;
        }
        return seat;
    }

    public static ItemKey remoteItem(String userId, TaskInfo data, Map<String, String> remoteStreamIds) {
        ItemKey item = new ItemKey();
        item.name = userId;
        String streamId = remoteStreamIds.get(userId);
        if (TextUtils.isEmpty(streamId)) {
            streamId = !TextUtils.isEmpty(data.streamId) ? data.streamId : data.path;
        }
        item.key = streamId;
        return item;
    }
}
