/*
 * Holds one animation: its key, frame paths, expected frame count, loaded bitmaps and playback
 * position. BitmapTaskQueue and FrameAnimator move it through state codes: 0 on creation, 1 when
 * taken for loading, 3 when frames arrive, 4 while playing and 5 once playback ends.
 */
package app.aimode.model;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class AnimationTask {
    public String key;
    public ArrayList<String> paths;
    public int frameCount;
    public int state;
    public ArrayList<Bitmap> frames;
    public int frameIndex;
    public Bitmap currentFrame;

    public AnimationTask(final String key, final ArrayList<String> frames, final int frameCount) {
        this.frames = new ArrayList();
        this.frameIndex = 0;
        this.paths = new ArrayList();
        this.frameCount = 0;
        this.state = 0;
        this.paths = frames;
        this.key = key;
        this.frameCount = frameCount;
        this.state = 0;
    }

    @Override
    @NonNull
    public AnimationTask clone() {
        // This is a shallow copy: the clone shares the paths and frames lists and the current
        // bitmap with this task.
        final AnimationTask task = new AnimationTask(this.key, this.paths, this.frameCount);
        task.frames = this.frames;
        task.state = this.state;
        task.currentFrame = this.currentFrame;
        task.frameIndex = this.frameIndex;
        return task;
    }
}
