package recovery;

/**
 * The message request of message recovery; its answer is a Result whose value is kept per user.
 */
public class MessageTask {

    public static class Result {
        public String value;
    }
}
