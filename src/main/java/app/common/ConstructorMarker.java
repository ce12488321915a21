package app.common;

/** Marks the synthetic constructors that the compiler adds; never made, always passed as null. */
public final class ConstructorMarker {

    private ConstructorMarker() {
    }
}
