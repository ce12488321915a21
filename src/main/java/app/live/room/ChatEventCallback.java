/*
 * Receives a room info result for a live room fragment and handles it on the main thread through
 * the fragment's handler. It drops the result if the room info is missing, banned or invalid, if
 * autoPlay2 is set, or if the result names another room. Otherwise it may set vtype from the
 * result type, logs state, and stores the code and result on the shared PendingRequest holder.
 * While the holder is running and the chat SDK exists, it registers a timer, raises a count and
 * clears pendingIndex.
 */
package app.live.room;

import com.beldetia.user.fra.BaseFra;

import app.media2.ResultCallback;
import app.vcall.net.RoomInfoRequest;
import app.crypto.XorCodec;
import app.util.AppUtils;
import app.util.CryptoTables;

public class ChatEventCallback implements ResultCallback {

    public final LiveRoomFragment.PendingRequest holder;

    public ChatEventCallback(LiveRoomFragment.PendingRequest holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(final int str, final Object obj) {
        BaseFra baseFra = holder.owner;
        String logTag = LiveRoomFragment.logTag;
        // Posting to mainHandler makes every read and change of fragment state run on the main
        // thread, in order with other posted work.
        baseFra.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                LiveRoomFragment roomFragment = holder.owner;
                // The room is checked inside the runnable because its state can change between the
                // result arriving and the runnable running.
                if (roomFragment.roomInfo == null || roomFragment.isRoomBanned() || !holder.owner.roomInfo.isValid()) {
                    return;
                }
                if (!holder.owner.autoPlay2 && obj != null && (obj instanceof RoomInfoRequest.Result2)) {
                    RoomInfoRequest.Result2 result2 = (RoomInfoRequest.Result2) obj;
                    if (!result2.roomId.equalsIgnoreCase(holder.owner.roomInfo.roomId)) {
                        return;
                    }

                    // vtype changes only for code 1 while the room is active.
                    boolean z = str == 1 && holder.owner.isRoomActive();
                    if (z && holder.owner.roomInfo != null) {
                        LiveRoomFragment liveRoomFragment = holder.owner;
                        // A pending index on the holder overrides the server's type before
                        // mapping, e.g. pendingIndex 4 turns a type 1 result into vtype 4.
                        if (holder.pendingIndex != -1) {
                            result2.type = holder.pendingIndex;
                        }
                        // Types 1 and 6 map to vtype 1, 8 and 9 to vtype 8, and 4 to vtype 4; any
                        // other type leaves vtype as it was.
                        switch (result2.type) {
                            case 1:
                            case 6:
                                liveRoomFragment.setVtype(1);
                                break;
                            case 9:
                            case 8:
                                liveRoomFragment.setVtype(8);
                                break;
                            case 4:
                                liveRoomFragment.setVtype(4);
                                break;
                            default:
                                break;
                        }
                    }

                    // The log message joins codec-decoded labels with the running flag, the
                    // fragment, autoPlay2 and the room id.
                    XorCodec codec = CryptoTables.codec;
                    AppUtils.logWithTag(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}) + holder.isRunning
                                    + codec.decode(new byte[]{}, new byte[]{}) + String.valueOf(holder.owner)
                                    + codec.decode(new byte[]{}, new byte[]{}) + holder.owner.autoPlay2
                                    + codec.decode(new byte[]{}, new byte[]{}) + holder.owner.roomInfo.roomId);
                    // The code and result are stored whether or not vtype changed, so the holder
                    // keeps the latest result.
                    holder.roomIndex = str;
                    holder.requestInfo = result2;
                    // roomIndex was just set to the code, so this condition fails for code -1.
                    if (holder.isRunning && holder.roomIndex != -1 && holder.owner.chatSdk != null) {
                        if (!holder.owner.autoPlay2 && holder.owner.roomInfo.isValid()) {
                            if (holder.pendingIndex != -1) {
                                // pendingIndex is applied again here because the override above is
                                // skipped when the code is not 1 or the room is inactive.
                                result2.type = holder.pendingIndex;
                            }
                            // The timer and count are touched only when the room has started or a
                            // player controller exists, but pendingIndex is cleared either way
                            // once this branch is reached.
                            if (holder.owner.chatSdk != null && (holder.owner.roomInfo.isStarted() || holder.owner.playerController != null)) {
                                holder.owner.chatSdk.registerTimer(str, result2);

                                // The count for the result's data id goes up by one for each
                                // result handled here.
                                holder.owner.chatSdk.increaseCount(result2.dataId, 1L);
                            }
                            holder.pendingIndex = -1;
                        }
                    }
                }
            }
        });

    }
}
