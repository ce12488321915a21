/*
 * Seek bar that still runs the framework's state saving but returns null, so its progress is not
 * carried across view recreation.
 */
package app.player.ui;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class NoStateSeekBar extends SeekBar {
    public NoStateSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        return null;
    }
}
