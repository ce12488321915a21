/*
 * Two options, sex 1 and sex 2, of which only one can be selected; each option's tag holds an item
 * name. setData tags both options and selects one with performClick, so every selection goes
 * through onClick. onClick updates the selected state, tells the listener the card set and records
 * selectedSex. getCurrentSex and getCurrentId read the selected state back.
 */
package app.aiplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.session.UserManager;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ranking.Item;

import app.aitools.listeners.CallbackDispatcher;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class GenderSelectView extends FrameLayout implements View.OnClickListener {
    
    public LMAppCompatTextView titleView;
    public View maleOption;
    public View femaleOption;
    public SelectionListener listener;
    /**
     * Stays 0 until the first selection; onClick compares against it so that tapping the current
     * option again skips the listener.
     */
    public int selectedSex;
    
    public GenderSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cpg, this, true);
        titleView = findViewById(R.id.ece);
        maleOption = findViewById(R.id.krr);
        femaleOption = findViewById(R.id.lgy);
        maleOption.setOnClickListener(this);
        femaleOption.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == femaleOption) {
            // Clicking the option already recorded only logs the click, so the listener is not
            // told twice.
            if (selectedSex == 2) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            femaleOption.setSelected(true);
            maleOption.setSelected(false);

            // listener must be a CallbackDispatcher, because it is cast before use.
            if (listener != null){
                ((CallbackDispatcher) listener).setCardSet(2);
            }
            selectedSex = 2;
        } else if (v == maleOption) {
            if (selectedSex == 1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            femaleOption.setSelected(false);
            maleOption.setSelected(true);
            if (listener != null){
                ((CallbackDispatcher) listener).setCardSet(1);
            }
            selectedSex = 1;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public String getCurrentId() {
        // Returns the selected option's tag when it is a String; otherwise, including when nothing
        // is selected, returns an empty string.
        if (maleOption.isSelected() && maleOption.getTag() instanceof String) {
            return (String) maleOption.getTag();
        } else if (femaleOption.isSelected() && femaleOption.getTag() instanceof String) {
            return (String)femaleOption.getTag();
        }
        return "";
    }

    /**
     * Reads the views' selected state rather than selectedSex, so 0 means neither option is
     * selected.
     */
    public int getCurrentSex() {
        if (maleOption.isSelected()) {
            return 1;
        } else if (femaleOption.isSelected()) {
            return 2;
        }
        return 0;
    }

    public void setData(List<Item> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Needs at least two items: index 0 feeds the male option and index 1 the female option;
        // fewer items change nothing.
        if (items.size() < 2) {
            return;
        }
        Item male = items.get(0);
        Item female = items.get(1);
        if (male == null || female == null) {
            return;
        }
        maleOption.setTag(male.name);
        femaleOption.setTag(female.name);
        // An item with amount 1 is preselected; if both items have amount 1, the first wins.
        if (male.amount == 1) {
            maleOption.performClick();
            return;
        } else if (female.amount == 1) {
            femaleOption.performClick();
            return;
        }
        // With neither item preselected, a one-byte string built at runtime is compared with the
        // current user's GENDER; a match selects the male option, and anything else selects the
        // female one.
        byte[] data = {55};
        byte[] key = {6, 96};
        int i = 0;
        int keyIndex = 0;
        while (i < 1) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        if (new String(data, StandardCharsets.UTF_8).equals(UserManager.instance.getCurrentUser().gender)) {
            maleOption.performClick();
        } else {
            femaleOption.performClick();
        }
    }

    public void setItemTitle(String name) {
        titleView.setAppText(name);
    }

    public interface SelectionListener {
    }
}
