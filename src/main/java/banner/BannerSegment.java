package banner;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import app.data.Product;

import app.listener.ItemCallback;
/**
 * One part of the gift panel's banner: it creates its view, binds a product to it, and is told
 * when it is shown or hidden and which lifecycle it lives in. Segments name some of these under
 * older names (getSpanSize, getType, setFlipping, onLifecycleChanged, observeLifecycle); the
 * defaults pass each call on along those names, so a host may call any of them.
 */
public interface BannerSegment {

    /**
     * Height of the segment's view in pixels.
     */
    default int getHeight() {
        return getSpanSize();
    }

    default int getSpanSize() {
        return getType();
    }

    default int getType() {
        return 0;
    }

    default void onVisibilityChanged(boolean shown) {
        setFlipping(shown);
    }

    default void setFlipping(boolean flipping) {
    }

    default void bindLifecycle(Lifecycle lifecycle) {
        onLifecycleChanged(lifecycle);
    }

    default void onLifecycleChanged(Lifecycle lifecycle) {
        observeLifecycle(lifecycle);
    }

    default void observeLifecycle(Lifecycle lifecycle) {
    }

    default View createView(Context context) {
        return null;
    }

    default void bindView(View view, Product product, Object data, ItemCallback callback) {
    }
}
