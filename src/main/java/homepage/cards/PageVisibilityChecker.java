package homepage.cards;

/** Tells a card or player whether the page that holds it is the one shown to the user. */
public interface PageVisibilityChecker {
    boolean isVisible();
}
