package listener;

/** Told of the text an editor dialog saved; its implementers hold the views that show it. */
public interface TextListener {
}
