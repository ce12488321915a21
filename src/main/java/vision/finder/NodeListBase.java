package vision.finder;

import app.nodes.Configuration;

/**
 * A list of graph nodes built with the configuration it keeps.
 */
public abstract class NodeListBase {
    public final Configuration configuration;

    public NodeListBase(Configuration configuration) {
        this.configuration = configuration;
    }
}
