package app.recycler2;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry which contains information about view type to {@link AdapterDelegate} mapping, and classes to
 * auto-created {@link SpanSizeLookup} instances
 */
public class ItemTypeRegistry {
    @NonNull public final List<Class<?>> types;
    @NonNull public final List<AdapterDelegate<?, ?>> delegates;
    @NonNull public final List<SpanSizeLookup<?>> spanLookups;

    public ItemTypeRegistry() {
        types = new ArrayList<>();
        delegates = new ArrayList<>();
        spanLookups = new ArrayList<>();
    }

    @NonNull public AdapterDelegate<?, ?> getDelegate(int viewType) {
        return delegates.get(viewType);
    }

    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull AdapterDelegate<T, ?> delegate) {
        types.add(clazz);
        delegates.add(delegate);
        spanLookups.add(new ZeroSpanLookup<T>());
    }

}
