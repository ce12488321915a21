package vision.finder;

/**
 * A node of the weighted node tree; nodes are ordered by their weight, the heaviest first.
 */
public class WeightedNode {
    public double weight;

    public WeightedNode(double weight) {
        this.weight = weight;
    }
}
