package filter;

/** The camera filters of the live room. */
public class FilterManager {

    /** Applies the filter whose resource lies at the given url. */
    public interface EffectState {
        void applyUrl(String url);
    }
}
