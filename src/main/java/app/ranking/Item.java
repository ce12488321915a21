/*
 * Plain data holder pairing a name with an integer amount.
 */
package app.ranking;

public class Item {
    public String name;
    public int amount;
}
