/*
 * Holds one selectable list entry: its label, value and detail text, and whether it is checked,
 * which is false by default.
 */
package app.dialogs2;

public class ResultItem {
    public String label, value, detail;
    public boolean checked = false;
}
