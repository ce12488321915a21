package filter;

import app.facetrack.EffectListener;

/** The camera filters of the live room. */
public class FilterManager {

    /** Applies the filter whose resource lies at the given url. */
    public interface EffectState extends EffectListener.EffectState {
        void applyUrl(String url);
    }
}
