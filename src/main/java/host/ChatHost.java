package host;

/** Host of a live room's chat message list. */
public interface ChatHost {
}
