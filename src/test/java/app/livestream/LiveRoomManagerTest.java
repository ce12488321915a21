package app.livestream;

import static org.junit.Assert.assertEquals;

import app.stream2.StreamConfig;

import com.lorbenix.lmlivecorecomponent.room.LMStreamType;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Frames of the streams a live room pulls: each frame is matched to its cached stream, which
 * fills in the room and tag the engine left out; the stream's first frame alone reports its size,
 * and frames without data or of a stream not pulled are refused.
 */
public class LiveRoomManagerTest {

    @Test
    public void firstFrameOfACachedStreamReportsOnceAndUnknownFramesAreRefused() {
        LiveRoomManager manager = new LiveRoomManager();
        StreamConfig stream = new StreamConfig(LMStreamType.ZEGO, "room-7", "rtmp://play/7");
        stream.name = "stream-7";
        manager.sessionCache.entries.add(stream);
        List<String> stats = new ArrayList<>();
        List<String> frames = new ArrayList<>();
        manager.statsListener = (status, tag, room, width, height) ->
                stats.add(tag + " " + room + " " + width + "x" + height);
        manager.videoDataListener = (code, tag, room, name, data, length, width, height, stride, path) -> {
            frames.add(tag + " " + room + " " + name);
            return 0;
        };
        ByteBuffer frame = ByteBuffer.allocate(4);

        assertEquals(0, manager.onVideoData(0, "", "", "stream-7", frame, 4, 320, 240, 320, null));
        assertEquals(0, manager.onVideoData(0, "", "rtmp://play/7", "", frame, 4, 320, 240, 320, null));
        assertEquals(List.of("room-7 rtmp://play/7 320x240"), stats);
        assertEquals(List.of("room-7 rtmp://play/7 stream-7", "room-7 rtmp://play/7 stream-7"), frames);

        assertEquals(-1, manager.onVideoData(0, "", "", "stream-7", null, 0, 320, 240, 320, null));
        assertEquals(-2, manager.onVideoData(0, "", "room-8", "stream-8", frame, 4, 320, 240, 320, null));
        assertEquals(2, frames.size());
    }
}
