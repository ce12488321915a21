package app.home.tab;

/** A home tab source that ConfigHolder can hold as its primary entry; TabLookup is one. */
public interface AppState {
}
