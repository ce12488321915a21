/*
 * After a five-second delay, builds a set of target addresses from NetworkConfig.tokens, the given
 * urls, or both, as chosen by sourceMask. Each non-empty address gets one empty-body POST once a
 * network is available. A TimingEventListener records the call's timings into a RequestTimings,
 * and the finally block fills in missing end times and a network snapshot taken after the call.
 * Those fields are turned into a string map and sent at once through a send-only MetricsReporter.
 * If any address was gathered, the current wall-clock time is then stored in the default KvStore.
 */
package app.checklist;

import android.os.SystemClock;
import android.text.TextUtils;

import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.params.ViewHelper;
import app.livechat.ChatListActions;
import app.network.NetworkInfoProvider;
import app.network.NetworkConfig;
import app.network.RequestTimings;
import app.network.TimingEventListener;
import app.stream.MetricsReporter;
import app.text.TextBuilder;
import app.widget.TextHelper;
import kvstore.KvStore;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.applovin.exoplayer2.e0;
/**
 * run() blocks its thread with sleeps and synchronous calls, so it has to run off the main thread.
 */
public class ReportTask2 implements Runnable {
    /**
     * A value of 1 selects NetworkConfig.tokens, 2 selects urls and 3 selects both. Any other
     * value gathers nothing, so the task only sleeps and writes no timestamp.
     */
    public final int sourceMask;
    public final String[] urls;
    public final ChatListActions listener;

    public ReportTask2(int sourceMask, String[] urls, ChatListActions listener) {
        this.sourceMask = sourceMask;
        this.urls = urls;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // The delay is fixed at 5000 ms; an interrupt only prints a stack trace and the task
            // goes on.
            Thread.sleep(5 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A set, so an address found in both sources is probed only once; HashSet does not keep
        // insertion order, so probes run in no fixed order.
        HashSet targets = new HashSet();
        if (1 == this.sourceMask || 3 == this.sourceMask) {
            String[] tokens = NetworkConfig.tokens;
            if (tokens != null && tokens.length > 0) {
                targets.addAll(Arrays.asList(tokens));
            }
        }
        if (2 == this.sourceMask || 3 == this.sourceMask) {
            String[] extraUrls = this.urls;
            if (extraUrls != null && extraUrls.length > 0) {
                targets.addAll(Arrays.asList(extraUrls));
            }
        }
        Iterator it = targets.iterator();
        while (it.hasNext()) {
            String url = (String) it.next();
            // Empty or null entries are skipped, but they still count toward the timestamp write
            // at the end.
            if (!TextUtils.isEmpty(url)) {
                // Wait until a network is available, then probe the address once.
                while (true) {
                    NetworkInfoProvider.NetworkInfo2 networkInfo = NetworkInfoProvider.getInstance().getNetworkInfo(false);
                    // A null snapshot counts as unavailable. The loop polls once per second with
                    // no upper bound, so the thread stays here until a network appears.
                    if (networkInfo == null ? true : !networkInfo.isAvailable()) {
                        try {
                            Thread.sleep(1 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Each address gets a fresh timings object, filled during the call by the
                        // event listener and afterwards by the finally block below.
                        RequestTimings requestTimings = new RequestTimings(url);
                        // Each probe builds a new client with 10000 ms connect, read and write
                        // timeouts and no cache, and passes NetworkConfig.executor as its
                        // connection pool.
                        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                        clientBuilder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
                        clientBuilder.readTimeout(10000L, TimeUnit.MILLISECONDS);
                        clientBuilder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
                        clientBuilder.cache(null);
                        clientBuilder.connectionPool(NetworkConfig.executor);
                        clientBuilder.eventListener(new TimingEventListener(requestTimings));
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(url);
                        // XOR-decode with a repeating two-byte key
                        byte[] encoded = {};
                        byte[] key = {95, 33};
                        // Ten bytes are decoded with the repeating key 95, -33 in the same way as
                        // elsewhere: even positions use 95 and odd positions use -33. The result
                        // is parsed as the media type of the body.
                        for (int index = 0, keyIndex = 0; index < 10; index++, keyIndex++) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            encoded[index] ^= key[keyIndex];
                        }
                        requestBuilder.post(RequestBody.create("", MediaType.parse(new String(encoded, StandardCharsets.UTF_8))));
                        Call call = clientBuilder.build().newCall(requestBuilder.build());
                        try {
                            // Only the response's status code is kept.
                            requestTimings.statusCode = call.execute().code();
                        } catch (Exception e) {
                            // On any failure the call is cancelled, and the error text becomes an
                            // 11-byte decoded prefix followed by the exception's toString().
                            call.cancel();
                            byte[] prefixBytes = {};
                            byte[] prefixKey = {-31, -63};
                            for (int index = 0, keyIndex = 0; index < 11; index++, keyIndex++) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                prefixBytes[index] ^= prefixKey[keyIndex];
                            }
                            requestTimings.errorMessage = new StringBuilder().append(new String(prefixBytes, StandardCharsets.UTF_8)).append(e.toString()).toString();
                        } finally {
                            boolean succeeded = false;
                            // The probe counts as successful only when there is no error text and
                            // the status lies in 200 to 206 inclusive. For example, 204 succeeds,
                            // while 301, or 200 with an error message, does not.
                            if (TextUtils.isEmpty(requestTimings.errorMessage) && requestTimings.statusCode >= 200 && requestTimings.statusCode <= 206) {
                                succeeded = true;
                            }
                            // The network snapshot taken after the call is stored as
                            // secondaryCallback.
                            requestTimings.secondaryCallback = NetworkInfoProvider.getInstance().getNetworkInfo(false);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            // End times still at 0 are set to the current elapsedRealtime.
                            // tlsEndTime is set only on success. Exactly one of responseEndTime or
                            // fallbackEndTime is set, chosen by success, and only if neither was
                            // set during the call.
                            if (0 == requestTimings.tlsEndTime && succeeded) {
                                requestTimings.tlsEndTime = elapsedRealtime;
                            }
                            if (0 == requestTimings.responseEndTime && 0 == requestTimings.fallbackEndTime) {
                                if (succeeded) {
                                    requestTimings.responseEndTime = elapsedRealtime;
                                } else {
                                    requestTimings.fallbackEndTime = elapsedRealtime;
                                }
                            }
                        }
                        // The report stays null when baseUrl is empty, so nothing is sent for that
                        // address.
                        HashMap<String, String> report = null;
                        if (!TextUtils.isEmpty(requestTimings.baseUrl)) {
                            HashMap<String, String> values = new HashMap<>();
                            // Every key, and several constant values, come from
                            // DebugFlags.encoder.decode.
                            XorCodec codec = DebugFlags.encoder;
                            values.put(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
                            values.put(codec.decode(new byte[0], new byte[0]), TextBuilder.appendLongAndString(new StringBuilder(), requestTimings.startTimeMillis, ""));
                            TextHelper.putAppendedInMap(new StringBuilder(), requestTimings.baseUrl, "", values, codec.decode(new byte[0], new byte[0]));
                            TextHelper.putAppendedInMap(new StringBuilder(), requestTimings.path, "", values, codec.decode(new byte[0], new byte[0]));
                            values.put(codec.decode(new byte[0], new byte[0]), TextUtils.isEmpty(requestTimings.ip) ? "" : requestTimings.ip);
                            values.put(codec.decode(new byte[0], new byte[0]), TextUtils.isEmpty(requestTimings.hostName) ? "" : requestTimings.hostName);
                            // Type, signal type, availability and timestamp come from
                            // primaryCallback when it exists. Otherwise four decoded constant
                            // values are put under the matching keys.
                            if (requestTimings.primaryCallback != null) {
                                values.put(codec.decode(new byte[0], new byte[0]), new StringBuilder().append(requestTimings.primaryCallback.networkInfo.getType()).append("").toString());
                                ViewHelper.appendAndPut(new StringBuilder(), requestTimings.primaryCallback.signalType, "", values, codec.decode(new byte[0], new byte[0]));
                                values.put(codec.decode(new byte[0], new byte[0]), requestTimings.primaryCallback.isAvailable() ? codec.decode(new byte[0], new byte[0]) : codec.decode(new byte[0], new byte[0]));
                                values.put(codec.decode(new byte[0], new byte[0]), TextBuilder.appendLongAndString(new StringBuilder(), requestTimings.primaryCallback.timestamp, ""));
                            } else {
                                values.put(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
                                values.put(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
                                values.put(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
                                values.put(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
                            }
                            // The same four fields are recorded for the snapshot taken after the
                            // call.
                            if (requestTimings.secondaryCallback != null) {
                                values.put(codec.decode(new byte[0], new byte[0]), new StringBuilder().append(requestTimings.secondaryCallback.networkInfo.getType()).append("").toString());
                                ViewHelper.appendAndPut(new StringBuilder(), requestTimings.secondaryCallback.signalType, "", values, codec.decode(new byte[0], new byte[0]));
                                // Availability is written as one of two decoded constants, picked
                                // by isAvailable().
                                values.put(codec.decode(new byte[0], new byte[0]), requestTimings.secondaryCallback.isAvailable() ? codec.decode(new byte[]{50}, new byte[0]) : codec.decode(new byte[]{37}, new byte[0]));
                                values.put(codec.decode(new byte[0], new byte[0]), TextBuilder.appendLongAndString(new StringBuilder(), requestTimings.secondaryCallback.timestamp, ""));
                            } else {
                                values.put(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
                                values.put(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
                                values.put(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
                                values.put(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
                            }
                            // Status code, network type and error text follow; a missing network
                            // type or error text is written as an empty string rather than left
                            // out.
                            ViewHelper.appendAndPut(new StringBuilder(), requestTimings.statusCode, "", values, codec.decode(new byte[0], new byte[0]));
                            values.put(codec.decode(new byte[0], new byte[0]), TextUtils.isEmpty(requestTimings.networkType) ? "" : requestTimings.networkType);
                            values.put(codec.decode(new byte[0], new byte[0]), TextUtils.isEmpty(requestTimings.errorMessage) ? "" : requestTimings.errorMessage);
                            // Each duration comes from a RequestTimings method and is turned into
                            // text by appending an empty string.
                            values.put(codec.decode(new byte[0], new byte[0]), new StringBuilder().append(requestTimings.responseDuration()).append("").toString());
                            values.put(codec.decode(new byte[0], new byte[0]), new StringBuilder().append(requestTimings.connectDuration()).append("").toString());
                            values.put(codec.decode(new byte[0], new byte[0]), new StringBuilder().append(requestTimings.requestDuration()).append("").toString());
                            values.put(codec.decode(new byte[0], new byte[0]), new StringBuilder().append(requestTimings.dnsDuration()).append("").toString());
                            values.put(codec.decode(new byte[0], new byte[0]), new StringBuilder().append(requestTimings.tlsDuration()).append("").toString());
                            report = values;
                        }
                        // The report is sent only if a non-empty map was built. The metric name is
                        // a 21-byte string decoded with the repeating two-byte key 60, -80.
                        if (report != null && !report.isEmpty()) {
                            byte[] nameBytes = {};
                            byte[] nameKey = {60, -80};
                            for (int index = 0, keyIndex = 0; index < 21; index++, keyIndex++) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                nameBytes[index] ^= nameKey[keyIndex];
                            }
                            MetricsReporter metricsSendOnly = MetricsReporter.newSendOnly(new String(nameBytes, StandardCharsets.UTF_8));
                            for (Map.Entry<String, String> entry : report.entrySet()) {
                                metricsSendOnly.add(entry.getKey(), entry.getValue());
                            }
                            // The flag is set before send() so this event is marked for immediate
                            // upload.
                            metricsSendOnly.uploadImmediately = true;
                            metricsSendOnly.send();
                        }
                        // The wait loop ends after one probe, whatever its outcome, and the outer
                        // loop moves to the next address.
                        break;
                    }
                }
            }
        }
        // The timestamp is written whenever at least one address was gathered, even if every
        // address was empty or no report was sent.
        if (!targets.isEmpty()) {
            KvStore store = KvStore.openDefault();
            byte[] storeKeyBytes = {};
            byte[] storeKeyMask = {98, -22};
            // The store key is a 21-byte string decoded with the repeating key 98, -22.
            for (int index = 0, keyIndex = 0; index < 21; index++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                storeKeyBytes[index] ^= storeKeyMask[keyIndex];
            }
            String storeKey = new String(storeKeyBytes, StandardCharsets.UTF_8);
            // The value stored is System.currentTimeMillis(), the milliseconds since the Unix
            // epoch, written through the store's mmkv field.
            store.mmkv.encode(storeKey, System.currentTimeMillis());
        }
    }
}
