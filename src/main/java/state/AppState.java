package state;

/** A state that a ComponentProvider resolves a Provider for. */
public interface AppState {
}
