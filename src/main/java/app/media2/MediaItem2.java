/*
 * Describes one media entry through public fields with plain accessors. The fields are URI, type,
 * position index, width and height, duration, cover URI, title, thumbnail, creation time and
 * description. Identity rests on the URI alone, so equals and hashCode agree. Two items with the
 * same URI therefore match in hash-based collections even when their other fields differ.
 */
package app.media2;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.Objects;

public class MediaItem2 {
    public Uri uri;
    public int type;
    public int index;
    public int width;
    public int height;
    public long duration;
    public Uri coverUri;
    public String title;
    public Bitmap thumbnail;

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getIndex() {
        return index;
    }

    public int getHeight() {
        return height;
    }

    public Uri getCoverUri() {
        return coverUri;
    }

    public long createdTime;
    public String description;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An argument of a subclass type is rejected, because the check compares its class with
        // MediaItem2 exactly rather than using instanceof.
        if (o == null || MediaItem2.class != o.getClass()) return false;
        MediaItem2 item = (MediaItem2) o;
        // Objects.equals treats two null URIs as equal, so MediaItem2 instances without a URI all
        // compare equal.
        return Objects.equals(uri, item.uri);
    }

    public Uri getUri() {
        return uri;
    }

    public int getType() {
        return type;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public int hashCode() {
        return Objects.hash(uri);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCoverUri(Uri coverUri) {
        this.coverUri = coverUri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setType(int type) {
        this.type = type;
    }
}
