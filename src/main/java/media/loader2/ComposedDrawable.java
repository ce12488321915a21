/*
 * A ConfigDrawable for an animation whose named slots are filled from an ImageComposer (texts and
 * bitmaps set by the caller before showing it).
 */
package media.loader2;

public class ComposedDrawable extends ConfigDrawable {
    public final ImageComposer composer;

    public ComposedDrawable(ServiceConfig videoItem, ImageComposer composer) {
        super(videoItem);
        this.composer = composer;
    }
}
