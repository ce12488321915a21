/*
 * Queues report events in a capped in-memory list and posts each one as a JSON body through
 * OkHttp, retrying sends that fail. enqueue copies the event, adds it to pending, tries an
 * immediate flush, then starts a repeating CacheFlushTask if none is scheduled. That task flushes
 * again and cancels the timer once the list is empty. An event leaves the list when the server
 * answers with a success status, or when a flush finds it has used up its attempts. The list's own
 * monitor guards its contents, while the instance monitor guards timerId and serializes
 * flushPending and cancelTimer.
 */
package app.device2;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import codec.StringDecoder;
import app.crypto.XorCodec;
import app.util.TimerTasks;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

    /**
     * Built once in the constructor and shared by every upload.
     */
    public OkHttpClient client;
    public Context context;

    /**
     * Set by the first getInstance call and returned by all later ones.
     */
    public static EventReporter instance;

    /**
     * enqueue, flushPending and the upload callback change this list only while holding its own
     * monitor.
     */
    public List<ReportEvent> pending = new ArrayList<ReportEvent>();
    /**
     * Id returned by TimerTasks.scheduleRepeating; 0 means no flush timer is scheduled, and
     * enqueue and cancelTimer read and write it under this instance's monitor.
     */
    public int timerId = 0;

    static {
        //解码字符串，结果未使用
        byte[] data = {};
        byte[] key = {68, -60};
        for (int i = 0, k = 0; i < 7; i++, k++) {
            if (k >= 2) k = 0;
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }
    public EventReporter(Context ctx) {

        // Kept for the network checks and device queries in flushPending and upload.
        this.context = ctx;

        OkHttpClient http = new OkHttpClient();
        // Starts from a default client's settings and changes only the three timeouts, so a
        // stalled request ends in onFailure after 10 seconds and its event becomes sendable again.
        final OkHttpClient.Builder httpBuilder = http.newBuilder();
        httpBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        httpBuilder.readTimeout(10L, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(10L, TimeUnit.SECONDS);
        client = httpBuilder.build();
    }

    /**
     * Only the first caller's context is kept; later calls get the same instance whatever context
     * they pass, and the outer null check skips locking once it exists.
     */
    public static EventReporter getInstance(Context context){
        if(instance == null){
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter(context);
                }
            }
        }
        return instance;
    }

    public void enqueue(ReportEvent log){
        // A copy is queued so the caller's later changes to its object do not reach the queue, and
        // the copy starts with attempts 0 and sending false.
        log = new ReportEvent(log);

        synchronized (pending) {
            // When the list already holds more than 100 events the oldest is dropped first, so it
            // never exceeds 101: at size 101 one is removed, leaving 100, and the add brings it
            // back to 101.
            if(pending.size() > 100) pending.remove(0);//删除一个
            pending.add(log);
        }

        // Called after the list's lock is released; flushPending takes the instance monitor and
        // then the list's, so calling it while holding only the list's lock would take them in the
        // opposite order.
        flushPending();

        synchronized (this) {
            // Only one flush timer at a time: if one is already scheduled, it keeps running and
            // nothing more is done.
            if (timerId > 0) {
                return;
            }
            //解码字符串，结果未使用
            byte[] data = {};
            byte[] key = {-88, 5};
            for (int i = 0, k = 0; i < 4; i++, k++) {
                if (k >= 2) k = 0;
                data[i] ^= key[k];
            }
            new String(data, StandardCharsets.UTF_8);
            byte[] data2 = {};
            byte[] key2 = {-18, 89};
            for (int i = 0, k = 0; i < 24; i++, k++) {
                if (k >= 2) k = 0;
                data2[i] ^= key2[k];
            }
            new String(data2, StandardCharsets.UTF_8);
            // First delay and period are both 100 * 1010 = 101000, passed as they are to
            // TimerTasks; the returned id is what cancelTimer later cancels.
            timerId = TimerTasks.scheduleRepeating(new CacheFlushTask(this), 100 * 1010, 100 * 1010);
        }
    }

    /**
     * Called by CacheFlushTask once the list is empty; resetting timerId to 0 lets the next
     * enqueue schedule a fresh timer, and with no timer scheduled nothing is cancelled.
     */
    public final synchronized void cancelTimer() {
        //解码字符串，结果未使用
        byte[] data = {};
        byte[] key = {14, 111};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) k = 0;
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {-71, -61};
        for (int i = 0, k = 0; i < data2.length; i++, k++) {
            if (k >= key2.length) k = 0;
            data2[i] ^= key2[k];
        }
        new String(data2, StandardCharsets.UTF_8);
        if(timerId > 0) {
            TimerTasks.cancelTask(timerId);
            timerId = 0;
        }
    }

    /**
     * Builds the JSON body from the event's fields plus device values from Build and DeviceInfo2,
     * then sends it without waiting for the response; flushPending calls it while holding both
     * locks.
     */
    public void upload(final ReportEvent log) {

        try {
            JSONObject body = new JSONObject();
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), XorCodec.codec.decode(new byte[]{}, new byte[]{}));
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.code);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.type);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.level);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.message);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.tag);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.endTime);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.detail);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.count);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), 2000);
            // Manufacturer and model are joined with no separator between them.
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), String.valueOf(Build.MANUFACTURER + Build.MODEL));
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), String.valueOf(Build.VERSION.SDK_INT));
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), DeviceInfo2.getNetworkType(context));
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.startTime);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.model);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), DeviceInfo2.getDeviceId(context));
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.osName);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.status);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.elapsed);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.name);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.version);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.osVersion);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.channel);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.networkType);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.flags);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.sizeBytes);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.durationMs);
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), DeviceInfo2.getInstalledPackageName(context));
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), DeviceInfo2.getAppName(context));
            body.put(XorCodec.codec.decode(new byte[]{}, new byte[]{}), log.extra);

            // The attempt is counted when a send starts, not when it ends; if building the body
            // throws JSONException this line is never reached, so that event's count does not
            // grow.
            log.attempts++;
            // Makes later flushes skip this event while its request is in flight.
            log.sending = true;

            String url = XorCodec.codec.decode(new byte[]{}, new byte[]{});
            XorCodec.codec.decode(new byte[]{}, new byte[]{});
            XorCodec.codec.decode(new byte[]{}, new byte[]{});
            RequestBody json = RequestBody.create(MediaType.parse(XorCodec.codec.decode(new byte[]{}, new byte[]{})), body.toString());

            Request request = new Request.Builder()
                    .url(url)
                    .post(json)
                    .build();
            // The call runs on OkHttp's dispatcher threads and both callbacks run there, not on
            // the caller's thread.
            client.newCall(request)
                    .enqueue(new Callback() {
                        @Override public void onFailure(Call call, IOException e) {
                            // Clearing the flag lets the next flush retry this event while it has
                            // attempts left.
                            log.sending = false;//重置，下次继续
                        }

                        @Override public void onResponse(Call call, Response rsp) throws IOException {
                            // A response outside the 2xx range is handled like a network failure.
                            if(rsp == null || !rsp.isSuccessful()){
                                log.sending = false;//失败了。下次继续
                                return;
                            }
                            synchronized (pending) {
                                // ReportEvent does not override equals, so this removes this exact
                                // object; if a flush has already dropped it, nothing is removed.
                                pending.remove(log);
                            }
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传失败的日志
     */
    public final synchronized void flushPending(){
        // With no network the whole pass is skipped, so events keep their attempt counts while
        // offline.
        if(!DeviceInfo2.isNetworkConnected(context)){
            return;//无网络连接则跳过
        }
        synchronized (pending) {
            // The iterator lets events be removed during the loop; removing through the list
            // itself would throw ConcurrentModificationException. An event with attempts 0 to 3
            // that is not in flight is sent again; one at 4 or more is dropped, even if its fourth
            // send is still waiting for a reply.
            for (Iterator<ReportEvent> it = pending.iterator(); it.hasNext(); ) {
                ReportEvent log = it.next();
                if(log.attempts < 4) {
                    if(!log.sending) {
                        upload(log);
                    }
                }else{
                    it.remove();//直接删掉
                }
            }
        }
    }

    /**
     * One reportable event with public mutable fields; unset fields keep their 0 or empty-string
     * defaults and upload sends them that way.
     */
    public static class ReportEvent {

        public int code = 0;
        public int type = 0;
        public int level = 0;
        public String message = "";
        public String tag = "";
        public long startTime = 0;
        public long endTime = 0;
        public long elapsed = 0;
        public String name = "";
        public String version = "";
        public String channel = "";
        public int status = 0;
        public  String detail = "";
        public int count = 0;
        public String model = "";
        public String osName = "";
        public String osVersion = "";
        public String networkType = "";
        public int flags = 0;
        public long sizeBytes = 0;
        public long durationMs = 0;
        /**
         * 尝试次数，内部参数
         */
        public int attempts = 0;
        /**
         * 是否正在发送，内部参数
         */
        public boolean sending = false;

        /**
         * Copied by the copy constructor and sent as the last field of the upload body.
         */
        public String extra = "";


        @Override
        public String toString() {
            // Each label comes from the decoder; each string field is followed by a single quote,
            // attempts and sending are included, and the text ends with a closing brace.
            StringDecoder decoder = XorCodec.decoder;
            return decoder.decode(new byte[]{}, new byte[]{}) + code +
                    decoder.decode(new byte[]{}, new byte[]{}) + type +
                    decoder.decode(new byte[]{}, new byte[]{}) + level +
                    decoder.decode(new byte[]{}, new byte[]{}) + message + '\'' +
                    decoder.decode(new byte[]{}, new byte[]{}) + tag + '\'' +
                    decoder.decode(new byte[]{}, new byte[]{}) + startTime +
                    decoder.decode(new byte[]{}, new byte[]{}) + endTime +
                    decoder.decode(new byte[]{}, new byte[]{}) + elapsed +
                    decoder.decode(new byte[]{}, new byte[]{}) + name + '\'' +
                    decoder.decode(new byte[]{}, new byte[]{}) + version + '\'' +
                    decoder.decode(new byte[]{}, new byte[]{}) + channel + '\'' +
                    decoder.decode(new byte[]{}, new byte[]{}) + status +
                    decoder.decode(new byte[]{}, new byte[]{}) + detail + '\'' +
                    decoder.decode(new byte[]{}, new byte[]{}) + count +
                    decoder.decode(new byte[]{}, new byte[]{}) + model + '\'' +
                    decoder.decode(new byte[]{}, new byte[]{}) + osName + '\'' +
                    decoder.decode(new byte[]{}, new byte[]{}) + osVersion + '\'' +
                    decoder.decode(new byte[]{}, new byte[]{}) + networkType + '\'' +
                    decoder.decode(new byte[]{}, new byte[]{}) + flags +
                    decoder.decode(new byte[]{}, new byte[]{}) + attempts +
                    decoder.decode(new byte[]{}, new byte[]{}) + sending +
                    decoder.decode(new byte[]{}, new byte[]{}) + extra + '\'' +
                    decoder.decode(new byte[]{}, new byte[]{}) + sizeBytes +
                    decoder.decode(new byte[]{}, new byte[]{}) + durationMs +
                    '}';
        }

        /**
         * Leaves every field at its default for the caller to fill in.
         */
        public ReportEvent(){

        }

        /**
         * Copies every payload field but resets attempts and sending, so an event that was already
         * sent can be queued again as new; the strings are shared, not duplicated.
         */
        public ReportEvent(ReportEvent log){
            this.code = log.code;
            this.type = log.type;
            this.tag = log.tag;
            this.level = log.level;
            this.message = log.message;
            this.startTime = log.startTime;
            this.endTime = log.endTime;
            this.elapsed = log.elapsed;
            this.name = log.name;
            this.version = log.version;
            this.channel = log.channel;
            this.status = log.status;
            this.detail = log.detail;
            this.count = log.count;
            this.model = log.model;
            this.osName = log.osName;
            this.osVersion = log.osVersion;
            this.networkType = log.networkType;
            this.flags = log.flags;
            this.sizeBytes = log.sizeBytes;
            this.durationMs = log.durationMs;
            this.extra = log.extra;

            this.attempts = 0;
            this.sending = false;
        }
    }

}
