/*
 * A ConstraintLayout that shows the current party song with a rotating icon and handles three
 * control taps. bindSong fills the two text lines and sets the play icon and the rotation from
 * AudioItem.playing. onClick throttles taps through a static timestamp and casts clickCallback to
 * PartyMusicControlDialog. It then either drives the dialog's player through controlPlayback or,
 * without a restorable player, walks the dialog's playlist itself and rebinds through
 * dialog.musicView. Every exit from onClick calls SensorsDataAutoTrackHelper.trackViewOnClick.
 */
package party.view;

import app.json.JsonReporter;
import app.music.PlaylistController;
import app.playback.ui.AudioItem;
import app.widget.MarqueeTextView;
import app.util3.ToastUtils;
import app.widget.ShapeImageView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.a_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvatix.video.chat.vcall.partymode.dialog.PartyMusicControlDialog;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PartyMusicControlView extends ConstraintLayout implements PlaylistController.PlaylistListener, View.OnClickListener {
    /**
     * This is static, so the throttle is shared by every instance of this view: an accepted tap on
     * one control blocks taps on all the others for clickIntervalMs.
     */
    public static long lastClickTime = 0L;
    public MusicClickCallback clickCallback;
    /**
     * The minimum gap in milliseconds between accepted taps, read by isClickTooFrequent.
     */
    public int clickIntervalMs = 1000;
    public Context context;
    public ShapeImageView rotatingIcon;
    public FrameLayout prevButton;
    public FrameLayout modeButton;
    public ShapeImageView playToggleIcon;
    public FrameLayout nextButton;
    public MarqueeTextView songTitleView;
    public MarqueeTextView artistView;

    public PartyMusicControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated into this view itself, so the findViewById calls below resolve
        // inside it.
        LayoutInflater.from(context).inflate(R.layout.agp, this);
        this.rotatingIcon = (ShapeImageView) findViewById(R.id.eop);
        this.songTitleView = (MarqueeTextView) findViewById(R.id.ksi);
        this.artistView = (MarqueeTextView) findViewById(R.id.ksh);
        this.prevButton = (FrameLayout) findViewById(R.id.eos);
        this.prevButton.setOnClickListener(this);
        // In onClick, the view with id eoq (held in nextButton) toggles play and pause, and eor
        // (held in modeButton) moves to the following song.
        this.nextButton = (FrameLayout) findViewById(R.id.eoq);
        this.playToggleIcon = (ShapeImageView) findViewById(R.id.ete);
        this.nextButton.setOnClickListener(this);
        this.modeButton = (FrameLayout) findViewById(R.id.eor);
        this.modeButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
    }

    /**
     * Returns true when less than clickIntervalMs has passed since the last accepted tap. Only
     * accepted taps move lastClickTime, so rapid rejected taps do not extend the wait. Example
     * with 1000 ms: taps at t, t+600 and t+1100 give false, true, false.
     */
    public boolean isClickTooFrequent() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < clickIntervalMs) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }

    public void bindSong(AudioItem audioItem) {
        if (audioItem == null) {
            return;
        }
        this.songTitleView.setAppText(audioItem.title);
        this.songTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 makes the marquee repeat without end.
        this.songTitleView.setMarqueeRepeatLimit(-1);
        this.artistView.setAppText(audioItem.path);
        this.artistView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        this.artistView.setMarqueeRepeatLimit(-1);
        // The play icon's drawable doubles as state: onClick reads it back through getmSrcResId,
        // so fuh means playing and fui means paused.
        if (audioItem.playing) {
            this.playToggleIcon.setImageResource(R.drawable.fuh);
            startRotation();
        } else {
            this.playToggleIcon.setImageResource(R.drawable.fui);
            stopRotation();
        }
    }

    public final void startRotation() {
        // Relative type 1 with pivot 0.5 on both axes turns the icon about its own centre, one
        // full turn every 2 s at a constant speed, repeating indefinitely.
        RotateAnimation rotaAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        rotaAnimation.setInterpolator(new LinearInterpolator());
        rotaAnimation.setDuration(2000L);
        rotaAnimation.setFillAfter(true);
        rotaAnimation.setRepeatCount(-1);
        rotaAnimation.setRepeatMode(Animation.RESTART);
        if (this.rotatingIcon != null) {
            this.rotatingIcon.startAnimation(rotaAnimation);
        }
    }

    public final void stopRotation() {
        if (this.rotatingIcon != null) {
            this.rotatingIcon.clearAnimation();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Even a null view is passed to the tracker before returning.
        if (v == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        // Previous song (eos).
        if (id == R.id.eos) {
            if (isClickTooFrequent()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (this.clickCallback != null) {
                PartyMusicControlDialog dialog = (PartyMusicControlDialog) this.clickCallback;
                // When a restorable player has a non-zero pendingResult[0], the tap only shows a
                // toast and changes nothing else.
                if (dialog.player != null && dialog.shouldRestore && dialog.player.pendingResult[0] != 0) {
                    ToastUtils.showToast(dialog.context, R.string.gxs, 0);
                } else {
                    JsonReporter.sendJsonField(JsonReporter.prevEventName, JsonReporter.prevEventValue, dialog.partyId);
                    if (dialog.player != null && dialog.shouldRestore) {
                        // Code 4 goes to the player. The play, pause and next branches below use
                        // codes 1, 2 and 3.
                        dialog.controlPlayback(4, (AudioItem) null);
                    } else if (dialog.playlist.size() > 0) {
                        // Without a usable player, the playlist is scanned for the entry whose id
                        // matches dialog.callback.id, and the entry before it is bound. At index
                        // 0, the entry is taken from a_2.f(dialog.playlist, 1) instead. Both cases
                        // report the matched current item.
                        int i = 0;
                        while (i < dialog.playlist.size()) {
                            AudioItem musicRes = dialog.playlist.get(i);
                            if (musicRes != null && dialog.callback != null && musicRes.id == dialog.callback.id) {
                                AudioItem musicRes2;
                                if (i == 0) {
                                    musicRes2 = (AudioItem) a_2.f(dialog.playlist, 1);
                                    dialog.reportBgSelect(musicRes, PartyMusicControlDialog.musicPageKey, PartyMusicControlDialog.musicEventKey);
                                } else {
                                    musicRes2 = dialog.playlist.get(i - 1);
                                    dialog.reportBgSelect(musicRes, PartyMusicControlDialog.musicPageKey, PartyMusicControlDialog.musicEventKey);
                                }
                                if (musicRes2 != null) {
                                    // Marking the item as playing makes bindSong show the fuh icon
                                    // and start the rotation.
                                    musicRes2.playing = true;
                                    if (dialog.musicView != null) {
                                        dialog.musicView.bindSong(musicRes2);
                                    }
                                }
                            }
                            i++;
                        }
                    }
                }
            }
        } else if (id == R.id.eoq) {
            if (isClickTooFrequent()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The fui icon means paused, so this branch starts playback and then shows fuh.
            if (this.playToggleIcon.getmSrcResId() == R.drawable.fui) {
                if (this.clickCallback != null) {
                    PartyMusicControlDialog dialog = (PartyMusicControlDialog) this.clickCallback;
                    JsonReporter.sendJsonField(JsonReporter.playEventName, JsonReporter.playEventValue, dialog.partyId);
                    // Without a restorable player, only the selection is reported. With one,
                    // players of type 2 or a null callback resume the existing player, and any
                    // other player restarts through controlPlayback(1, callback).
                    if (dialog.player == null || !dialog.shouldRestore) {
                        dialog.reportBgSelect(dialog.callback, PartyMusicControlDialog.musicPageKey, PartyMusicControlDialog.musicSourceKey);
                    } else {
                        if (dialog.player.playerType != 2 && dialog.callback != null) {
                            dialog.controlPlayback(1, dialog.callback);
                        } else {
                            dialog.player.resume();
                        }
                        dialog.reportBgSelect(dialog.player.currentSong, PartyMusicControlDialog.musicPageKey, PartyMusicControlDialog.musicSourceKey);
                    }
                }
                // The icon and rotation change even when clickCallback is null, so the view flips
                // its state on every accepted tap.
                this.playToggleIcon.setImageResource(R.drawable.fuh);
                startRotation();
            } else {
                if (this.clickCallback != null) {
                    PartyMusicControlDialog dialog = (PartyMusicControlDialog) this.clickCallback;
                    JsonReporter.sendJsonField(JsonReporter.pauseEventName, JsonReporter.pauseEventValue, dialog.partyId);
                    if (dialog.player == null || !dialog.shouldRestore) {
                        dialog.reportBgSelect(dialog.callback, PartyMusicControlDialog.musicPlayKey, PartyMusicControlDialog.musicSourceKey);
                    } else {
                        // Code 2 pauses the player.
                        dialog.controlPlayback(2, (AudioItem) null);
                        dialog.reportBgSelect(dialog.player.currentSong, PartyMusicControlDialog.musicPlayKey, PartyMusicControlDialog.musicSourceKey);
                    }
                }
                this.playToggleIcon.setImageResource(R.drawable.fui);
                stopRotation();
            }
        } else if (id == R.id.eor) {
            if (isClickTooFrequent()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (this.clickCallback != null) {
                PartyMusicControlDialog dialog = (PartyMusicControlDialog) this.clickCallback;
                JsonReporter.sendJsonField(JsonReporter.nextEventName, JsonReporter.nextEventValue, dialog.partyId);

                if (dialog.player != null && dialog.shouldRestore) {
                    dialog.controlPlayback(3, (AudioItem) null);
                } else if (dialog.playlist.size() > 0) {
                    int i2 = 0;
                    while (i2 < dialog.playlist.size()) {
                        AudioItem musicRes = dialog.playlist.get(i2);
                        if (musicRes != null && dialog.callback != null && musicRes.id == dialog.callback.id) {
                            AudioItem musicRes2;
                            if (i2 == dialog.playlist.size() - 1) {
                                musicRes2 = dialog.playlist.get(0);
                                dialog.reportBgSelect(musicRes2, PartyMusicControlDialog.musicPageKey, PartyMusicControlDialog.musicStopKey);

                            } else {
                                musicRes2 = dialog.playlist.get(i2 + 1);

                                dialog.reportBgSelect(musicRes2, PartyMusicControlDialog.musicPageKey, PartyMusicControlDialog.musicStopKey);

                            }
                            if (musicRes2 != null) {
                                musicRes2.playing = true;
                                if (dialog.musicView != null) {
                                    dialog.musicView.bindSong(musicRes2);
                                }
                            }
                        }
                        i2++;
                    }
                }
            }
        }
        // The normal exit also tracks the click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless rotation once the view leaves the window.
        stopRotation();
    }

    @Override
    public void onSeek(long progress) {
    }

    @Override
    public void onSongRemoved(AudioItem audioItem) {
    }

    @Override
    public void onSongSelected(AudioItem audioItem) {
    }

    @Override
    public void onSongStarted(AudioItem audioItem) {
    }

    /**
     * Must be set for taps to reach the player. onClick casts the callback to
     * PartyMusicControlDialog, so any other implementation fails there with ClassCastException.
     */
    public void setOnMusicViewClickCallBack(MusicClickCallback musicClickCallback) {
        this.clickCallback = musicClickCallback;
    }

    /**
     * A marker with no methods; its behaviour comes from the dialog it is cast to.
     */
    public interface MusicClickCallback {
    }
}
