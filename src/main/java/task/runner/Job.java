/*
 * Unit of work that TaskRunner dequeues and runs through dispatch.
 */
package task.runner;

public interface Job {
    /**
     * 由 {@link TaskRunner} 取出执行时调用。
     * @param context 运行上下文。
     */
    void dispatch(TaskContext context);

    void kill();
}
