/*
 * Fills VerifyListActivity's summary texts and list from a TalentInfoRequest result. The callback
 * posts to the activity's mainHandler and drops the result if the activity is finishing or
 * destroyed. It then closes loading and either shows the Summary numbers and appends its items, or
 * shows the empty view with cleared texts.
 */
package app.verify;

import android.view.View;

import app.dialog6.TextValidator;
import app.media2.ResultCallback;
import app.util.CountdownTimer;
import app.widget.TextHelper;

import java.util.List;

public class TalentInfoCallback implements ResultCallback {

    public final VerifyListActivity owner;

    public TalentInfoCallback(VerifyListActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onResult(final int code, final Object payload) {
        this.owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (owner.isFinishing() || owner.isDestroyed()) {
                    return;
                }
                owner.dismissLoading();
                if (code == 1 && payload != null && payload instanceof TalentInfoRequest.Summary) {
                    TalentInfoRequest.Summary info = (TalentInfoRequest.Summary) payload;
                    // totalCoins is cast to int before CountdownTimer.formatHmsInt, so values past
                    // Integer.MAX_VALUE wrap. follows is turned into a string for
                    // TextValidator.formatCount.
                    owner.nameText.setAppText(CountdownTimer.formatHmsInt((int) info.totalCoins));
                    owner.idText.setAppText(TextValidator.formatCount("" + info.follows));
                    TextHelper.setAppTextFromBuilder(new StringBuilder(), info.fans, "", owner.phoneText);
                    TextHelper.setAppTextFromBuilder(new StringBuilder(), info.likes, "", owner.tipText);
                    // A null and an empty item list both count as empty; the summary texts stay
                    // filled either way.
                    if (info.items == null || info.items.size() == 0) {
                        owner.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        List<TalentInfoRequest.Item> items = info.items;
                        if (items != null && items.size() > 0) {
                            // Items are appended to whatever the adapter already holds rather than
                            // replacing it, so a second delivery would list them twice.
                            owner.adapter.items.addAll(items);
                        }
                        owner.adapter.notifyDataSetChanged();
                    }
                } else {
                    // Any other code or unexpected payload clears all four texts and shows the
                    // empty view, while existing adapter items stay in place.
                    owner.emptyView.setVisibility(View.VISIBLE);
                    owner.nameText.setAppText("");
                    owner.idText.setAppText("");
                    owner.phoneText.setAppText("");
                    owner.tipText.setAppText("");
                }
            }
        });
    }
}
