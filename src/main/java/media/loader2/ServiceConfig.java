/*
 * A parsed SVGA animation as the loader hands it to its callbacks. It is part of the player
 * stand-in: the player renders no frames, so the animation carries nothing that a caller reads;
 * the drawables keep it for the view that shows it.
 */
package media.loader2;

import java.util.ArrayList;
import java.util.List;

import app.svga.entity.SpriteLayers;

public class ServiceConfig {
    /** The animation's sprites; the stand-in parses none. */
    public final List<SpriteLayers> entries = new ArrayList<>();
}
