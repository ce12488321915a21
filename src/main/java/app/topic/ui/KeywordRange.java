package app.topic.ui;

/** One keyword found in a text: its text and the indexes of its first and last character, markers included. */
public class KeywordRange {
    public final String text;
    public final int start;
    public final int end;

    public KeywordRange(String text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }
}
