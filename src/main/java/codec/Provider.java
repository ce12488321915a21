package codec;

/** What a ComponentProvider resolves for an AppState. */
public interface Provider {
}
