/*
 * Sits between the rooms and the app: it implements the video-data, room-event, completion, error
 * and timeout callbacks, fills in missing room ids, stream names and tags from the session cache
 * or the current room, then hands each event to the matching outer listener if one is set.
 * RoomEnterTask creates the room, registers this manager on it and stores it in room and
 * streamInfo. release() detaches and destroys both rooms and empties the cache. isIdle() reads
 * roomId and backupRoom.
 */
package app.livestream;

import android.text.TextUtils;

import app.stream2.StreamConfig;
import report.ReportManager;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveRoomManager implements VideoDataListener, RoomEventListener, CompletedListener, RoomErrorListener, TimeoutListener {

    public final ReportManager sessionCache = new ReportManager(3);

    public String roomId;

    public RoomEventListener roomEventListener;
    public VideoDataListener videoDataListener;
    public CompletedListener completedListener;
    public RoomErrorListener errorListener;
    public TimeoutListener timeoutListener;
    public StatusCallback statsListener;

    public LiveRoom room;
    public LiveRoom backupRoom;

    public StreamInfo streamInfo;

    @Override
    public void onStreamStateChanged(int errorCode, String tag, String roomId, String streamId) {
        // Cache lookup runs only for a successful state change whose room is not this manager's
        // own room; events for its own room pass through unchanged.
        if (0 == errorCode && (null == roomId || !roomId.contentEquals(this.roomId))) {
            StreamConfig config;
            // A non-empty room id is looked up by room; with no room id the stream id is the only
            // key left.
            if (!TextUtils.isEmpty(roomId)) {
                config = sessionCache.find(roomId, null);
            } else {
                // roomId is empty
                config = sessionCache.find(null, streamId);
            }
            if (null != config) {
                // Names are synced both ways: a reported stream id overwrites the cached name,
                // while an empty one is filled from the cache.
                if (!TextUtils.isEmpty(streamId)) {
                    config.name = streamId;
                } else {
                    streamId = config.name;
                }
                // An event with no room id gets the cached token in its place, so the outer
                // listener always sees a room when a cache entry matched.
                if (TextUtils.isEmpty(roomId)) {
                    roomId = config.token;
                }
            }
        }

        if (null != roomEventListener) {
            roomEventListener.onStreamStateChanged(errorCode, tag, roomId, streamId);
        }
    }

    @Override
    public void onRoomLeft(String roomId) {
        if (null != roomEventListener) {
            roomEventListener.onRoomLeft(roomId);
        }
    }

    @Override
    public void onRoomReconnecting(String roomId) {
        if (null != roomEventListener) {
            roomEventListener.onRoomReconnecting(roomId);
        }
    }

    @Override
    public void onStreamUpdated(int updateType, String roomId, String tag, String streamId) {
        if (null != roomEventListener) {
            roomEventListener.onStreamUpdated(updateType, roomId, tag, streamId);
        }
    }

    @Override
    public void onStreamPublished(int errorCode, String tag, String roomId, String streamId) {
        StreamConfig config = null;
        // Only a successful publish touches the cache; unlike onStreamStateChanged there is no
        // check against this manager's own room id.
        if (0 == errorCode) {
            // 推流成功，同步缓存中的streamId
            config = sessionCache.find(roomId, null);
            if (null != config) {
                if (!TextUtils.isEmpty(streamId)) {
                    config.name = streamId;
                } else {
                    streamId = config.name;
                }
            }
        }

        if (null != roomEventListener) {
            roomEventListener.onStreamPublished(errorCode, tag, roomId, streamId);
        }
    }

    @Override
    public void onStreamPlayed(boolean isPlay, String tag, String roomId, String name) {
        // The reported name replaces the cached one only on a successful play of another room's
        // stream, and is stored even when empty.
        if (isPlay) {
            // 拉流成功，缓存session
            if (!roomId.contentEquals(this.roomId)) {
                ReportManager sessionCache = this.sessionCache;
                StreamConfig config = sessionCache.find(roomId, null);
                if (null != config) {
                    config.name = name;
                }
            }
        }

        if (null != roomEventListener) {
            roomEventListener.onStreamPlayed(isPlay, tag, roomId, name);
        }
    }

    @Override
    public void onMicStateChanged(boolean open, String tag, String roomId, String streamId) {
        if (null != roomEventListener) {
            roomEventListener.onMicStateChanged(open, tag, roomId, streamId);
        }
    }

    @Override
    public void onRoomError(int code, String tag, String roomId, String streamId, String msg) {
        // The fallback to the current room's id is done only when an error listener exists, since
        // nothing else reads the value.
        if (null != errorListener) {
            if (TextUtils.isEmpty(roomId)) {
                if (null != room) {
                    roomId = room.getRoomId();
                }
            }
            errorListener.onRoomError(code, tag, roomId, streamId, msg);
        }
    }

    @Override
    public void onCompleted(String taskId, String url, String path) {
        if (null != completedListener) {
            // An empty task id is replaced by the current room's id; with no room it is forwarded
            // empty.
            if (TextUtils.isEmpty(taskId)) {
                if (null != room) {
                    taskId = room.getRoomId();
                }
            }
            completedListener.onCompleted(taskId, url, path);

        }
    }

    @Override
    public void onTimeout(int millisecond, String tag, String roomId, String streamId, String url) {
        if (null != timeoutListener) {
            if (TextUtils.isEmpty(roomId)) {
                if (null != room) {
                    roomId = room.getRoomId();
                }
            }
            timeoutListener.onTimeout(millisecond, tag, roomId, streamId, url);
        }
    }

    @Override
    public int onVideoData(int errorCode, String tag, String taskId, String url, ByteBuffer data, int length, int width, int height, int stride, String path) {
        // Returns -1 for a null buffer and -2 when no cache entry matches, so such frames never
        // reach videoDataListener or statsListener; 0 means the frame was forwarded.
        if (null == data) return -1;
        StreamConfig config = sessionCache.find(taskId, url);
        if (null == config) return -2;
        // Missing values are filled from the entry: the tag from its url, the task id from its
        // token, the url from its name.
        if (TextUtils.isEmpty(tag)) {
            tag = config.url;
        }
        if (TextUtils.isEmpty(taskId)) {
            taskId = config.token;
        }
        if (TextUtils.isEmpty(url)) {
            url = config.name;
        }
        // 每条流只在首帧回调一次
        if (1 == ++config.flags) {
            if (null != statsListener) {
                statsListener.onStatus(errorCode, tag, taskId, width, height);
            }
        }
        if (null != videoDataListener) {
            videoDataListener.onVideoData(errorCode, tag, taskId, url, data, length, width, height, stride, path);
        }

        return 0;
    }

    /**
     * Runs release() on collection so rooms still held are destroyed even if release() was never
     * called.
     */
    @Override
    public void finalize() throws Throwable {
        release();
        super.finalize();
    }

    /**
     * taskRunning is cleared before the rooms go, so the frame pusher stops sending first;
     * listeners are removed before destroy() so no callback reaches this manager during teardown.
     */
    public void release() {
        roomId = null;
        taskRunning.set(false);

        if (null != backupRoom) {
            backupRoom.setRoomEventListener(null);
            backupRoom.setVideoDataListener(null);
            backupRoom.setCompletedListener(null);
            backupRoom.destroy();
            backupRoom = null;
        }

        streamInfo = null;

        if (null != room) {
            room.setVideoDataListener(null);
            room.setRoomEventListener(null);
            room.setCompletedListener(null);
            room.destroy();
            room = null;
        }

        // The entry list itself is the lock, so the clear happens under that list's monitor.
        synchronized ((List) sessionCache.entries) {
            ((List) sessionCache.entries).clear();
        }
    }

    /**
     * Idle when there is no room id or no backup room; busy only when both are set, so after
     * release() it is always idle.
     */
    public boolean isIdle() {
        if (TextUtils.isEmpty(roomId)) {
            return true;
        }
        if (null == backupRoom) {
            return true;
        }
        return false;
    }

    /**
     * When set, RoomEnterTask will not reuse backupRoom for an IJK stream and that entry attempt
     * fails with -2.
     */
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    /** Set while this room pushes its own stream; the frame pusher sends frames only then. */
    public final AtomicBoolean taskRunning = new AtomicBoolean(false);
}
