/*
 * Describes one local audio track together with its MediaStore content URI and mutable list state
 * such as position, selection, playing and hidden. Equality and hashing use only id, title and
 * artist. toString writes the track metadata as JSON under keys decoded through
 * CryptoTables.tableL, and the JSON constructor reads it back and rebuilds uri from the id.
 */
package app.playback.ui;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class AudioItem {
    public final long duration;
    public final String album;
    public final String title;
    public final String artist;
    public final long id;
    public final String path;
    public final int trackNumber;
    /**
     * position, uri and the three flags can change and are left out of equals, hashCode and the
     * JSON form, so a JSON round trip resets the flags to false and position to 0.
     */
    public int position;
    public Uri uri;
    public boolean selected = false;
    public boolean playing = false;
    public boolean hidden = false;

    public AudioItem(long id, String title, String artist, String album, String path, int trackNumber, long duration, Uri uri) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.path = path;
        this.trackNumber = trackNumber;
        this.duration = duration;
        this.uri = uri;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AudioItem other = (AudioItem) obj;
        // Items with the same id, title and artist are equal even when album, path, duration or
        // flags differ; hashCode hashes the same three fields so equal items hash alike.
        return id == other.id
                && Objects.equals(title, other.title)
                && Objects.equals(artist, other.artist);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, artist);
    }

    @Override
    public String toString() {
        // Writes id, title, artist, album, path, trackNumber and duration. uri is not written; the
        // JSON constructor rebuilds it from id. A JSONException is printed and the partial JSON is
        // still returned.
        JSONObject json = new JSONObject();
        try {
            json.put(
                    CryptoTables.tableL.decode(
                            new byte[]{0x38, 0x7c},
                            new byte[]{0x51, 0x18}
                    ),
                    id
            );
            json.put(
                    CryptoTables.tableL.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    title
            );
            json.put(
                    CryptoTables.tableL.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    artist
            );
            json.put(
                    CryptoTables.tableL.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    album
            );
            json.put(
                    CryptoTables.tableL.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    path
            );
            json.put(
                    CryptoTables.tableL.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    trackNumber
            );
            json.put(
                    CryptoTables.tableL.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    duration
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Missing keys give 0 for id, trackNumber and duration and an empty string for text fields. A
     * null json throws NullPointerException on the first opt call.
     */
    public AudioItem(JSONObject json) {
        this.id = json.optLong(
                CryptoTables.tableL.decode(
                        new byte[]{-46, -112},
                        new byte[]{}
                )
        );
        this.title = json.optString(
                CryptoTables.tableL.decode(
                        new byte[]{},
                        new byte[]{}
                )
        );
        this.artist = json.optString(
                CryptoTables.tableL.decode(
                        new byte[]{},
                        new byte[]{}
                )
        );
        this.album = json.optString(
                CryptoTables.tableL.decode(
                        new byte[]{},
                        new byte[]{}
                )
        );
        this.path = json.optString(
                CryptoTables.tableL.decode(
                        new byte[]{},
                        new byte[]{}
                )
        );
        this.trackNumber = json.optInt(
                CryptoTables.tableL.decode(
                        new byte[]{},
                        new byte[]{}
                )

        );
        this.duration = json.optLong(
                CryptoTables.tableL.decode(
                        new byte[]{},
                        new byte[]{}
                )
        );
        // uri becomes the external audio content URI with id appended, so id 42 yields a URI
        // ending in /42. A uri given to the other constructor is not kept through JSON.
        this.uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, this.id);
    }
}
