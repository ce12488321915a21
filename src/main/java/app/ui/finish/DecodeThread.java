/*
 * Runs a dedicated looper thread for barcode decoding and hands out its DecodeHandler. The
 * constructor merges caller hints into the ZXing hint map. run then creates the handler on this
 * thread's looper and releases the latch. getHandler blocks until that has happened, so if start
 * is never called getHandler waits forever.
 */
package app.ui.finish;

import android.os.Handler;
import android.os.Looper;

import app.scan.ScanFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class DecodeThread extends Thread {

    static {
        decodeString(new byte[]{}, new byte[]{126, 30});
        decodeString(new byte[]{}, new byte[]{53, 77});
    }

    public final ScanFragment host;
    public final Map<DecodeHintType,Object> decodeHints;
    public Handler handler;
    /**
     * Counted down once in run, after the handler is assigned; waiting on it orders that write
     * before the read in getHandler.
     */
    public final CountDownLatch readyLatch;

    public DecodeThread(ScanFragment host,
                 Collection<BarcodeFormat> decodeFormats,
                 Map<DecodeHintType,?> baseHints,
                 String characterSet,
                 ResultPointCallback resultPointCallback) {

        this.host = host;
        readyLatch = new CountDownLatch(1);

        decodeHints = new EnumMap<DecodeHintType,Object>(DecodeHintType.class);

        if (baseHints != null) {
            decodeHints.putAll(baseHints);
        }

        // With no formats given, the default is the product, industrial, QR and Data Matrix sets,
        // leaving out Aztec and PDF417. A non-empty caller collection is stored as given.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
            decodeFormats.addAll(BarcodeFormats.productFormats);
            decodeFormats.addAll(BarcodeFormats.industrialFormats);
            decodeFormats.addAll(BarcodeFormats.qrFormats);
            decodeFormats.addAll(BarcodeFormats.dataMatrixFormats);
        }
        // Written after baseHints are copied, so these entries override the same keys in
        // baseHints.
        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        if (characterSet != null) {
            decodeHints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }

        // Stored even when the callback is null, which EnumMap allows.
        decodeHints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    public Handler getHandler() {
        try {
            // If interrupted while waiting, it returns whatever handler holds at that moment,
            // which may still be null.
            readyLatch.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    @Override
    public void run() {
        // The looper must exist before the handler is built so the handler binds to this thread.
        // countDown follows so that a waiter who is not interrupted sees a constructed handler,
        // and loop then blocks until the quit message arrives.
        Looper.prepare();
        handler = new DecodeHandler(host, decodeHints);
        readyLatch.countDown();
        Looper.loop();
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String decodeString(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
