/*
 * Nested entry of a Card; the five-argument constructor keeps only its fourth argument, as label.
 */
package app.api3;

public class Detail {

    public String label;

    public Detail(String title, String subtitle, String text, String packageName, String pkg) {

        this.label = packageName;
    }

    public Detail() {

    }
}
