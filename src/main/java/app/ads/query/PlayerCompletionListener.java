/*
 * Runs when a voice clip finishes. If the finished path matches the adapter's play state, it marks
 * playback stopped, refreshes the list and, when loopNext is set, looks ahead for the next message
 * to queue. Whenever a listener is set, it then clears the adapter's playing flag.
 */
package app.ads.query;

import android.media.MediaPlayer;

import app.ui13.ChatAdapter;
import app.ui13.ChatMessage;

import com.beldetia.letter.message.rong.MessageJsonCodec;

public class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioPlayer player;

    public PlayerCompletionListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AudioPlayer.PlayerListener listener = player.listener;
        if (listener != null) {
            final String url = player.currentPath;
            ChatAdapter.PlayerCallback callback = (ChatAdapter.PlayerCallback) listener;
            // A completion for a path other than the one in the adapter's play state leaves that
            // state and the list untouched.
            if (url != null && url.equals(callback.adapter.playState.source.path)) {
                callback.adapter.playState.playing = false;
                callback.adapter.notifyDataSetChanged();
                ChatAdapter adapter = callback.adapter;
                ChatAdapter.VoicePlayState state = adapter.playState;
                if (state.loopNext) {

                    if (adapter.messages != null && !adapter.locked) {

                        // Scans from after the finished message up to lastIndex - 1, exclusive.
                        // With the message at 4 and lastIndex 9, indexes 5 to 7 are checked. If
                        // indexOf returns -1, the scan starts at 0.
                        final int start = adapter.messages.indexOf(state.message);

                        final int end = adapter.playState.lastIndex - 1;

                        for (int i = start + 1; i < end; i++) {
                            if (adapter.messages == null || i < 0 || i >= adapter.messages.size()) {
                                break;
                            }
                            final ChatMessage msg = adapter.messages.get(i);
                            // Looks up the view type at the mirrored position size - i - 1. The
                            // first type-516 message whose parsed stat has count 0 is added, and
                            // the scan stops.
                            if (adapter.getItemViewType(adapter.messages.size() - i - 1) == 516) {


                                MessageJsonCodec.VideoStat stat = MessageJsonCodec.parseVideoStat(msg.json);
                                if (stat != null && stat.count == 0) {
                                    adapter.addItem(516, msg, true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Also runs when the paths differ, so the adapter always leaves the playing state.
            ChatAdapter.setPlaying(callback.adapter, false);
        }
    }

}
