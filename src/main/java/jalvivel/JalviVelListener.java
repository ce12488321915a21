package jalvivel;

/** The hand-gift listener that the gift panel is handed to. */
public interface JalviVelListener {
}
