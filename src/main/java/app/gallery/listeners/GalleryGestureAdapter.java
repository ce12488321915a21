/*
 * Binds an ImageBrowserActivity to LetterGestureView gesture events; the class declares nothing
 * beyond the constructor.
 */
package app.gallery.listeners;

import app.media.ImageBrowserActivity;

import com.beldetia.letter.view.gallery.view.LetterGestureView;

public class GalleryGestureAdapter implements LetterGestureView.GestureListener {

    public final ImageBrowserActivity owner;

    public GalleryGestureAdapter(ImageBrowserActivity owner) {
        this.owner = owner;
    }
}
