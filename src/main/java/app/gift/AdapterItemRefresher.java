/*
 * Bridges a countdown timer to a RecyclerView adapter. On each tick and on finish it asks for a
 * partial rebind of one fixed position. A decoded string is passed as the change payload, so
 * onBindViewHolder receives it in its payload list instead of doing a full rebind.
 */
package app.gift;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.util.CountdownTimer;

public class AdapterItemRefresher implements CountdownTimer.TickListener {

    public final GiftListView.GiftAdapter adapter;
    /**
     * Captured once at construction and final, so if items move, the updates still target this
     * index.
     */
    public final int position;

    public AdapterItemRefresher(GiftListView.GiftAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFinish() {
        RecyclerView.Adapter target = this.adapter;
        // XOR-decoded payload string
        byte[] bs = {};
        byte[] key = {15, 91};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // Repeating-key XOR: k wraps to 0 after the last key byte, so the key cycles across the
        // payload bytes, which are decoded in place.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        target.notifyItemChanged(position, new String(bs, charset));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        RecyclerView.Adapter target = this.adapter;
        // XOR-decoded payload string
        byte[] bs = {};
        byte[] key = {79, 79};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // Same cyclic XOR as in onFinish, with its own key, run again on every tick.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        target.notifyItemChanged(position, new String(bs, charset));
    }
}
