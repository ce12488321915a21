package app.contact;

import android.text.TextUtils;
import android.view.View;

import app.game.ContactSearchActivity;
import app.session.CardInfo;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/** Shows the loaded contacts whose name holds the typed text; empty text shows them all. */
public class SearchClickListener implements View.OnClickListener {

    public final ContactSearchActivity activity;

    public SearchClickListener(ContactSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        String keyword = activity.searchInput.getText().toString().trim().toLowerCase();
        List<CardInfo> found = new ArrayList<>();
        for (CardInfo card : activity.contacts) {
            String name = card.profile == null ? null : card.profile.nickname;
            if (TextUtils.isEmpty(keyword) || (name != null && name.toLowerCase().contains(keyword))) {
                found.add(card);
            }
        }
        activity.contactAdapter.clear();
        activity.contactAdapter.addLetterHeaders();
        activity.contactAdapter.addSorted(found);
        activity.contactAdapter.removeEmptyHeaders();
        boolean empty = found.isEmpty();
        activity.contactList.setVisibility(empty ? View.GONE : View.VISIBLE);
        activity.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
