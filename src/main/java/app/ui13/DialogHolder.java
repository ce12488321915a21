package app.ui13;

/**
 * Ties the buttons and dismissal of the family page's alert dialog back to the page that holds it.
 */
public class DialogHolder {
    public final FamilyListActivity owner;

    public DialogHolder(FamilyListActivity owner) {
        this.owner = owner;
    }
}
