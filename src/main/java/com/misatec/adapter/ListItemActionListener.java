/*
 * Handles a click on a joined-user row. It first sends a coded report and then tells the list's
 * ItemListener about a user action with code 4. Both report arguments are built by XORing each
 * encoded byte with a repeating two-byte mask and reading the result as UTF-8. The holder passed
 * to the constructor is not kept; only the listener and the user item are stored.
 */
package com.misatec.adapter;

import app.chatcall.model.ListItem;

import android.view.View;

import app.banner6.ReportHelper;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ListItemActionListener implements View.OnClickListener {

    public final ChatCallListAdapter.ItemListener listener;
    public final ListItem item;

    public ListItemActionListener(ChatCallJoinedUserListAdapter.JoinedUserHolder joinedUserHolder, ChatCallListAdapter.ItemListener listener, ListItem userModel) {
        this.listener = listener;
        this.item = userModel;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // XOR-decode the report arguments
        byte[] firstEncoded = {};
        byte[] firstMask = {-128, 14};
        int firstLength = firstEncoded.length;
        int firstMaskLength = firstMask.length;
        int firstIndex = 0;
        int firstMaskIndex = 0;
        // The mask index wraps back to 0 after its last byte, so byte i uses mask[i % 2]; for
        // example, byte 3 uses mask[1]. The XOR changes the encoded array in place.
        while (firstIndex < firstLength) {
            if (firstMaskIndex >= firstMaskLength) {
                firstMaskIndex = 0;
            }
            firstEncoded[firstIndex] ^= firstMask[firstMaskIndex];
            firstIndex++;
            firstMaskIndex++;
        }
        // The charset is fixed to UTF-8, so the decoded text does not depend on the device's
        // default charset.
        Charset charset = StandardCharsets.UTF_8;
        String decodedFirst = new String(firstEncoded, charset);
        byte[] secondEncoded = {};
        byte[] secondMask = {56, 39};
        int secondLength = secondEncoded.length;
        int secondMaskLength = secondMask.length;
        int secondIndex = 0;
        int secondMaskIndex = 0;
        while (secondIndex < secondLength) {
            if (secondMaskIndex >= secondMaskLength) {
                secondMaskIndex = 0;
            }
            secondEncoded[secondIndex] ^= secondMask[secondMaskIndex];
            secondIndex++;
            secondMaskIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        // The report is sent before the listener check, so it goes out even when no listener is
        // set.
        ReportHelper.reportCoded(decodedFirst, new String(secondEncoded, secondCharset), 2, "");
        if (this.listener != null) {
            // 4 is the action code passed along with the item, and the listener interprets it.
            this.listener.onUserAction(item, 4);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
