/*
 * Holds one category tag's label, value and color, plus a selection flag that starts false.
 */
package app.model5;

public class Tag {
    public boolean selected;
    public String value;
    public String label;
    public String color;

    public Tag() {
        this.selected = false;
    }
}
