package app.base;

// The result type of an action that returns nothing, as Kotlin's Unit.
public final class NoResult {

    private NoResult() {
    }
}
