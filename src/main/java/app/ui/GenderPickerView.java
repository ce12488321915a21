package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A two-button gender picker: tapping male or female checks that button; tapping the checked one
 * again unchecks it and leaves the gender secret. Each button's tag holds its STATUS.
 */
public class GenderPickerView extends LinearLayout {

    public enum GENDER {
        MALE,
        FEMALE,
        SECRET
    }

    public enum STATUS {
        CHECKED,
        UNCHECKED
    }

    /** Hears the picker; the dialogs that hold one only keep it. */
    public interface GenderListener {
    }

    private static final int COLOR_UNCHECKED = Color.LTGRAY;
    private static final int COLOR_MALE = 0xFF4A90E2;
    private static final int COLOR_FEMALE = 0xFFE24A8D;

    public View maleView;
    public View femaleView;
    public GenderListener listener;
    private GENDER gender = GENDER.SECRET;

    public GenderPickerView(Context context) {
        this(context, null);
    }

    public GenderPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        maleView = new View(context);
        femaleView = new View(context);
        LayoutParams maleParams = new LayoutParams(size, size);
        LayoutParams femaleParams = new LayoutParams(size, size);
        femaleParams.leftMargin = size / 2;
        addView(maleView, maleParams);
        addView(femaleView, femaleParams);
        maleView.setOnClickListener(new MaleSelectListener(this));
        femaleView.setOnClickListener(new FemaleSelectListener(this));
        setGender(GENDER.SECRET);
    }

    public void setOnGenderClickListener(GenderListener listener) {
        this.listener = listener;
    }

    public GENDER getGender() {
        return gender;
    }

    public void setGender(GENDER gender) {
        this.gender = gender == null ? GENDER.SECRET : gender;
        boolean male = this.gender == GENDER.MALE;
        boolean female = this.gender == GENDER.FEMALE;
        maleView.setTag(male ? STATUS.CHECKED : STATUS.UNCHECKED);
        femaleView.setTag(female ? STATUS.CHECKED : STATUS.UNCHECKED);
        maleView.setSelected(male);
        femaleView.setSelected(female);
        maleView.setBackgroundColor(male ? COLOR_MALE : COLOR_UNCHECKED);
        femaleView.setBackgroundColor(female ? COLOR_FEMALE : COLOR_UNCHECKED);
    }
}
