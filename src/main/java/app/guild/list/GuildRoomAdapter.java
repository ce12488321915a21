/*
 * Shows a list of rooms in a RecyclerView, choosing for each row between a full room row and a
 * placeholder row. getItemViewType picks the layout from whether the item has a non-empty name.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder by the
 * same rule, so the two must agree. Within a room row, the item's duration selects the button set,
 * background and dimming, and its count selects the status badge. Clicks are wrapped in listener
 * objects that carry the holder, position, item and an integer action code.
 */
package app.guild.list;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.live.room2.AdapterClickListener;
import app.dialogs2.DetailItem;
import app.list.ClickDispatchListener;
import app.ui.widget2.PositionClickListener;
import app.im.bridge.ViewUtils;
import app.text3.TextViewUtils;
import app.widget.SafeImageView;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class GuildRoomAdapter extends RecyclerView.Adapter {
    /**
     * Backing list, assigned from outside; null counts as zero rows. Entries may be null, and then
     * they render as placeholder rows with nothing bound.
     */
    public List<DetailItem> items;
    /**
     * Set by the hosting view; no method in this class reads it.
     */
    public OnRoomActionListener listener;

    public interface OnRoomActionListener
    {
        void onRoomLongPress(View view, int position, DetailItem item);

        void onRoomAction(View view, int position, DetailItem item);

        void onRoomClick(View view, int position, DetailItem item);

        void onRoomSelect(View view, int position, DetailItem item);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the placeholder row and type 1 the room row; a null item or one with an empty
        // name is a placeholder. Only called for valid positions, since getItemCount returns 0
        // when items is null.
        DetailItem detailItem = items.get(position);
        if(detailItem == null || TextUtils.isEmpty(detailItem.name))
            return 0;
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the item instead of asking the holder, relying on
        // onCreateViewHolder having built a RoomViewHolder exactly for type 1; if items changes
        // between creation and binding without a notify, the cast throws ClassCastException.
        if(getItemViewType(position) == 1) ((RoomViewHolder)holder).bind(position, items.get(position));
        else ((EmptyRoomViewHolder)holder).bind(position, items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates the room layout and any other value the placeholder layout, without
        // attaching to parent; RecyclerView attaches the view itself.
        if(viewType == 1) return new RoomViewHolder(ViewUtils.inflate(parent, R.layout.ayq, parent, false));
        else return new EmptyRoomViewHolder(ViewUtils.inflate(parent, R.layout.ayp, parent, false));
    }

    /**
     * Holds a room row's child views, looked up once per inflated layout so that rebinding a
     * recycled row skips findViewById.
     */
    public class RoomViewHolder extends RecyclerView.ViewHolder {
        public final GuildRoomAdapter adapter = GuildRoomAdapter.this;
        public SafeImageView avatarView;
        public TextView nameView, statusView;
        public ImageButton leftButton, rightButton;

        public RoomViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.dzy);
            statusView = itemView.findViewById(R.id.eac);

            nameView = itemView.findViewById(R.id.dzz);
            leftButton = itemView.findViewById(R.id.eaa);
            rightButton = itemView.findViewById(R.id.eab);
        }

        /**
         * Binds one item and does nothing for a null item. Any property a branch does not set
         * keeps whatever an earlier bind left on this recycled row. The status badge, avatar and
         * name are bound for every non-null item, whatever its duration.
         */
        void bind(int position, DetailItem detailItem) {
            if(detailItem != null)
            {
                // Duration 0: both buttons are shown but not clickable, the standard background is
                // used and the row is dimmed to 30% opacity.
                if(detailItem.duration == 0)
                {
                    leftButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);

                    rightButton.setClickable(false);
                    leftButton.setClickable(false);

                    itemView.setBackgroundResource(R.drawable.czh);
                    itemView.setAlpha(0.3f);
                }
                else if(detailItem.duration == 1)
                {
                    // Duration 1: only the left button, which dispatches action code 0, on a
                    // highlighted background at full opacity.
                    leftButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.GONE);

                    itemView.setBackgroundResource(R.drawable.czj);
                    itemView.setAlpha(1.0f);
                    leftButton.setOnClickListener(new PositionClickListener(this, position, detailItem, 0));
                }
                else if(detailItem.duration == 2)
                {
                    // Duration 2: both buttons are active, left with action code 7 and right with
                    // code 6, on the standard background.
                    leftButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);

                    itemView.setBackgroundResource(R.drawable.czh);
                    itemView.setAlpha(1.0f);

                    leftButton.setOnClickListener(new ClickDispatchListener( this, position, detailItem, 7));
                    rightButton.setOnClickListener(new AdapterClickListener(this, position, detailItem, 6));
                }

                // The status badge exists only for duration 1. Count 0, 1 and 3 each choose text
                // colour, background, leading icon and label, while 2 or any other count hides it.
                // Example: duration 1 with count 2 falls to default and hides the badge.
                if(detailItem.duration == 1)
                {
                    statusView.setVisibility(View.VISIBLE);
                    switch (detailItem.count)
                    {
                        case 0: 
                            final TextView textView = statusView;
                            // The text colour comes from this byte table. Each byte is XORed with
                            // the key byte at its index modulo 2, and the UTF-8 result goes to
                            // Color.parseColor, which throws IllegalArgumentException if it is not
                            // a valid colour string.
                            byte[] encrypted = new byte[] {
                                    2,
                                    -20,
                                    99,
                                    -97,
                                    18,
                                    -103,
                                    98
                            };
                            byte[] key = new byte[] {
                                    33,
                                    -86
                            };
                            byte[] decrypted = new byte[encrypted.length];
                            int j = 0;
                            for(int i = 0; i < encrypted.length; i++) {
                                if(j >= key.length) j = 0;
                                decrypted[i] = (byte)(encrypted[i] ^ key[j]);
                                j++;
                            }
                            textView.setTextColor(Color.parseColor(new String(decrypted, StandardCharsets.UTF_8)));
                            statusView.setBackgroundResource(R.drawable.ekk);
                            statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ekl, 0, 0, 0);
                            statusView.setText(R.string.dmo);
                            break;
                        case 1: 
                            // Count 1 takes its colour from a colour resource instead of a byte
                            // table.
                            TextViewUtils.setTextColorRes(R.color.kz, statusView);

                            statusView.setBackgroundResource(R.drawable.ekg);
                            statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ekj, 0, 0, 0);
                            statusView.setText(R.string.dmn);
                            break;
                        case 3: 
                            final TextView textView2 = statusView;
                            // Same two-byte cycling XOR as case 0, with its own table and key.
                            byte[] encrypted2 = new byte[] {
                                    91,
                                    -47,
                                    79,
                                    -47,
                                    79,
                                    -47,
                                    79
                            };
                            byte[] key2 = new byte[] {
                                    120,
                                    -26
                            };
                            byte[] decrypted2 = new byte[encrypted2.length];
                            int i2 = 0;
                            for(int i3 = 0; i3 < encrypted2.length; i3++) {
                                if(i2 >= key2.length) i2 = 0;
                                decrypted2[i3] = (byte)(encrypted2[i3] ^ key2[i2]);
                                i2++;
                            }
                            textView2.setTextColor(Color.parseColor(new String(decrypted2, StandardCharsets.UTF_8)));
                            statusView.setBackgroundResource(R.drawable.ekh);
                            statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.eki, 0, 0, 0);
                            statusView.setText(R.string.dmm);
                            break;
                        default: 
                            statusView.setVisibility(View.GONE);
                            break;
                    }
                }
                else statusView.setVisibility(View.GONE);
                // Avatar taps carry action code 1. The image is loaded from the item's type field,
                // with a drawable fallback.
                avatarView.setOnClickListener(new PositionClickListener(this, position, detailItem, 1));
                avatarView.loadUrlWithFallback(detailItem.type, R.drawable.ddu);
                nameView.setText(detailItem.title);
            }
        }
    }

    public class EmptyRoomViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;

        public EmptyRoomViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.dzx);
        }

        void bind(int position, DetailItem detailItem) {
            if(detailItem != null)
            {
                // Any non-zero duration makes the placeholder an active row with a label and
                // action code 5. Duration 0 dims it to 30%, marks it not clickable and clears the
                // label; the listener set earlier stays attached.
                if(detailItem.duration != 0)
                {
                    titleView.setText(R.string.dmh);
                    itemView.setClickable(true);
                    itemView.setAlpha(1.0f);
                    itemView.setOnClickListener(new AdapterClickListener(this, position, detailItem, 5));
                }
                else{
                    itemView.setClickable(false);
                    itemView.setAlpha(0.3f);
                    titleView.setText("");
                }
            }
        }
    }



}
