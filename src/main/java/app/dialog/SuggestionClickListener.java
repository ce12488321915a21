/*
 * Handles taps in an email suggestion list: it reads the text shown in the tapped row's title view
 * and passes it with the picker to EmailSuggestView.replaceTextWith, then reports the list click
 * to analytics.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.EmailSuggestView;

public class SuggestionClickListener implements AdapterView.OnItemClickListener {
	public final EmailSuggestView picker;

	public SuggestionClickListener(EmailSuggestView picker) {
		this.picker = picker;
	}

	@SensorsDataInstrumented
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The text is looked up on the tapped row, so it is what the user sees rather than what
		// the adapter data holds.
		LMTextView titleView = view.findViewById(R.id.ecg);
		// A row without that title view changes nothing, but the click is still tracked below.
		if(titleView != null) {
			EmailSuggestView.replaceTextWith(picker, titleView.getText());
		}
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}
}
