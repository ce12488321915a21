/*
 * Two-option picker whose icons and labels come from the first two tags of a TagList. Tapping an
 * option selects it and deselects the other, and getCurrentMode reports 1, 2, or -1 for none.
 * setData preselects through performClick, so selection state is only ever set in onClick.
 */
package app.aiplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ranking.Tag;
import app.ranking.TagList;

import java.util.List;

public class ModeSelectView extends FrameLayout implements View.OnClickListener {

    public LMAppCompatTextView titleView;
    public View optionOne;
    public View optionTwo;
    public ShapeImageView iconOne;
    public ShapeImageView iconTwo;
    public LMAppCompatTextView labelOne;
    public LMAppCompatTextView labelTwo;

    public ModeSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cpf, this, true);
        titleView = findViewById(R.id.ece);
        optionOne = findViewById(R.id.cgg);
        optionTwo = findViewById(R.id.chw);
        iconOne = findViewById(R.id.eiv);
        iconTwo = findViewById(R.id.esw);
        labelOne = findViewById(R.id.kjx);
        labelTwo = findViewById(R.id.lbv);
        optionOne.setOnClickListener(this);
        optionTwo.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The selected state of the option views is the only record of the choice; getCurrentMode
        // reads it back.
        if (v == optionOne) {
            optionOne.setSelected(true);
            optionTwo.setSelected(false);
        } else if (v == optionTwo) {
            optionOne.setSelected(false);
            optionTwo.setSelected(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public int getCurrentMode() {
        if (optionOne.isSelected()) {
            return 1;
        } else if (optionTwo.isSelected()) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * A null list or empty tags leave the view unchanged.
     */
    public void setData(TagList list) {
        if (list == null) {
            return;
        }
        List<Tag> tags = list.tags;
        if (tags == null || tags.isEmpty()) {
            return;
        }
        // Each tag's value is used as the image address and its key as the label.
        iconOne.displayImage(tags.get(0).value, -1);
        iconTwo.displayImage(tags.get(1).value, -1);
        labelOne.setAppText(tags.get(0).key);
        labelTwo.setAppText(tags.get(1).key);
        // A weight of 1 picks that option, with the first tag taking priority; if neither is
        // weighted, option one is picked only when nothing is selected yet, so an earlier choice
        // survives a reload.
        if (tags.get(0).weight == 1) {
            optionOne.performClick();
        } else if (tags.get(1).weight == 1) {
            optionTwo.performClick();
        } else if (getCurrentMode() == -1) {
            optionOne.performClick();
        }
    }

    public void setItemTitle(String name) {
        titleView.setAppText(name);
    }
}
