/*
 * Renders AdminMsg entries as selectable rows: each row shows one of two icons depending on
 * msg.checked, plus the message text, and a tap on the row container hands the adapter and message
 * to AdminMsgClickListener. Selection state lives on the model, so changing checked and notifying
 * the adapter is enough to redraw the icon. The nested AdminMsg model is built from JSON by
 * fromJson, which produces the names of its lookup fields by XOR-ing byte arrays against short
 * repeating keys. AdminMsg equality is keyed on its key field.
 */
package com.beldetia.letter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;

import com.beldetia.letter.view.fragment.AdminMsgListFragment;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 管理员留言
 */
public class AdminMsgListAdapter extends RecyclerView.Adapter {

    public Context context;
    public AdminMsgListFragment.ItemClickListener listener;
    public LayoutInflater inflater;
    /**
     * Filled by callers; the adapter reads it by position and does not copy it.
     */
    public List<AdminMsg> items = new ArrayList<>();

    public AdminMsgListAdapter(Context context, int type, AdminMsgListFragment.ItemClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VcallInviteHolder viewHolder = (VcallInviteHolder) holder;

        AdminMsg msg = items.get(position);
        if (msg != null) {
            // The icon is chosen on every bind rather than toggled, so a recycled holder always
            // reflects the current entry's checked flag.
            if (msg.checked) {
                viewHolder.icon.setImageResource(R.drawable.guw);
            } else {
                viewHolder.icon.setImageResource(R.drawable.guv);
            }
            viewHolder.text.setAppText(msg.text);
            viewHolder.container.setOnClickListener(new AdminMsgClickListener(this, msg));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Null parent: root layout params from the XML are not applied against the RecyclerView.
        View view = inflater.inflate(R.layout.aqq, null);
        VcallInviteHolder holder = new VcallInviteHolder(view);
        return holder;
    }

    public static class VcallInviteHolder extends RecyclerView.ViewHolder {

        public LMTextView text;
        public BitmapGuardImageView icon;
        public LinearLayout container;

        public VcallInviteHolder(View itemView) {
            super(itemView);
            icon = (BitmapGuardImageView) itemView.findViewById(R.id.dta);
            text = (LMTextView) itemView.findViewById(R.id.fk);
            container = (LinearLayout) itemView.findViewById(R.id.fh);
        }
    }

    /**
     * Message model: key identifies an entry for equality, text is what the row shows, and checked
     * is selection state that fromJson leaves false.
     */
    public static class AdminMsg {
        public String key;
        public String text;
        public boolean checked;

        /**
         * Returns null for null input; otherwise a new instance whose key and text come from
         * optString, which yields an empty string for an absent field rather than null.
         */
        public static AdminMsg fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            AdminMsg ret = new AdminMsg();
            // Repeating-key XOR decoded in place: byte i is XOR-ed with key[i mod key length], the
            // index wrapping back to 0 when it reaches the key length. With a 2-byte key, byte 0
            // uses key[0], byte 1 uses key[1], and a third byte would use key[0] again. After the
            // loop, bytes holds the field name passed to optString below.
            byte[] bytes = new byte[]{(byte) 0x9A, (byte) 0x2F};
            byte[] key = new byte[]{(byte) 0xf3, (byte) 0x4b};
            int keyLength = key.length;
            int keyLoopIndex = 0;
            byte[] keyToUse = key;
            byte[] dataToXor = bytes;
            int dataLength = dataToXor.length;
            
            for (int i = 0; i < dataLength; i++) {
                if (keyLoopIndex >= keyLength) {
                    keyLoopIndex = 0;
                }
                dataToXor[i] = (byte) (dataToXor[i] ^ keyToUse[keyLoopIndex]);
                keyLoopIndex++;
            }
            ret.key = json.optString(new String(bytes, StandardCharsets.UTF_8));

            // Same in-place repeating-key XOR with its own key, giving the field name used to read
            // text.
            byte[] bytes1 = new byte[]{};
            byte[] key1 = new byte[]{(byte) 0xb6, (byte) 0x31};
            int keyLength1 = key1.length;
            int keyLoopIndex1 = 0;
            byte[] keyToUse1 = key1;
            byte[] dataToXor1 = bytes1;
            int dataLength1 = dataToXor1.length;
            
            for (int n = 0; n < dataLength1; n++) {
                if (keyLoopIndex1 >= keyLength1) {
                    keyLoopIndex1 = 0;
                }
                dataToXor1[n] = (byte) (dataToXor1[n] ^ keyToUse1[keyLoopIndex1]);
                keyLoopIndex1++;
            }
            ret.text = json.optString(new String(bytes1, StandardCharsets.UTF_8));
            return ret;
        }

        /**
         * True for another AdminMsg whose key equals this key, or for a String equal to this key;
         * any other object gives false.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof AdminMsg)) {
                if(obj instanceof String){
                    return ((String)obj).equals(key);
                }
                return false;
            }
            return ((AdminMsg) obj).key.equals(key);
        }
    }
}
