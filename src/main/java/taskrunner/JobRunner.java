package taskrunner;

/**
 * 执行任务的线程；任务结束时通过句柄唤醒它。
 */
public class JobRunner {
    public Thread thread;

    /** 任务拿到的句柄，指回所属的执行器。 */
    public static class Worker implements JobHandle {
        public final JobRunner outer;

        public Worker(JobRunner outer) {
            this.outer = outer;
        }
    }
}
