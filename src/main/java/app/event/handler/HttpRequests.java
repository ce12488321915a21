/*
 * Sends HTTP requests through the shared HttpManager singleton. submit wraps one string value
 * together with a caller-supplied ResultCallback, while submitBatch wraps a list of view ids
 * together with a new HomeEventHandler as the receiver. Both methods are static, each builds one
 * request object and passes it to execute, and the class keeps no per-call state. The static
 * initializer runs once when the class is first loaded, before either method can run.
 */
package app.event.handler;

import com.beldetia.common.http.HttpManager;

import java.util.List;

import app.media2.ResultCallback;
import request3.FieldFilterRequest;
import request3.WrappedResultRequest;
import app.util.CryptoTables;

public class HttpRequests {
    
    
    public static final int DEFAULT_MODE = 0;

    // Decoder calls made at class load; their results are not kept.
    static {
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
        CryptoTables.decodeViaL(
                new byte[]{},
                new byte[]{});
    }
    
    /**
     * Returns nothing itself, so any outcome reaches the caller only through the callback carried
     * inside the request. Neither the value nor the callback is checked here, so nulls pass
     * straight into the request constructor.
     */
    public static void submit(String value, ResultCallback callback) {
        WrappedResultRequest request =
                new WrappedResultRequest(value, callback);
        HttpManager.getInstance().execute(request);
    }
    
    public static void submitBatch(List<String> viewIds) {
        // A null list throws NullPointerException at this check. An empty list returns without
        // building a request or a handler, so no HTTP call goes out. For example, three ids
        // produce one request carrying all three.
        if (viewIds.size() != 0) {
            // Each batch gets its own HomeEventHandler, built with null as its only argument. No
            // callback from the caller is involved.
            FieldFilterRequest request =
                    new FieldFilterRequest(viewIds,
                            new HomeEventHandler(null));
            // Runs through the same singleton as submit, so both methods share that one manager.
            HttpManager.getInstance().execute(request);
        }
        
    }
    
}
