package app.graph;

import java.io.Serializable;
import java.util.Comparator;

import app.nodes.Configuration;
import app.options.Options;

import vision.finder.HelperBase;
import vision.finder.Leaf;
import vision.finder.WeightedNode;

/**
 * Helper that holds shared empty arrays and a comparator that orders nodes by their weight.
 */
public final class TreeHelper extends HelperBase {

    /**
     * Defines an empty leaf array.
     */
    public static final Leaf[] EMPTY_LEAVES = new Leaf[0];
    /**
     * Defines an empty node array.
     */
    public static final WeightedNode[] EMPTY_NODES = new WeightedNode[0];
    /**
     * Defines an empty array of node arrays.
     */
    public static final WeightedNode[][] EMPTY_NODE_ARRAYS = new WeightedNode[0][];

    /**
     * This class implements a comparator that sorts nodes by descending weight.
     */
    public static final class WeightComparator implements Comparator, Serializable {

        private WeightComparator() {}

        @Override
        public int compare(Object first, Object second) {
            WeightedNode firstNode = (WeightedNode) first;
            double difference = ((WeightedNode) second).weight - firstNode.weight;
            return difference < 0.0 ? -1 :
                (difference > 0.0 ? 1 : 0);
        }
    }

    /**
     * Constructs a new helper object with given {@code configuration} and {@code options}.
     */
    public TreeHelper(
        Configuration configuration,
        Options options
    ) {
        super(configuration, options);
    }
}
