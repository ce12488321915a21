/*
 * Sends a probe datagram through the socket held by CosClient and waits briefly for a reply that
 * carries the expected token. Up to five rounds run. Each round sends the payload to a fixed host
 * on port 9091, then blocks for at most 100 ms on receive. A reply of at least 16 bytes is read
 * field by field and checked against fixed header values and expectedToken. The first match ends
 * the loop; after five misses the task returns without reporting anything.
 */
package app.perf.metrics;

import android.text.TextUtils;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.cos.net.CosClient;
import app.cos.net.SocketHolder;

public class UdpProbeTask implements Runnable {
    /**
     * Sending reads this buffer from its current position to its limit.
     */
    public final ByteBuffer payload;
    /**
     * The token a reply must carry for the probe to count as answered.
     */
    public final int expectedToken;

    public UdpProbeTask(ByteBuffer payload, int reqToken) {
        this.payload = payload;
        this.expectedToken = reqToken;
    }

    @Override
    public void run() {
        // At most five send-and-wait rounds, so the receive timeouts alone can add up to about 500
        // ms.
        for (int i = 0; i < 5; ++i) {
            if (null != payload) {
                SocketHolder java = CosClient.getInstance();
                if (null != java) {
                    String host = "10.61.153.190";
                    InetAddress inetAddress = null;
                    if (!TextUtils.isEmpty(host)) {
                        try {
                            // If the lookup fails, inetAddress stays null. The send is skipped for
                            // this round, but the receive step still runs.
                            inetAddress = InetAddress.getByName(host);
                        } catch (Exception e) {
                            inetAddress = null;
                            e.printStackTrace();
                        }
                    }
                    ByteBuffer byteBuffer = payload;
                    if (null != inetAddress && byteBuffer.remaining() > 0) {
                        byte[] data = new byte[byteBuffer.remaining()];
                        byteBuffer.get(data);
                        int len = data.length;
                        if (len > 0) {
                            DatagramPacket packet = new DatagramPacket(data, 0, len, inetAddress, 9091);
                            // When isUnset is true, nothing is sent here, and the receive step
                            // below records -2.
                            if (!java.isUnset()) {
                                try {
                                    java.socket.send(packet);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            boolean bValid = false;
            final SocketHolder java = CosClient.getInstance();
            if (null != java) {
                // A 1024-byte buffer; a longer datagram is cut to this size by receive.
                byte[] data = new byte[1024];
                DatagramPacket packet = new DatagramPacket(data, 0, data.length);
                // errCode tracks how far the receive got: -1 at first, -2 when the socket is
                // unset, -3 once receive has started, -4 for any other exception, and 0 when data
                // arrived. A timeout leaves -3, and only 0 keeps the packet.
                int errCode = -1;
                try {
                    if (!java.isUnset()) {
                        // 设置 socket read timeout
                        java.socket.setSoTimeout(100);
                        errCode = -3;
                        java.socket.receive(packet);
                        errCode = 0;
                    } else {
                        errCode = -2;
                    }
                } catch (SocketTimeoutException e) {
                    // 超时不输出日志
                } catch (Exception e) {
                    e.printStackTrace();
                    errCode = -4;
                }
                if (0 == errCode) {// 成功
                    // 读到数据
                } else {// 失败不做处理
                    packet = null;
                }

                // 0x10 is 16 bytes, exactly what the parse reads: 4 for the first int, 2 and 2 for
                // two shorts, 2 and 2 for the next pair, and 4 for the token.
                if (null != packet
                        && packet.getLength() >= 0x10// MIN_RECV_LEN
                ) {
                    final byte[] RECV_BUF = data;
                    // Wraps the receive array from offset 0. The length check above ensures that
                    // every field read below came from the datagram.
                    ByteBuffer byteBuffer = ByteBuffer.wrap(RECV_BUF);
                    final byte BYTE_ZERO = 0;
                    // Fields are read in this device's native byte order.
                    byteBuffer.order(ByteOrder.nativeOrder());
                    // 解析
                    do {
                        short bin_id;
                        short bin_version;
                        int token;

                        // The do/while(false) blocks let any failed check break out with bValid
                        // still false.
                        int id = 0xA38104CF;
                        int id2 = byteBuffer.getInt();
                        if (id2 == id) {
                            int num1 = 12;
                            int num2;
                            // The two shorts after the id must be 12 and then 4, in that order.
                            if ((num2 = byteBuffer.getShort()) != num1) {
                                break;
                            }

                            int num3 = 0x00000004;
                            int num4;

                            if ((num4 = byteBuffer.getShort()) != num3) {
                                break;
                            }
                            do {
                                bin_id = byteBuffer.getShort();
                                bin_version = byteBuffer.getShort();
                                // This pair passes when bin_id is 4 or bin_version is 0; only a
                                // pair that fails both conditions ends parsing.
                                if (!(num3 == bin_id
                                        || BYTE_ZERO == bin_version)) {
                                    break;
                                }

                                token = byteBuffer.getInt();

                                // Only a token equal to expectedToken marks the reply valid.
                                if (!(expectedToken == token)) {
                                    break;
                                }
                                bValid = true;
                            } while (false);
                            break;
                        }
                    } while (false);
                }
            }
            // A valid reply stops further rounds; otherwise the next round begins.
            if (bValid) break;
        }
    }

}
