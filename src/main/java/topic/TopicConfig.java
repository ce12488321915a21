package topic;

import java.util.regex.Pattern;

/**
 * The topic marker read from the cloud config: a topic is head, then body characters, then tail;
 * pattern is compiled from them once and reused.
 */
public class TopicConfig {

    public static String head;
    public static String body;
    public static String tail;
    public static Pattern pattern;

    /** One topic found in a text: where it starts and ends, and its text. */
    public static class Tag {
        public int start;
        public int end;
        public String text;
    }
}
