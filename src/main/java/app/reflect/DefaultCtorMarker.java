package app.reflect;

/** Marks the constructors that take their omitted arguments' default values; it has no instances. */
public final class DefaultCtorMarker {

    private DefaultCtorMarker() {
    }
}
