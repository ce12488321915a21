package app.runnable;

/**
 * The live room's controller as the gift and slot views hold it; they hand it on and cast it back
 * to the room controller where they need it.
 */
public interface CommandHandler {
}
