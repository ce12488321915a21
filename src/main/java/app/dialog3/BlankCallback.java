/*
 * Playback token that holds no state; the constructor ignores its dialog argument.
 */
package app.dialog3;

import app.chat.join.AudioPlayer;

public class BlankCallback implements AudioPlayer.PlaybackToken {
    public BlankCallback(VoiceRecordDialog dialog) {
    }
}
