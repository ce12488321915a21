/*
 * Callback for one video frame: an int, three strings, a ByteBuffer, four ints and a trailing
 * string, returning an int status.
 */
package app.livestream;

import java.nio.ByteBuffer;

public interface VideoDataListener {
    int onVideoData(int streamId, String streamUrl, String userStream, String nickname, ByteBuffer avatarUrl, int audioLevel, int mode, int muteAudio, int port, String userDescriptor);
}
