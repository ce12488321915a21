package paylive;

/**
 * A gift of a private paid live, with how many of it the viewer still holds.
 */
public class PrivateGift {
    public int count;
}
