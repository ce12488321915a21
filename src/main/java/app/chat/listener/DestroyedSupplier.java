/*
 * Lets code holding a Supplier ask whether the ChatNavigator is destroyed. Each call to get()
 * reads isDestroyed() afresh and boxes the result as a Boolean.
 */
package app.chat.listener;

import androidx.core.util.Supplier;

import com.beldetia.live.utils.RecycleItemExposeUtil;

import app.ui13.ChatNavigator;

public final class DestroyedSupplier implements RecycleItemExposeUtil.ExposeListener, Supplier {
    public final ChatNavigator host;

    public DestroyedSupplier(ChatNavigator target) {
        super();
        this.host = target;
    }

    @Override
    public Object get() {
        return Boolean.valueOf(this.host.isDestroyed());
    }
}
