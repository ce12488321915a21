package network2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 网络状态探测请求实现类
 * <p>
 * 本类继承自ProbeRequest，保存探测的目标地址、端口号以及超时时间，
 * 并由构造参数决定是否执行探测。
 */
public class ProbeTask extends ProbeRequest {

    // 是否保持连接的状态
    public boolean keepAlive = false;

    static {
        byte[] data = {};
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
        new String(data, charset);
    }

    /**
     * 构造函数，初始化探测请求对象
     * @param cause 异常，未使用
     * @param host 目标探测的主机名或IP地址
     * @param port 目标探测的端口号
     * @param timeoutMillis 连接超时时间
     * @param keepAlive 是否保持连接的标志
     */
    public ProbeTask(Exception cause, String host, int port, int timeoutMillis, boolean keepAlive) {
        this.host = host;
        this.port = port;
        this.timeoutMillis = timeoutMillis;
        this.keepAlive = keepAlive;
    }


    /**
     * 判断是否保持连接
     * @return 返回是否保持连接的标志
     */
    @Override
    public boolean isKeepAlive() {
        return keepAlive;
    }

}
