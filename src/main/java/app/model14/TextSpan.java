/*
 * Plain holder for a text span: text, label, kind, start and end index.
 */
package app.model14;

public class TextSpan {
    public int endIndex;
    public int kind;
    public String label;
    public int startIndex;
    public String text;
}
