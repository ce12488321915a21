/*
 * Click handler for a chat-call list row whose behaviour depends on the variant set at
 * construction. A recommend row (variant 0) reports either a user action with code 3 or a plain
 * click, depending on the item's enabled flag. Any other variant reports action code 2. After the
 * listener call, each path sends a coded report through ReportHelper, but only when a listener is
 * present. The view is then handed to Sensors click tracking.
 */
package chatcall;

import app.chatcall.model.ListItem;

import android.view.View;

import app.banner6.ReportHelper;
import com.misatec.adapter.ChatCallListAdapter;
import com.misatec.viewholder.ChatCallListRecommendViewHolder;
import com.misatec.viewholder.ChatCallListUserViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.nio.charset.StandardCharsets;

public final class ChatCallItemClickListener implements View.OnClickListener {
    /** 0 for a recommend item, anything else for a user item. */
    public final int variant;
    public final ChatCallListAdapter.ItemListener listener;
    public final ListItem item;

    /**
     * Stores the listener, the row item and the variant. A null listener is allowed; onClick then
     * skips reporting and goes straight to click tracking.
     */
    public ChatCallItemClickListener(ChatCallListAdapter.ItemListener itemListener, ListItem listItem, int i) {
        this.variant = i;
        this.listener = itemListener;
        this.item = listItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                ChatCallListAdapter.ItemListener itemListener = this.listener;
                ListItem listItem = this.item;
                int i = ChatCallListRecommendViewHolder.viewType;
                // Without a listener nothing is reported for the row; only the click tracking
                // after the switch runs.
                if (itemListener != null) {
                    // An enabled recommend item goes through onUserAction with code 3, while a
                    // disabled one falls back to onUserClick.
                    if (listItem.enabled) {
                        itemListener.onUserAction(listItem, 3);
                    } else {
                        itemListener.onUserClick(listItem);
                    }
                    // XOR-decoded strings
                    byte[] data = {};
                    // Each byte is XORed with the two-byte key, picking the key byte by index
                    // parity, and the result is read as UTF-8.
                    byte[] key = {92, -112};
                    for (int i2 = 0; i2 < 23; i2++) {
                        data[i2] = (byte) (key[i2 % 2] ^ data[i2]);
                    }
                    String first = new String(data, StandardCharsets.UTF_8);
                    byte[] data2 = {};
                    byte[] key2 = {31, 6};
                    for (int i3 = 0; i3 < 34; i3++) {
                        data2[i3] = (byte) (key2[i3 % 2] ^ data2[i3]);
                    }
                    // The user branch below uses the same report shape, with 2 and an empty string
                    // as the last two arguments.
                    ReportHelper.reportCoded(first, new String(data2, StandardCharsets.UTF_8), 2, "");
                }
                break;
            default:
                ChatCallListAdapter.ItemListener itemListener2 = this.listener;
                ListItem listItem2 = this.item;
                int i4 = ChatCallListUserViewHolder.viewType;
                if (itemListener2 != null) {
                    // User rows report action code 2 whatever the item's enabled flag is.
                    itemListener2.onUserAction(listItem2, 2);
                    byte[] data3 = {};
                    byte[] key3 = {59, -20};
                    for (int i5 = 0; i5 < 23; i5++) {
                        data3[i5] = (byte) (key3[i5 % 2] ^ data3[i5]);
                    }
                    String second = new String(data3, StandardCharsets.UTF_8);
                    byte[] data4 = {};
                    byte[] key4 = {19, -83};
                    for (int i6 = 0; i6 < 17; i6++) {
                        data4[i6] = (byte) (key4[i6 % 2] ^ data4[i6]);
                    }
                    ReportHelper.reportCoded(second, new String(data4, StandardCharsets.UTF_8), 2, "");
                }
                break;
        }
        // Sits outside the switch and the listener checks, so it runs for every variant whether or
        // not a listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
