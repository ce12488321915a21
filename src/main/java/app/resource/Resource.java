package app.resource;

/**
 * A loaded image resource: hands out its value, reports its size in bytes and gives its memory
 * back when it is recycled.
 */
public interface Resource<Z> {

    Z get();

    int getSize();

    void recycle();
}
