package vision.finder;

import app.nodes.Configuration;
import app.options.Options;

/**
 * A helper of the weighted node tree, built with the configuration and options it keeps.
 */
public abstract class HelperBase {
    public final Configuration configuration;
    public final Options options;

    public HelperBase(Configuration configuration, Options options) {
        this.configuration = configuration;
        this.options = options;
    }
}
