/*
 * Process-wide singleton that keeps tasks by tag in a LinkedHashMap, in insertion order, and owns
 * the TaskConfig whose executor every DownloadTask shares.
 */
package app.transfer;

import java.util.LinkedHashMap;
import java.util.Map;

public class TaskManager {

    public static TaskManager instance;
    public TaskConfig config;
    public Map<String, DownloadTask<?>> tasks;

    public TaskManager() {
        config = new TaskConfig();
        tasks = new LinkedHashMap<>();
    }

    /** 获取任务管理器的单例对象 */
    public static TaskManager getInstance() {
        // Double-checked locking on the class creates a single instance on first use.
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    public DownloadTask<?> getTask(String tag) {
        // Returns null for an unknown tag.
        return tasks.get(tag);
    }

    public boolean hasTask(String tag) {
        return tasks.containsKey(tag);
    }

    public DownloadTask<?> removeTask(String tag) {
        return tasks.remove(tag);
    }

    /** 移除所有任务的，所有监听 */
    public void removeAllListeners() {
        // Tasks stay registered and only their listener maps are emptied, so running tasks carry
        // on without reporting to anyone.
        for (DownloadTask<?> task : tasks.values()) {
            task.listeners.clear();
        }
    }

}
