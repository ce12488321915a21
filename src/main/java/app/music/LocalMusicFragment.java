/*
 * Lets the user pick local audio tracks from the device's MediaStore, then saves the picks.
 * Creating the view sets the loading flag and posts scanTask to HandlerThreads' primary handler.
 * The scan filters cursor rows into AudioItems and hands them to onScanFinished, or reports a
 * negative code to onScanError. Both callbacks clear the flag and move UI work onto mainHandler.
 * Taps in SongAdapter2 add items to selectedSongs. saveSelection runs on the confirm button and
 * again in onDestroy; it stores the picks as a JSON array and pushes them into the hosting picker
 * panel through the listener, which it casts to MusicBindingB.
 */
package app.music;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RemoteImageView;

import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.playback.ui.AudioItem;
import app.playback.ui.ResumeRunnable;
import app.core3.AppManager;
import app.util3.HandlerThreads;
import app.config9.AccountManager2;
import app.dialog15.DebugFlags;
import app.ui8.WebViewActivity;
import app.res.ResourceProvider;
import app.checklist.UrlConfig;

import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class LocalMusicFragment extends BaseFra implements View.OnClickListener {

    public RecyclerView recyclerView = null;
    public RemoteImageView confirmButton;
    public SongAdapter2 adapter;
    public TextView emptyView;
    public TextView hintText;
    public RemoteImageView hintButton;
    public PlaylistListener listener = null;
    /**
     * True from when a scan is posted until onScanFinished or onScanError runs. onCreateView reads
     * it to decide between starting a scan and cancelling one.
     */
    public final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Songs the user has added, newest first. saveSelection persists this list, and onScanFinished
     * uses it to re-mark matching scan results.
     */
    public final ArrayList<AudioItem> selectedSongs = new ArrayList<>();
    /**
     * Latest scan result. The adapter holds the same items in the same order, so the add button
     * can index this list by adapter position.
     */
    public ArrayList<AudioItem> songs = new ArrayList<>();
    /**
     * Ends in the finally block, which calls onScanFinished when at least one row passed the
     * filters and onScanError(-3) otherwise. Code -1 marks a missing resolver and -2 a thrown
     * exception.
     */
    public Runnable scanTask = () -> {
        LocalMusicFragment ref = LocalMusicFragment.this;
        String[] projection = MusicUtils.EMPTY_ARRAY;
        if (ref == null) {
            return;
        }
        ContentResolver resolver = AppManager.getAppContext().getContentResolver();
        if (resolver == null) {
            ref.onScanError(-1);
        }
        Cursor dbcursor = null;
        ArrayList<AudioItem> newList = new ArrayList<>();
        try {
            // Queries external audio using the projection, selection, selection arguments and sort
            // order held in MusicUtils constants.
            dbcursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MusicUtils.EMPTY_ARRAY,
                    MusicUtils.LABEL_TEXT, MusicUtils.DEFAULT_DELAYS, MusicUtils.SEPARATOR_TEXT);
            XorCodec tableL = CryptoTables.tableL;
            // getColumnIndexOrThrow throws when a column is absent, and the catch turns that into
            // onScanError(-2).
            int songUri = dbcursor.getColumnIndexOrThrow(tableL.decode(new byte[]{}, new byte[]{-76, 52}));
            int songName = dbcursor.getColumnIndexOrThrow(tableL.decode(new byte[]{}, new byte[]{}));
            int displayname = dbcursor.getColumnIndexOrThrow(tableL.decode(new byte[]{}, new byte[]{}));
            int size = dbcursor.getColumnIndexOrThrow(tableL.decode(new byte[]{}, new byte[]{}));
            int bucketid = dbcursor.getColumnIndexOrThrow(tableL.decode(new byte[]{}, new byte[]{}));
            int audiofileid = dbcursor.getColumnIndexOrThrow(tableL.decode(new byte[]{}, new byte[]{}));
            int fileid = dbcursor.getColumnIndexOrThrow(tableL.decode(new byte[]{}, new byte[]{}));
            dbcursor.getColumnIndex(tableL.decode(new byte[]{}, new byte[]{}));
            while (dbcursor.moveToNext()) {
                String path = dbcursor.getString(fileid);
                // A row is kept only when its path is non-empty, contains MusicUtils.titleSuffix
                // and names a file that exists on disk.
                if (DebugFlags.isEmpty(path) || !path.contains(MusicUtils.titleSuffix) || !new File(path).exists()) {
                    continue;
                }
                // The value read through the displayname index is the one treated as a length in
                // milliseconds: for example, 45000 is dropped and 200000 is kept.
                int duration = dbcursor.getInt(displayname);
                // only songs between one and eleven minutes long
                if (duration < 60000 || duration > 660000) {
                    continue;
                }
                long nofi = dbcursor.getLong(songUri);
                String albumartid = dbcursor.getString(songName);
                String fb = dbcursor.getString(bucketid);
                String hu = dbcursor.getString(audiofileid);
                int trackx = dbcursor.getInt(size);
                AudioItem song = new AudioItem(nofi, albumartid, path, fb, hu, duration, trackx,
                        ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, nofi));
                byte[] data = {};
                byte[] k = {54, 56};
                int klen = k.length;
                for (int i = 0, j = 0; i < 27; i++, j++) {
                    j = j >= klen ? 0 : j;
                    data[i] ^= k[j];
                }
                new String(data, StandardCharsets.UTF_8);
                song.toString();
                newList.add(song);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ref.onScanError(-2);
        } finally {
            if (dbcursor != null) {
                dbcursor.close();
            }
            if (newList.size() > 0) {
                ref.onScanFinished(newList);
            } else {
                ref.onScanError(-3);
            }
        }
    };

    public LocalMusicFragment() {
    }

    /**
     * Shows or hides the empty view and the hint text together.
     */
    public static void setHintVisible(LocalMusicFragment thiz, boolean visible) {
        thiz.emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        thiz.hintText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from scanTask, so it clears the loading flag at once and posts the UI work to
     * mainHandler. The posted work does nothing if the fragment is detached, its activity is gone
     * or the adapter was never built.
     */
    public void onScanError(int scanError) {
        loading.set(false);
        mainHandler.post(() -> {
            byte[] data = {};
            byte[] k = {-30, 109};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                j = j >= k.length ? 0 : j;
                data[i] ^= k[j];
            }
            PlaylistController.logDebug(new String(data, StandardCharsets.UTF_8) + scanError);
            if (!this.isAdded() || !this.isActivityAlive() || adapter == null) {
                return;
            }
            hideLoading();
            setHintVisible(this, true);
        });
    }

    /**
     * Like onScanError, clears loading at once and defers the rest to mainHandler behind the same
     * attach checks. An empty list shows the hint instead of updating the rows.
     */
    public void onScanFinished(ArrayList<AudioItem> newList) {
        loading.set(false);
        mainHandler.post(() -> {
            if (!this.isAdded() || !this.isActivityAlive() || adapter == null) {
                return;
            }
            hideLoading();
            if (newList.size() <= 0) {
                setHintVisible(this, true);
                return;
            }
            setHintVisible(this, false);
            // songs now refers to the new list itself, so the selected flags set below land on the
            // same objects the adapter receives.
            songs = newList;
            byte[] data = {};
            byte[] k = {-16, -81};
            for (int i = 0, j = 0; i < 21; i++, j++) {
                j = j >= k.length ? 0 : j;
                data[i] ^= k[j];
            }
            PlaylistController.logDebug(new String(data, StandardCharsets.UTF_8) + newList.size());
            // mark the songs that are already selected
            int i = 0;
            while (i < selectedSongs.size()) {
                AudioItem song = selectedSongs.get(i);
                // indexOf compares with equals. For example, with two saved songs of which only
                // one appears in the new scan, only that one row shows as selected.
                int index = songs.indexOf(song);
                if (index != -1) {
                    songs.get(index).selected = true;
                }
                i += 1;
            }
            // The adapter keeps its own list, so it is cleared and refilled rather than replaced,
            // then redrawn in full.
            adapter.songs.clear();
            adapter.songs.addAll(songs);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Each selected song is stored as its toString text in a JSON array under KEY_SELECTED_MUSIC,
     * in list order, which is newest first.
     */
    public void saveSelection() {
        JSONArray parentJsonArr = new JSONArray();
        for (int j = 0; j < selectedSongs.size(); j++) {
            parentJsonArr.put(selectedSongs.get(j).toString());
        }
        byte[] data = {};
        byte[] k = {-106, 45};
        for (int i = 0, j = 0; i < 12; i++, j++) {
            j = j >= k.length ? 0 : j;
            data[i] ^= k[j];
        }
        PlaylistController.logDebug(new String(data, StandardCharsets.UTF_8) + parentJsonArr.toString());
        AccountManager2.getInstance().putString(AccountManager2.KEY_SELECTED_MUSIC, parentJsonArr.toString());
        if (listener != null) {
            ArrayList<AudioItem> selected = selectedSongs;
            // The listener must be a MusicBindingB; any other implementation throws
            // ClassCastException here.
            MusicBindingB callback = (MusicBindingB) listener;
            MusicPickerFragment panel = callback.binding;
            PlaylistController player = panel.playbackState;
            // Only a controller with playerType 1 receives the new playlist. The panel's adapter
            // and song list are updated either way.
            if (player != null && player.playerType == 1) {
                player.setPlaylist(selected);
            }
            MusicPickerAdapter selectedAdapter = panel.listAdapter;
            selectedAdapter.setItems(selected);
            // Clearing and adding keeps panel.songs the same list object while it takes on the
            // selection.
            panel.songs.clear();
            panel.songs.addAll(selected);
            panel.refreshEmptyState();
            // close this list inside the hosting panel
            MusicPickerFragment panelFragment = callback.binding;
            // The picker is torn down only while the panel is attached, its activity is alive and
            // it still holds a picker fragment. commitAllowingStateLoss lets this run after state
            // was saved, for example from onDestroy.
            if (panelFragment.isActivityAlive() && panelFragment.isAdded() && panelFragment.pickerFragment != null) {
                MusicPlayerBar playerBar = panelFragment.playerView;
                if (playerBar != null) {
                    playerBar.setPanelVisible(false);
                }
                panelFragment.getChildFragmentManager().beginTransaction()
                        .remove(panelFragment.pickerFragment).commitAllowingStateLoss();
                panelFragment.pickerContainer.setVisibility(View.GONE);
                panelFragment.pickerFragment = null;
            }
        }
        // Drops a scan that was posted but has not started yet.
        HandlerThreads.getPrimaryHandler().removeCallbacks(scanTask);
        hideLoading();
    }

    public interface PlaylistListener {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Confirm saves the selection. The hint text and hint button open a web page built from
        // the web base URL plus a fixed suffix, titled with R.string.flb. The tracking call below
        // runs for every click.
        if (confirmButton == v) {
            saveSelection();
        } else if (hintText == v || hintButton == v) {
            Context ctx = getContext();
            if (ctx != null) {
                StringBuilder url = new StringBuilder().append(UrlConfig.getWebBaseUrl());
                byte[] data = {};
                byte[] k = {18, 31};
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    j = j >= k.length ? 0 : j;
                    data[i] ^= k[j];
                }
                WebViewActivity.startWithSubtitle(ctx, url.append(new String(data, StandardCharsets.UTF_8)).toString(),
                        ResourceProvider.getInstance().getString(R.string.flb));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.ahr, container, false);
        confirmButton = contentView.findViewById(R.id.ftl);
        confirmButton.setOnClickListener(this);
        emptyView = contentView.findViewById(R.id.btb);
        hintText = contentView.findViewById(R.id.kpy);
        hintButton = contentView.findViewById(R.id.fsr);
        hintText.setOnClickListener(this);
        hintButton.setOnClickListener(this);
        // Row taps reach this fragment through MusicBindingC, which SongAdapter2 casts back to
        // read selectedSongs and songs.
        adapter = new SongAdapter2(true, this.getContext(), new MusicBindingC(this));
        recyclerView = contentView.findViewById(R.id.ggf);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(adapter);
        // If a scan is already flagged, the pending one is cancelled and the flag cleared instead
        // of starting another. Otherwise the flag is set, scanTask is posted, and ResumeRunnable
        // follows 30 ms later on mainHandler.
        if (loading.get()) {
            HandlerThreads.getPrimaryHandler().removeCallbacks(scanTask);
            loading.set(false);
        } else {
            loading.set(true);
            HandlerThreads.getPrimaryHandler().post(scanTask);
            mainHandler.postDelayed(new ResumeRunnable(this), 30);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Saving here persists the picks even when the user leaves without pressing confirm.
        saveSelection();
        hideLoading();
        super.onDestroy();
    }
}
