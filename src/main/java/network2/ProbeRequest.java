package network2;

/**
 * 网络探测请求抽象基类
 * 保存网络主机连接探测所需的参数与结果时间
 */
public abstract class ProbeRequest  {
    // 网络主机地址
    public String host = null;
    // 网络主机端口
    public int port = 0;
    // 超时时间，单位为毫秒
    public int timeoutMillis = 0;
    // 请求开始时间
    public long startTime = 0;
    // 请求结束时间
    public long endTime = 0;
    // 探测结果监听器
    public ProbeListener listener = null;

    /**
     * 判断是否保持连接
     * @return 返回是否保持连接的标志
     */
    public boolean isKeepAlive()
    {
        return false;
    }

    /** 探测结果监听器接口，用于定义网络探测结果的回调方法 */
    public interface ProbeListener {
        /**
         * 网络探测结果回调方法
         * @param result 探测结果，成功返回true，失败返回false
         */
        void onResult(boolean result);
    }

}
