/*
 * A pet list entry carrying an arbitrary, untyped payload object.
 */
package pet;

public class PetObjectItem extends PetListItem {
    public Object payload;
}
