/*
 * One row of the task list: a task (type, id, its state, its progress current of total) or a
 * watch reward step (its label, the minutes to watch, the seconds watched so far and its status),
 * with the counts and begin time the server sends along.
 */
package app.checkin;

public class WatchItem {
    public int type;
    public int taskId;
    public int state;
    public int status;
    public int total;
    public int current;
    public String label;
    public int minutes;
    public long watchedSeconds;
    public int pictureCount;
    public int videoCount;
    public long beginTime;

    public WatchItem(int type, int taskId, int state, int status, int total) {
        this.type = type;
        this.taskId = taskId;
        this.state = state;
        this.status = status;
        this.total = total;
    }
}
