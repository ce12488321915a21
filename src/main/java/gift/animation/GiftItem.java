/*
 * Holds the single path string of one gift item.
 */
package gift.animation;

public class GiftItem {
    public String path;
}
