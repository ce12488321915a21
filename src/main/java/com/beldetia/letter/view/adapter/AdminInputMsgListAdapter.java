/*
 * Shows a list of AdminMsg entries as plain text rows, binding each entry's text and attaching an
 * AdminInputClickListener that holds this adapter and the row's message. Callers fill the public
 * items list directly, and nothing in this class calls notify methods, so callers must refresh the
 * adapter after changing it.
 */
package com.beldetia.letter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class AdminInputMsgListAdapter extends RecyclerView.Adapter {

    public Context context;
    public ItemClickListener listener;
    public LayoutInflater inflater;
    /**
     * Backing list indexed directly by adapter position, so its size is the row count.
     */
    public List<AdminMsgListAdapter.AdminMsg> items = new ArrayList<>();

    public AdminInputMsgListAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VcallInviteHolder viewHolder = (VcallInviteHolder) holder;

        AdminMsgListAdapter.AdminMsg msg = items.get(position);
        // A null entry is skipped, so the recycled row keeps whatever text and click listener it
        // was last given.
        if (msg != null) {
            viewHolder.text.setAppText(msg.text);
            viewHolder.container.setOnClickListener(new AdminInputClickListener(this, msg));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means layout params on the row's XML root are not resolved
        // against the RecyclerView.
        View view = inflater.inflate(R.layout.ayu, null);
        VcallInviteHolder holder = new VcallInviteHolder(view);
        return holder;
    }

    public static class VcallInviteHolder extends RecyclerView.ViewHolder {

        public LMTextView text;
        public FrameLayout container;

        /**
         * Looks up the text view and its clickable container once per created row, so binds only
         * reassign content.
         */
        public VcallInviteHolder(View itemView) {
            super(itemView);
            text = (LMTextView) itemView.findViewById(R.id.fk);
            container = (FrameLayout) itemView.findViewById(R.id.fh);
        }
    }

    public interface ItemClickListener{
    }
}
