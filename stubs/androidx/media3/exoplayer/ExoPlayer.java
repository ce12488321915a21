// Stand-in for media3's ExoPlayer (androidx.media3.exoplayer), which no registry here serves: the
// player interface and its builder, which makes the stand-in player.
package androidx.media3.exoplayer;

import android.content.Context;

import androidx.media3.common.Player;

public interface ExoPlayer extends Player {

    final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ExoPlayer build() {
            return new ExoPlayerImpl(context);
        }
    }
}
