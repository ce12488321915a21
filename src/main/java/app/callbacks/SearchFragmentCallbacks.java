package app.callbacks;

/** A search page that a StateGate waits on until its loads are done. */
public interface SearchFragmentCallbacks {
}
