/*
 * Shared pool settings: one lazily built executor and a keep-alive unit of hours.
 */
package app.transfer;

import app.concurrent2.TaskThreadPool;

import java.util.concurrent.TimeUnit;

public class TaskConfig {
    public static final TimeUnit keepAliveUnit = TimeUnit.HOURS;
    public TaskThreadPool executor;
}
