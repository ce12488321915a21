/*
 * Declares a contract for reading playback state (playing, loading, paused), setting an int mode
 * and a LabelCount listener, and finding sticker presence and bounds by id.
 */
package animation2;

import android.graphics.Rect;

import app.model19.LabelCount;

public interface AnimationHost {

    void setListener(LabelCount listener);

    boolean isPlaying();

    boolean isLoading();

    boolean isPaused();

    void setMode(int mode);

    Rect getStickerBounds(String id, boolean anchor);
    
    boolean hasSticker(String id);
}
