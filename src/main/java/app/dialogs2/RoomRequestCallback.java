package app.dialogs2;

/** The view that a ChatRequestHelper's guild search results are shown in. */
public interface RoomRequestCallback {
}
