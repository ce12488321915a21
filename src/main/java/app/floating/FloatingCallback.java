package app.floating;

/** The manager of a floating window that stays over the activities; holders keep it by this type. */
public interface FloatingCallback {
}
