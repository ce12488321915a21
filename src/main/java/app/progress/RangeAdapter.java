package app.progress;

/** How far a task has come: the progress and the count that completes it. */
public class RangeAdapter {
    public int progress;
    public int max;
}
