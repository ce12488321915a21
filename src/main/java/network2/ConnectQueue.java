/*
 * Serial socket-probe queue with one worker thread that exits when idle and can be restarted.
 * Callers add ProbeRequest items to queue while holding its lock, start the worker if worker is
 * null, and notify. ProbeManager.submit follows that order. The worker waits up to timeoutMillis
 * for work, polls one item under the lock, then probes it outside the lock, so enqueuing never
 * blocks behind a slow connect. A request's listener always gets exactly one result per polled
 * request.
 */
package network2;

import app.util3.PriorityThread;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 基于 Socket 的串行探测队列
 *
 * 特性
 * 1) 单线程串行处理，一次只处理一个探测任务
 * 2) 线程安全，使用队列的锁保护入队与出队
 * 3) 自动空闲回收，工作线程在空闲一段时间后退出，并在需要时自动重新拉起
 * 4) 通过入队提交探测任务，异步回调返回探测结果
 */
public class ConnectQueue<E> {
    // 队列实例，用于存储和管理待处理的探测请求
    public final Queue<E> queue;
    // 超时时长，毫秒数，用于控制工作线程在队列为空时的等待时长
    public final int timeoutMillis;
    // 工作线程实例，用于执行队列任务
    public Thread worker = null;
    // 队列任务监听器，为空时不处理取出的任务
    public final TaskListener<E> listener;

    /**
     * 构造函数，用于初始化探测队列对象
     * 
     * @param config 探测队列配置 包含超时时长、监听器等配置
     */
    public ConnectQueue(ConnectQueueConfig config, ProbeManager owner) {
        // The owner argument is not stored, and the config supplies only the idle timeout and
        // listener.
        queue = new LinkedList<>();
        timeoutMillis = config.timeoutMillis;
        // listener is only checked for null. When it is null, polled requests are dropped without
        // a probe or a callback.
        listener = config.listener;
    }

    // 启动后台工作线程，用于处理队列中的探测请求
    public final void startWorker() {
        // 异或解码线程名
        byte[] data = {};
        // The loop below XORs each byte of data with key[j], wrapping j to 0 on reaching the key
        // length, and the result becomes the thread name in UTF-8.
        byte[] key = {0, 0};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String threadName = new String(data, charset);
        // Call startWorker while holding queue's lock, as ProbeManager.submit does. The worker
        // clears worker under the same lock, so a submit either sees the live thread or starts a
        // new one.
        worker = new PriorityThread(threadName) {
            @Override
            public void run() {
                while (true) {
                    E poll;
                    synchronized (queue) {
                        // The wait happens at most once per turn. If a notify or timeout leaves
                        // the queue non-empty, the item is polled right away.
                        if (queue.isEmpty()) {
                            try {
                                queue.wait(timeoutMillis);
                                // Still empty after the full timeout means idle. worker is cleared
                                // before exiting, so the next submit starts a fresh thread.
                                if (queue.isEmpty()) {
                                    worker = null;
                                    return;
                                }
                            } catch (InterruptedException exception) {
                                worker = null;
                                return;
                            }
                        }
                        // Polling under the lock keeps the empty check and the removal atomic with
                        // respect to submitters.
                        poll = queue.poll();
                    }
                    if (listener != null) {
                        Socket socket = null;
                        try {
                            ProbeRequest probeRequest = (ProbeRequest) poll;
                            // Only keep-alive requests open a socket. Other non-null requests get
                            // false with no timing recorded.
                            if (probeRequest != null && probeRequest.isKeepAlive()) {
                                // startTime and endTime bracket the connect. For example, 1000 and
                                // 1250 mean the connect took 250 ms.
                                probeRequest.startTime = System.currentTimeMillis();
                                socket = new Socket();
                                // connect blocks up to probeRequest.timeoutMillis. Per
                                // Socket.connect, a timeout of 0 waits with no limit.
                                socket.connect(new InetSocketAddress(probeRequest.host, probeRequest.port), probeRequest.timeoutMillis);
                                probeRequest.endTime = System.currentTimeMillis();
                                if (probeRequest.listener != null) {
                                    probeRequest.listener.onResult(socket.isConnected());
                                }
                            } else if (probeRequest != null) {
                                if (probeRequest.listener != null) {
                                    probeRequest.listener.onResult(false);
                                }
                            }
                        } catch (Exception exception) {
                            ProbeRequest probeRequest = (ProbeRequest) poll;
                            if (probeRequest != null) {
                                probeRequest.endTime = System.currentTimeMillis();
                                if (probeRequest.listener != null) {
                                    probeRequest.listener.onResult(false);
                                }
                            }
                        } finally {
                            try {
                                // The socket is closed only if it connected. A failed connect
                                // leaves nothing to release here.
                                if (socket != null && socket.isConnected()) {
                                    socket.close();
                                }
                            } catch (IOException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
        // The thread is started while worker already holds it, so a caller checking worker under
        // the lock sees it as running.
        worker.start();
    }

    // 配置探测队列时的参数类
    public static class ConnectQueueConfig<E>
    {
        /**
         * The default idle timeout is 17000 ms. ProbeManager overrides it with 60000.
         */
        public int timeoutMillis = 17000;
        public TaskListener<E> listener = null;
    }

    // 队列任务监听器接口
    public interface TaskListener<E> {

    }
}
