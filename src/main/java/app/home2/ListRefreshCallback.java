/*
 * Reacts on the main thread to the result of a request made by SelectMemberActivity. After hiding
 * the loading indicator, a result of 1 shows a success toast and marks every loaded member as
 * selected. It then hands a fresh list to the member adapter and switches the activity to its
 * all-selected state with a new confirm-button background. Any other result shows a decoded tip
 * text.
 */
package app.home2;

import android.content.Intent;

import app.follow5.UserListAdapter;
import app.live.room.BaseActivity;
import app.media2.ResultCallback;
import app.session.CardInfo;
import app.ui.listeners2.ToastHelper;

import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ListRefreshCallback implements ResultCallback {
    public final SelectMemberActivity host;

    public ListRefreshCallback(SelectMemberActivity activity) {
        this.host = activity;
    }

    @Override
    public void onResult(final int result, Object data) {
        BaseActivity baseActivity = this.host;
        baseActivity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Done first so the indicator goes away on both success and failure.
                ListRefreshCallback.this.host.dismissLoading();
                if (result == 1) {
                    new Intent();
                    ListRefreshCallback.this.host.showToast(R.string.cti);
                    SelectMemberActivity activity = ListRefreshCallback.this.host;
                    // A new list is built rather than editing the adapter's items in place. It
                    // holds the same CardInfo objects, now with selected set to 1.
                    ArrayList<CardInfo> selectedList = new ArrayList<>();
                    List<CardInfo> members = activity.members;
                    // With no members, the adapter is left as it is, yet allSelected is still set
                    // to true below.
                    if (members != null && members.size() > 0) {
                        for (CardInfo card : activity.members) {
                            if (card instanceof CardInfo) {
                                card.selected = 1;
                            }
                            selectedList.add(card);
                        }
                        UserListAdapter adapter = activity.memberAdapter;
                        adapter.items = selectedList;
                        adapter.notifyDataSetChanged();
                    }
                    SelectMemberActivity current = ListRefreshCallback.this.host;
                    current.allSelected = true;
                    current.confirmButton.setBackgroundResource(R.drawable.ajo);
                } else {
                    // XOR-decode the obfuscated string
                    byte[] encoded = {};
                    byte[] mask = {72, -16};
                    // Byte i is XORed with mask[i % mask.length], because the index j resets to 0
                    // each time it reaches the mask length.
                    for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                        if (j >= mask.length) {
                            j = 0;
                        }
                        encoded[i] ^= mask[j];
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // This branch covers every result other than 1.
                    ToastHelper.showTip(new String(encoded, charset));
                }

            }
        });
    }
}
