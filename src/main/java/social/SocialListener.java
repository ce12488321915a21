package social;

/** What a home card of the social page tells of a tap on one of its games. */
public interface SocialListener {
}
