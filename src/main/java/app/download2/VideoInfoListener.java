package app.download2;

/**
 * Handed to a payment that a video needs, to hear about the video once it is paid for.
 */
public interface VideoInfoListener {
}
