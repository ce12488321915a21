package nineroom;

/**
 * The room-title dialog's listener that knows the nine-room presenter whose title the dialog changes.
 */
public interface NineRoomTitleCallback {
    Object getPresenter();
}
