package com.beldetia.common.common;

import android.net.Uri;

/** One image of the device's media store, or one picked or shot image. */
public class ImageUriInfo {

    public int id;
    public Uri uri;
    public String path;
    public String filePath;
    public String fileName;
    public String name;
    public String displayName;
    public String title;
    public String label;
    public String mimeType;
    public String bucketId;
    public String folderName;
    public String folderPath;
    public String size;
    public String width;
    public int height;
    public long createdTime;
    public long modifyLastTime;
    public long dateAdded;
    public long dateTaken;
    public long time;
    public String timestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
