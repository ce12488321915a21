package app.chat.join;

import android.media.AudioTrack;
import android.text.TextUtils;

import java.io.FileInputStream;

public final class AudioPlayer {

    public interface PlaybackToken {
    }

    public AudioTrack track;
    public FileInputStream stream;
    public volatile PlaybackToken listener;
    public String filePath;
    public int playState;

    public boolean isReleased() {
        if (track == null) {
            return true;
        } else if (TextUtils.isEmpty(filePath)) {
            return true;
        } else {
            return false;
        }
    }

    public int stopPlayback() {
        if (isReleased()) {
            return 0;
        }
        try {
            track.stop();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        try {
            Thread.sleep(500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stream != null) {
            try {
                stream.close();
                stream = null;
            } catch (Exception e) {
                e.printStackTrace();
                return -2;
            }
        }
        listener = null;
        return 0;
    }
}
