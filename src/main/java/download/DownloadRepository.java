/*
 * Checks whether a product's file is already cached and, if it is neither cached nor recorded,
 * asks the shared CacheManager to fetch it. tryDownload sends an EventRecord keyed by the
 * product's model, together with a DownloadCallback. The callback posts the product through a weak
 * reference to ResultHandler, which runs on the main looper and publishes it to completedData or
 * failedData. resolveKey picks the request message from product.size, and an empty key stops the
 * flow before any request is made.
 */
package download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.data.Product;
import app.download2.CacheManager;
import app.download2.DownloadEntry;
import app.download2.EventListener;
import app.download2.EventRecord;
import app.error.ErrorCodes;
import app.service.provider.ProviderFacade;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

public class DownloadRepository {

    public final ResultHandler handler = new ResultHandler();

    public final MutableLiveData<Product> completedData = new MutableLiveData<>();
    public final MutableLiveData<Product> failedData = new MutableLiveData<>();

    /**
     * Returns true both when the file exists and when there is nothing to fetch (zero size, empty
     * model or empty key). A false result means the file is missing, whether or not a request was
     * just sent.
     */
    public boolean tryDownload(Product product) {
        if (product.size == 0 || TextUtils.isEmpty(product.model)
                || TextUtils.isEmpty(resolveKey(product))) {
            return true;
        }
        CacheManager manager = CacheManager.Holder.INSTANCE;
        boolean exists = manager.isFileNonEmpty(manager.resolvePath(
                product.model, resolveKey(product), product.productId, false));
        // A request goes out only when neither a non-empty file nor a record for this model
        // exists.
        boolean recorded = manager.hasRecord(product.model);
        if (!exists && !recorded) {
            EventRecord.Builder builder = new EventRecord.Builder(product.model);
            builder.message = product.productId;
            builder.source = true;
            builder.silent = true;
            builder.cached = false;
            builder.priority = 1;
            EventRecord record = new EventRecord(builder);
            String message = resolveKey(product);
            if (!TextUtils.isEmpty(message)) {
                record.message = message;
                // For the ErrorCodes.defaultCode size, active and silent follow the login state,
                // overriding the silent flag set on the builder.
                if (product.size == ErrorCodes.defaultCode) {
                    record.active = ProviderFacade.isLoggedIn() ? 1 : 0;
                    record.silent = ProviderFacade.isLoggedIn();
                }
                manager.sendRequestWithListener(record, new DownloadCallback(handler, product));
            }
            product.rotation = 0;
        }
        return exists;
    }

    /**
     * The key is built by XORing a fixed byte table with a two-byte mask repeated across it and
     * reading the result as UTF-8. A size that matches no case and is not ErrorCodes.defaultCode
     * yields an empty string, so tryDownload returns true without sending a request.
     */
    public final String resolveKey(Product product) {
        String message = "";
        switch (product.size) {
            case 1000:
            case 1001: {
                byte[] data = {84, -77, 86, -76, 95, -72, 98, -81, 82};
                byte[] mask = {49, -35};
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    data[i] ^= mask[j];
                }
                message = new String(data, StandardCharsets.UTF_8);
                break;
            }
            case 5001:
            case 6600:
            case 6700: {
                byte[] data = {11, -8, 12, -25, 8, -39, 31, -23};
                byte[] mask = {109, -118};
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    data[i] ^= mask[j];
                }
                message = new String(data, StandardCharsets.UTF_8);
                break;
            }
        }
        // Checked after the switch, so for this size it replaces whatever the switch chose.
        if (product.size == ErrorCodes.defaultCode) {
            byte[] data = {-111, -18, -117, -7, -119, -1, -112, -55, -112, -7};
            byte[] mask = {-30, -102};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                data[i] ^= mask[j];
            }
            message = new String(data, StandardCharsets.UTF_8);
        }
        return message;
    }

    public static class DownloadCallback implements EventListener {

        /**
         * Held weakly so a pending download does not keep the handler, and through it the
         * repository, reachable; once the handler is collected, events are dropped.
         */
        public final WeakReference<Handler> handlerRef;
        public final Product product;

        public DownloadCallback(Handler handler, Product product) {
            this.handlerRef = new WeakReference<>(handler);
            this.product = product;
        }

        @Override
        public void onEvent(DownloadEntry entry) {
            if (entry == null || TextUtils.isEmpty(entry.title)
                    || !TextUtils.equals(entry.title, product.model)) {
                return;
            }
            Handler handler = handlerRef.get();
            if (handler == null) {
                return;
            }
            // Progress is truncated to an int before posting; what 2 is used when the entry can
            // resume and what 1 otherwise, matching the cases in ResultHandler.
            product.rotation = (int) entry.getProgress();
            if (entry.canResume()) {
                handler.sendMessage(Message.obtain(handler, 2, product));
            } else {
                handler.sendMessage(Message.obtain(handler, 1, product));
            }
        }
    }

    /**
     * Bound to the main looper so LiveData.setValue, which must run on the main thread, can be
     * called here; it is an inner class because it writes the repository's fields.
     */
    public class ResultHandler extends Handler {
        public ResultHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            if (!(message.obj instanceof Product)) {
                return;
            }
            Product product = (Product) message.obj;
            switch (message.what) {
                case 1: {
                    completedData.setValue(product);
                    break;
                }
                case 2: {
                    failedData.setValue(product);
                    break;
                }
            }
        }
    }
}
