/*
 * Serializable record of one MP4 clip: file path and name, frame size, sticker and tag ids,
 * description, upload start time and a first-frame Bitmap. The constructor gives smooth, nntime
 * and rotation preset values.
 */
package com.obleno.recordlib.service.model.mp4;

import android.graphics.Bitmap;

import java.io.Serializable;

import app.common.CommonHelper;

public class Mp4Bean implements Serializable {
    /**
     * Stays -1 until a caller assigns a state.
     */
    public int state = -1;

    public String path;
    public String name;
    public int width, height;
    public String stickerid;
    public String tagName;
    public String description;
    public long uploadBegTime;
    public  String smooth;
    public  String nntime;
    public String rotation;
    /**
     * Marked transient, so Java serialization skips the Bitmap and a deserialized bean has
     * firstFrame null.
     */
    public transient Bitmap firstFrame;

    public Mp4Bean() {
        smooth = CommonHelper.decoder.decode(new byte[]{0x42}, new byte[]{});
        nntime = CommonHelper.decoder.decode(new byte[]{(byte) 0xa8}, new byte[]{(byte) 0x98, 0x64});
        rotation = CommonHelper.decoder.decode(new byte[]{0x49}, new byte[]{});
    }
}
