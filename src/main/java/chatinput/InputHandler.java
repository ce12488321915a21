package chatinput;

/**
 * The text input of a call's chat.
 */
public interface InputHandler {
}
