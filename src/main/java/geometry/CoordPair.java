package geometry;

/** The vertex and the texture coordinates of one drawn quad. */
public class CoordPair {
    public final Object first;
    public final Object second;

    public CoordPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
