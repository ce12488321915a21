/*
 * Wraps the platform date picker so its internal year, month and day NumberPicker children can be
 * styled directly. The constructor turns off saved-state handling and then runs
 * getAllNumberPicker, which resolves each child's view id by name through ResourceProvider and
 * collects the found children into pickers. The public styling setters all walk that shared list
 * and pass each child to NumberPickerUtils. If any of the three ids resolves to 0, the list stays
 * empty and every setter becomes a no-op.
 */
package app.live.picker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import app.crypto.XorCodec;
import app.datetime.NumberPickerUtils;
import app.res.ResourceProvider;
import app.util.CryptoTables;

/**
 * An extension of DatePicker class, which
 * includes some methods which might be needed
 * to operate the child NumberPicker, but still
 * missing some methods in DatePicker class.
 *
 * @see DatePicker
 */
public class CustomDatePicker extends DatePicker {

    /**
     * Holds year, month and day in that order once lookup succeeds; it is empty when any id lookup
     * returned 0.
     */
    public List<NumberPicker> pickers;
    /**
     * Kept as a field even though it is hidden, so callers can still reach the year column.
     */
    public NumberPicker yearPicker;

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With both flags off, this picker's state is neither saved nor restored through the view
        // hierarchy's instance-state pass.
        setSaveFromParentEnabled(false);
        setSaveEnabled(false);
        // Must run after super() has built the child views, because the ids are looked up with
        // findViewById on this picker's own hierarchy.
        getAllNumberPicker();
    }

    /**
     * find all NumberPickers on DatePicker
     */
    private void getAllNumberPicker() {
        int nYear = 0;
        int nMonth = 0;
        int nDay = 0;
        pickers = new ArrayList<>();

        // Resources come from the shared provider, not from this view's Context, so the ids
        // resolve against whatever Resources that provider returns.
        ResourceProvider resProvider = ResourceProvider.getInstance();

        XorCodec codec = CryptoTables.codec;
        String name = codec.decode(new byte[]{}, new byte[]{});
        String type = codec.decode(new byte[]{}, new byte[]{});
        String defPackage = codec.decode(new byte[]{}, new byte[]{});
        Resources resources = resProvider.getResources();
        try {
            // Resources.getIdentifier returns 0 when no resource matches, which is the same value
            // the catch leaves behind, so both failures end up in the same check below.
            nYear = resources.getIdentifier(name, type, defPackage);
        } catch (Exception e) {
            // a failed lookup leaves the id at 0
        }

        codec = CryptoTables.codec;
        name = codec.decode(new byte[]{}, new byte[]{});
        type = codec.decode(new byte[]{}, new byte[]{});
        defPackage = codec.decode(new byte[]{}, new byte[]{});
        resources = resProvider.getResources();
        try {
            nMonth = resources.getIdentifier(name, type, defPackage);
        } catch (Exception e) {
            // a failed lookup leaves the id at 0
        }

        codec = CryptoTables.codec;
        name = codec.decode(new byte[]{}, new byte[]{});
        type = codec.decode(new byte[]{}, new byte[]{});
        defPackage = codec.decode(new byte[]{}, new byte[]{});
        resources = resProvider.getResources();
        try {
            nDay = resources.getIdentifier(name, type, defPackage);
        } catch (Exception e) {
            // a failed lookup leaves the id at 0
        }

        // All three ids must resolve; if any is missing the method returns before adding anything,
        // so the list stays empty rather than partly filled.
        if (nDay == 0 || nMonth == 0 || nYear == 0) {
            return;
        }

        yearPicker = findViewById(nYear);
        NumberPicker monthPicker = findViewById(nMonth);
        NumberPicker dayPicker = findViewById(nDay);

        // Hides the year column but keeps it in the list below, so the styling setters still apply
        // to it.
        yearPicker.setVisibility(View.GONE);


        pickers.add(yearPicker);
        pickers.add(monthPicker);
        pickers.add(dayPicker);
    }

    /**
     * Each setter skips null entries, which covers a view whose id resolved but that findViewById
     * did not find in this picker.
     */
    public void setPickerDividerColor(int color) {
        for (NumberPicker numberPicker : pickers) {
            if (numberPicker != null) {
                NumberPickerUtils.setDividerColor(numberPicker, color);
            }
        }
    }

    public void setPickerDividerHeight(int height) {
        for (NumberPicker numberPicker : pickers) {
            if (numberPicker != null) {
                NumberPickerUtils.setDividerValue(numberPicker, height);
            }
        }
    }

    public void setPickerTextColor(int color) {
        for (NumberPicker numberPicker : pickers) {
            if (numberPicker != null) {
                // The returned Context is not used.
                getContext();
                NumberPickerUtils.setTextColor2(numberPicker, color);
            }
        }
    }

    public void setPickerWidth(int pickerWidth) {
        for (NumberPicker numberPicker : pickers) {
            if (numberPicker != null) {
                NumberPickerUtils.setPickerWidth(numberPicker, pickerWidth);
            }
        }
    }


}
