/*
 * Frame subtype that carries an Android MediaFormat and reads or writes single bits of the
 * inherited flags field. Bit 2 is reported as the config marker and bit 4 as end of stream.
 */
package app.media.frame;

import android.media.MediaFormat;

import com.obleno.recordlib.service.model.base.Frame;

public class MediaFrame extends Frame {

    public void setFormat(MediaFormat mediaFormat) {
        this.format = mediaFormat;
    }

    public boolean isConfigFrame() {
        return (this.flags & 2) != 0;
    }

    public void setEndOfStream(boolean z) {
        setFlag(4, z);
    }

    public boolean isEndOfStream() {
        return (this.flags & 4) != 0;
    }

    public final void setFlag(int i, boolean z) {
        // Sets the bits of i when z is true and clears them otherwise. For example, flags 6 with
        // setFlag(4, false) gives 2.
        this.flags = z ? i | this.flags : (~i) & this.flags;
    }

    @Override
    public Frame b() {
        MediaFrame mediaFrame = new MediaFrame();
        // The new instance gets c(this) first, then this frame's flags and format.
        mediaFrame.c(this);
        mediaFrame.flags = this.flags;
        mediaFrame.format = this.format;
        return mediaFrame;
    }
}
