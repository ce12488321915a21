package app.recycler2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.dynamic.view.utils.DynamicRecyclerAdapter;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A delegate which is used for creating ViewHolder instances and binding ViewHolders of given type.
 *
 * <p>Generic T is the type of backing data the adapter uses, the V type argument represent the
 * ViewHolder type.</p>
 */
public abstract class AdapterDelegate<T, V extends RecyclerView.ViewHolder> {
    public DynamicRecyclerAdapter adapter;

    @NonNull public abstract V createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    public abstract void bind(@NonNull V holder, @NonNull T item);

    public void bindWithPayloads(@NonNull V holder, @NonNull T item, @NonNull List<Object> payloads) {
        bind(holder, item);
    }

    public DynamicRecyclerAdapter getAdapter() {
        if (adapter == null)
            throw new IllegalStateException(xorDecode(new byte[]{}, new byte[]{63, -5}) +
                    this + xorDecode(new byte[]{}, new byte[]{-79, -110}));
        return adapter;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int j = 0;
        for (int i = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
