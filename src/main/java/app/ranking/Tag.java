/*
 * Plain data holder of a key, a value and an integer weight.
 */
package app.ranking;

public class Tag {
    public String key;
    public String value;
    public int weight;
}
