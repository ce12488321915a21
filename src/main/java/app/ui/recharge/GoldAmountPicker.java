/*
 * A stepper that changes a gold amount by 100 on each tap of its plus or minus button. The amount
 * is bounded above by maxGold and below by minCoin, and a toast is shown instead of stepping past
 * either bound. The minus button's selected state marks whether another decrement is possible.
 */
package app.ui.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.core3.AppManager;
import app.res.ResourceProvider;
import app.util3.ToastUtils;
import app.widget.ShapeImageView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GoldAmountPicker extends ConstraintLayout implements View.OnClickListener {
    public TextView goldText;
    public ShapeImageView plusButton;
    public ShapeImageView minusButton;
    
    public long currentGold = 100L;
    public long minCoin = 100L;
    public long maxGold = 999999L;

    public GoldAmountPicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, -1);
        LayoutInflater.from(context).inflate(R.layout.cnw, this);
        
        plusButton = (ShapeImageView) findViewById(R.id.ekl);
        goldText = (TextView) findViewById(R.id.kna);
        minusButton = (ShapeImageView) findViewById(R.id.ekn);
        
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
    }

    public long getCurrentGold() {
        return currentGold;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == plusButton) {
            // From 999900 a plus tap would reach 1000000, above 999999, so it is refused; starting
            // from 100, the highest reachable amount is 999900.
            if (currentGold + 100L > maxGold) {
                ToastUtils.showToast(AppManager.getAppContext(), R.string.euo, 0);
                // Tracking is also called before each early return, so every tap is reported
                // exactly once.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Any successful increase puts the minus button back into its selected state.
            minusButton.setSelected(true);
            currentGold += 100L;
            goldText.setText(String.valueOf(currentGold));
        } else if (v == minusButton) {
            long currentAmount = currentGold;
            long minValue = minCoin;
            // With minCoin 200, 300 steps down to 200 and the minus button is deselected; a
            // further tap would give 100, below 200, so the minimum is shown instead.
            if (currentAmount - 100L < minValue) {
                String msg = ResourceProvider.getInstance().getFormattedString(R.string.eun, minCoin);
                ToastUtils.showToastText(AppManager.getAppContext(), msg, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            currentGold -= 100L;
            if (currentGold <= minValue) {
                minusButton.setSelected(false);
            }
            goldText.setText(String.valueOf(currentGold));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sets the amount as given, without checking the bounds or updating the minus button's
     * selected state.
     */
    public void setCurrentGold(long gold) {
        currentGold = gold;
        goldText.setText(String.valueOf(gold));
    }

    /**
     * Only stores the bound; the amount on display is not adjusted.
     */
    public void setMinCoin(long min) {
        minCoin = min;
    }
}
