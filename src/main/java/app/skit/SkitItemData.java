package app.skit;

/** A short drama shown on the home list: its cover and its title. */
public class SkitItemData {
    public String coverUrl;
    public String title;
}
