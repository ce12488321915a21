/*
 * One reward tier row: a progress line, a receive button and a list of reward entries, all filled
 * in from a Section. setData chooses one of three button states by comparing castValue with the
 * tier's level, reports a show event for that state, and rebuilds the reward rows. Clicking the
 * enabled button opens the host fragment's progress dialog, sends a CountRequest through
 * HttpManager, and reports the click. castValue and activityId should be set before setData,
 * because setData reads them.
 */
package app.follow3;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.api2.CountRequest;
import app.model14.Chapter;
import app.model14.Section;
import app.params.ViewHelper;
import app.events.ReporterHolder;
import app.ui4.DateGuard;
import app.ui4.StatusResultCallback;
import app.widget.RemoteImageView;
import app.widget.RetryImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.market.fragment.DailyConsumerFragment;
import com.beldetia.market.fragment.DailyReceiveHolder;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class ReceiveRewardView extends RelativeLayout implements View.OnClickListener{
	public Section rewardData;
	public TextLineView progressLine;
	public LMTextView actionButton;
	public LinearLayout rewardList;
	public LayoutInflater inflater;
	public boolean initialized;
	public boolean limitOver;
	public OnReceiveClickListener receiveListener;
	public boolean bottomLineSelected;
	public long castValue;
	public String activityId;

	/**
	 * The layout is inflated and the views are looked up before initialized is set, so setData
	 * draws nothing until this constructor has finished.
	 */
	public ReceiveRewardView(Context context){
		super(context, null, 0);
		
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.biu, this);
		
		progressLine = (TextLineView)findViewById(R.id.jta);
		actionButton = (LMTextView)findViewById(R.id.bdp);
		rewardList = (LinearLayout)findViewById(R.id.bdo);
		initialized = true;
	}
	
	public Section getData(){
		return rewardData;
	}
	
	@Override
	@SensorsDataInstrumented
	public void onClick(View v){
		// Only the receive button sends a request. Every click still reaches the Sensors tracking
		// call, including the early return when there is no data.
		if(v.getId() == R.id.bdp){
			Section data = rewardData;
			if(data == null){
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			OnReceiveClickListener listener = receiveListener;
			if(listener != null){
				// the listener is the hosting fragment, which sends the receive request
				DailyConsumerFragment fragment = (DailyConsumerFragment)listener;
				ProgressDialog dialog = fragment.progressDialog;
				if(dialog != null){
					dialog.show();
				}
				String fragmentActivityId = fragment.itemId;
				String heading = data.heading;
				DailyReceiveHolder callback = new DailyReceiveHolder(fragment, data, this);
				int requestFlag = DateGuard.DEFAULT_STATE;
				CountRequest request = new CountRequest(new StatusResultCallback(callback), fragmentActivityId, heading);
				HttpManager.getInstance().send(request);
			}

            // Exceptions from the click report are swallowed, so a reporting failure cannot
            // interrupt the click.
            try{
				ReporterHolder.reporter.reportClick(castValue, rewardData.level, activityId, rewardData.heading, 1);
            }catch(Exception e){}


		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	
	public void setBottomLineSelected(boolean selected){
		bottomLineSelected = selected;
		progressLine.setBottomLineSelected(selected);
	}
	
	public void setCastValue(long castValue){
		this.castValue = castValue;
	}
	
	/**
	 * The data is stored even when the view is not initialized or the data is null, so getData
	 * returns it either way.
	 */
	public void setData(Section data){
		rewardData = data;
		
		if(!initialized || data == null){
			return;
		}

		// The click listener is cleared first; only the enabled branch puts it back, through
		// setReceiveButtonEnabled(true).
		actionButton.setOnClickListener(null);

		String linetext ;

		if(rewardData.level == 0){
			byte[] textBytes = {-110};
			byte[] textKey = {-94, -34};
			for(int i = 0, k = 0; i < 1; i++, k++){
				if(k >= 2){
					k = 0;
				}
				textBytes[i] ^= textKey[k];
			}
			linetext = new String(textBytes, StandardCharsets.UTF_8);
		}else {
			byte[] suffixBytes = {17};
			byte[] suffixKey = {90, -37};
			for(int i = 0, k = 0; i < 1; i++, k++){
				if(k >= 2){
					k = 0;
				}
				suffixBytes[i] ^= suffixKey[k];
			}
			// Levels are divided by 1000 and the integer result has a suffix added; a level of
			// 25000 shows as 25 followed by that suffix.
			linetext = String.valueOf(rewardData.level / 1000) + new String(suffixBytes, StandardCharsets.UTF_8);
		}
		progressLine.setText(linetext, castValue >= rewardData.level);

		// There are three states. Already expanded: the jwh text, the button disabled, the line
		// selected, and show type 2. Reached, for example castValue 3000 against level 2000: the
		// button enabled, the line selected, and type 1. Not reached: the button disabled, the
		// line unselected, and type 3.
		if(rewardData.expanded){
			actionButton.setAppText(R.string.jwh);
			setReceiveButtonEnabled(false);
			setLimitOver(true);

			try{
                ReporterHolder.reporter.reportShow(2, castValue, rewardData.level, activityId, rewardData.heading);
            }catch(Exception e){}

		}else if(castValue >= rewardData.level){
			actionButton.setAppText(R.string.jwg);
			setReceiveButtonEnabled(true);
			setLimitOver(true);

			try{
            	ReporterHolder.reporter.reportShow(1, castValue, rewardData.level, activityId, rewardData.heading);
            }catch(Exception e){}

		} else {
			actionButton.setAppText(R.string.jwg);
			setReceiveButtonEnabled(false);
			setLimitOver(false);

			try{
				ReporterHolder.reporter.reportShow(3, castValue, rewardData.level, activityId, rewardData.heading);
			}catch(Exception e){}

		}

		// The old reward rows are removed before new ones are inflated, so calling setData again
		// does not add duplicates.
		rewardList.removeAllViews();
		
		List<Chapter> children = rewardData.children;
		
		if(children != null){
			for (Chapter reward : children) {
				View rewardView = inflater.inflate(R.layout.bfx, null);
				RetryImageView icon = (RetryImageView)rewardView.findViewById(R.id.csz);
				LMTextView number = (LMTextView)rewardView.findViewById(R.id.csj);
				LMTextView restday = (LMTextView)rewardView.findViewById(R.id.csm);
				icon.loadUrl(reward.title);
				byte[] prefixBytes = {74};
				byte[] prefixKey = {50, 55};
				for(int i = 0, k = 0; i < 1; i++, k++){
					if(k >= 2){
						k = 0;
					}
					prefixBytes[i] ^= prefixKey[k];
				}
				number.setText(new String(prefixBytes, StandardCharsets.UTF_8) + String.valueOf(reward.number));
				RemoteImageView restdayLabel = (RemoteImageView)rewardView.findViewById(R.id.csl);

				// A startPage of anything other than 0 or 5 hides the label icon and shows href in
				// grey. A startPage of 0 or 5 shows the icon and endPage in yellow.
				if(reward.startPage != 0 && reward.startPage != 5) {
					restdayLabel.setVisibility(GONE);
					restday.setTextColor(0xFF999999);
					restday.setAppText(reward.href);
				} else {
					restdayLabel.setVisibility(VISIBLE);
					restdayLabel.setBackgroundResource(R.drawable.bvl);
					restday.setTextColor(0xFFFFC714);
					restday.setAppText(String.valueOf(reward.endPage));
				}

				rewardList.addView(rewardView);
			}
		}
	}
	
	public void setIsEnd(boolean isEnd){
		if(isEnd){
			progressLine.setBottomLineVisibility(GONE);
		}else{
			progressLine.setBottomLineVisibility(VISIBLE);
		}
	}
	
	/**
	 * Sets both lines and the text selection to match limitOver, then applies bottomLineSelected
	 * again. The bottom line therefore keeps the last value given to setBottomLineSelected.
	 */
	public void setLimitOver(boolean limitOver){
		this.limitOver = limitOver;
		if(limitOver){
			progressLine.setTopLineSelected(true);
			progressLine.setBottomLineSelected(true);
			progressLine.setText(null, true);
		}else{
			progressLine.setTopLineSelected(false);
			progressLine.setBottomLineSelected(false);
			progressLine.setText(null, false);
		}
		setBottomLineSelected(bottomLineSelected);
	}
	
	public void setOnReceiveClickListerner(OnReceiveClickListener listener){
		receiveListener = listener;
	}
	
	/**
	 * Enabling sets the active color and background and attaches this view as the click handler.
	 * Disabling changes only the look and clickability, and leaves the listener attached.
	 */
	public void setReceiveButtonEnabled(boolean enabled){
		if(enabled){
			ViewHelper.setTextColorRes(R.color.adl, actionButton);
			actionButton.setBackgroundResource(R.drawable.fxz);
			actionButton.setClickable(true);
			actionButton.setOnClickListener(this);
		}else{
			ViewHelper.setTextColorRes(R.color.abj, actionButton);
			actionButton.setBackgroundResource(R.drawable.cwz);
			actionButton.setClickable(false);
		}
	}
	
	public interface OnReceiveClickListener {
	}
}
