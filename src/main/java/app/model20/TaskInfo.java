/*
 * Plain record of a task's name, version, path, status, size, time, md5 string, progress and retry
 * count.
 */
package app.model20;

public class TaskInfo {

    public String name;
    public String version;
    public String path;
    public int status = 0;
    public long size = 0;
    public long time = 0;
    public String md5;

    public int progress = 0;
    public int retryCount = 0;

}
