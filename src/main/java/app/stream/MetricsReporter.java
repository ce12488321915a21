/*
 * Builds a record of typed key/value parameters on the inherited params ContentValues. On send, it
 * hands the record to one or two background tasks according to flags: bit 2 routes it to
 * CollectRecordsTask, which batches it into the static pendingRecords list, and bit 4 routes it to
 * SendRecordsTask, which tracks it as an event. flushRecords turns the batch into JSON nested
 * inside client info, gzips it and posts it to a server endpoint. The many add, put and with
 * methods all delegate to put, and the factory methods differ only in which flag bits they set.
 */
package app.stream;

import android.content.ContentValues;
import android.text.TextUtils;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.http.HttpMsg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec.Codecs;
import app.crypto.XorCodec;
import app.util.ClientInfo;
import app.util.HttpListenerAdapter;
import app.util.ParamsBuilder;
import app.util.ServerEndpoints;
import app.util3.HandlerThreads;

public class MetricsReporter extends ParamsBuilder {

    /**
     * The shared batch that CollectRecordsTask fills and flushRecords empties; the static block
     * creates it, so it is never null.
     */
    public static List<Map<String, Object>> pendingRecords;
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built reporter.
     */
    public static volatile MetricsReporter instance;
    /** The parameter that report(event, value) sends the value under. */
    public static final String VALUE_KEY = "value";
    /**
     * Read by SendRecordsTask: true makes it call trackAndFlush instead of track2.
     */
    public boolean uploadImmediately;
    /**
     * When true, both tasks keep the second specially matched key instead of dropping it.
     */
    public boolean keepSpecialKeys;
    /**
     * Bit 2 enables batching through CollectRecordsTask and bit 4 enables sending through
     * SendRecordsTask; the constructor sets or clears both bits from its arguments.
     */
    public int flags = 2 | 4; // default value
    /** The parameters of the record under the other names the callers use for them. */
    public final ContentValues values;
    public final ContentValues fields;
    public final ContentValues properties;
    public final ContentValues extras;

    static {
        // Decode an obfuscated string whose result is unused
        byte[] encoded = {};
        byte[] key = {118, 60};
        int index = 0;
        int keyIndex = 0;
        while (index < encoded.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
        pendingRecords = new LinkedList<>();
    }

    public MetricsReporter(String url, boolean collect, boolean send) {
        super(url);
        values = params;
        fields = params;
        properties = params;
        extras = params;
        // Each bit is handled on its own; for example, newCollectOnly passes collect true and send
        // false, so flags goes from 6 to 6 | 2 = 6 and then to 6 & ~4 = 2.
        if (!collect) {
            flags = flags & ~2;
        } else {
            flags |= 2;
        }
        if (!send) {
            flags = flags & ~4;
        } else {
            flags |= 4;
        }
    }

    public static MetricsReporter newAll(String url) {
        MetricsReporter recorder = new MetricsReporter(url, true, true);
        return recorder;
    }


    public static MetricsReporter newSendOnly(String url) {
        MetricsReporter recorder = new MetricsReporter(url, false, true);
        return recorder;
    }


    public static MetricsReporter newCollectOnly(String url) {
        MetricsReporter recorder = new MetricsReporter(url, true, false);
        return recorder;
    }

    /**
     * Same as newSendOnly: only bit 4 is set, so send never adds to the batch.
     */
    public static MetricsReporter create(String url) {
        return newSendOnly(url);
    }

    /**
     * A send-only reporter whose SendRecordsTask flushes the event right away.
     */
    public static MetricsReporter createImmediate(String url) {
        MetricsReporter recorder = newSendOnly(url);
        recorder.uploadImmediately = true;
        return recorder;
    }

    /** Puts a parameter of the record; a null value is left out, as putString does. */
    public MetricsReporter put(String key, Object value) {
        // Returns this so calls can chain, even when nothing is stored.
        if (value == null) {
            return this;
        }
        // Boxed numbers, Boolean and String go to the matching ContentValues overload so their
        // type is kept; anything else, such as a Character or a list, is stored as its
        // String.valueOf text.
        if (value instanceof String) {
            params.put(key, (String) value);
        } else if (value instanceof Integer) {
            params.put(key, (Integer) value);
        } else if (value instanceof Long) {
            params.put(key, (Long) value);
        } else if (value instanceof Boolean) {
            params.put(key, (Boolean) value);
        } else if (value instanceof Double) {
            params.put(key, (Double) value);
        } else if (value instanceof Float) {
            params.put(key, (Float) value);
        } else if (value instanceof Short) {
            params.put(key, (Short) value);
        } else if (value instanceof Byte) {
            params.put(key, (Byte) value);
        } else {
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * Every method from add to with is an alias of put and behaves the same way.
     */
    public MetricsReporter add(String key, Object value) {
        return put(key, value);
    }

    public MetricsReporter addParam(String key, Object value) {
        return put(key, value);
    }

    public MetricsReporter addField(String key, Object value) {
        return put(key, value);
    }

    public MetricsReporter addRecord(String key, Object value) {
        return put(key, value);
    }

    public MetricsReporter addString(String key, Object value) {
        return put(key, value);
    }

    public MetricsReporter addValue(String key, Object value) {
        return put(key, value);
    }

    public MetricsReporter putText(String key, Object value) {
        return put(key, value);
    }

    public MetricsReporter putValue(String key, Object value) {
        return put(key, value);
    }

    public MetricsReporter putParam(String key, Object value) {
        return put(key, value);
    }

    public MetricsReporter setProperty(String key, Object value) {
        return put(key, value);
    }

    public MetricsReporter record(String key, Object value) {
        return put(key, value);
    }

    public MetricsReporter with(String key, Object value) {
        return put(key, value);
    }

    /**
     * report, commit and flush with no arguments all just call send.
     */
    public void report() {
        send();
    }

    /** The shared reporter that single events are sent through. */
    public static MetricsReporter getInstance() {
        // Checked twice: the unlocked read skips locking once the instance exists, and the locked
        // read stops two threads from both creating one.
        if (instance == null) {
            synchronized (MetricsReporter.class) {
                if (instance == null) {
                    // The shared reporter has an empty url and only the send bit set.
                    instance = newSendOnly("");
                }
            }
        }
        return instance;
    }

    /** Sends the event with its value, as a record of its own. */
    public void report(String event, String value) {
        // A new reporter is built for each call, with this reporter's flag bits and the event as
        // its url, so repeated calls don't share or overwrite parameters.
        MetricsReporter record = new MetricsReporter(event, (flags & 2) != 0, (flags & 4) != 0);
        record.putString(VALUE_KEY, value);
        record.send();
    }

    public void commit() {
        send();
    }

    public void flush() {
        send();
    }

    /**
     * Sends every pending record in one request. The batch is emptied even when building the JSON
     * fails, so a failed batch is dropped and not retried.
     */
    public static void flushRecords() {
        if (pendingRecords.size() == 0) {
            return;
        }
        int sendRecordEndpoint = ServerEndpoints.EP_SEND_RECORD;
        String recordBatchString = "";
        {
            // JSONArray turns each map in the batch into a JSON object.
            JSONArray jsonArray = new JSONArray(pendingRecords);
            ClientInfo clientInfo = new ClientInfo();
            // The records are nested inside the client info object under a key built at run time,
            // so one payload carries both.
            JSONObject clientInfoObj = clientInfo.buildInfo();
            try {
                byte[] encoded = {};
                byte[] key = {-126, 122};
                XorCodec codec = Codecs.xorCodec;
                clientInfoObj.put(codec.decode(encoded, key), jsonArray);
                codec.decode(new byte[]{}, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                jsonArray.toString();
                // The string is taken before the remove below, so the removal doesn't change what
                // is sent.
                recordBatchString = clientInfoObj.toString();
                clientInfoObj.remove(codec.decode(new byte[]{}, new byte[]{}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Cleared before compressing and sending, so records added during the upload start a new
        // batch.
        pendingRecords.clear();
        // An empty string means the JSON step threw, and nothing is sent in that case.
        if (TextUtils.isEmpty(recordBatchString)) {
            return;
        }
        byte[] requestBodyData = null;
        if (!TextUtils.isEmpty(recordBatchString)) {
            try {
                ByteArrayOutputStream recordBuf = new ByteArrayOutputStream();
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(recordBuf);
                // getBytes uses the platform default charset, which on Android is UTF-8.
                gzipOutputStream.write(recordBatchString.getBytes());
                // close writes the gzip trailer, so the buffer is read only after it.
                gzipOutputStream.close();
                requestBodyData = recordBuf.toByteArray();
                recordBuf.flush();
                recordBuf.close();
            } catch (UnsupportedEncodingException ignored) {
                ignored.printStackTrace();
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
        }
        try {
            try {
                // The target comes from ServerEndpoints index 2; an empty url skips the upload
                // even though the batch is already cleared.
                String sendRecordUrl = ServerEndpoints.getEndpoint(2);
                if (!TextUtils.isEmpty(sendRecordUrl)) {
                    HttpMsg httpMsg = new HttpMsg(sendRecordUrl);
                    HashMap<String, String> headers = new HashMap<String, String>();
                    byte[] headerEncoded = {};
                    byte[] headerKey = {95, 113};
                    XorCodec codec = Codecs.xorCodec;
                    headers.put(codec.decode(headerEncoded, headerKey), codec.decode(new byte[]{}, new byte[]{}));
                    headers.put(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));
                    httpMsg.headers.putAll(headers);
                    // The gzip bytes are posted, and the response is read as a stream and passed
                    // to a new HttpListenerAdapter.
                    httpMsg.responseType = HttpMsg.ResponseType.STREAM;
                    httpMsg.listener = new HttpListenerAdapter();
                    httpMsg.method = HttpMsg.Method.POST;
                    httpMsg.bytes = requestBodyData;
                    HttpManager.getInstance().send(httpMsg);
                }
            } catch (Exception e) {
                // Any Exception from building or sending the request is printed and swallowed;
                // only Errors reach the outer catch, which rethrows them.
                e.printStackTrace();
            }
        } catch (Throwable t) {
            throw t;
        }

    }

    @Override
    public void send() {
        // The two bits are independent: with both set, the record is both batched and sent as an
        // event, each by its own task on the secondary handler thread.
        if ((flags & 2) != 0) {
            HandlerThreads.postSecondary(new CollectRecordsTask(this));
        }
        if ((flags & 4) != 0) {
            HandlerThreads.postSecondary(new SendRecordsTask(this));

        }
    }


}
