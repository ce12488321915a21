package bi0;

import java.util.AbstractList;

// Read-only list whose size comes from d()
public abstract class c_2<E> extends AbstractList<E> {

    public abstract int d();

    @Override
    public final int size() {
        return d();
    }
}
