package app.graph;

import app.nodes.ChildNode;
import app.nodes.Configuration;

import vision.finder.NodeListBase;

/**
 * Node list that offers a shared empty child array.
 */
public final class NodeList2 extends NodeListBase {

    /**
     * Defines an empty child array.
     */
    public static final ChildNode[] EMPTY_CHILDREN = new ChildNode[0];

    public NodeList2(Configuration configuration) {
        super(configuration);
    }
}
