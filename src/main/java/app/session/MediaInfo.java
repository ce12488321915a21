/*
 * Holds one media record and carries it between components as a Parcelable. The CREATOR reads
 * fields through the setters in the same order writeToParcel writes them. getName falls back to
 * the token from UserManager, so a record with an empty name is parceled with that token. A null
 * tags list is replaced by an empty one when written.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaInfo implements Parcelable {
    /**
     * Must mirror writeToParcel field by field. A mismatch in order or type shifts every value
     * that follows it.
     */
    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel source) {
            MediaInfo info = new MediaInfo();
            info.setName(source.readString());
            info.setSubtitle(source.readString());
            info.setTime(source.readLong());
            info.setFlag(source.readInt());
            info.setType(source.readInt());
            info.setTitle(source.readString());
            info.setUrl(source.readString());
            info.setDuration(source.readInt());
            // cover has no setter, so it is assigned directly.
            info.cover = source.readString();
            info.setTags(source.createStringArrayList());
            info.setSource(source.readString());
            info.setCount(source.readInt());
            info.setExtra(source.readString());
            return info;
        }

        @Override // android.os.Parcelable.Creator
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };

    public int count;
    public String cover;
    public int duration;
    public String extra;
    public int flag;
    /**
     * name and subtitle start empty rather than null. getName treats an empty name as absent.
     */
    public String name = "";
    public String source;
    public String subtitle = "";
    /**
     * setTags can replace this with null, and writeToParcel turns that back into an empty list.
     */
    public List<String> tags = new ArrayList<>();

    public long time;
    public String title;
    public int type;
    public String url;

    public MediaInfo() {
    }

    /**
     * Returns UserManager's token whenever name is null or empty, and the stored name otherwise.
     */
    public String getName() {
        return TextUtils.isEmpty(this.name) ? UserManager.INSTANCE.getToken() : this.name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel p, int flags) {
        // Writes getName() rather than the field, so an empty name is stored as the token and
        // comes back non-empty after unparceling.
        p.writeString(getName());
        p.writeString(this.subtitle);
        p.writeLong(this.time);
        p.writeInt(this.flag);
        p.writeInt(this.type);
        p.writeString(this.title);
        p.writeString(this.url);
        p.writeInt(this.duration);
        p.writeString(this.cover);
        // Writing changes this object: a null tags list is swapped for an empty one first, so the
        // reader always gets a list.
        if (this.tags == null) {
            this.tags = new ArrayList<>();
        }
        p.writeStringList(this.tags);
        p.writeString(this.source);
        p.writeInt(this.count);
        p.writeString(this.extra);
    }
}
