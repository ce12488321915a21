package taskrunner;

/**
 * 交给正在执行的任务的句柄，任务结束时用它唤醒执行线程。
 */
public interface JobHandle extends task.runner.TaskContext {
}
