package app.chat4;

// Something that follows the live chat's gift animations
public interface ChatAnimationHandler {
}
