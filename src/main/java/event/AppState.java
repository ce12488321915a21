package event;

/** The page URL a watch-live confirmation puts into the action it dispatches, under "url". */
public class AppState {
    public static String value;
}
