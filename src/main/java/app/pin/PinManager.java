package app.pin;

/** Pinning of chat messages; a TranslateView is told of each pin's progress. */
public class PinManager {

    public interface TranslateView {
        void postProgress(String code, String msgId, int code2, String nickname);
    }
}
