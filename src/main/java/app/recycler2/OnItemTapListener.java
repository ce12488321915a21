package app.recycler2;

/**
 * Hears taps on an item of a list or pager, as clicks with the item's view and position.
 */
public interface OnItemTapListener extends OnItemClickListener {
}
