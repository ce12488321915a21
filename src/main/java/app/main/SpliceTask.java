/*
 * Splices the item's audio file into a new output file at the player's current position, then
 * points playback at the result. run() first opens the source with WavReader to read the data
 * size. If the size is zero, it posts a toast and onSpliceFailed to the host's mainHandler and
 * stops. Otherwise it builds VideoConfig options from ApiClient's selected profile and settings,
 * builds an output path through the host's editor helper, runs AVSplicer and rewrites entry.album
 * to the new path. When editInfo has no file path, the new file is also registered as a paused,
 * silent section in the playback controller's RecordManager, replacing earlier paused sections.
 */
package app.main;

import android.app.Application;
import android.text.TextUtils;

import app.audio3.AudioSectionRecorder;

import com.obleno.recordlib.service.model.processor.AVSplicer;
import com.obleno.recordlib.service.util.BaseMediaHelper;
import com.plusme.live.R;

import app.core3.AppManager;

import app.dialog15.DebugFlags;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Objects;

import app.connection.FileLogger;

import media.MediaItem2;

import recorder.RecordManager;
import recorder.RecordTimeline;

import app.res.ResourceProvider;

import app.stats3.SectionState;

import app.session.ApiClient;

import app.util3.ToastUtils;

import app.camera.task.VideoConfig;

import wav.WavHeader;
import wav.WavReader;

public class SpliceTask implements Runnable {
    public final EditorActivity host;
    public final MediaItem2 entry;

    public SpliceTask(EditorActivity activity, MediaItem2 item) {
        this.host = activity;
        this.entry = item;
    }

    @Override
    public void run() {
        // Both guards return without feedback: with no player there is no position to splice at,
        // and with a blank album path there is no source file.
        if (this.host.player == null) return;
        if (this.entry == null || DebugFlags.isBlank(this.entry.album)) return;

        // Read the data size of the source file; 0 means it cannot be used
        int totalBytes = 0;
        // The reader is closed on every path. The inner catch only prints an IOException, and any
        // other Throwable closes the reader before being rethrown. So totalBytes stays 0 when open
        // fails or the header is null.
        WavReader addr = new WavReader();
        try {
            try {
                addr.open(this.entry.album);
                WavHeader header = addr.header;
                if (header != null) {
                    totalBytes = header.dataSize;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                addr.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            throw th;
        }
        try {
            addr.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        // Zero covers an unreadable file, a missing header and an empty data chunk alike. The
        // feedback runs on the host's main handler, and nothing is spliced.
        if (totalBytes == 0) {
            this.host.mainHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    ToastUtils.showToastText(host, ResourceProvider.getInstance().getString(R.string.jfx), 0);
                    host.dismissLoading();
                }
            });
            return;
        }

        VideoConfig.Options options = new VideoConfig.Options();
        options.orientationMode = 2;
        // The output size and quality fields are all read from ApiClient.getQualityIndex(),
        // fetched again for each field.
        options.profileQuality = BaseMediaHelper.h(ApiClient.getQualityIndex());
        options.outWidth = BaseMediaHelper.l(ApiClient.getQualityIndex());
        options.outHeight = BaseMediaHelper.k(ApiClient.getQualityIndex());
        options.videoBitRate = ApiClient.getVideoBitRate();
        options.frameRate = ApiClient.getFrameRate();
        options.audioChannels = ApiClient.getAudioChannels();
        options.audioBitRate = ApiClient.getAudioBitRate();
        options.audioEnabled = true;
        options.debugEnabled = false;
        // The timeline carries the VideoConfig built from these options into the AVSplicer
        // constructed below.
        RecordTimeline timeline = new RecordTimeline(AppManager.application);
        timeline.videoConfig = new VideoConfig(options);
        BaseMediaHelper helper = this.host.editor;
        // The directory name is built at run time by XORing each byte with the key bytes in turn,
        // with k wrapping to 0 at the key length. For three bytes and a two-byte key, the key
        // indexes used are 0, 1, 0.
        byte[] dirBytes = {-16, 28, -1};
        byte[] dirKey = {-110, 123};
        for (int i = 0, k = 0; i < dirBytes.length; i++, k++) {
            if (k >= dirKey.length) {
                k = 0;
            }
            dirBytes[i] ^= dirKey[k];
        }
        String dirName = new String(dirBytes, StandardCharsets.UTF_8);
        // The file name is the editor's e() value followed by a suffix decoded the same way.
        // filePath is whatever helper.c returns for that directory and name with true.
        StringBuilder builder = new StringBuilder().append(this.host.editor.e());
        byte[] suffixBytes = {-50, -66, -10, -79, -50, -88, -4, -84};
        byte[] suffixKey = {-111, -36};
        for (int i = 0, k = 0; i < suffixBytes.length; i++, k++) {
            if (k >= suffixKey.length) {
                k = 0;
            }
            suffixBytes[i] ^= suffixKey[k];
        }
        String filePath = helper.c(dirName, builder.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString(), true);
        Application context = AppManager.application;
        // The player's progress position is multiplied by 1000 as a long before being passed with
        // the source and output paths; a position of 2500 gives 2500000. entry.album is rewritten
        // afterwards, so later reads of this item see the output path.
        new AVSplicer(context, 0, timeline).d(this.host.player.progress.position * 1000L, this.entry.album, filePath);
        this.entry.album = filePath;

        // With a non-empty editInfo.filePath the player simply takes the new file as its data
        // source; otherwise the file is added as a section to the recorder's storage.
        if (!TextUtils.isEmpty(this.host.editInfo.filePath)) {
            this.host.player.setDataSource(filePath);
        } else {
            AudioSectionRecorder recorder = this.host.audioRecorder;
            MediaItem2 item = this.entry;
            // A null playback controller throws NullPointerException here, before any file is
            // opened.
            Objects.requireNonNull(recorder);
            WavReader reader = new WavReader();
            boolean valid = false;
            try {
                // valid stays false if open throws. In that case the exception message is logged
                // under AudioSectionRecorder's tag after a decoded prefix, and no section is
                // added.
                valid = reader.open(item.album);
            } catch (IOException e) {
                e.printStackTrace();
                String logTag = AudioSectionRecorder.logTag;
                byte[] messageBytes = {11, -34, 14, -8, 13, -41, 57, -33, 9, -50, 3, -43, 4, -80};
                byte[] messageKey = {106, -70};
                for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                    if (k >= messageKey.length) {
                        k = 0;
                    }
                    messageBytes[i] ^= messageKey[k];
                }
                FileLogger.logEvent(logTag, new StringBuilder().append(new String(messageBytes, StandardCharsets.UTF_8)).append(e.getMessage()).toString());
            }
            if (valid) {
                // The section is marked paused and muted at volume 0. Its end time is the header
                // duration converted to milliseconds, so a 3.25 s file gives an endTime of 3250.
                SectionState section = new SectionState();
                section.paused = true;
                section.label = item.album;
                section.volume = 0.0f;
                section.endTime = (long) (reader.header.getDurationSeconds() * 1000.0f);
                try {
                    reader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                RecordManager manager = recorder.storage;
                if (manager != null) {
                    // Removal and insertion both happen under manager.lock, so no other holder of
                    // the lock sees the list between dropping the old paused sections and adding
                    // the new one.
                    synchronized (manager.lock) {
                        synchronized (manager.lock) {
                            // Drop the sections added by earlier splices before adding the new one
                            Iterator<SectionState> iterator = manager.sections.iterator();
                            while (iterator.hasNext()) {
                                SectionState next = iterator.next();
                                // Null entries and unpaused sections are kept. Each removal is
                                // reported to listeners with false and the current list.
                                if (next != null && next.paused) {
                                    iterator.remove();
                                    manager.notifyListeners(false, next, manager.sections);
                                }
                            }
                        }
                        manager.addSection(section);
                    }
                }
            }
            // The range runs from 0 to Integer.MAX_VALUE, so no end limit cuts playback of the new
            // file.
            this.host.player.setPlaybackRange(0L, 2147483647L, true);
        }
    }
}
