package app.nortalio.state;

// The room data of a PK match that a live room's PK channel holds; each kind of match keeps its
// own state class.
public interface NortaLioData {
}
