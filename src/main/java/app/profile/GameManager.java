package app.profile;

/**
 * The paging state a game list response reports: its status and limit, the flags, the page and
 * the most items (-1 when not given).
 */
public class GameManager {
    public int status;
    public int flags;
    public int maxItems;
    public int pageNumber;
    public int limit;
}
