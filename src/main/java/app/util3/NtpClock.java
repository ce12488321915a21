/*
 * Keeps an estimate of network UTC time by querying NTP servers over UDP and storing the
 * difference between server time and SystemClock.elapsedRealtime. One shared instance comes from
 * getInstance. Its syncTask runs on the instance's handler, tries each server in list order,
 * records offset and sets synced on the first answer, then reposts itself. getNetworkTime returns
 * -1 until a sync has succeeded. After that it adds offset to the current elapsed time, which
 * keeps counting through sleep and is unaffected by wall-clock changes.
 */
package app.util3;

import android.os.Handler;
import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class NtpClock {
    public static NtpClock instance;
    public static ArrayList<String> ntpServers;

    static {
        // The first four decode results are discarded; the next three become the hostnames, tried
        // in list order.
        XorCodec tableM = CryptoTables.tableM;
        tableM.decode(new byte[]{}, new byte[]{});
        tableM.decode(new byte[]{}, new byte[]{});
        tableM.decode(new byte[]{}, new byte[]{});
        tableM.decode(new byte[]{}, new byte[]{});
        ntpServers = new ArrayList<>();
        ntpServers.add(tableM.decode(new byte[]{}, new byte[]{}));
        ntpServers.add(tableM.decode(new byte[]{}, new byte[]{}));
        ntpServers.add(tableM.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Never assigned in this class; it must be set before syncTask runs, since the task removes
     * and reposts itself through it.
     */
    public Handler handler;

    public boolean started;

    // UTC时间，和elapsedRealtime的差值
    public long offset = -1;

    public boolean synced = false;

    public static final Object lock = new Object();

    /**
     * Delay before retrying after a failed round. It starts at 0, grows by 500 ms per failure up
     * to 30000, and resets to 500 after a success.
     */
    public long retryDelay;

    public static long getNetworkTime() {
        NtpClock clock = getInstance();
        long now = SystemClock.elapsedRealtime();
        if (clock.synced) {
            return now + clock.offset;
        } else {
            return -1;
        }
    }

    public static NtpClock getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new NtpClock();
            }
            return instance;
        }
    }

    public Runnable syncTask = new Runnable() {
        @Override
        public void run() {
            // Drops any pending copy of this task, so a manual post on top of a scheduled one does
            // not leave two syncs queued.
            handler.removeCallbacks(this);

            NtpPacket packet = new NtpPacket();

            boolean succeeded = false;

            for (String host : ntpServers) {
                DatagramSocket socket = null;
                try {
                    socket = new DatagramSocket();
                    socket.setSoTimeout(5000);

                    InetAddress address = InetAddress.getByName(host);
                    byte[] buf = new byte[48];
                    DatagramPacket request = new DatagramPacket(buf, buf.length, address, 123);

                    // 0x1b sets leap indicator 0, version 3 and mode 3 (client) in the first NTP
                    // header byte; the client send time goes into the transmit timestamp field at
                    // byte 40.
                    buf[0] = 0x1b;
                    long t1 = System.currentTimeMillis();
                    long tick = SystemClock.elapsedRealtime();
                    packet.writeTimestamp(buf, 40, t1);

                    socket.send(request);

                    // The reply is read into the same buffer, so bytes 24, 32 and 40 now hold the
                    // server's originate, receive and transmit timestamps.
                    DatagramPacket reply = new DatagramPacket(buf, buf.length);
                    socket.receive(reply);
                    long replyTick = SystemClock.elapsedRealtime();

                    // t4p estimates wall time at receipt as send time plus the round trip measured
                    // on the elapsed clock, so a wall-clock jump during the request does not skew
                    // it.
                    long t4t1 = replyTick - tick;
                    long t4p = t4t1 + t1;

                    long t4o = packet.readTimestamp(buf, 24);
                    long bt = packet.readTimestamp(buf, 32);
                    long btt4 = packet.readTimestamp(buf, 40) - t4p;
                    // The NTP offset ((T2 - T1) + (T3 - T4)) / 2 is added to the local receipt
                    // estimate, giving server time at receipt. Example: t1 1000, round trip 100,
                    // T2 1550 and T3 1560 give btt4 460 and bt - t4o 550, so packet.offset is 1100
                    // + 505 = 1605.
                    packet.offset = t4p + (btt4 + (bt - t4o)) / 2;
                    packet.receivedAt = replyTick;

                    succeeded = true;
                } catch (Exception e) {
                    succeeded = false;
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
                if (succeeded) {
                    break;
                }
            }

            long repeatAfter;
            if (succeeded) {
                byte[] firstText = {};
                byte[] firstTextKey = {26, 65};
                for (int i = 0, k = 0; i < 8; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    firstText[i] ^= firstTextKey[k];
                }
                new String(firstText, StandardCharsets.UTF_8);
                byte[] secondText = {};
                byte[] secondTextKey = {50, -76};
                for (int i = 0, k = 0; i < 13; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    secondText[i] ^= secondTextKey[k];
                }
                new String(secondText, StandardCharsets.UTF_8);

                // Subtracting the elapsed time at receipt turns the absolute server time into a
                // constant that getNetworkTime adds back to later elapsedRealtime readings.
                offset = (packet.offset - packet.receivedAt);
                // 同步成功，5分钟再同步一次时间
                synced = true;
                repeatAfter = 5 * 60000;

                retryDelay = 500;
            } else {
                // retryDelay starts at 0, so a failure before any success gives repeatAfter 0 and
                // the check below posts nothing; after a success, failures wait 500, 1000 and so
                // on, up to 30000 ms.
                repeatAfter = retryDelay;

                retryDelay = Math.min(30000, retryDelay + 500);
            }
            if (repeatAfter > 0) {
                handler.postDelayed(this, repeatAfter);
            }
        }
    };
}
