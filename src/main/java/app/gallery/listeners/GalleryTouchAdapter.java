/*
 * Binds an ImageBrowserActivity to LetterGestureView swipe events; the class declares nothing
 * beyond the constructor.
 */
package app.gallery.listeners;

import app.media.ImageBrowserActivity;

import com.beldetia.letter.view.gallery.view.LetterGestureView;

public class GalleryTouchAdapter implements LetterGestureView.SwipeListener {

    public final ImageBrowserActivity owner;

    public GalleryTouchAdapter(ImageBrowserActivity owner) {
        this.owner = owner;
    }
}
