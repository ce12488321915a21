package app.rendabex.dialog;

import com.plusme.live.R;

import rendabex.NortaLioView;

/**
 * The grading image's load, moved onto the view's main thread: a loaded image is shown from its
 * url, a failed one falls back to the placeholder.
 */
public final class TaskRunnable implements Runnable {
    public final NortaLioView view;
    public final String imageUrl;
    public final boolean loaded;

    public TaskRunnable(NortaLioView view, String imageUrl, boolean loaded) {
        this.view = view;
        this.imageUrl = imageUrl;
        this.loaded = loaded;
    }

    @Override
    public void run() {
        if (loaded) {
            view.gradingImage.loadUrlWithListener(imageUrl, 0, null, true);
        } else {
            view.gradingImage.loadUrlWithListener("", R.drawable.gfv, null, true);
        }
    }
}
