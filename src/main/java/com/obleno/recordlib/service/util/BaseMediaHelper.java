/*
 * Instance state holds the context, two EditVideoInfo records (b, created here, and editInfo, left
 * null here), the section rate, the video config and a Source path. Static helpers map a quality
 * index to a CamcorderProfile constant, a width and a height, and find the cache root. e names
 * output files after the source, and c builds paths in folders under that root. EditVideoInfo
 * crosses components as a Parcelable.
 */
package com.obleno.recordlib.service.util;

import android.content.Context;
import android.media.CamcorderProfile;
import android.os.Parcel;
import android.os.Parcelable;

import com.obleno.recordlib.service.model.base.SectionConfig;

import java.io.File;

import app.camera.task.VideoConfig;
import app.core3.AppManager;

/*
 * Base of the recording and editing helpers: the context, the edited video's info, the section
 * speed and the video config, the files it writes under the cache root, and the quality index to
 * camera profile, width and height tables.
 */
public class BaseMediaHelper {
    public Context a;
    public EditVideoInfo b = new EditVideoInfo();
    public SectionConfig.RecRate p;
    public EditVideoInfo editInfo;
    public VideoConfig videoConfig;
    public final Source source = new Source();

    // Quality index 0, 1 and 2 and above map to 480p, 720p and 1080p, in portrait.
    public static int h(int quality) {
        if (quality <= 0) {
            return CamcorderProfile.QUALITY_480P;
        }
        return quality == 1 ? CamcorderProfile.QUALITY_720P : CamcorderProfile.QUALITY_1080P;
    }

    /**
     * Width for the same bands as h: 0 or less gives 480, 1 gives 720, and anything else gives
     * 1080.
     */
    public static int l(int quality) {
        if (quality <= 0) {
            return 480;
        }
        return quality == 1 ? 720 : 1080;
    }

    /**
     * Height for the same bands: 864, 1280 or 1920. Example: quality 5 falls into the last band
     * and gives 1920.
     */
    public static int k(int quality) {
        if (quality <= 0) {
            return 864;
        }
        return quality == 1 ? 1280 : 1920;
    }

    /**
     * Prefers the external cache dir and falls back to the internal one when getExternalCacheDir
     * returns null, which it does when external storage is unavailable. It needs
     * AppManager.application to be set.
     */
    public static String getCacheRoot() {
        Context context = AppManager.application;
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    // The stem of the files written for this video: the source file's name without extension.
    public String e() {
        // b.f takes precedence over editInfo.filePath. With neither, the stem is b's createTime as
        // text.
        String path = b.f != null ? b.f : editInfo != null ? editInfo.filePath : null;
        if (path == null || path.isEmpty()) {
            return String.valueOf(b.createTime);
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot whole. Example: clip.final.mp4 gives
        // clip.final.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public String c(String dir, String name, boolean create) {
        File folder = new File(getCacheRoot(), dir);
        // The folder is made only when create is true. Otherwise the path is returned even if its
        // folder does not exist.
        if (create && !folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, name).getAbsolutePath();
    }

    public long o() {
        return b.durationMs;
    }

    public static class Source {
        public String path;
    }

    public static class EditVideoInfo implements Parcelable {
        public String c;
        public String e;
        public String f;
        public String g;
        public String h;
        public String thumbnailPath;
        public String filePath;
        public String outputPath;
        public long durationMs;
        public long createTime;
        public int width;
        public int height;

        public EditVideoInfo() {
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them, so a new field must go
         * in the same place in both.
         */
        protected EditVideoInfo(Parcel in) {
            c = in.readString();
            e = in.readString();
            f = in.readString();
            g = in.readString();
            h = in.readString();
            thumbnailPath = in.readString();
            filePath = in.readString();
            outputPath = in.readString();
            durationMs = in.readLong();
            createTime = in.readLong();
            width = in.readInt();
            height = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(c);
            dest.writeString(e);
            dest.writeString(f);
            dest.writeString(g);
            dest.writeString(h);
            dest.writeString(thumbnailPath);
            dest.writeString(filePath);
            dest.writeString(outputPath);
            dest.writeLong(durationMs);
            dest.writeLong(createTime);
            dest.writeInt(width);
            dest.writeInt(height);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<EditVideoInfo> CREATOR = new Creator<EditVideoInfo>() {
            @Override
            public EditVideoInfo createFromParcel(Parcel in) {
                return new EditVideoInfo(in);
            }

            @Override
            public EditVideoInfo[] newArray(int size) {
                return new EditVideoInfo[size];
            }
        };
    }
}
