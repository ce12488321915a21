/*
 * Sends status reports through HttpManager as TripleParamRequest objects and throttles repeats for
 * each status/runtime pair. handleEvent parses the JSON hint of a StatusCondition and then a
 * nested JSON string inside it. It takes two integers from the nested object and passes them, with
 * the task key and token description, to the singleton's sendReport. sendReport skips throttling
 * when expected matches either of two decoded strings. Otherwise it keeps the last send time per
 * pair in a concurrent map and drops a report if the same pair was sent less than three seconds
 * earlier.
 */
package app.event;

import android.os.SystemClock;

import androidx.media3.common.f0_2;

import app.condition.StatusCondition;
import app.condition.Token;
import app.live.ui2.UiUtils;
import app.request8.TripleParamRequest;
import app.util.CryptoTables;

import com.beldetia.common.http.HttpManager;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import media.loader.Task2;

import org.json.JSONObject;

public class ReportSender {

    /**
     * Holder is the initialization-on-demand idiom: INSTANCE is created the first time Holder is
     * accessed, which handleEvent does.
     */
    public static class Holder {
        public static final ReportSender INSTANCE = new ReportSender(null);
    }

    /**
     * Maps a status/runtime key to the uptime in milliseconds of its last accepted report. In the
     * shown code, entries are only added or overwritten, never removed.
     */
    public Map<String, Long> lastSentTimes = new ConcurrentHashMap<>();

    /**
     * The UiUtils argument is not stored or used.
     */
    public ReportSender(UiUtils uAppUtils) {
    }


    /**
     * Any exception, whether from parsing or from sendReport, is printed and swallowed, and the
     * caller gets no signal.
     */
    public static void handleEvent(Task2 task2, Token token, StatusCondition condition, int retryHint, Map<String, Object> extraParams) {
    	String hint = condition.hint;
    	try {
    		JSONObject jo = new JSONObject(hint);
    		// The value under this key is itself a JSON string, which is why it is parsed a second
    		// time.
    		String logic = jo.getString(CryptoTables.tableD.decode(new byte[]{}, new byte[]{99, 64}));
    		JSONObject jo2 = new JSONObject(logic);
    		int runtimeStatus = jo2.getInt(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}));
    		int action = jo2.getInt(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}));
    		// By position, runtimeStatus becomes sendReport's status and action becomes its
    		// runtime.
    		Holder.INSTANCE.sendReport(task2.key, token.description, runtimeStatus, action, retryHint, extraParams);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }

    public final void sendReport(String key, String expected, int status, int runtime, int hint, Map<String, Object> extraParams) {
    	byte[] first = {};
    	byte[] firstKey = {-21, -2};
    	for (int i = 0, k = 0; i < first.length; i++, k++) {
    		if (k >= firstKey.length) {
    			k = 0;
    		}
    		first[i] ^= firstKey[k];
    	}
    	// The throttle applies only when expected differs from both decoded strings; a match with
    	// either sends at once and leaves the timestamp map untouched.
    	if (!new String(first, StandardCharsets.UTF_8).equals(expected)) {
    		byte[] second = {};
    		byte[] secondKey = {81, -37};
    		for (int i = 0, k = 0; i < second.length; i++, k++) {
    			if (k >= secondKey.length) {
    				k = 0;
    			}
    			second[i] ^= secondKey[k];
    		}
    		if (!new String(second, StandardCharsets.UTF_8).equals(expected)) {
    			// 同一 status/runtime 组合 3 秒内不重复上报
    			StringBuilder builder = androidx.media3.exoplayer.drm.a_2.a(status);
    			byte[] separator = {-90};
    			byte[] separatorKey = {-26, -12};
    			for (int i = 0, k = 0; i < 1; i++, k++) {
    				if (k >= 2) {
    					k = 0;
    				}
    				separator[i] ^= separatorKey[k];
    			}
    			String cacheKey = f0_2.g(builder, new String(separator, StandardCharsets.UTF_8), runtime);
    			Long lastSentTime = lastSentTimes.get(cacheKey);

    			long currentTime = SystemClock.uptimeMillis();
    			if(lastSentTime != null) {
    				// Example with the 3000 ms window: after a report at uptime 10000, a repeat at
    				// 12500 is dropped because 2500 < 3000, while one at 13000 is sent and becomes
    				// the new last time.
    				long timeInterval = currentTime - lastSentTime;
    				final long INTERVAL = 3 * 1000;
    				if (timeInterval < INTERVAL)
    					return;
    			}

    			// Only accepted reports update the time, so dropped repeats do not extend the
    			// window.
    			lastSentTimes.put(cacheKey, currentTime);
    		}
    	}

        // Server responses to every report go to UiEventHandler.initHandler.
        TripleParamRequest request = new TripleParamRequest(status, runtime, hint, UiEventHandler.initHandler);
        // Extra parameters are copied only for status 17 with runtime 2. Values are turned into
        // strings, and entries of any other type, including null, are dropped.
        if(status == 17 && runtime == 2 && extraParams != null) {
        	for(Map.Entry<String, Object> entry : extraParams.entrySet()) {
        		if(entry.getValue() instanceof String) {
                    String key1 = entry.getKey();
                    String param = (String) entry.getValue();
        			request.extraParams.put(key1, param);
        		} else if(entry.getValue() instanceof Integer) {
                    String key1 = entry.getKey();
                    // Example: Integer 5 becomes "5", Float 1.5f becomes "1.5" and Long 42 becomes
                    // "42".
                    String param = "" + (int) entry.getValue();
        			request.extraParams.put(key1, param);
        		} else if(entry.getValue() instanceof Float) {
                    String key1 = entry.getKey();
                    String param = "" + (float) entry.getValue();
        			request.extraParams.put(key1, param);
        		} else if(entry.getValue() instanceof Long) {
                    String key1 = entry.getKey();
                    String param = "" + (long) entry.getValue();
        			request.extraParams.put(key1, param);
        		} else if(entry.getValue() instanceof Double) {
                    String key1 = entry.getKey();
                    String param = "" + (double) entry.getValue();
        			request.extraParams.put(key1, param);
        		}
    		}
        }
        HttpManager.getInstance().send(request);
    }

}
