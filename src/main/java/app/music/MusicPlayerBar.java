/*
 * Compact playback bar that inflates its own layout and shows one AudioItem: its title, plus its
 * position and length as text and on a seek bar, and a favorite icon. Clicks on the bar, the
 * volume button and the favorite button, and changes on both seek bars, go to listener classes
 * that receive this view. The volume panel is a hidden overlay toggled through setPanelVisible and
 * forced closed on attach and detach. Of the PlaylistController callbacks, only onSeek updates the
 * display; the three song callbacks are empty.
 */
package app.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.RemoteImageView;

import com.plusme.live.R;

import ui.widget.VerticalSeekBar;

import app.playback.ui.AudioItem;
import app.playback.ui.PlayerStopClickListener;
import app.playback.ui.PlayerToggleClickListener;
import app.playback.ui.FavoriteClickListener;

public class MusicPlayerBar extends ConstraintLayout implements PlaylistController.PlaylistListener {

    public RemoteImageView favoriteButton;
    public RemoteImageView volumeButton;
    public TextView titleView;
    public TextView timeView;
    public TextView durationView;
    public SeekBar progressBar;
    public PlayViewCallback callback;
    public FrameLayout volumePanel;
    public VerticalSeekBar volumeSlider;
    public boolean panelVisible = false;

    public MusicPlayerBar(@NonNull Context context,
                          @Nullable AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.aht, this);
        this.favoriteButton = findViewById(R.id.gra);
        this.titleView = findViewById(R.id.gqg);
        this.timeView = findViewById(R.id.gqb);
        this.durationView = findViewById(R.id.gqs);
        this.volumeButton = findViewById(R.id.gqy);
        this.progressBar = findViewById(R.id.gqj);
        this.setOnClickListener(new PlayerStopClickListener(this));
        this.volumePanel = findViewById(R.id.mhx);
        this.volumeSlider = findViewById(R.id.mhv);
        this.volumeButton.setOnClickListener(new PlayerToggleClickListener(this));
        this.volumePanel.setVisibility(View.GONE);
        // Volume runs from 0 to 100, and setMusicVolume uses the same scale.
        this.volumeSlider.setMax(100);
        this.volumeSlider.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        this.favoriteButton.setOnClickListener(new FavoriteClickListener(this));
        this.progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
    }

    @Override
    public void onSongSelected(AudioItem song) {
    }

    @Override
    public void onSongStarted(AudioItem song) {
    }

    @Override
    public void onSongRemoved(AudioItem song) {
    }

    public interface PlayViewCallback {

    }

    /**
     * A null song leaves the previous display in place. trackNumber serves as both the length text
     * and the seek bar maximum, and position as the progress. For example, a position of 30000
     * against a trackNumber of 180000 puts the thumb a sixth of the way along.
     */
    public void bindSong(AudioItem song) {
        if (song == null) {
            return;
        }
        String title = MusicUtils.cleanTitle(song.title);
        titleView.setText(title);
        timeView.setText("" + MusicUtils.formatDuration(song.position));
        progressBar.setProgress(song.position);
        durationView.setText("" + MusicUtils.formatDuration(song.trackNumber));
        progressBar.setMax(song.trackNumber);
        favoriteButton.setImageResource(song.playing ? R.drawable.foc : R.drawable.fod);
    }

    /**
     * Keeps the flag even when the panel view is missing, so the state stays readable.
     */
    public void setPanelVisible(boolean panelVisible) {
        this.panelVisible = panelVisible;
        if (volumePanel != null) {
            volumePanel.setVisibility(panelVisible ? VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Closed on attach and on detach, so a reattached bar never appears with the volume panel
        // open.
        setPanelVisible(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setPanelVisible(false);
    }

    @Override
    public void onSeek(long pos) {
        // The long position is narrowed to int because the seek bar takes only int.
        setMusicProgress((int) pos);
        timeView.setText("" + MusicUtils.formatDuration(pos));
    }

    public void setMusicProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void setMusicVolume(int volume) {
        if (volumeSlider != null) {
            volumeSlider.setProgress(volume);
        }
        // Zero or below shows the exl icon; anything higher shows exm.
        if (volume <= 0) {
            volumeButton.setImageResource(R.drawable.exl);
        } else {
            volumeButton.setImageResource(R.drawable.exm);
        }
    }

    public void setPlayViewClickCallBack(PlayViewCallback callback) {
        this.callback = callback;
    }

}
