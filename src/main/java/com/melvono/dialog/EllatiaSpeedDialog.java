/*
 * Shows a bottom sheet of six playback-speed options, numbered 0 to 5. onCreate reads the current
 * option from the arguments, attaches this dialog as the click listener of each option, and gives
 * the current one the selected colour and the others the normal colour. A click reports the
 * option's number to SpeedListener, if one is set, and dismisses the sheet. onClick and onCreate
 * use the same order of view ids, so option n is the same view in both.
 */
package com.melvono.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class EllatiaSpeedDialog extends LMDialogFragmentProxy implements View.OnClickListener {

    /**
     * Argument key for the current option, built once at class load; callers must store the option
     * number under this key.
     */
    public static final String KEY_SPEED;
    public static final String TAG;

    static {
        // strings in this class are XOR-decoded at runtime
        byte[] data = {};
        byte[] key = {95, -107};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // i walks the data once while j cycles through the two key bytes, wrapping to 0 at the key
        // length.
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        KEY_SPEED = new String(data, StandardCharsets.UTF_8);
        TAG = "EllatiaSpeedDialog";
    }


    /**
     * Current option from 0 to 5. With a bundle but no entry it is 2; with no bundle at all it
     * stays 0.
     */
    public int speed;

    public interface SpeedListener {
        /**
         * pos is the number, 0 to 5, of the clicked option, in the order of the speedOption
         * fields.
         */
        void onSpeedSelected(int pos);
    }

    /**
     * Optional; when it is null, a click only dismisses the sheet.
     */
    public SpeedListener listener;
    public LMTextView speedOption0;
    public LMTextView speedOption1;
    public LMTextView speedOption2;
    public LMTextView speedOption3;
    public LMTextView speedOption4;
    public LMTextView speedOption5;

    /**
     * Sets the highlight colour. The colour string is rebuilt from its bytes on every call, and
     * Color.parseColor throws IllegalArgumentException for text it cannot parse.
     */
    public final void setSelectedColor(LMTextView view) {
        byte[] data = {};
        byte[] key = {-86, 70};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        view.setTextColor(Color.parseColor(new String(data, StandardCharsets.UTF_8)));
    }

    /**
     * Same steps as setSelectedColor with its own bytes and key, giving the colour for the options
     * that are not selected.
     */
    public final void setNormalColor(LMTextView view) {
        byte[] data = {};
        byte[] key = {68, -31};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        view.setTextColor(Color.parseColor(new String(data, StandardCharsets.UTF_8)));
    }

    /**
     * Builds a window from layout yp at the bottom, stretched across, with width -1 and height -2:
     * the Android layout values for match-parent and wrap-content. Unlike the other sheets, no
     * dimAmount is set.
     */
    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        byte[] data = {};
        byte[] key = {115, -66};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        builder.id = new String(data, StandardCharsets.UTF_8);
        builder.setLayout(R.layout.yp, -1, -2);
        builder.gravity = Gravity.START | Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        return builder.build();
    }

    /**
     * Maps each option id to its number from 0 to 5, then dismisses the sheet. A click on any
     * other view only reaches the tracking call.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.jdj) {
            if (listener != null) {
                listener.onSpeedSelected(0);
            }
            dismiss();
        } else if (i == R.id.jdn) {
            if (listener != null) {
                listener.onSpeedSelected(1);
            }
            dismiss();
        } else if (i == R.id.jdl) {
            if (listener != null) {
                listener.onSpeedSelected(2);
            }
            dismiss();
        } else if (i == R.id.jdg) {
            if (listener != null) {
                listener.onSpeedSelected(3);
            }
            dismiss();
        } else if (i == R.id.jdf) {
            if (listener != null) {
                listener.onSpeedSelected(4);
            }
            dismiss();
        } else if (i == R.id.jdk) {
            if (listener != null) {
                listener.onSpeedSelected(5);
            }
            dismiss();
        }
        // Runs for every click, including ids not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reads the current option, wires the six options to this listener, then colours them.
     */
    @Override
    public void onCreate(Bundle bundle) {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // Example: a bundle without this key gives 2, so the third option, jdl, is
            // highlighted.
            speed = arguments.getInt(KEY_SPEED, 2);
        }

        // Looked up in the same order as numbers 0 to 5 in onClick.
        speedOption0 = (LMTextView) findViewById2(R.id.jdj);
        speedOption1 = (LMTextView) findViewById2(R.id.jdn);
        speedOption2 = (LMTextView) findViewById2(R.id.jdl);
        speedOption3 = (LMTextView) findViewById2(R.id.jdg);
        speedOption4 = (LMTextView) findViewById2(R.id.jdf);
        speedOption5 = (LMTextView) findViewById2(R.id.jdk);
        speedOption0.setOnClickListener(this);
        speedOption1.setOnClickListener(this);
        speedOption2.setOnClickListener(this);
        speedOption3.setOnClickListener(this);
        speedOption4.setOnClickListener(this);
        speedOption5.setOnClickListener(this);

        // Exactly one option gets the selected colour. A speed outside 0 to 5 changes no colours,
        // leaving all six as the layout sets them.
        if (speed == 0) {
            setSelectedColor(speedOption0);
            setNormalColor(speedOption1);
            setNormalColor(speedOption2);
            setNormalColor(speedOption3);
            setNormalColor(speedOption4);
            setNormalColor(speedOption5);
        } else if (speed == 1) {
            setNormalColor(speedOption0);
            setSelectedColor(speedOption1);
            setNormalColor(speedOption2);
            setNormalColor(speedOption3);
            setNormalColor(speedOption4);
            setNormalColor(speedOption5);
        } else if (speed == 2) {
            setNormalColor(speedOption0);
            setNormalColor(speedOption1);
            setSelectedColor(speedOption2);
            setNormalColor(speedOption3);
            setNormalColor(speedOption4);
            setNormalColor(speedOption5);
        } else if (speed == 3) {
            setNormalColor(speedOption0);
            setNormalColor(speedOption1);
            setNormalColor(speedOption2);
            setSelectedColor(speedOption3);
            setNormalColor(speedOption4);
            setNormalColor(speedOption5);
        } else if (speed == 4) {
            setNormalColor(speedOption0);
            setNormalColor(speedOption1);
            setNormalColor(speedOption2);
            setNormalColor(speedOption3);
            setSelectedColor(speedOption4);
            setNormalColor(speedOption5);
        } else if (speed == 5) {
            setNormalColor(speedOption0);
            setNormalColor(speedOption1);
            setNormalColor(speedOption2);
            setNormalColor(speedOption3);
            setNormalColor(speedOption4);
            setSelectedColor(speedOption5);
        }
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message on this handler, so nothing
        // already posted runs after the dialog is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
