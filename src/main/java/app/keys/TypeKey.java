package app.keys;

/** A key made of two classes, such as a resource class and the class it is turned into. */
public class TypeKey {
    public Class<?> first;
    public Class<?> second;

    public TypeKey() {
    }

    public TypeKey(Class<?> first, Class<?> second) {
        set(first, second);
    }

    public void set(Class<?> first, Class<?> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TypeKey)) {
            return false;
        }
        TypeKey other = (TypeKey) o;
        return first == other.first && second == other.second;
    }

    @Override
    public int hashCode() {
        int result = first != null ? first.hashCode() : 0;
        return 31 * result + (second != null ? second.hashCode() : 0);
    }
}
