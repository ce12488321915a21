package com.im.imlogic;

import android.content.Context;

import java.io.File;

/**
 * Names the files the IM SDK caches media messages in: one folder per media type under the app's
 * cache, one file per message between two users.
 */
public final class LVIMFileUtils {

    private LVIMFileUtils() {
    }

    public static String getCacheMediaFileName(boolean create, int mediaType, String fromId, String toId, String extension) {
        Context context = IMBaseHelper.getInstance().getApplication().getApplicationContext();
        File dir = new File(new File(context.getCacheDir(), "im_media"), String.valueOf(mediaType));
        if (create && !dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = fromId + "_" + toId + "_" + System.currentTimeMillis();
        if (extension != null && !extension.isEmpty()) {
            name = name + "." + extension;
        }
        return new File(dir, name).getAbsolutePath();
    }
}
