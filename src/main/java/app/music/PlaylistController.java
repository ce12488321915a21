/*
 * Runs the playlist behind the music that a live room pushes into its stream. It picks the next
 * song by play mode, starts songs through the host's stream engine and tells registered listeners
 * about starts, selections, seeks and removals. With playerType 1 the play mode and playlist are
 * kept in AccountManager2 preferences, and a song must pass a file check before it plays.
 * Otherwise the list lives in memory, and the engine call runs on a background executor. The
 * one-element pendingResult array is shared between playSong and its background task, and it also
 * gates playAdjacent and playNow.
 */
package app.music;

import android.net.Uri;

import app.async.AsyncExecutors;
import app.async.pool.ParamEncoder;
import app.camera.core.AudioRecorder;
import app.config9.AccountManager2;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.live.LiveBackMusicCallback;
import app.live.LiveStreamEngine;
import app.livechat.FragmentBridge;
import app.playback.ui.AudioItem;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.util.CryptoTables;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistController implements LiveBackMusicCallback {
    /**
     * Every method that uses the host casts it to FragmentBridge, so anything assigned here must
     * be a FragmentBridge or a ClassCastException follows. A null host turns the engine calls into
     * no-ops.
     */
    public MusicUtils.PlayerHost binding;
    public ArrayList<AudioItem> playlist = new ArrayList<>();
    public ArrayList<PlaylistListener> listeners = new ArrayList<>();
    /**
     * Start status of the last song: -1 while a start is pending or has failed, 0 after success.
     * It is an array so the anonymous background task in playSong can write it. playAdjacent and
     * playNow do nothing while it is non-zero.
     */
    public final int[] pendingResult = new int[1];
    /**
     * -1 until setPlayerType first runs. 1 means persisted, file-checked playback. 2 means
     * in-memory playback with asynchronous engine calls.
     */
    public int playerType = -1;
    /**
     * Index of the last successfully started song in playlist. playAdjacent uses it as a fallback
     * when the chosen song is no longer in the list.
     */
    public int currentIndex = -1;
    /**
     * Set true when a song starts or a seek is requested, and cleared by pause, resume and the
     * start of playSong.
     */
    public boolean seeking = false;
    public AudioItem currentSong = null;
    /**
     * 1 repeats the current song, 2 walks the list in order with wrap-around, and 3 picks at
     * random. Any other value makes playAdjacent pick nothing.
     */
    public int playMode = 2;

    /**
     * Appends the message to a builder through the codec, adds a decoded suffix and logs it under
     * a decoded tag.
     */
    public static void logDebug(String s) {
        byte[] bs = {};
        XorCodec codec = CryptoTables.codec;
        String TAG = codec.decode(bs, new byte[]{13, 38});
        StringBuilder sb = new StringBuilder();
        TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{}, sb, s);
        AppUtils.logWithTag(TAG, sb.append(codec.decode(new byte[]{-78, 57}, new byte[]{-110, 100})).toString());
    }

    public interface PlaylistListener {
        void onSongRemoved(AudioItem audioItem);

        void onSongStarted(AudioItem audioItem);

        void onSongSelected(AudioItem audioItem);

        void onSeek(long j);
    }

    /**
     * Returns 50 when there is no host, and also when the engine is missing or not working. It
     * returns -1 when the recorder is missing or not ready, or the fragment is detached or its
     * activity is gone. Only a working engine reports its real live music volume.
     */
    public int getVolume() {
        int volume = 50;
        if (binding != null) {
            FragmentBridge bridge = (FragmentBridge) binding;
            AudioRecorder recorder = bridge.fragment.liveSession;
            if (recorder == null || !recorder.isReady() || !bridge.fragment.isAdded() || !bridge.fragment.isActivityAlive()) {
                volume = -1;
            } else {
                AudioRecorder activeRecorder = bridge.fragment.liveSession;
                LiveStreamEngine engine = activeRecorder.engine;
                if (engine != null && engine.isWorking()) {
                    volume = activeRecorder.engine.getLiveMusicVolume();
                }
            }
        }
        return volume;
    }

    /**
     * Copies the items into the existing list, so the caller's list is not kept.
     */
    public void setPlaylist(ArrayList<AudioItem> arrayList) {
        playlist.clear();
        playlist.addAll(arrayList);
        if (playerType == 2) {
            for (AudioItem audioItem : arrayList) {
                AudioItem current = currentSong;
                // keep the playing song pointing at the instance from the new list
                if (current != null && audioItem != null && current.id == audioItem.id) {
                    currentSong = audioItem;
                }
            }
        }
    }

    /**
     * Does nothing without a current song. The song's playing flag is cleared even when no engine
     * call could be made, so the flag can disagree with the stream.
     */
    public void pause() {
        if (currentSong == null) {
            return;
        }
        if (binding != null) {
            FragmentBridge bridge = (FragmentBridge) binding;
            AudioRecorder recorder = bridge.fragment.liveSession;
            if (recorder != null && recorder.isReady() && bridge.fragment.isAdded() && bridge.fragment.isActivityAlive()) {
                LiveStreamEngine engine = bridge.fragment.liveSession.engine;
                if (engine != null) {
                    engine.pausePushLiveMusic();
                }
            }
        }
        currentSong.playing = false;
        seeking = false;
    }

    public void resume() {
        if (currentSong == null) {
            return;
        }
        if (binding != null) {
            FragmentBridge bridge = (FragmentBridge) binding;
            AudioRecorder recorder = bridge.fragment.liveSession;
            if (recorder != null && recorder.isReady() && bridge.fragment.isAdded() && bridge.fragment.isActivityAlive()) {
                AudioRecorder activeRecorder = bridge.fragment.liveSession;
                LiveStreamEngine engine = activeRecorder.engine;
                // Unlike pause, resume also requires the engine to report that it is working.
                if (engine != null && engine.isWorking()) {
                    activeRecorder.engine.resumePushLiveMusic();
                }
            }
        }
        currentSong.playing = true;
        seeking = false;
    }

    /**
     * Type 1 reads the stored preference, defaulting to 2. Other types return the in-memory field.
     */
    public int getPlayMode() {
        if (playerType == 1) {
            return AccountManager2.getInstance().getInt(AccountManager2.KEY_PLAY_MODE, 2);
        }
        return playMode;
    }

    /**
     * A null item is ignored. Type 1 removes the item from the live list by equals, advances
     * playback and persists the list. Other types leave the live list untouched and edit only the
     * stored copy.
     */
    public void removeSong(AudioItem audioItem) {
        if (audioItem == null) {
            return;
        }
        if (playerType == 1) {
            playlist.remove(audioItem);
            // playNext runs before saving and may return early through the pendingResult gate, but
            // the list is saved either way.
            playNext();
            savePlaylist(playlist, audioItem);
            return;
        }
        ArrayList<AudioItem> arrayList = new ArrayList<>();
        // Listeners hear onSongRemoved here, before the stored list is parsed. A JSONException
        // leaves the stored list unchanged.
        String j = AccountManager2.getInstance().getPlaylistJson();
        for (PlaylistListener playlistListener : listeners) {
            playlistListener.onSongRemoved(audioItem);
        }
        try {
            JSONArray jSONArray = new JSONArray(j);
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(new AudioItem(new JSONObject(jSONArray.optString(i))));
            }
            arrayList.remove(audioItem);
            savePlaylist(arrayList, audioItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void playNext() {
        playAdjacent(true);
    }

    /**
     * Chooses the song before or after the current one, or a random or repeated one, according to
     * playMode. It then starts that song and sends onSongSelected to every listener, even if the
     * start failed.
     */
    public final void playAdjacent(boolean forward) {
        if (pendingResult[0] != 0) {
            return;
        }
        int size = playlist.size();
        AudioItem next = null;
        // With an empty list, the host is told that music stopped and currentSong is cleared, but
        // only when a host is set.
        if (size <= 0) {
            if (binding != null) {
                ((FragmentBridge) binding).onMusicStopped();
                currentSong = null;
            }
            return;
        }
        // With no current song and at least two items, playback starts from the first item
        // whatever the mode is. A single-item list falls through to the mode logic.
        if (currentSong == null && playlist.size() > 1) {
            next = playlist.get(0);
        } else {
            int mode = playMode;
            if (mode != 1) {
                if (mode != 2) {
                    if (mode == 3) {
                        Random random = new Random();
                        next = playlist.get(random.nextInt(playlist.size()));
                    }
                } else {
                    // Reaching the last index wraps to the first item in both directions. Example:
                    // size 4, current at index 3 gives index 0. Going backward from index 0 stays
                    // on index 0.
                    int indexOf = playlist.indexOf(currentSong);
                    if (playlist.size() == 1) {
                        next = playlist.get(0);
                    } else if (indexOf == playlist.size() - 1) {
                        next = playlist.get(0);
                    } else if (!forward) {
                        if (indexOf != 0) {
                            next = playlist.get(indexOf - 1);
                        } else {
                            next = playlist.get(0);
                        }
                    } else {
                        next = playlist.get(indexOf + 1);
                    }
                }
            } else {
                next = currentSong;
            }
        }
        if (next == null) {
            return;
        }
        // This covers repeat mode when the current song has been removed. currentIndex is clamped:
        // example, currentIndex 5 with 3 items picks the first item, and a negative index picks
        // the first item too.
        if (!playlist.contains(next)) {
            if (playlist.size() <= 0) {
                return;
            }
            int listSize = playlist.size();
            int index = currentIndex;
            if (listSize <= index) {
                next = playlist.get(0);
            } else if (index >= 0) {
                next = playlist.get(index);
            } else {
                next = playlist.get(0);
            }
        }
        playSong(next);
        for (PlaylistListener playlistListener : listeners) {
            playlistListener.onSongSelected(next);
        }
    }

    /**
     * Stores the position on the current song and forwards the full long value to listeners. The
     * (int) cast keeps only the low 32 bits of values beyond the int range.
     */
    public void setCurrentPosition(long j) {
        seeking = true;
        AudioItem audioItem = currentSong;
        if (audioItem != null) {
            audioItem.position = (int) j;
        }
        if (listeners.size() > 0) {
            for (PlaylistListener playlistListener : listeners) {
                playlistListener.onSeek(j);
            }
        }
    }

    /**
     * Ignored while a start is pending or has failed. A type 2 player with an empty list gets the
     * item added first. playMode is forced to 3, so later automatic advances are random, and this
     * change is not persisted even for type 1.
     */
    public void playNow(AudioItem audioItem) {
        if (this.pendingResult[0] != 0) {
            return;
        }
        if (this.playlist.size() == 0 && this.playerType == 2) {
            playlist.add(audioItem);
        }
        playMode = 3;
        playSong(audioItem);
    }

    /**
     * Only type 1 persists the mode, under the same key that getPlayMode and setPlayerType read.
     */
    public void setPlayMode(int i) {
        this.playMode = i;
        if (playerType == 1) {
            Objects.requireNonNull(AccountManager2.getInstance());
            ParamEncoder.putInt(AccountManager2.KEY_PLAY_MODE, i);
        }
    }

    public void setPlayerType(int i) {
        // Because && binds tighter than ||, the stored playlist and mode are reloaded on the first
        // call, whatever i is, and when switching from type 2 to type 1. A parse failure keeps the
        // items read so far and still loads the mode.
        if (i == 1 && this.playerType == 2 || this.playerType == -1) {
            this.playlist.clear();
            String j = AccountManager2.getInstance().getPlaylistJson();
            try {
                JSONArray jSONArray = new JSONArray(j);
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    playlist.add(new AudioItem(new JSONObject(jSONArray.optString(i2))));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.playMode = AccountManager2.getInstance().getInt(AccountManager2.KEY_PLAY_MODE, 2);
        }
        this.playerType = i;
    }

    /**
     * Return codes: 0 means started, -10 a null item, -20 a failed file check or a null uri, and
     * -30 no host or an unconfirmed start. currentSong is set first, even for items that then
     * fail.
     */
    public int playSong(AudioItem audioItem) {
        currentSong = audioItem;
        // For type 1, check becomes 0 only when the artist field, used here as a file path, is
        // non-empty, passes the lower-cased suffix test and names an existing file. The codes are
        // -1 for null, -2 for empty, -3 for a wrong suffix and -4 for a missing file.
        if (playerType == 1) {
            int check;
            if (audioItem == null) {
                check = -1;
            } else if (DebugFlags.isEmpty(audioItem.artist)) {
                check = -2;
            } else {
                String lowerPath = audioItem.artist.toLowerCase();
                byte[] bs = {};
                byte[] key = {-100, -122};
                int i = 0;
                int k = 0;
                // XOR-decode the expected suffix
                while (i < 4) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bs[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                if (!lowerPath.endsWith(new String(bs, charset))) {
                    check = -3;
                } else {
                    String path = audioItem.artist;
                    if (new File(path).exists()) {
                        check = 0;
                    } else {
                        check = -4;
                    }
                }
            }
            StringBuilder sb = new StringBuilder();
            byte[] bs = {};
            byte[] key = {54, 83};
            int length = bs.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                bs[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            logDebug(sb.append(new String(bs, charset)).append(check).toString());
            // A failing song is removed through removeSong, which for type 1 also advances to the
            // next song.
            if (check != 0) {
                removeSong(audioItem);
                return -20;
            }
        }
        this.seeking = false;
        // Reached only for types other than 1, since a null item already failed the type 1 check.
        // The host is told that music stopped.
        if (audioItem == null) {
            if (binding != null) {
                ((FragmentBridge) binding).onMusicStopped();
            }
            byte[] bs = {};
            byte[] key = {-80, -106};
            int length = bs.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                bs[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            logDebug(new String(bs, charset));
            return -10;
        }
        if (binding != null) {
            int status = -1;
            // Marks the start as pending before any engine call. The early return for a null uri
            // leaves it at -1, which blocks playAdjacent and playNow.
            pendingResult[0] = -1;
            Uri uri = audioItem.uri;
            if (uri == null) {
                return -20;
            }
            // Type 1 calls the engine on the calling thread. The status becomes 0 when the session
            // is ready, even if the engine itself is null.
            if (playerType == 1) {
                FragmentBridge bridge = (FragmentBridge) binding;
                AudioRecorder recorder = bridge.fragment.liveSession;
                if (recorder != null && recorder.isReady() && bridge.fragment.isAdded() && bridge.fragment.isActivityAlive()) {
                    LiveStreamEngine engine = bridge.fragment.liveSession.engine;
                    if (engine != null) {
                        engine.setPushLiveMusic(uri);
                    }
                    status = 0;
                }
                pendingResult[0] = status;
            } else {
                // Type 2 hands the engine call, with the uri as a string, to a background
                // executor. The task re-reads the host and writes its status into pendingResult[0]
                // only if a host is still set.
                AsyncExecutors.execute2(new Runnable() {
                    @Override
                    public void run() {
                        PlaylistController controller = PlaylistController.this;
                        MusicUtils.PlayerHost host = controller.binding;
                        if (host != null) {
                            int[] results = controller.pendingResult;
                            String uriString = uri.toString();
                            FragmentBridge bridge = (FragmentBridge) host;
                            AudioRecorder recorder = bridge.fragment.liveSession;
                            int asyncStatus = -1;
                            if (recorder != null && recorder.isReady() && bridge.fragment.isAdded() && bridge.fragment.isActivityAlive()) {
                                LiveStreamEngine engine = bridge.fragment.liveSession.engine;
                                if (engine != null) {
                                    engine.setPushLiveMusic(uriString);
                                }
                                asyncStatus = 0;
                            }
                            results[0] = asyncStatus;
                        }
                    }
                });
            }
            StringBuilder sb = new StringBuilder();
            byte[] bs = {};
            byte[] key = {107, -35};
            int length = bs.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                bs[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            logDebug(sb.append(new String(bs, charset)).append(audioItem.artist).toString());
            // The check reads whatever pendingResult[0] holds at this moment. On the asynchronous
            // path that may still be the -1 written above, and this method then returns -30.
            if (pendingResult[0] == 0) {
                seeking = true;
                audioItem.playing = true;
                audioItem.hidden = true;
                // Matches by id, marks only matching items as playing and hidden, and points
                // currentIndex at the last match. If nothing matches, currentIndex keeps its old
                // value.
                for (int index = 0; index < playlist.size(); index++) {
                    if (playlist.get(index).id != audioItem.id) {
                        playlist.get(index).playing = false;
                        playlist.get(index).hidden = false;
                    } else {
                        playlist.get(index).playing = true;
                        playlist.get(index).hidden = true;
                        currentIndex = index;
                    }
                }
                ArrayList<PlaylistListener> arrayList = listeners;
                if (arrayList != null) {
                    for (PlaylistListener playlistListener : arrayList) {
                        playlistListener.onSongStarted(audioItem);
                    }
                }
                return 0;
            }
            StringBuilder sb2 = new StringBuilder();
            byte[] bs2 = {};
            byte[] key2 = {24, -8};
            int length2 = bs2.length;
            int keyLength2 = key2.length;
            int i2 = 0;
            int k2 = 0;
            while (i2 < length2) {
                if (k2 >= keyLength2) {
                    k2 = 0;
                }
                bs2[i2] ^= key2[k2];
                i2++;
                k2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            logDebug(sb2.append(new String(bs2, charset2)).append(pendingResult[0]).toString());
        }
        // Reached when there is no host or the start was not confirmed.
        byte[] bs = {};
        byte[] key = {-29, -5};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        logDebug(new String(bs, charset));
        return -30;
    }

    /**
     * Sends onSongRemoved for the given item, then replaces the stored playlist with the given
     * list.
     */
    public final void savePlaylist(ArrayList<AudioItem> arrayList, AudioItem audioItem) {
        for (PlaylistListener playlistListener : listeners) {
            playlistListener.onSongRemoved(audioItem);
        }
        JSONArray jSONArray = new JSONArray();
        for (int i = 0; i < arrayList.size(); i++) {
            // Each item is stored as a string. setPlayerType and removeSong read every element
            // back with new JSONObject, so the item's toString text must parse as a JSON object.
            jSONArray.put(arrayList.get(i).toString());
        }
        AccountManager2.getInstance().putString(AccountManager2.KEY_PLAYLIST, jSONArray.toString());
    }
}
