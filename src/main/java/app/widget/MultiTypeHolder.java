/*
 * One class that serves several roles through an untyped delegate, which the constructor chooses.
 * The int constructor gives a DigestCache for 2, a ConcurrentHashMap for 3, an AtomicInteger for
 * 4, nothing for 5 and a ResultHolder otherwise; the other constructor stores a ComponentHost.
 * Each helper method casts delegate to the type it needs, so calling a method that does not match
 * the construction throws ClassCastException. As a BannerSegment it inflates a layout and binds a
 * GiftProgressView, which then replaces the delegate.
 */
package app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.plusme.live.R;

import banner.BannerSegment;
import app.listener.ItemCallback;
import app.cache.CharArrays;
import app.cache.DigestCache;
import app.countdown.GiftProgressView;
import app.data.Product;
import dao.ComponentHost;
import app.im.bridge.ViewUtils;
import app.task.ResultHolder;
import app.transform.Key;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MultiTypeHolder implements BannerSegment {
    public Object delegate;

    public MultiTypeHolder(ComponentHost holder) {
        delegate = holder;
    }

    /**
     * Case 5 leaves delegate null, so every cast-based method below fails or throws for such an
     * instance.
     */
    public MultiTypeHolder(int init) {
        switch (init) {
            case 2:
                delegate = new DigestCache<>(1000);
                return;
            case 3:
                delegate = new ConcurrentHashMap<>();
                return;
            case 4:
                delegate = new AtomicInteger(0);
                return;
            case 5:
                break;
            default:
                delegate = new ResultHolder<>();
                return;
        }
    }

    @Override
    public int getSpanSize() {
        // The span size is the default height in pixels from ViewUtils.
        return ViewUtils.defaultHeightPx();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onLifecycleChanged(Lifecycle life) {
    }

    @Override
    public void bindView(View view, Product product, Object data, ItemCallback callback) {
        GiftProgressView progressView = (GiftProgressView) view.findViewById(R.id.ctr);
        // Binding overwrites delegate with the progress view, so any earlier role of this instance
        // ends here.
        delegate = progressView;
        progressView.setData(product.magicInfo);
        ((GiftProgressView) delegate).setCallback(callback);
    }

    @Override
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.bmt, null);
    }

    /**
     * Map role, from case 3. ConcurrentHashMap rejects null keys, and null values too in putValue,
     * with NullPointerException.
     */
    public Object getValue(String key) {
        return ((Map) delegate).get(key);
    }

    public void putValue(String key, Object value) {
        ((Map) delegate).put(key, value);
    }

    /**
     * ResultHolder role. Throws IllegalStateException when the holder refuses cancellation.
     */
    public void ensureDone() {
        if (!((ResultHolder) delegate).tryCancel()) {
            byte[] message = {};
            byte[] mask = {107, 125};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                message[i] ^= mask[k];
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }
    }

    public void setException(Exception exception) {
        ResultHolder holder = (ResultHolder) delegate;
        boolean updated;
        // Completion is checked and set under the holder's lock, so only the first completion
        // wins. notifyAll wakes threads waiting on the lock, and callbacks run while it is still
        // held.
        synchronized (holder.lock) {
            if (holder.completed) {
                updated = false;
            } else {
                holder.completed = true;
                holder.error = exception;
                holder.errorHandled = false;
                holder.lock.notifyAll();
                holder.runCallbacks();
                updated = true;
            }
        }
        // A second completion attempt ends here and throws IllegalStateException.
        if (!updated) {
            byte[] message = {};
            byte[] mask = {27, -106};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                message[i] ^= mask[k];
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }
    }

    public void setResult(Object result) {
        // Like setException, this throws IllegalStateException when the holder is already
        // complete.
        if (!((ResultHolder) delegate).trySetResult(result)) {
            byte[] message = {};
            byte[] mask = {-32, -30};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                message[i] ^= mask[k];
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }
    }

    /**
     * Returns the SHA-256 hex digest for a key, looked up first in the cache's pendingWrites. The
     * digest is computed outside the lock and stored under it, so two threads that miss on the
     * same key may both compute and store the same value.
     */
    public String digestKey(Key key) {
        String value;
        synchronized ((DigestCache) delegate) {
            value = (String) ((DigestCache) delegate).pendingWrites.get(key);
        }
        if (value == null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                key.updateDigest(messageDigest);
                value = CharArrays.bytesToHex(messageDigest.digest());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            synchronized ((DigestCache) delegate) {
                ((DigestCache) delegate).put(key, value);
            }
        }
        return value;
    }
}
