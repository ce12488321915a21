/*
 * Tests network reachability by opening a URL connection on a background executor, reading the
 * whole response, and reporting success and elapsed time to a callback. Any exception during
 * connect or read counts as failure. The callback is invoked on the thread that runs the task, not
 * on the main thread.
 */
package app.util;

import app.async.AsyncExecutors;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

public class ConnectivityChecker {

    public interface ResultCallback {
        /**
         * latency is in milliseconds, measured from before the address is built until the read
         * ends or fails, so a failure also reports how long it took.
         */
        void onResult(boolean success, long latency);
    }

    public void checkNetwork(final ResultCallback cb) {
        AsyncExecutors.execute2(new Runnable() {
            @Override
            public void run() {
                // Starts true and turns false only in the catch branches below.
                boolean valid = true;
                final long t1 = System.currentTimeMillis();
                try {
                    // Decode the probe address
                    byte[] urlBytes = {};
                    byte[] urlKey = {(byte) 0x59, (byte) 0x3F};
                    for (int i = 0, k = 0; i < 22; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        urlBytes[i] ^= urlKey[k];
                    }
                    String url = new String(urlBytes, StandardCharsets.UTF_8);
                    URL obj = new URL(url);
                    URLConnection conn = obj.openConnection();

                    //设置超时间为5秒
                    conn.setConnectTimeout(5 * 1000);
                    //设置超时间为3秒
                    conn.setReadTimeout(3 * 1000);

                    // With the connect and read timeouts set, a dead network ends in an exception
                    // instead of hanging the worker thread.
                    conn.connect();

                    //获取网站返回内容，可以不获取
                    System.currentTimeMillis();
                    InputStream in = conn.getInputStream();
                    InputStreamReader streamReader = new InputStreamReader(in);
                    BufferedReader reader = new BufferedReader(streamReader);
                    String line;
                    // Reads the response line by line and discards it; reading the body means the
                    // read timeout also covers the transfer.
                    while ((line = reader.readLine()) != null) {
                    }
                    // The stream is closed first and the reader wrappers after it.
                    in.close();
                    streamReader.close();
                    reader.close();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    //网络不通
                    valid = false;
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    //网络不通
                    valid = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    //网络不通
                    valid = false;
                }

                // A null callback is allowed; the probe still runs but its result is dropped.
                if (cb != null) {
                    cb.onResult(valid, System.currentTimeMillis() - t1);
                }
            }
        });
    }
}
