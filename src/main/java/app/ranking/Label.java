/*
 * Data holder for a text, a code and a count, all set in the constructor.
 */
package app.ranking;

public class Label {
    public String text;
    public String code;
    public int count;

    public Label(String text, String code, int count) {
        this.text = text;
        this.code = code;
        this.count = count;
    }
}
