package app.util4;

/** A text read character by character; past its end it reads the lexers' end mark (0x1A). */
public class SeededCharTable {
    public static final char EOI = 0x1A;

    public final String text;

    public SeededCharTable(String text) {
        this.text = text;
    }

    public char charAt(int index) {
        return index >= 0 && index < text.length() ? text.charAt(index) : EOI;
    }
}
