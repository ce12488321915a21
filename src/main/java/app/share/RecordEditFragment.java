/*
 * Lets the user lay background-music sections over a recorded clip, with two mix sliders, a track
 * list, per-item preview and undo. It shares two objects with its host: `project` (taken in
 * `onCreate`) and `musicManager` (taken from the host `EditorActivity` in `onViewCreated`).
 * `onCreate` must run before `onCreateView`, which reads `project` to build the timeline and
 * sliders. The sections and both slider values are snapshotted into `clipsBackup` when the view is
 * created, and `onConfirmAction` restores that snapshot. Track events come back through the
 * `AudioSectionRecorder.ItemListener` callbacks, which post their UI work to `mainHandler`.
 */
package app.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;

import app.player.ui.LabeledSeekBar;
import app.player.ui.ScreenShotSeekBar;

import com.beldetia.common.http.HttpManager;
import com.beldetia.shortvideo.view.adapter.BgmAdapter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.EditorActivity;

import app.listeners.SeekBarListener;
import app.listeners.SeekBarProgressListener;
import app.listeners.VolumeProgressListener;
import app.listeners.ScrollLoadListener;

import app.audio3.AudioSectionRecorder;
import app.audio3.ForwardingListener;
import app.stats3.SectionState;
import media.MediaItem2;
import wav.WavReader;
import recorder.RecordManager;
import recorder.MediaInfo;
import com.obleno.recordlib.service.model.processor.MediaPlaybackProcessor;
import app.connection.FileLogger;
import app.util3.ToastUtils;
import app.ui.listeners2.ToastHelper;
import callback.ResultCallback;
import api.request3.ItemListRequest;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RecordEditFragment extends RecordDialogFragment implements View.OnClickListener, AudioSectionRecorder.ItemListener {
    public static final String TAG = RecordEditFragment.class.getCanonicalName();
    /**
     * Set from `project.speed` and enabled only while the project has at least one section, since
     * it has nothing to act on before that.
     */
    public LabeledSeekBar bgmSlider;
    public LabeledSeekBar voiceSlider;
    public BitmapGuardImageView playButton;
    public BitmapGuardImageView confirmButton;
    public ViewGroup containerView;
    public ScreenShotSeekBar timelineView;
    public RecyclerView bgmList;
    /**
     * Never read or written in the code shown here.
     */
    public int state;
    public View rootView;
    public BgmAdapter bgmAdapter;
    public AudioSectionRecorder musicManager;
    /**
     * Snapshot of `project.speed` taken by `backupClips`, written back by `onConfirmAction`.
     */
    public float bgmVolume;
    /**
     * Snapshot of `project.scale`, paired with `bgmVolume` in the same way.
     */
    public float sourceVolume;
    /**
     * True once any section has been added or removed; `onRecordPause` then asks for confirmation
     * instead of leaving directly.
     */
    public boolean hasSegment;
    /**
     * Field-by-field copies of the sections as they were when the view was created, so later edits
     * to the live sections do not change the backup.
     */
    public ArrayList<SectionState> clipsBackup = new ArrayList<>();
    /**
     * While true, `onProgress` leaves the timeline seek bar alone so playback ticks do not fight a
     * drag in progress.
     */
    public boolean seeking;
    public boolean loadingBgm;
    public RecordManager project;

    /**
     * Shared by the add path and the undo path: it records that an edit happened and switches the
     * confirm button to its enabled look.
     */
    public static void enableUndo(RecordEditFragment r) {
        r.hasSegment = true;
        r.confirmButton.setEnabled(true);
        r.confirmButton.setImageResource(R.drawable.fad);
    }

    @Override
    public void onItemQueued(MediaItem2 item) {
        // Callbacks can arrive after the fragment is hidden or its activity is gone, so they are
        // dropped here.
        if (!isActivityAlive() || !isVisible()) {
            return;
        }
        int cachedCount = 0;
        AudioSectionRecorder r = musicManager;
        for (MediaItem2 queued : r.pendingItems) {
            if (r.isCached(queued)) ++cachedCount;
        }
        // The toast fires only when exactly one pending item is cached. With two or more cached it
        // stays silent, so it appears once rather than on every queue event.
        if (cachedCount == 1) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(RecordEditFragment.this.attachedActivity, R.string.aqt, Toast.LENGTH_SHORT);
                }
            });
        }
        AudioSectionRecorder manager = musicManager;
        // `initSoundPool` may leave `soundPool` null, and in that case nothing is stopped or
        // loaded.
        manager.initSoundPool();
        if (manager.soundPool == null) {
            return;
        }
        // Walks backwards so removing by index never shifts an entry that has not been visited
        // yet. Each sound is stopped by stream id and unloaded by sound id before being dropped,
        // so only the new preview stays loaded.
        for (int i = manager.playingSounds.size() - 1; i >= 0; --i) {
            AudioSectionRecorder.PlayingSound sound = manager.playingSounds.get(i);
            manager.soundPool.stop(sound.streamId);
            manager.soundPool.unload(sound.soundId);
            manager.playingSounds.remove(i);
        }
        // Starts loading a preview from the item's `artist` field at priority 1.
        manager.soundPool.load(item.artist, 1);
    }

    @Override
    public void onItemRemoved(final MediaItem2 item) {
        // Caps the project at 10 sections: at 10 or more the user gets a toast and nothing is
        // loaded. The toast is posted to the main thread and re-checks that the activity is alive.
        if (project.getSections().size() >= 10) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isActivityAlive()) {
                        ToastUtils.showToast(attachedActivity, R.string.gml, Toast.LENGTH_SHORT);
                    }
                }
            });
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
        // Host playback is paused while the track is prepared, so the timeline position read in
        // `onDone` stays where the user left it.
        final MediaPlaybackProcessor player = getHostRecorder();
        if (player != null) {
            player.pause();
        }
        musicManager.play(item, new AudioSectionRecorder.ResultCallback() {
            @Override
            public void onDone() {
                AudioSectionRecorder r = musicManager;
                MediaItem2 c = item;
                // The current timeline position becomes both the section's start fraction and part
                // of its identity in the duplicate check below.
                float percetage = timelineView.getPercentage();
                SectionState v = null;
                boolean exist = false;
                if (r.storage != null) {
                    for (SectionState section : r.storage.getSections()) {
                        {
                            // A section counts as a duplicate only when its label equals the
                            // item's `album` and its stored `volume` equals the current percentage
                            // exactly (float `!=`). Reusing the same file at another position adds
                            // a new section.
                            if (!TextUtils.equals(c.album, section.label) || percetage != section.volume) {
                                continue;
                            }
                            exist = true;
                            break;
                        }
                    }
                }
                if (!exist) {
                    WavReader reader = new WavReader();
                    boolean opened;
                    try {
                        // The `album` field is used as the file path. If opening throws, the error
                        // is logged through `FileLogger` and the item is treated as not opened, so
                        // no section is added.
                        opened = reader.open(c.album);
                    } catch (IOException e) {
                        e.printStackTrace();
                        String tag = AudioSectionRecorder.logTag;
                        // XOR-decoded at runtime
                        byte[] bytes = {-121, 89, -126, 127, -127, 80, -75, 88, -123, 73, -113, 82, -120, 55};
                        byte[] key = {-26, 61};
                        int i = 0;
                        int k = 0;
                        while (i < 14) {
                            if (k >= 2) {
                                k = 0;
                            }
                            bytes[i] ^= key[k];
                            i++;
                            k++;
                        }
                        FileLogger.logEvent(tag, new String(bytes, StandardCharsets.UTF_8) + e.getMessage());
                        opened = false;
                    }

                    if (opened) {
                        v = new SectionState();
                        v.label = c.album;
                        v.volume = percetage;
                        // The end time is the WAV length in milliseconds and is not offset by
                        // `startTime`. For example, a 3.5 s file gives `endTime` 3500.
                        v.endTime = (long) (reader.header.getDurationSeconds() * 1000);
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Activity ac = r.activityRef != null ? r.activityRef.get() : null;
                        if (ac != null && ac instanceof EditorActivity) {
                            MediaPlaybackProcessor p = ((EditorActivity) ac).player;
                            if (p != null && p.mediaInfo != null) {
                                // The start is the video duration scaled by the timeline fraction.
                                // For example, a 20000 ms clip at 0.25 starts the section at 5000
                                // ms. The start stays 0 when the host is not an `EditorActivity`
                                // or has no media info.
                                v.startTime = (long) (p.mediaInfo.duration * percetage);
                            }
                        }
                        // The section goes into `musicManager.storage`, and the UI below still
                        // treats `v` as added even when `storage` is null.
                        if (r.storage != null) {
                            r.storage.addSection(v);
                        }
                    }
                }
                final SectionState finalV = v;
                // Views are touched only inside this posted runnable, because `onDone` itself may
                // not be on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MediaPlaybackProcessor player = getHostRecorder();
                        if (player != null) {
                            MediaInfo info = player.mediaInfo;
                            if (info != null) {
                                timelineView.setDurationMs(info.duration);
                            }
                        }
                        // `finalV` is null for a duplicate or an unreadable file. In that case the
                        // slider, thumbnails and undo state are left unchanged.
                        if (finalV != null) {
                            bgmSlider.setEnabled(true);
                            timelineView.addThumbnail(finalV, true);
                            enableUndo(RecordEditFragment.this);
                        }
                        hideLoading();
                        if (player != null) {
                            SectionState added = finalV;
                            if (added != null) {
                                // Playback restarts from the new section's start with an open end
                                // (`Integer.MAX_VALUE`). Otherwise the source is paused. Either
                                // way the play button is hidden afterwards.
                                player.seekRangeInternal(added.startTime, Integer.MAX_VALUE, true);
                            } else {
                                player.pauseSource(true);
                            }
                            setHostFlag(false);
                        }
                    }
                });

            }

            @Override
            public void onError(String msg) {

            }
        });

    }

    @Override
    public void onItemReady(MediaItem2 item) {
    }

    @Override
    public void onItemFailed(MediaItem2 item) {

    }

    @Override
    public void onRecordPause() {
        // `onFirstVisible` is reached directly only when nothing was changed. Otherwise the user
        // confirms through a dialog first.
        if (hasSegment) {
            showConfirmDialog(R.string.dcm, R.string.dcl, R.string.dxp);
        } else {
            onFirstVisible();
        }
    }

    @Override
    public void onConfirmAction() {
        // Restores the snapshot that `backupClips` took. Scale goes back from `sourceVolume` and
        // speed from `bgmVolume`, matching how they were saved.
        project.setScale(sourceVolume);
        project.setSpeed(bgmVolume);
        // Keeps calling `removeUnfinished` until it returns false, then re-adds the backed-up
        // copies in their original order.
        while (project.removeUnfinished()) {
        }
        for (int j = 0; j < clipsBackup.size(); ++j) {
            project.addSection(clipsBackup.get(j));
        }
    }

    @Override
    public void setHostFlag(boolean enabled) {
        super.setHostFlag(enabled);
        // The play button shows only while the host flag is on; for example, `onStart` and
        // `onStop` turn it on.
        if (enabled) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }
    }

    public final void loadBgmList() {
        // Set before the request goes out and cleared on the main thread for every result code,
        // including codes 1 and 2, so a failed request does not leave loading stuck on.
        loadingBgm = true;
        AudioSectionRecorder r = musicManager;
        ResultCallback result = new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityAlive()) {
                            // Code 1 refreshes the adapter, which reads its items from
                            // `musicManager`. Code 2 shows a tip. Any other code only clears the
                            // loading flag. If the activity is gone, the UI step is skipped but
                            // the flag is still cleared.
                            if (code == 1) {
                                bgmAdapter.notifyDataSetChanged();
                            } else if (code == 2) {
                                ToastHelper.showTip(TAG);
                            }
                        }
                        loadingBgm = false;
                    }
                });

            }
        };
        // The request carries `musicManager.state` and 10. The `ForwardingListener` hands its
        // result to `musicManager` together with the callback above.
        ItemListRequest request = new ItemListRequest(1, r.state, 10, new ForwardingListener(r, result));
        HttpManager.getInstance().execute(request);
    }

    public void backupClips() {
        // The names cross over: `sourceVolume` holds `scale` and `bgmVolume` holds `speed`.
        sourceVolume = project.scale;
        bgmVolume = project.speed;
        ArrayList<SectionState> sections = project.getSections();
        for (int j = 0; j < sections.size(); ++j) {
            SectionState section = sections.get(j);
            // Each field is copied into a new object so the backup is detached from the live
            // section instances.
            SectionState copy = new SectionState();
            copy.paused = section.paused;
            copy.startTime = section.startTime;
            copy.endTime = section.endTime;
            copy.label = section.label;
            copy.volume = section.volume;
            copy.width = section.width;
            copy.height = section.height;
            copy.bitrate = section.bitrate;
            copy.fps = section.fps;
            clipsBackup.add(copy);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {
        int id = v.getId();
        // The container's listener swallows taps so they do not reach `rootView`'s listener. Every
        // branch still falls through to the click tracking at the end.
        if (id == R.id.ezf) {
            // Clicks on the container are consumed without action
        } else if (id == R.id.fai) {
            boolean on = false;
            Activity ac = this.attachedActivity;
            if (ac != null && ac instanceof EditorActivity) {
                // The new play state comes only from `EditorActivity.togglePlayback`. Under any
                // other host it stays false and the play button is hidden.
                on = ((EditorActivity) ac).togglePlayback();
            }
            setHostFlag(on);
        } else if (id == R.id.dpc) {
            onRecordPause();
        } else if (id == R.id.dqi) {
            onFirstVisible();
        } else if (id == R.id.dsy) {
            // Undo / remove last section
            hasSegment = true;
            confirmButton.setEnabled(true);
            confirmButton.setImageResource(R.drawable.fad);
            // Removes the newest thumbnail view, if there is one, and then the unfinished section
            // from `musicManager.storage`. The bgm slider is then re-enabled only if `project`
            // still has sections.
            if (timelineView.thumbViews.size() != 0) {
                List<BitmapGuardImageView> secs = timelineView.thumbViews;
                BitmapGuardImageView last = secs.remove(secs.size() - 1);
                timelineView.removeView(last);
            }
            RecordManager provider = musicManager.storage;
            if (provider != null) {
                provider.removeUnfinished();
            }
            bgmSlider.setEnabled(project.getSections().size() != 0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        running = true;
        // Must be set here, before `onCreateView` reads its sections and mix values.
        project = getHostConfig();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup vg, @Nullable Bundle bundle) {
        // Inflated without a parent; the dialog framework attaches the returned root.
        rootView = inflater.inflate(R.layout.aiq, null);
        rootView.setOnClickListener(this);
        containerView = (ViewGroup) rootView.findViewById(R.id.ezf);
        containerView.setOnClickListener(this);
        BitmapGuardImageView pause = rootView.findViewById(R.id.dpc);
        pause.setOnClickListener(this);
        confirmButton = rootView.findViewById(R.id.dqi);
        confirmButton.setOnClickListener(this);
        BitmapGuardImageView undo = rootView.findViewById(R.id.dsy);
        undo.setOnClickListener(this);
        playButton = rootView.findViewById(R.id.dsm);
        timelineView = rootView.findViewById(R.id.tg);
        // The timeline starts from the project's existing sections, so reopening the editor shows
        // earlier edits.
        timelineView.addThumbnails(project.getSections());
        timelineView.setSeekBarType(1);
        MediaPlaybackProcessor player = getHostRecorder();
        if (player != null) {
            MediaInfo mi = player.mediaInfo;
            if (mi != null) {
                long duration = mi.duration;
                timelineView.setDurationMs(duration);
            }
        }
        timelineView.getSeekBar().setOnSeekBarChangeListener(new SeekBarListener(this));
        bgmSlider = rootView.findViewById(R.id.htc);
        bgmSlider.setEnabled(project.getSections().size() != 0);
        bgmSlider.setSoundTxt(R.string.jjm);
        // Slider positions are the project values scaled to the slider range. For example, a max
        // of 100 with `speed` 0.5 gives progress 50.
        bgmSlider.setProgress((int) (bgmSlider.getMax() * project.speed));
        bgmSlider.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
        voiceSlider = rootView.findViewById(R.id.htd);
        // The voice slider is always enabled, unlike the bgm slider, which needs a section.
        voiceSlider.setEnabled(true);
        voiceSlider.setSoundTxt(R.string.jjn);
        voiceSlider.setProgress((int) (voiceSlider.getMax() * project.scale));
        voiceSlider.setOnSeekBarChangeListener(new VolumeProgressListener(this));
        bgmList = rootView.findViewById(R.id.fpr);
        LinearLayoutManager lm = new LinearLayoutManager(attachedActivity);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        bgmList.setLayoutManager(lm);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onProgress(long p1, long p2) {
        // XOR-decoded at runtime; the results are not used
        byte[] bytes = {69, -54, 80, -51, 89, -62, 94};
        byte[] key = {49, -93};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        new String(bytes, StandardCharsets.UTF_8);
        byte[] formatBytes = {58, 103, 5, 123, 58, 110, 39, 108, 38, 122, 111, 41, -70, -75, -48, 109};
        byte[] formatKey = {85, 9};
        int formatLength = formatBytes.length;
        int formatKeyLength = formatKey.length;
        int j = 0;
        int m = 0;
        while (j < formatLength) {
            if (m >= formatKeyLength) {
                m = 0;
            }
            formatBytes[j] ^= formatKey[m];
            j++;
            m++;
        }
        String.format(new String(formatBytes, StandardCharsets.UTF_8), p1);
        MediaPlaybackProcessor player = getHostRecorder();
        // Skips the update while the user drags (`seeking`) or before the view exists.
        if (player == null || timelineView == null || seeking) return;
        if (player.isPlaying()) {
            SeekBar seekBar = timelineView.getSeekBar();
            // Progress is the playback ratio scaled to the bar. The product is computed in long,
            // so large positions do not overflow int. For example, max 1000, `p1` 3000, `p2` 12000
            // gives 250. `p2` must be non-zero.
            seekBar.setProgress((int) (seekBar.getMax() * p1 / p2));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        MediaPlaybackProcessor p = getHostRecorder();
        // Playback is paused whenever the panel becomes visible, and the play button is shown so
        // the user can resume it.
        if (p != null && p.isPlaying()) {
            p.pause();
            setHostFlag(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        setHostFlag(true);
        // Stops the sound-pool previews so they do not keep playing after the panel is hidden.
        musicManager.stopSounds();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // `musicManager` is dereferenced unconditionally below, so the host has to be an
        // `EditorActivity` with a non-null `playbackController`.
        musicManager = null;
        Activity ac = this.attachedActivity;
        if (ac != null && ac instanceof EditorActivity) {
            musicManager = ((EditorActivity) ac).audioRecorder;
        }
        bgmAdapter = new BgmAdapter(ac, mainHandler, musicManager, this);
        bgmList.setAdapter(bgmAdapter);
        bgmList.addOnScrollListener(new ScrollLoadListener(this));
        // Fetches the track list only when the manager has no pending items yet, so a reopened
        // panel reuses what was already loaded.
        if (musicManager.pendingItems.size() == 0) {
            loadBgmList();
        }
        timelineView.setScreenShotList(project.paths);
        // Runs after the adapter is set up, and before any edits can happen, so the snapshot
        // matches the state the panel opened with.
        backupClips();
        MediaPlaybackProcessor player = getHostRecorder();
        if (player != null) {
            // Restarts playback from 0 with an open end and moves the bar to match.
            player.seekRangeInternal(0, Integer.MAX_VALUE, true);
            timelineView.getSeekBar().setProgress(0);
        }
    }
}
