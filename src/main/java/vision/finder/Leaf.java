package vision.finder;

/**
 * A leaf of the weighted node tree; it carries no children.
 */
public class Leaf {
}
