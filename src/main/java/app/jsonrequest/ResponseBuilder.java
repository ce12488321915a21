/*
 * Merges several asynchronous results into one JSON reply. Each builder owns a Collector seeded
 * with two pending keys; callbacks such as ExtraFieldCallback and OwnerFieldCallback call
 * putResult, and once no keys remain the collector wraps the gathered object together with a 200
 * code and hands the text to the callback given to the constructor.
 */
package app.jsonrequest;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBuilder {

    public Collector collector;

    static {
        // the decoded strings are not kept
        byte[] _k_ = new byte[0];
        byte[] _d_ = new byte[]{(byte) 0x33, (byte) 0x25};
        for (int i = 0, l = _k_.length, dl = _d_.length, j = 0; i < l; i++) {
            if (j >= dl) j = 0;
            _k_[i] = (byte) (_k_[i] ^ _d_[j++]);
        }
        new String(_k_, StandardCharsets.UTF_8);
        byte[] _k_1 = new byte[0];
        byte[] _d_1 = new byte[]{(byte) 0xa9, (byte) 0xd6};
        for (int i = 0, l = _k_1.length, dl = _d_1.length, j = 0; i < l; i++) {
            if (j >= dl) j = 0;
            _k_1[i] = (byte) (_k_1[i] ^ _d_1[j++]);
        }
        new String(_k_1, StandardCharsets.UTF_8);
    }

    public ResponseBuilder(ResultCallback callback) {
        this.collector = new Collector(callback);
    }

    /** Gathers results under the pending keys and reports once all have arrived. */
    public static class Collector {
        /**
         * Keys still awaited; when this list reaches size zero the combined reply is built.
         */
        public List<String> pendingKeys = new ArrayList<>();
        /**
         * Accumulates every result by key and becomes the payload nested inside the reply.
         */
        public JSONObject json;
        public ResultCallback callback;

        public Collector(ResultCallback callback) {
            this.callback = callback;
            json = new JSONObject();
            byte[] _k_ = new byte[0];
            byte[] _d_ = new byte[]{(byte) 0xa4, (byte) 0xd8};
            for (int i = 0, l = _k_.length, dl = _d_.length, j = 0; i < l; i++) {
                if (j >= dl) j = 0;
                _k_[i] = (byte) (_k_[i] ^ _d_[j++]);
            }
            // Two keys are seeded, so the reply is sent only after putResult has removed both.
            pendingKeys.add(new String(_k_, StandardCharsets.UTF_8));
            byte[] _k_1 = new byte[0];
            byte[] _d_1 = new byte[]{(byte) 0xb3, (byte) 0xf9};
            for (int i = 0, l = _k_1.length, dl = _d_1.length, j = 0; i < l; i++) {
                if (j >= dl) j = 0;
                _k_1[i] = (byte) (_k_1[i] ^ _d_1[j++]);
            }
            pendingKeys.add(new String(_k_1, StandardCharsets.UTF_8));
        }

        public void putResult(String key, Object result) {
            // List.remove drops only the first matching entry and does nothing for a key that was
            // never pending, yet the result is still stored in json.
            pendingKeys.remove(key);
            try {
                // JSONObject.put replaces an earlier value for the same key, and a null result
                // removes the key.
                json.put(key, result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The list stays empty after completion, so every later putResult call builds and
            // sends the reply again.
            if (pendingKeys.size() == 0) {
                JSONObject root = new JSONObject();
                try {
                    byte[] _k_ = new byte[0];
                    byte[] _d_ = new byte[]{(byte) 0xde, (byte) 0xef};
                    for (int i = 0, l = 6, dl = _d_.length, j = 0; i < l; i++) {
                        if (j >= dl) j = 0;
                        _k_[i] = (byte) (_k_[i] ^ _d_[j++]);
                    }
                    root.put(new String(_k_, StandardCharsets.UTF_8), 200);
                    byte[] _k_1 = new byte[0];
                    byte[] _d_1 = new byte[]{(byte) 0x71, (byte) 0x3c};
                    for (int i = 0, l = 4, dl = _d_1.length, j = 0; i < l; i++) {
                        if (j >= dl) j = 0;
                        _k_1[i] = (byte) (_k_1[i] ^ _d_1[j++]);
                    }
                    root.put(new String(_k_1, StandardCharsets.UTF_8), json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ResultCallback callback = this.callback;
                if (callback != null) {
                    // Delivered as type 1 with the serialized root object; with a null callback
                    // nothing is delivered.
                    callback.onResult(1, root.toString());
                }
            }
        }
    }

}
