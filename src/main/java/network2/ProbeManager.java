/*
 * Process-wide entry point for socket probes. It builds one ConnectQueue with a 60-second idle
 * timeout and a non-null listener, so polled requests are probed and not dropped. submit enqueues
 * a request and makes sure a worker thread exists to take it.
 */
package network2;

/** Socket 网络连接状态探测管理器 */
public class ProbeManager {

    // 单例实例对象，使用volatile关键字修饰，保证多线程可见性
    public static volatile ProbeManager instance;

    // 队列实例，用于存储和管理待处理的探测请求
    public final ConnectQueue<ProbeRequest> queue;

    /**
     * 构造函数，用于初始化探测队列对象
     * 队列配置了超时时间和任务监听器，以便在探测请求处理过程中进行管理
     */
    public ProbeManager() {
        // 初始化探测配置类
        ConnectQueue.ConnectQueueConfig<ProbeRequest> config = new ConnectQueue.ConnectQueueConfig<>();
        // 设置工作线程空闲等待时间为 60 秒
        config.timeoutMillis = 60 * 1000;
        // 设置探测请求监听器
        config.listener = new ConnectQueue.TaskListener<ProbeRequest>() {
        };
        // The owner argument is passed as null. ConnectQueue's constructor does not store it.
        queue = new ConnectQueue<>(config, null);
    }

    /**
     * 获取探测管理器的唯一实例，实现单例模式
     * 使用双重检查锁定(Double-Check Locking)机制确保线程安全
     *
     * @return ProbeManager的单例实例
     */
    public static ProbeManager getInstance() {
        // Double-checked locking. The volatile field lets threads skip the lock once it is set,
        // and the second check inside the lock stops two racing threads from both constructing an
        // instance.
        if (instance == null) {
            synchronized (ProbeManager.class) {
                if (instance == null) {
                    instance = new ProbeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 提交探测请求到队列中
     *
     * @param request 探测请求
     */
    public void submit(ProbeRequest request) {
        if (queue != null) {
            // 互斥访问队列资源，确保线程安全
            synchronized (queue.queue) {
                // Offer, start, and notify all run under the queue's lock. A worker waiting in
                // queue.wait wakes to find the request, and a newly started worker blocks on the
                // lock until submit releases it, then finds the queue non-empty.
                queue.queue.offer(request);
                // 若工作线程尚未启动，则创建并启动
                if (queue.worker == null) {
                    queue.startWorker();
                }
                queue.queue.notify();
            }
        }
    }


}
