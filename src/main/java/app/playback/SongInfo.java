/*
 * Holds one song entry that can cross process boundaries as a Parcelable and convert to and from
 * JSON. JSON keys and toString labels are decoded at call time through ChatUtils.decoderB. The
 * Parcel constructor and writeToParcel must agree on field order, and CREATOR connects them for
 * Android.
 */
package app.playback;

import android.os.Parcel;
import android.os.Parcelable;

import app.chat.util.ChatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SongInfo implements Parcelable {
    /**
     * indent is neither parceled nor written to JSON. Only toString reads it, so after either
     * round trip it is back to 0.
     */
    public int indent;
    public int index;
    public String title;
    public String artist;
    public String album;
    public String url;


    public SongInfo() {}

    /**
     * Writes index, artist, title, album and url. A null string field adds no key, because
     * org.json removes a name that is put with a null value. On a JSONException the stack trace is
     * printed and the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put(
                    ChatUtils.decoderB.decode(
                            new byte[]{},
                            new byte[]{-16, 34}
                    ),
                    index
            );
            json.put(
                    ChatUtils.decoderB.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    artist
            );
            json.put(
                    ChatUtils.decoderB.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    title
            );
            json.put(
                    ChatUtils.decoderB.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    album
            );
            json.put(
                    ChatUtils.decoderB.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    url
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public String toString() {
        // Joins decoded labels with index, title, artist, album and indent. Title, artist and
        // album are each followed by a quote character, and the text ends with a closing brace.
        return ChatUtils.decoderB.decode(
                        new byte[]{},
                        new byte[]{}
                )
                + index +
                ChatUtils.decoderB.decode(
                        new byte[]{},
                        new byte[]{}
                )
                + title + '\'' +
                ChatUtils.decoderB.decode(
                        new byte[]{},
                        new byte[]{}
                )
                + artist + '\'' +
                ChatUtils.decoderB.decode(
                        new byte[]{},
                        new byte[]{}
                )
                + album + '\'' +
                ChatUtils.decoderB.decode(
                        new byte[]{},
                        new byte[]{}
                )
                + indent + '}';
    }

    /**
     * A null json leaves the defaults: index 0 and null strings. A json that lacks the keys gives
     * index 1 and empty strings instead.
     */
    public SongInfo(JSONObject json) {
        if (json == null) {
            return;
        }

        index = json.optInt(
                ChatUtils.decoderB.decode(
                        new byte[]{},
                        new byte[]{}
                ),
                1
        );
        title = json.optString(
                ChatUtils.decoderB.decode(
                        new byte[]{},
                        new byte[]{}
                ),
                ""
        );
        this.artist = json.optString(
                ChatUtils.decoderB.decode(
                        new byte[]{},
                        new byte[]{}
                ),
                ""
        );
        this.album = json.optString(
                ChatUtils.decoderB.decode(
                        new byte[]{},
                        new byte[]{}
                ),
                ""
        );
        this.url = json.optString(
                ChatUtils.decoderB.decode(
                        new byte[]{},
                        new byte[]{}
                ),
                ""
        );
    }

    /**
     * Reads in the same order that writeToParcel writes: index, title, artist, album, url.
     * Changing one side without the other shifts every later value.
     */
    public SongInfo(Parcel in) {
        index = in.readInt();
        title = in.readString();
        this.artist = in.readString();
        this.album = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parceled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(title);
        dest.writeString(this.artist);
        dest.writeString(this.album);
        dest.writeString(this.url);
    }

    /**
     * Parcelable requires this. It rebuilds instances through the Parcel constructor and sizes
     * arrays for typed array reads.
     */
    public static final Creator<SongInfo> CREATOR = new Creator<SongInfo>() {
        public SongInfo createFromParcel(Parcel in) {
            return new SongInfo(in);
        }
        public SongInfo[] newArray(int size) {
            return new SongInfo[size];
        }
    };
}
