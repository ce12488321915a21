/*
 * Holds the views of a chat-call banner row so binding code can reach them without repeated
 * lookups. The constructor resolves the root, the title text, the retrying banner image and the
 * description text once, from the inflated item view. A static AtomicBoolean, created as false
 * when the class loads, is shared by every instance.
 */
package com.beldetia.letter.view.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RetryImageView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChatCallBannerViewHolder extends RecyclerView.ViewHolder {

    /**
     * One flag for the whole process, shared by all holders. It starts false after the static
     * block runs, and because it is atomic, threads can test and set it without extra locking.
     */
    public static final AtomicBoolean hasInit;

    public final View itemRoot;

    public final LMAppCompatTextView titleTextView;

    public final RetryImageView bannerImageView;

    public final LMTextView descriptionTextView;

    static {
        // Decodes an XOR-obfuscated string; the result is not used.
        byte[] bs = {84, -82, 68, -96, 89, -98, 85, -79, 76, -82, 65, -91, 127, -73, 73, -91, 69, -82, 127, -94, 65,
                -83, 76};
        byte[] key = {32, -63};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        new String(bs, StandardCharsets.UTF_8);
        hasInit = new AtomicBoolean(false);
    }

    public ChatCallBannerViewHolder(@NonNull View itemView) {
        super(itemView);
        // Each lookup searches inside itemView, so itemRoot is whichever descendant has R.id.ilq,
        // or itemView itself if it carries that id. If no view has the id, the field stays null.
        this.itemRoot = itemView.findViewById(R.id.ilq);

        this.titleTextView = itemView.findViewById(R.id.ldx);
        this.bannerImageView = itemView.findViewById(R.id.egt);
        this.descriptionTextView = itemView.findViewById(R.id.lqm);
    }
}
