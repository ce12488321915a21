/*
 * Touch listener that seeks a song's player to the trim seek bar's current progress when a touch
 * lands near or past the bar's right end. It consumes the event only in that case.
 */
package app.songplayer;

import android.view.MotionEvent;
import android.view.View;

import app.player.ui.TrimSeekBar;

import com.beldetia.shortvideo.view.adapter.SongAdapter;

import app.util3.ScreenUtils;

public class SeekTouchListener implements View.OnTouchListener {
    public final TrimSeekBar holder;
    public final SongAdapter.SongItem item;

    public SeekTouchListener(TrimSeekBar holder, SongAdapter.SongItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (item == null) return false;
        // A zero duration returns here, which also keeps the division below from dividing by zero.
        if (item.player == null || item.player.getDuration() == 0) return false;
        int[] location = new int[2];
        holder.trimSeekBar.getLocationInWindow(location);
        int endOffset = location[0] + holder.trimSeekBar.getWidth() - ScreenUtils.dpToPixelsRounded(5.0F);
        int duration = item.player.getDuration();
        // endOffset is a window x coordinate 5 dp left of the bar's end. Durations over 60000 get
        // a zone of 1 percent of endOffset, and shorter ones scale with duration: endOffset 1000
        // and duration 30000 give 100 pixels.
        int fineOffset = duration - 60000 > 0 ? (int) (endOffset * 0.01f) : (endOffset * 3000 / duration);
        if (endOffset - event.getRawX() <= fineOffset) {
            item.player.seekTo(holder.trimSeekBar.getProgress());
            return true;
        }
        return false;
    }
}
