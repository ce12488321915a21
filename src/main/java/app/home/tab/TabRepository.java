package app.home.tab;

/** What holds the home page's tabs: the loader kept in ConfigHolder.primary. */
public interface TabRepository extends AppState {
}
