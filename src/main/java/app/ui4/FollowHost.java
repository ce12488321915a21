package app.ui4;

/** The dialog or page that hosts a follow list; the list's cards and adapter keep it by this type. */
public interface FollowHost {
}
