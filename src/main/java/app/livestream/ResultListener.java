package app.livestream;

/** Told when the live engine has been set up; RoomEnterTask then enters the room. */
public interface ResultListener {
}
