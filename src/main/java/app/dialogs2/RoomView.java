package app.dialogs2;

/** The view that a RequestSender's room list is shown in. */
public interface RoomView {
}
