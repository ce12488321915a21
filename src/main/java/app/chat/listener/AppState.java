package app.chat.listener;

// One row of MenuAdapter: its icon and title resources, and its type (1 and 2 carry a badge)
public class AppState {
    public int iconRes;
    public int titleRes;
    public int type;
}
