/*
 * An entry of the pet lists: its type, and for a shop item or task its picture, kind (0 shop,
 * 1 task), count, remaining time (shown while state is 1), whether it is selected and whether its
 * badge is hidden.
 */
package pet;

public class PetListItem {
    public int type;
    public String url;
    public int kind;
    public int count;
    public int state;
    public long remainingTime;
    public int selected;
    public int hidden;
}
