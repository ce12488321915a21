/*
 * A pet list entry that carries only a title string, set once.
 */
package pet;

public class PetTextItem extends PetListItem {
    public String text;

    public PetTextItem(String title) {
        this.text = title;
    }
}
