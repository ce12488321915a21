/*
 * Finishes entering a room once an engine is ready: given the engine's result code and engine
 * object, it picks or builds the room for the stream type, registers the manager as its video and
 * event listener, stores the room and a copy of StreamInfo in the manager, then enters. Every
 * failure is reported to the callback, which must be an EnterRoomHandler, with a code and returns
 * a negative value: -1 for a nonzero engine code, -2 when no room was chosen, -3 when enterRoom
 * refuses.
 */
package app.livestream;

import app.room.EnterRoomHandler;
import app.credentials.LinkvRoom;
import app.crypto.XorCodec;
import app.util.CryptoTables;

import com.lorbenix.lmlivecorecomponent.LMLiveLog;
import com.lorbenix.lmlivecorecomponent.room.LMStreamType;
import com.lorbenix.lmlivecorecomponent.zego.LMStreamRoomZego;
import com.lanvitor.rtc.LVRTCEngine;
import com.zego.zegoliveroom.ZegoLiveRoom;

public class RoomEnterTask implements ResultListener {

    public final LiveRoomManager manager;
    public final StreamInfo streamInfo;
    public final EnterRoomListener callback;
    public final String tag;

    public RoomEnterTask(LiveRoomManager manager, EnterRoomListener callback, String tag, StreamInfo info) {
        this.manager = manager;
        this.callback = callback;
        this.tag = tag;
        this.streamInfo = info;
    }

    /**
     * @param code 非0表示失败
     * @param rtcEngine LINKV时为LVRTCEngine，ZEGO时为ZegoLiveRoom
     * @return 0成功，负数表示失败
     */
    public int enter(int code, Object rtcEngine) {
        if (code != 0) {
            if (null != callback) {
                ((EnterRoomHandler) callback).onEnterRoom(false, code, tag);
            }
            return -1;
        }

        LiveRoom room = null;
        // When the manager already holds a stream no new room is made; the log line carries both
        // room ids, and the call then ends as a -4 failure.
        if (null != manager.streamInfo) {
            // 已有房间，只记录日志
            XorCodec decoder = CryptoTables.tableI;
            String msg = decoder.decode(new byte[]{}, new byte[]{}) + manager.streamInfo.roomId
                    + decoder.decode(new byte[]{}, new byte[]{})
                    + streamInfo.roomId
                    + decoder.decode(new byte[]{}, new byte[]{});
            LMLiveLog.a(msg);
        } else {
            boolean ijk = streamInfo.streamType != null && streamInfo.streamType == LMStreamType.IJKPLAYER;
            // IJK does not build a room but reuses the manager's backup room, unless the manager
            // is stopped; a null backup room also fails.
            if (ijk) {
                if (!manager.stopped.get()) {
                    room = manager.backupRoom;
                }
            } else {
                // The engine object must match the type: LVRTCEngine for LINKV, ZegoLiveRoom for
                // ZEGO, or the cast throws; other types leave room null.
                boolean linkv = streamInfo.streamType == LMStreamType.LINKV;
                if (linkv) {
                    room = new LinkvRoom((LVRTCEngine) rtcEngine, manager.roomId);
                } else {
                    boolean zego = streamInfo.streamType == LMStreamType.ZEGO;
                    if (zego) {
                        room = new LMStreamRoomZego((ZegoLiveRoom) rtcEngine, manager.roomId);
                    }
                }
            }
            if (null != room) {
                // 视频数据监听者
                room.setVideoDataListener(manager);
                // 状态监听者
                room.setRoomEventListener(manager);
                // Once streamInfo is set here, later calls take the logging branch until release()
                // clears it.
                manager.room = room;
                manager.streamInfo = streamInfo.clone();
            }
        }

        int result = 0;
        if (null != room) {
            // audioEnabled is passed as micEnable and videoEnabled as automute; a refused entry
            // reports -5 to the callback and returns -3.
            if (!room.enterRoom(streamInfo.roomId, streamInfo.audioEnabled, streamInfo.videoEnabled, callback)) {
                if (null != callback) {
                    ((EnterRoomHandler) callback).onEnterRoom(false, -5, tag);
                }
                result = -3;
            }
        } else {
            if (null != callback) {
                ((EnterRoomHandler) callback).onEnterRoom(false, -4, tag);
            }
            result = -2;
        }

        return result;
    }
}
